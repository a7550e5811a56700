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

/**
 * Shows test analyses, painting selected ones light gray and the rest with the platform's light
 * background.
 */
public class TestLogListAdapter extends RecyclerView.Adapter<TestLogDetailsViewHolder> {
    public List<TestAnalysis> mOperators;
    private Context mContext;
    public List<TestAnalysis> mSelectedOperators;
    /**
     * Both lists are kept by reference, so edits through the public fields or by the caller show
     * on the next bind.
     */
    public TestLogListAdapter(Context context, List<TestAnalysis> operators, List<TestAnalysis> selectedOperators){
        mContext = context;
        mOperators = operators;
        mSelectedOperators = selectedOperators;
    }

    @Override
    public TestLogDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TestLogDetailsViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.listitem_test_log_details, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(TestLogDetailsViewHolder logDetailsViewHolder, int i) {
        final TestAnalysis operator = mOperators.get(i);
        int initialColor = ContextCompat.getColor(mContext, android.R.color.background_light);

        // Selection is tested with contains, so it depends on how TestAnalysis defines equals.
        logDetailsViewHolder.bind(operator, mSelectedOperators.contains(operator) ?
                ContextCompat.getColor(mContext, R.color.lightgray) : initialColor);
    }

    @Override
    public int getItemCount() {
        // A null analysis list counts as zero rows.
        return mOperators == null ? 0 : mOperators.size();
    }


}
