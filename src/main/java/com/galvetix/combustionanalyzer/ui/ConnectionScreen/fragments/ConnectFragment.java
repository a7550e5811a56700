/*
 * Home screen tiles: each tile handler either forwards a menu item id to the host's navigation or,
 * for the connect tile, starts a Bluetooth LE scan. The scan path runs listBleDevices, then a
 * permission request whose answer re-enters listBleDevices, then scan. scan shows a dialog of
 * found devices and starts MainActivity with the chosen device's name and address. The host
 * activity must implement MenuBarClickListener and BottomNavigationMenuListener, as
 * DrawerFragmentActivity does.
 */
package com.galvetix.combustionanalyzer.ui.ConnectionScreen.fragments;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.MainScreen.MainActivity;
import com.galvetix.combustionanalyzer.ui.adapters.BleDeviceListAdapter;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.ui.listeners.BleSelectedListener;
import com.galvetix.combustionanalyzer.ui.listeners.BottomNavigationMenuListener;
import com.galvetix.combustionanalyzer.ui.listeners.MenuBarClickListener;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * The home screen's tiles. The connect tile scans for analyzers and opens the chosen one in
 * MainActivity; the other tiles open their screens through the host's navigation.
 */
public class ConnectFragment extends BaseFragment {
    /**
     * Request code matched in onRequestPermissionsResult, so answers to other requests are
     * ignored.
     */
    private static final int REQUEST_BLE_PERMISSIONS = 2001;

    ImageView mMenuIcon;
    FrameLayout mConnectButtonImage;
    FrameLayout mQRReader;
    FrameLayout mRecord;
    FrameLayout mFacility;
    FrameLayout mOperator;
    FrameLayout mAbout;

    /**
     * Held so the device-selection callback can dismiss the dialog; dismissing it is also what
     * stops the scan.
     */
    private AlertDialog mDeviceDialog;

    public static ConnectFragment newInstance() {
        return new ConnectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect, container, false);
        // ButterKnife binds this fragment to the inflated layout; it runs after inflation, on the
        // view that is returned.
        ButterKnife.bind(this, view);
        return view;
    }

    void showMenu() {
        ((MenuBarClickListener) getActivity()).OnMenuClick();
    }

    void onScannerPressed() {
        navigate(R.id.nav_qr);
    }

    void onLogViewPressed() {
        navigate(R.id.nav_logs);
    }

    void onFacilityPressed() {
        navigate(R.id.nav_customer);
    }

    void onOperatorSetupPressed() {
        navigate(R.id.nav_operator);
    }

    void onAboutPressed() {
        navigate(R.id.nav_about);
    }

    /**
     * The cast fails if the host does not implement BottomNavigationMenuListener; in a
     * DrawerFragmentActivity host, selected() closes the drawer and starts the screen for that id.
     */
    private void navigate(int menuItemId) {
        ((BottomNavigationMenuListener) getActivity()).selected(menuItemId);
    }

    /** Scans once Bluetooth is on and the scan permissions are granted. */
    void listBleDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth. Either that or Bluetooth being off
        // ends here with a message, before any permission is asked.
        if (adapter == null || !adapter.isEnabled()) {
            showToast(getString(R.string.bluetooth_off), Toast.LENGTH_LONG);
            return;
        }
        String[] permissions = scanPermissions();
        // If any one permission is missing, the whole set is requested; the answer arrives in
        // onRequestPermissionsResult.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, REQUEST_BLE_PERMISSIONS);
                return;
            }
        }
        scan(adapter);
    }

    private static String[] scanPermissions() {
        // From Android 12, scanning and connecting need their own runtime permissions; on earlier
        // versions a BLE scan needs fine location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_BLE_PERMISSIONS) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showToast(getString(R.string.permission_issue), Toast.LENGTH_LONG);
                return;
            }
        }
        // An empty result, which Android gives when the request is interrupted, would pass the
        // loop above; this check keeps it from starting the flow again. On success, listBleDevices
        // rechecks Bluetooth before scanning.
        if (grantResults.length > 0) {
            listBleDevices();
        }
    }

    /** Lists every device found until one is picked or the list is closed. */
    private void scan(final BluetoothAdapter adapter) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        final BleDeviceListAdapter devices = new BleDeviceListAdapter(getContext(), new ArrayList<BluetoothDevice>(),
                new BleSelectedListener() {
                    @Override
                    public void OnSelect(String name, String address) {
                        // Dismissing runs the dismiss listener below, so picking a device also
                        // stops the scan.
                        mDeviceDialog.dismiss();
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra(MainActivity.EXTRAS_DEVICE_NAME, name);
                        intent.putExtra(MainActivity.EXTRAS_DEVICE_ADDRESS, address);
                        startActivity(intent);
                    }
                });
        list.setAdapter(devices);
        // Kept in a final local because stopLeScan must be given the same callback instance that
        // startLeScan registered.
        final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Scan results may arrive off the UI thread, and the list adapter must only be
                // changed on it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        devices.addDevice(device);
                        devices.notifyDataSetChanged();
                    }
                });
            }
        };
        mDeviceDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.ble_devices_title)
                .setView(list)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        adapter.stopLeScan(callback);
                    }
                })
                .show();
        // Started only after mDeviceDialog is assigned, because the selection callback uses that
        // field.
        adapter.startLeScan(callback);
    }
}
