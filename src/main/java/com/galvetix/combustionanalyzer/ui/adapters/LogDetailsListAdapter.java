/*
 * Renders log entries as rows and shades the selected ones. Each bind checks whether the entry is
 * in mSelectedLogsDetails and passes light gray for a hit or the light default background
 * otherwise. The adapter never changes either list. Callers edit the public selection list and
 * then notify the adapter, or the shading stays stale until the row is rebound.
 */
package com.galvetix.combustionanalyzer.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.models.LogsList;
import com.galvetix.combustionanalyzer.ui.viewholders.LogDetailsViewHolder;

import java.util.List;

public class LogDetailsListAdapter extends RecyclerView.Adapter<LogDetailsViewHolder> {

    public List<LogsList> mLogsDetails;
    private Context mContext;
    public List<LogsList> mSelectedLogsDetails;

    public LogDetailsListAdapter(Context context, List<LogsList> logsDetails, List<LogsList> selectedLogsDetails){
        mContext = context;
        mLogsDetails = logsDetails;
        mSelectedLogsDetails = selectedLogsDetails;
    }

    @Override
    public LogDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LogDetailsViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.listitem_log_details, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(LogDetailsViewHolder logDetailsViewHolder, int i) {
        final LogsList logsList = mLogsDetails.get(i);
        // The default background is resolved on every bind. It is replaced by gray only when
        // contains, which compares with equals, matches this entry.
        int initialColor = ContextCompat.getColor(mContext, android.R.color.background_light);

        logDetailsViewHolder.bind(logsList, mSelectedLogsDetails.contains(logsList) ?
                ContextCompat.getColor(mContext, R.color.lightgray) : initialColor);
    }

    @Override
    public int getItemCount() {
        // A null log list yields zero rows rather than a crash.
        return mLogsDetails == null ? 0 : mLogsDetails.size();
    }

}
