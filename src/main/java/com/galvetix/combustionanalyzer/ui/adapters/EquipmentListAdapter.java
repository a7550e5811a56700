/*
 * Fills rows with equipment entries and marks the ones the caller has selected. The background is
 * light gray when the item is in mSelectedEquipment and the light default otherwise. Both lists
 * are public and held by reference, so whoever changes the selection must notify the adapter for
 * the shading to update.
 */
package com.galvetix.combustionanalyzer.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.model.Equipment;
import com.galvetix.combustionanalyzer.ui.viewholders.EquipmentViewHolder;

import java.util.List;

public class EquipmentListAdapter extends RecyclerView.Adapter<EquipmentViewHolder> {
    private Context mContext;
    public List<Equipment> mEquipments;
    public List<Equipment> mSelectedEquipment;
    public EquipmentListAdapter(Context context, List<Equipment> equipments, List<Equipment> selectedEquipment){
        mContext = context;
        mEquipments = equipments;
        mSelectedEquipment = selectedEquipment;
    }
    @Override
    public EquipmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EquipmentViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.listitem_equipment_details, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(EquipmentViewHolder equipmentViewHolder, int i) {
        final Equipment equipment = mEquipments.get(i);
        // The gray color is only used when the selection contains this equipment by equals.
        // Otherwise the row falls back to the default color fetched here.
        int initialColor = ContextCompat.getColor(mContext, android.R.color.background_light);

        equipmentViewHolder.bind(equipment, mSelectedEquipment.contains(equipment) ?
                ContextCompat.getColor(mContext, R.color.lightgray) : initialColor);
    }

    @Override
    public int getItemCount() {
        // A null equipment list counts as empty, giving zero rows.
        return mEquipments == null ? 0 : mEquipments.size();
    }


}
