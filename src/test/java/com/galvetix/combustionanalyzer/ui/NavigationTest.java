/*
 * Checks that the entry points on the home screen, both its tiles and its drawer menu, start the
 * expected activity. For StaticActivity it also checks the screen id passed in the extras. Each
 * action is followed by opens(), which takes the next started intent from the activity's shadow,
 * so intents are matched one by one in the order they were started.
 */
package com.galvetix.combustionanalyzer.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.Ui;
import com.galvetix.combustionanalyzer.ui.CombustionQRReader.CombustionScanner;
import com.galvetix.combustionanalyzer.ui.ConnectionScreen.ConnectionActivity;
import com.galvetix.combustionanalyzer.ui.CustomerSetup.CustomerSetupActivity;
import com.galvetix.combustionanalyzer.ui.OperatorSetup.OperatorSetupActivity;
import com.galvetix.combustionanalyzer.ui.StaticScreens.StaticActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.galvetix.combustionanalyzer.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private ConnectionActivity home;

    @Before
    public void open() {
        home = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
    }

    /**
     * A staticScreen below zero skips the extra check, for screens other than StaticActivity.
     * getNextStartedActivity removes the intent it returns, so each call sees the one started by
     * the action just before.
     */
    private void opens(Class<?> screen, int staticScreen) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (staticScreen >= 0) {
            assertEquals(staticScreen, next.getIntExtra(StaticActivity.EXTRAS_SCREEN_ID, -1));
        }
    }

    @Test
    public void eachHomeTileOpensItsScreen() {
        tap(home.findViewById(R.id.frameQR));
        opens(CombustionScanner.class, -1);
        tap(home.findViewById(R.id.frameRecords));
        // Records and About both open StaticActivity and differ only in the screen id, 4 and 2.
        opens(StaticActivity.class, 4);
        tap(home.findViewById(R.id.frameFacility));
        opens(CustomerSetupActivity.class, -1);
        tap(home.findViewById(R.id.frameOperator));
        opens(OperatorSetupActivity.class, -1);
        tap(home.findViewById(R.id.frameAbout));
        opens(StaticActivity.class, 2);
    }

    @Test
    public void theMenuOpensTheDrawerWhoseEntriesOpenTheirScreens() {
        tap(home.findViewById(R.id.menu_icon));
        View screen = home.getWindow().getDecorView();
        // The canvas matches the decor view's size, so each draw covers the whole window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            // Robolectric draws no frames: each draw moves the sliding drawer on.
            Ui.idleFor(20);
            screen.draw(canvas);
        }
        // After the 30 drawn steps the drawer must be fully open on the start edge.
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        NavigationView drawer = home.findViewById(R.id.navigation_view);
        // entries, screens and staticScreens are parallel arrays: index i pairs a menu id with its
        // activity and expected screen id. For example, nav_terms opens StaticActivity with 0.
        int[] entries = {R.id.nav_home, R.id.nav_operator, R.id.nav_customer, R.id.nav_logs, R.id.nav_qr,
                R.id.nav_about, R.id.nav_terms, R.id.nav_privacy, R.id.nav_licenses};
        Class<?>[] screens = {ConnectionActivity.class, OperatorSetupActivity.class, CustomerSetupActivity.class,
                StaticActivity.class, CombustionScanner.class, StaticActivity.class, StaticActivity.class,
                StaticActivity.class, StaticActivity.class};
        int[] staticScreens = {-1, -1, -1, 4, -1, 2, 0, 1, 3};
        for (int i = 0; i < entries.length; i++) {
            // Runs each menu item's action directly, without touching the drawer rows.
            drawer.getMenu().performIdentifierAction(entries[i], 0);
            opens(screens[i], staticScreens[i]);
        }
    }
}
