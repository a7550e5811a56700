/*
 * Shows a list of discovered Bluetooth devices as rows and reports the tapped row's name and
 * address to a BleSelectedListener. Callers add devices with addDevice, which skips devices
 * already in the list, and then call notifyNewDeviceAdded, because neither addDevice nor clear
 * tells the RecyclerView that anything changed. The adapter keeps a reference to the caller's own
 * list object, so edits made outside the adapter also show up on the next rebind.
 */
package com.galvetix.combustionanalyzer.ui.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.listeners.BleSelectedListener;
import com.galvetix.combustionanalyzer.ui.listeners.ClickListener;
import com.galvetix.combustionanalyzer.ui.viewholders.BleDeviceViewHolder;
import com.galvetix.combustionanalyzer.utility.Logger;

import java.util.List;

public class BleDeviceListAdapter extends RecyclerView.Adapter<BleDeviceViewHolder> {
    private static final String TAG = BleDeviceListAdapter.class.getSimpleName();
    private List<BluetoothDevice> mDeviceList;
    private Context mContext;
    private BleSelectedListener mListener;

    /**
     * The listener may be null; taps are then ignored.
     */
    public BleDeviceListAdapter(Context context, List<BluetoothDevice> deviceList, BleSelectedListener listener) {
        this.mContext = context;
        this.mDeviceList = deviceList;
        this.mListener = listener;
    }

    @Override
    public BleDeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but with attachToRoot false gives the row the right layout
        // params and leaves attaching it to the RecyclerView.
        return new BleDeviceViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.listitem_ble_device, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BleDeviceViewHolder viewHolder, int i) {
        BluetoothDevice bluetoothDevice = mDeviceList.get(i);
        viewHolder.bind(bluetoothDevice);
        // A new click listener is set on every bind and captures the device at this position, so a
        // recycled view holder always reports the device it currently shows.
        viewHolder.setListener(new ClickListener() {
            @Override
            public void OnClick() {
                if(mListener != null) {
                    mListener.OnSelect(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDeviceList == null ? 0 : mDeviceList.size();
    }

    public void addDevice(BluetoothDevice bluetoothDevice) {
        // Duplicates are detected with the list's contains, which uses equals. A second report of
        // a device already listed keeps a three-row list at three rows.
        if(!mDeviceList.contains(bluetoothDevice))
            mDeviceList.add(bluetoothDevice);
    }

    public BluetoothDevice getDevice(int position) {
        return mDeviceList.get(position);
    }

    /**
     * Empties the shared list without notifying the RecyclerView; the caller must refresh the
     * view, for example with notifyDataSetChanged.
     */
    public void clear() {
        mDeviceList.clear();
    }

    public void notifyNewDeviceAdded() {
        try {
            // Announces the last row as inserted, which is where addDevice appends; an empty list
            // gives position 0. Any exception is logged, not thrown.
            notifyItemInserted(getItemCount() > 0 ? getItemCount() - 1 : 0);
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }
}
