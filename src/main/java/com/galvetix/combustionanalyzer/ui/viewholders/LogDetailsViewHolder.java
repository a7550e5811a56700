/*
 * Renders a LogsList entry as a name and value row in normal serif text, over a background colour
 * supplied by the caller.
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

public class LogDetailsViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.log_list_item_container)     RelativeLayout mLayout;
    @BindView(R.id.title_text)  TextView mTitleText;
    @BindView(R.id.value_text)  TextView mValueText;


    public LogDetailsViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Every call sets both the texts and the background. A recycled holder therefore keeps nothing
     * from its previous item, so the caller must pass the intended colour each time.
     */
    public void bind(LogsList logsList, int bgColor) {
        mTitleText.setText(logsList.getName());
        mTitleText.setTypeface(Typeface.SERIF, Typeface.NORMAL);

        mValueText.setText(logsList.getValue());
        mValueText.setTypeface(Typeface.SERIF, Typeface.NORMAL);

        mLayout.setBackgroundColor(bgColor);
    }
}
