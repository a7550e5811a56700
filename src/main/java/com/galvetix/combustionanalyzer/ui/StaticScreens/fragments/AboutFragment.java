/*
 * Shows the About screen, sets its title and EULA button in the serif typeface, and opens the EULA
 * document when the button is tapped. A tap first checks the write-storage permission. If it is
 * granted, a background task asks FileReaderWriter to check the EULA file; if not, the permission
 * is requested through the host activity. FileReaderWriter.openEULAFile then runs on the UI thread
 * straight after that check, without waiting for the background task. The back area passes the tap
 * to the activity's back handling.
 */
package com.galvetix.combustionanalyzer.ui.StaticScreens.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.utility.AppController;
import com.galvetix.combustionanalyzer.utility.FileReaderWriter;
import com.galvetix.combustionanalyzer.utility.Logger;

public class AboutFragment extends BaseFragment {
    private static final String TAG = AboutFragment.class.getSimpleName();

    @BindView(R.id.back_button_layout)
    RelativeLayout mBackButtonLayout;

    @BindView(R.id.title_text)
    TextView mTitleText;

    @BindView(R.id.btnEULA)
    Button mBtnEULA;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }
    /**
     * Request code passed with the storage permission prompt.
     */
    private static final int REQUEST_WRITE_STORAGE = 1;
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_about, container,false);
        // Fills the @BindView fields and wires goBack to the back area through
        // AboutFragment_ViewBinding. These fields are null until this call and are first used in
        // onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Typeface.SERIF is read at this point, so if TypefaceUtil has already replaced that
        // static field, the custom font is the one applied.
        Typeface tf = Typeface.SERIF; // This can be any font
        mTitleText.setText(R.string.title_about);
        mTitleText.setTypeface(tf);
        mBtnEULA.setTypeface(tf);
        mBtnEULA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    initializeSetup();
                    FileReaderWriter.openEULAFile(getActivity());
                } catch (Exception e) {
                    Logger.error(TAG, e.getLocalizedMessage());
                    Toast.makeText(getActivity(), AppController.getInstance().getStringRef().getString(R.string.file_failed_open), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @OnClick(R.id.back_button_layout)
    void goBack() {
        try {
            // getActivity() returns null once the fragment is detached, and the catch turns the
            // resulting exception into a log entry.
            getActivity().onBackPressed();
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    private void initializeSetup() {
        boolean writeStoragePermission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!writeStoragePermission) {
            // The result of this request is delivered to the host activity's
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
        } else {
            startExternalTaskToLoad();
        }
    }

    private void startExternalTaskToLoad() {
        new InitializeSetup().execute();
    }

    /**
     * Runs the EULA file check off the UI thread and produces no result. getActivity() is read on
     * the background thread, so it returns null if the fragment has detached by then.
     */
    private class InitializeSetup extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            FileReaderWriter.checkEULAFile(getActivity());
            return null;
        }

    }
}
