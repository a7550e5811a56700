/*
 * Hosts the QR scanning flow in a drawer activity whose drawer is locked, showing either a scanner
 * fragment or a measure fragment in R.id.main. Fragment swaps are wrapped in Runnables posted to
 * mHandler, and mFragmentID records which fragment was last requested so the back button can
 * choose between returning to the scanner and leaving. The scanner is only shown once camera
 * permission is granted. Otherwise checkCameraPermission asks for it or opens the app settings,
 * and onRequestPermissionsResult or onActivityResult retries loadScanFragment. The
 * InteractionListener callbacks move forward to the measure fragment or close the activity.
 */
package com.galvetix.combustionanalyzer.ui.CombustionQRReader;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.CombustionQRReader.fragments.QRMeasureFragment;
import com.galvetix.combustionanalyzer.ui.CombustionQRReader.fragments.ScannerFragment;
import com.galvetix.combustionanalyzer.ui.base.DrawerFragmentActivity;
import com.galvetix.combustionanalyzer.ui.listeners.InteractionListener;
import com.galvetix.combustionanalyzer.utility.AppController;
import com.galvetix.combustionanalyzer.utility.Logger;

public class CombustionScanner extends DrawerFragmentActivity
        implements InteractionListener {

    private static String ACCESS_TOKEN = "";
    private static final String TAG = CombustionScanner.class.getSimpleName();
    private static final String TAG_HOME = "connect";
    private static final String TAG_MEASURE = "logs";
    private static final String TAG_SCANNER = "combustionScanner";

    /**
     * Starts at HOME_FRAGMENT (0), which loadFragment has no case for, so the first load falls to
     * the default branch and shows the scanner.
     */
    private int mFragmentID = 0;
    private final int HOME_FRAGMENT = 0;
    private final int SCANNER_FRAGMENT = 1;
    private final int MEASURE_FRAGMENT = 2;

    /**
     * Keeps the last scanner instance so the next scanner load can remove it before adding a fresh
     * one.
     */
    private ScannerFragment scanFragment = null;
    /**
     * Created in onCreate before loadFragment, because both load methods post their transactions
     * through it; onDestroy clears whatever it still holds.
     */
    private Handler mHandler;


    private static final int STORAGE_PERMISSION_CONSTANT = 1000;
    private final static int CAMERA_PERMISSION_CONSTANT = 1002;
    private static final int REQUEST_PERMISSION_CAMERA_SETTING = 1011;
    private static final int REQUEST_PERMISSION_WRITE_SETTING = 1012;

    /**
     * Creates main activity, locks the drawer and loads
     * the fragment selected by the current fragment id
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        super.lockDrawer();
        loadFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chooses the fragment from mFragmentID; both the initial value 0 and SCANNER_FRAGMENT lead to
     * the scanner.
     */
    private void loadFragment() {
        switch (mFragmentID) {
            case SCANNER_FRAGMENT:
                loadScanFragment();
                break;
            case MEASURE_FRAGMENT:
                loadMeasureFragment();
                break;
            default:
                loadScanFragment();
                break;
        }
    }

    private void loadMeasureFragment() {
        // Set before the transaction is posted, so a back press made before it runs already
        // returns to the scanner.
        mFragmentID = MEASURE_FRAGMENT;
        Runnable mPendingLauncher = new Runnable() {
            @Override
            public void run() {
                QRMeasureFragment fragment = QRMeasureFragment.newInstance();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                ft.replace(R.id.main, fragment, TAG_MEASURE);
                // commitAllowingStateLoss lets the posted transaction commit even if it runs after
                // the activity saved its state, where commit() would throw IllegalStateException.
                ft.commitAllowingStateLoss();
            }
        };

        // If mPendingLauncher is not null, then add to the message queue
        if (mPendingLauncher != null && mHandler != null) {
            mHandler.post(mPendingLauncher);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // A null token removes every pending runnable, so no fragment transaction runs on a
            // destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * When back button is pressed when scan fragment is shown,
     * main activity is finished and exited
     */
    @Override
    public void onBackPressed() {
        // From the measure fragment, back returns to the scanner; only from the scanner does the
        // default handling close the activity.
        if (mFragmentID != SCANNER_FRAGMENT) {
            loadScanFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the scan fragment if camera permission is granted,
     * otherwise asks for the camera permission
     */
    private void loadScanFragment() {
        // Set before the permission check, so a back press while permission is pending closes the
        // activity.
        mFragmentID = SCANNER_FRAGMENT;
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            Runnable mPendingLauncher = new Runnable() {
                @Override
                public void run() {
                    // update the main content by replacing fragments
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Each load builds a new ScannerFragment rather than reusing the old one,
                    // after explicitly removing the previous instance.
                    if (scanFragment != null)
                        ft.remove(scanFragment);
                    scanFragment = new ScannerFragment();
                    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    ft.replace(R.id.main, scanFragment, TAG_SCANNER);
                    ft.commitAllowingStateLoss();
                }
            };

            // If mPendingLauncher is not null, then add to the message queue
            if (mPendingLauncher != null && mHandler != null) {
                mHandler.post(mPendingLauncher);
            }
        } else {
            checkCameraPermission();
        }
    }

    public void showToast(String str) {
        super.toast(str);
    }

    /**
     * Has three outcomes. When a rationale is due, the permission is requested again. When no
     * rationale is due and the preference flag is already set, a request has happened before, so
     * the user is sent to the app details settings. Otherwise this is the first request and the
     * permission is requested directly.
     */
    void checkCameraPermission() {
        try {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION_CONSTANT);

                } else if (AppController.getInstance().getPref().isStorageWritePermissionAvailable()) {
                    Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(i, REQUEST_PERMISSION_CAMERA_SETTING);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION_CONSTANT);
                }
                // Set after every branch, so a later call with no rationale due takes the settings
                // route.
                AppController.getInstance().getPref().setKeyStorageWritePermission(true);
            }
        } catch (Exception e) {
            // Failures are only logged; nothing is loaded and no retry happens.
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_PERMISSION_CONSTANT) {
            try {
                // An empty result array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // camera permission was granted, show the scanner
                    loadScanFragment();
                } else {
                    // camera permission denied, the scanner can't work
                    showToast(getString(R.string.permission_issue));
                    // Without the camera the activity has nothing to show, so a denial shows a
                    // toast and closes it.
                    finish();
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the settings screen, the scanner is loaded only if permission is now
        // granted; any other request code just runs onResume, which only calls the superclass.
        if (requestCode == REQUEST_PERMISSION_CAMERA_SETTING) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                loadScanFragment();
            }
        } else {
            onResume();
        }
    }

    @Override
    public void onNextClicked() {
        loadMeasureFragment();
    }

    @Override
    public void onPreviousClicked() {
        finish();
    }
}
