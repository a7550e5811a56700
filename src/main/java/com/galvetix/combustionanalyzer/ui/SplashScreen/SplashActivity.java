package com.galvetix.combustionanalyzer.ui.SplashScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvetix.combustionanalyzer.ui.ConnectionScreen.ConnectionActivity;

/**
 * The launcher: puts the app's serif font in place and opens the home screen.
 */
public class SplashActivity extends Activity {
    static final String FONT_ASSET = "fonts/DejaVuSerif.ttf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", FONT_ASSET);
        startActivity(new Intent(this, ConnectionActivity.class));
        finish();
    }
}
