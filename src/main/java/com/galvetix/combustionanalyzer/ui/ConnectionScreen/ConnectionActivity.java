/*
 * Home activity: it puts the tile fragment into the main container of the drawer layout that its
 * superclass sets up.
 */
package com.galvetix.combustionanalyzer.ui.ConnectionScreen;

import android.os.Bundle;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.ConnectionScreen.fragments.ConnectFragment;
import com.galvetix.combustionanalyzer.ui.base.DrawerFragmentActivity;

/**
 * The home screen: the tiles that lead to every part of the app.
 */
public class ConnectionActivity extends DrawerFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment already in R.id.main, so a new
        // one is added only on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main, ConnectFragment.newInstance())
                    .commit();
        }
    }
}
