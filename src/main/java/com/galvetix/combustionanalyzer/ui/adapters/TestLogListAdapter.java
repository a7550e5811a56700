/*
 * Lists test analysis records as rows and highlights the ones the caller has selected. A record
 * found in mSelectedTestLogs is bound with light gray and any other record with the light default
 * background. Both lists are public references owned by the caller, which must notify the adapter
 * after changing the selection for rows to repaint.
 */
package com.galvetix.combustionanalyzer.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;
import com.galvetix.combustionanalyzer.ui.viewholders.TestLogDetailsViewHolder;

import java.util.List;

public class TestLogListAdapter extends RecyclerView.Adapter<TestLogDetailsViewHolder> {
    public List<TestAnalysis> mTestLogs;
    private Context mContext;
    public List<TestAnalysis> mSelectedTestLogs;
    public TestLogListAdapter(Context context, List<TestAnalysis> testLogs, List<TestAnalysis> selectedTestLogs){
        mContext = context;
        mTestLogs = testLogs;
        mSelectedTestLogs = selectedTestLogs;
    }

    @Override
    public TestLogDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TestLogDetailsViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.listitem_test_log_details, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(TestLogDetailsViewHolder logDetailsViewHolder, int i) {
        final TestAnalysis testLog = mTestLogs.get(i);
        // Gray replaces this default only when contains, comparing with equals, finds the record
        // among the selected test logs.
        int initialColor = ContextCompat.getColor(mContext, android.R.color.background_light);

        logDetailsViewHolder.bind(testLog, mSelectedTestLogs.contains(testLog) ?
                ContextCompat.getColor(mContext, R.color.lightgray) : initialColor);
    }

    @Override
    public int getItemCount() {
        // A null test log list gives zero rows instead of throwing.
        return mTestLogs == null ? 0 : mTestLogs.size();
    }


}
