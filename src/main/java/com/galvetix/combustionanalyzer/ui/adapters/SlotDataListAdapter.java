/*
 * Shows slot data entries as rows in inflated slot detail layouts. Every row is bound with the
 * light default background, since there is no selection list, so no row is ever shaded. The public
 * list is held by reference, and the caller changes it and notifies the adapter.
 */
package com.galvetix.combustionanalyzer.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.models.SlotData;
import com.galvetix.combustionanalyzer.ui.viewholders.SlotDetailsViewHolder;

import java.util.List;

public class SlotDataListAdapter extends RecyclerView.Adapter<SlotDetailsViewHolder> {

    public List<SlotData> mSlotDataList;
    private Context mContext;

    public SlotDataListAdapter(Context context, List<SlotData> slotDataList) {
        mContext = context;
        mSlotDataList = slotDataList;
    }

    @Override
    public SlotDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SlotDetailsViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.listitem_slot_details, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SlotDetailsViewHolder slotDetailsViewHolder, int i) {
        final SlotData slotData = mSlotDataList.get(i);
        // The color is fetched per bind and passed straight through. For example, a list of four
        // slots gives four rows, all with the same default background.
        int initialColor = ContextCompat.getColor(mContext, android.R.color.background_light);

        slotDetailsViewHolder.bind(slotData, initialColor);
    }

    @Override
    public int getItemCount() {
        // A null slot list is treated as empty, giving zero rows.
        return mSlotDataList == null ? 0 : mSlotDataList.size();
    }

}
