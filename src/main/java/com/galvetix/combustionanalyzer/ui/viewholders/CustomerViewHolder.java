/*
 * Renders a LogsList entry as a row with its name as the title and its value as a second text,
 * both in normal serif, over a background colour the caller chooses.
 */
package com.galvetix.combustionanalyzer.ui.viewholders;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.models.LogsList;

public class CustomerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.log_list_item_container)     RelativeLayout mLayout;
    @BindView(R.id.title_text)  TextView mTitleText;
    @BindView(R.id.value_text)  TextView mValueText;

    public CustomerViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * There are no null checks here. logsList must be non-null, and the texts shown come directly
     * from getName() and getValue(). Both fonts are set on every bind, so recycled rows look the
     * same.
     */
    public void bind(LogsList logsList, int bgColor) {
        mTitleText.setText(logsList.getName());
        // Customize font style
        mTitleText.setTypeface(Typeface.SERIF, Typeface.NORMAL);

        mValueText.setText(logsList.getValue());
        // Customize font style
        mValueText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        mLayout.setBackgroundColor(bgColor);
    }
}
