/*
 * Binds one slot row: name and value text in the serif face, on a background colour chosen by the
 * caller.
 */
package com.galvetix.combustionanalyzer.ui.viewholders;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.models.SlotData;

/**
 * One measured slot: its name and its value with the unit.
 */
public class SlotDetailsViewHolder extends RecyclerView.ViewHolder {
    private final TextView mTitleText;
    private final TextView mValueText;

    public SlotDetailsViewHolder(View view) {
        super(view);
        mTitleText = view.findViewById(R.id.title_text);
        mValueText = view.findViewById(R.id.value_text);
    }

    public void bind(SlotData slotData, int bgColor) {
        // Each bind sets text, typeface and background again, because a recycled holder would
        // otherwise keep the previous row's look.
        mTitleText.setText(slotData.key);
        mTitleText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        mValueText.setText(slotData.value);
        // The value is bold and the name normal, so the measurement stands out.
        mValueText.setTypeface(Typeface.SERIF, Typeface.BOLD);
        itemView.setBackgroundColor(bgColor);
    }
}
