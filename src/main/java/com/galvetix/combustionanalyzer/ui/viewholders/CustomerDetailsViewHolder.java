/*
 * Shows one Customer as a list row. The title is the customer name, or a placeholder string
 * resource when the name is empty. A selected customer is drawn bold in the accent colour, and any
 * other customer in plain black. The caller supplies the row background colour.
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
import com.galvetix.combustionanalyzer.realm.model.Customer;

public class CustomerDetailsViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.log_list_device_container)
    RelativeLayout mLayout;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.forward_icon)
    ImageView mFwdIcon;

    public CustomerDetailsViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(Customer aCustomer, int bgColor) {
        // Only an empty name counts as missing. The name must not be null, because contentEquals
        // is called on it.
        if(aCustomer.realmGet$customerName().contentEquals("")) {
            mTitleText.setText(R.string.customer_setup_no_selection);
            // The forward icon is made visible in both branches, whether or not a name exists.
            mFwdIcon.setVisibility(View.VISIBLE);
        }
        else {
            mTitleText.setText(aCustomer.realmGet$customerName());
            mFwdIcon.setVisibility(View.VISIBLE);
        }

        if(aCustomer.realmGet$isSelected()) {
            mTitleText.setTextColor(this.itemView.getResources().getColor(R.color.colorAccent));
            // Customize font style
            mTitleText.setTypeface(Typeface.SERIF, Typeface.BOLD);
        }
        else {
            // 0xFF000000 is opaque black. Resetting both colour and style here matters because
            // RecyclerView reuses holders: a row last bound as selected would otherwise keep its
            // accent bold look.
            mTitleText.setTextColor(0xFF000000);
            // Customize font style
            mTitleText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        }

        mLayout.setBackgroundColor(bgColor);
    }
}
