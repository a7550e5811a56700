/*
 * Shows one Equipment as a list row. The title is the equipment name, or a placeholder resource
 * when the name is empty. Selected equipment is rendered bold in the accent colour and all other
 * equipment in plain black, over a background colour given by the caller.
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
import com.galvetix.combustionanalyzer.realm.model.Equipment;

public class EquipmentViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.log_list_item_container)     RelativeLayout mLayout;
    @BindView(R.id.title_text)  TextView mTitleText;
    @BindView(R.id.forward_icon)  ImageView mFwdIcon;

    public EquipmentViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(Equipment aEquipment, int bgColor) {
        // An empty name selects the placeholder. A null name is not handled, because contentEquals
        // is called on it directly.
        if(aEquipment.realmGet$equipmentName().contentEquals("")) {
            mTitleText.setText(R.string.equipment_setup_no_selection);
            mFwdIcon.setVisibility(View.VISIBLE);
        }
        else {
            mTitleText.setText(aEquipment.realmGet$equipmentName());
            mFwdIcon.setVisibility(View.VISIBLE);
        }

        if(aEquipment.realmGet$isSelected()) {
            mTitleText.setTextColor(this.itemView.getResources().getColor(R.color.colorAccent));
            mTitleText.setTypeface(Typeface.SERIF, Typeface.BOLD);
        }
        else {
            // Opaque black with normal weight undoes the selected styling, which a reused holder
            // may still carry from an earlier bind.
            mTitleText.setTextColor(0xFF000000);
            mTitleText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        }

        mLayout.setBackgroundColor(bgColor);
    }
}
