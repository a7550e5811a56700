/*
 * Shows one Operator as a list row. The title is the operator name, or a placeholder resource when
 * the name is empty. A selected operator is drawn bold in the accent colour and any other operator
 * in plain black, on a background colour passed in by the caller.
 */
package com.galvetix.combustionanalyzer.ui.viewholders;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.model.Operator;

public class OperatorDetailsViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.log_list_device_container)
    RelativeLayout mLayout;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.forward_icon)
    ImageView mFwdIcon;

    public OperatorDetailsViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(Operator aOperator, int bgColor) {
        // Only an empty string counts as having no name. The name must be non-null, since
        // contentEquals is called on it.
        if(aOperator.realmGet$operatorName().contentEquals("")) {
            mTitleText.setText(R.string.operator_setup_no_selection);
            mFwdIcon.setVisibility(View.VISIBLE);
        }
        else {
            mTitleText.setText(aOperator.realmGet$operatorName());
            mFwdIcon.setVisibility(View.VISIBLE);
        }

        if(aOperator.realmGet$isSelected()) {
            mTitleText.setTextColor(this.itemView.getResources().getColor(R.color.colorAccent));
            // Customize font style
            mTitleText.setTypeface(Typeface.SERIF, Typeface.BOLD);
        }
        else {
            // Opaque black with normal serif resets a holder that RecyclerView reuses after it
            // last showed a selected operator in accent bold.
            mTitleText.setTextColor(0xFF000000);
            // Customize font style
            mTitleText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        }

        mLayout.setBackgroundColor(bgColor);
    }
}
