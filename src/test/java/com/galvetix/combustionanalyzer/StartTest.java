/*
 * Checks the launch path by hand. Once set up, the splash screen must have started the connection
 * screen, and that screen, built from the same intent, must contain each of its six home tiles.
 * Only the tiles' presence is checked, not their visibility or what a tap on them does.
 */
package com.galvetix.combustionanalyzer;

import android.content.Intent;
import android.view.View;

import com.galvetix.combustionanalyzer.ui.ConnectionScreen.ConnectionActivity;
import com.galvetix.combustionanalyzer.ui.SplashScreen.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeWithItsTiles() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Read straight after setup with no extra idling; if the splash started nothing, next is
        // null and the following line fails.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(ConnectionActivity.class.getName(), next.getComponent().getClassName());

        ConnectionActivity home = Robolectric.buildActivity(ConnectionActivity.class, next).setup().get();
        for (int id : new int[]{R.id.frameConnect, R.id.frameQR, R.id.frameRecords, R.id.frameFacility,
                R.id.frameOperator, R.id.frameAbout}) {
            View tile = home.findViewById(id);
            assertNotNull(tile);
        }
    }
}
