package com.galvetix.combustionanalyzer;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.galvetix.combustionanalyzer.ble.BluetoothLeService;
import com.galvetix.combustionanalyzer.ui.MainScreen.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A session with the simulated analyzer, run through MainActivity as the app runs it. */
public final class Bench {
    private static ActivityController<MainActivity> session;

    private Bench() {
    }

    /**
     * Ends the session as leaving the app does, and lets go of the connection, which the service
     * keeps in static fields that outlive a test.
     */
    public static void close() {
        if (session != null) {
            session.pause().stop().destroy();
            session = null;
        }
        BluetoothLeService.close();
    }

    /** Lets the main looper and the app's writer threads run until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Ui.idleFor(50);
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    public static void grantBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** MainActivity connected to the analyzer, on its test configuration screen. */
    public static MainActivity connect(SimulatedAnalyzer analyzer) throws InterruptedException {
        grantBluetooth();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRAS_DEVICE_NAME, analyzer.name)
                .putExtra(MainActivity.EXTRAS_DEVICE_ADDRESS, analyzer.address);
        session = Robolectric.buildActivity(MainActivity.class, intent).setup();
        final MainActivity main = session.get();
        until(() -> main.getSupportFragmentManager().findFragmentByTag("verify") != null);
        return main;
    }

    /** Starts a test from the configuration screen and waits for the measure screen. */
    public static MainActivity measure(SimulatedAnalyzer analyzer) throws InterruptedException {
        final MainActivity main = connect(analyzer);
        Ui.tap(main.findViewById(R.id.btnStart));
        until(() -> main.getSupportFragmentManager().findFragmentByTag("measure") != null
                && main.findViewById(R.id.logs_list) != null);
        return main;
    }
}
