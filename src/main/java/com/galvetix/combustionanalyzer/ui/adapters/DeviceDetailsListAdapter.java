/*
 * Displays a read-only list of device detail entries, one inflated row per entry, and hands each
 * entry whole to its view holder to render. There is no selection or click handling here. The list
 * is held by reference, so the caller updates it and notifies the adapter itself.
 */
package com.galvetix.combustionanalyzer.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.models.DeviceDetail;
import com.galvetix.combustionanalyzer.ui.viewholders.DeviceDetailsViewHolder;

import java.util.List;

public class DeviceDetailsListAdapter extends RecyclerView.Adapter<DeviceDetailsViewHolder> {
    private List<DeviceDetail> mDeviceDetails;
    private Context mContext;

    public DeviceDetailsListAdapter(Context context, List<DeviceDetail> deviceDetails) {
        mContext = context;
        mDeviceDetails = deviceDetails;
    }

    @Override
    public DeviceDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row correct layout params while the
        // RecyclerView does the attaching.
        return new DeviceDetailsViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.listitem_device_details, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(DeviceDetailsViewHolder deviceDetailsViewHolder, int i) {
        deviceDetailsViewHolder.bind(mDeviceDetails.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the RecyclerView simply shows nothing.
        return mDeviceDetails == null ? 0 : mDeviceDetails.size();
    }
}
