package com.galvetix.combustionanalyzer.ui.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base of every activity.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    /** May be called from any thread; the toast is shown on the UI thread. */
    public void toast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseFragmentActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
