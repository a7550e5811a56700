/*
 * Shared navigation for drawer activities. onCreate installs the drawer layout and routes drawer
 * item taps into selected(), which fragments can also call through BottomNavigationMenuListener.
 * selected() closes the drawer and starts the screen for the id, while show() and lockDrawer()
 * decide whether a swipe can open the drawer.
 */
package com.galvetix.combustionanalyzer.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.CombustionQRReader.CombustionScanner;
import com.galvetix.combustionanalyzer.ui.ConnectionScreen.ConnectionActivity;
import com.galvetix.combustionanalyzer.ui.CustomerSetup.CustomerSetupActivity;
import com.galvetix.combustionanalyzer.ui.OperatorSetup.OperatorSetupActivity;
import com.galvetix.combustionanalyzer.ui.StaticScreens.StaticActivity;
import com.galvetix.combustionanalyzer.ui.listeners.BottomNavigationMenuListener;
import com.galvetix.combustionanalyzer.ui.listeners.MenuBarClickListener;

/**
 * An activity whose fragments sit in R.id.main inside a navigation drawer. The drawer's entries,
 * and the menu item ids handed to selected(), open the app's screens.
 */
public class DrawerFragmentActivity extends BaseFragmentActivity
        implements MenuBarClickListener, BottomNavigationMenuListener {

    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first, so this layout, and the R.id.main container they
        // fill, exists before they add fragments.
        setContentView(R.layout.activity_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                selected(item.getItemId());
                // Returning true marks the tapped item as selected in the drawer.
                return true;
            }
        });
    }

    @Override
    public void OnMenuClick() {
        // Opens from the start edge, which is the left side in left-to-right layouts.
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /** Keeps the drawer closed to swipes; the menu icon can still open it. */
    public void lockDrawer() {
        show(false);
    }

    /** Hook for a host whose navigation asks to be unlocked first. */
    public void showUnlockDialog() {
    }

    @Override
    public void selected(int id) {
        // The drawer is closed for every id, including ones that match no branch and so open
        // nothing.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        if (id == R.id.nav_home) {
            // If a home screen is already in the task, CLEAR_TOP finishes the activities above it
            // instead of stacking a second home screen.
            startActivity(new Intent(this, ConnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (id == R.id.nav_operator) {
            startActivity(new Intent(this, OperatorSetupActivity.class));
        } else if (id == R.id.nav_customer) {
            startActivity(new Intent(this, CustomerSetupActivity.class));
        } else if (id == R.id.nav_qr) {
            startActivity(new Intent(this, CombustionScanner.class));
        } else if (id == R.id.nav_logs) {
            // The static screens share StaticActivity and differ only in the number passed: terms
            // 0, privacy 1, about 2, licences 3, logs 4.
            showStaticScreen(4);
        } else if (id == R.id.nav_about) {
            showStaticScreen(2);
        } else if (id == R.id.nav_terms) {
            showStaticScreen(0);
        } else if (id == R.id.nav_privacy) {
            showStaticScreen(1);
        } else if (id == R.id.nav_licenses) {
            showStaticScreen(3);
        }
    }

    private void showStaticScreen(int screenId) {
        startActivity(new Intent(this, StaticActivity.class).putExtra(StaticActivity.EXTRAS_SCREEN_ID, screenId));
    }

    /** Lets the drawer be swiped open, or keeps it closed to swipes. */
    @Override
    public void show(boolean show) {
        mDrawerLayout.setDrawerLockMode(show ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
