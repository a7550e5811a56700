package com.galvetix.combustionanalyzer.ui.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of every screen fragment.
 */
public class BaseFragment extends Fragment {

    /** Shows nothing once the fragment has left its activity. */
    public void showToast(String message, int duration) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, duration).show();
        }
    }
}
