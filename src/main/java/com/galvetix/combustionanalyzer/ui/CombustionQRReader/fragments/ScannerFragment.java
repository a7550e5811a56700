/*
 * Turns each decoded QR code into loaded readings. handleResult passes the text to the shared
 * QRInfoBuilder, then either hands control to the host activity or asks the scanner for the next
 * code. The camera runs only between onResume and onPause.
 */
package com.galvetix.combustionanalyzer.ui.CombustionQRReader.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.CombustionQRReader.QRInfoBuilder;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.ui.listeners.InteractionListener;
import com.galvetix.combustionanalyzer.utility.Logger;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * The camera view that reads an analyzer's QR code. A code the reader understands opens its
 * readings; any other code shows a message and scanning goes on.
 */
public class ScannerFragment extends BaseFragment implements ZXingScannerView.ResultHandler {
    private static final String TAG = ScannerFragment.class.getSimpleName();

    private ZXingScannerView mScannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScannerView = new ZXingScannerView(getActivity());
        return mScannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before the camera starts, so the first decoded code has somewhere to
        // go.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        boolean read;
        try {
            read = QRInfoBuilder.getInstance(getContext()).readData(rawResult.getText());
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
            read = false;
        }
        if (read) {
            ((InteractionListener) getActivity()).onNextClicked();
        } else {
            showToast(getString(R.string.qr_not_readable), Toast.LENGTH_SHORT);
            // The scanner drops its handler after each result, so passing this again is what lets
            // the next code be read.
            mScannerView.resumeCameraPreview(this);
        }
    }
}
