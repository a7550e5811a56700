/*
 * Renders one BluetoothDevice as a list row showing its name and address, and forwards taps on the
 * row to an optional ClickListener. ButterKnife fills the three view fields in the constructor, so
 * bind() only works after construction. The matching _ViewBinding class attaches the click handler
 * that calls notifyClicked().
 */
package com.galvetix.combustionanalyzer.ui.viewholders;

import android.bluetooth.BluetoothDevice;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.listeners.ClickListener;

public class BleDeviceViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ble_list_item_container)      LinearLayout mLayout;
    @BindView(R.id.ble_name)                     TextView mTitleText;
    @BindView(R.id.ble_address)                  TextView mAddressText;

    private ClickListener mListener;

    public BleDeviceViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public ClickListener getListener() {
        return this.mListener;
    }

    public void setListener(ClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Falls back to "Unknown Device" and "NA" when the device reports a null name or address. A
     * device without a name still gets readable placeholder text.
     */
    public void bind(BluetoothDevice device) {
        String title = "Unknown Device";
        String address = "NA";

        if (device.getName() != null) {
            title = device.getName();
        }

        if (device.getAddress() != null) {
            address = device.getAddress();
        }

        mTitleText.setText(title);
        // Customize font style
        mTitleText.setTypeface(Typeface.SERIF, Typeface.NORMAL);

        mAddressText.setText(address);
        // Customize font style
        mAddressText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
    }

    @OnClick(R.id.ble_list_item_container)
    public void notifyClicked() {
        // The listener is optional: when none has been set, the tap is ignored instead of
        // throwing.
        if (mListener != null) mListener.OnClick();
    }
}
