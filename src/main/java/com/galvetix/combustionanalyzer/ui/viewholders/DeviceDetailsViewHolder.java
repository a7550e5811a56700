/*
 * Shows one DeviceDetail as a name and value pair in normal serif text. It binds only the two text
 * views and sets no background or click handling.
 */
package com.galvetix.combustionanalyzer.ui.viewholders;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.models.DeviceDetail;

public class DeviceDetailsViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title_text)  TextView mTitleText;
    @BindView(R.id.value_text)  TextView mValueText;


    public DeviceDetailsViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Unlike the other row holders, it takes no background colour, so the layout's own background
     * is left unchanged.
     */
    public void bind(DeviceDetail detail) {
        mTitleText.setText(detail.getName());
        // Customize font style
        mTitleText.setTypeface(Typeface.SERIF, Typeface.NORMAL);

        mValueText.setText(detail.getValue());
        // Customize font style
        mValueText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
    }
}
