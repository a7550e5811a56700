/*
 * Drives the connection to the analyzer from the home screen through to the measure screen, with
 * the simulated analyzer advertising over Robolectric's Bluetooth shadows. Most tests go through
 * Bench, which builds MainActivity with the device's name and address and waits for a screen by
 * its fragment tag. A few tests build the activity or service directly to reach a failure path.
 * Because the connection lives in static fields, every test ends with Bench.close. idleFor
 * advances the main looper's clock rather than waiting in real time.
 */
package com.galvetix.combustionanalyzer.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvetix.combustionanalyzer.Bench;
import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.SimulatedAnalyzer;
import com.galvetix.combustionanalyzer.Ui;
import com.galvetix.combustionanalyzer.ble.BluetoothLeService;
import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.ui.ConnectionScreen.ConnectionActivity;
import com.galvetix.combustionanalyzer.ui.CustomerSetup.CustomerSetupActivity;
import com.galvetix.combustionanalyzer.ui.MainScreen.MainActivity;
import com.galvetix.combustionanalyzer.ui.MainScreen.fragments.ConnectTaorminaFragment;
import com.galvetix.combustionanalyzer.ui.MainScreen.fragments.MeasureFragment;
import com.galvetix.combustionanalyzer.ui.MainScreen.fragments.TestConfigurationFragment;
import com.galvetix.combustionanalyzer.ui.OperatorSetup.OperatorSetupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static com.galvetix.combustionanalyzer.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    @After
    public void close() {
        // Runs even when a test fails, so a session or connection left by one test never reaches
        // the next.
        Bench.close();
    }


    @Test
    public void theConnectTileListsTheAnalyzerAndOpensIt() {
        SimulatedAnalyzer analyzer = new SimulatedAnalyzer().advertise();
        Bench.grantBluetooth();
        ConnectionActivity home = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        tap(home.findViewById(R.id.frameConnect));
        // Gives the scan a second and a half of looper time to find the advertisement and fill the
        // dialog's list.
        Ui.idleFor(1500);

        Dialog dialog = Ui.dialog();
        // The list is reached as the parent of its first row; exactly one device must be listed,
        // and it must be the simulated analyzer, checked by name.
        RecyclerView devices = (RecyclerView) dialog.findViewById(R.id.ble_list_item_container).getParent();
        assertEquals(1, devices.getAdapter().getItemCount());
        assertEquals(analyzer.name, ((TextView) dialog.findViewById(R.id.ble_name)).getText().toString());
        tap(dialog.findViewById(R.id.ble_list_item_container));

        // Tapping the row must start MainActivity carrying the chosen device's address and name as
        // extras.
        Intent main = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(analyzer.address, main.getStringExtra(MainActivity.EXTRAS_DEVICE_ADDRESS));
        assertEquals(analyzer.name, main.getStringExtra(MainActivity.EXTRAS_DEVICE_NAME));
    }

    @Test
    public void bluetoothOffIsToldToTheUser() {
        // With the adapter off, the tap on the connect tile must only show the bluetooth_off
        // toast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ConnectionActivity home = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        tap(home.findViewById(R.id.frameConnect));
        assertEquals(home.getString(R.string.bluetooth_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aConnectionThatNeverComesUpTimesOutWithItsMessage() {
        new SimulatedAnalyzer().advertise();
        Bench.grantBluetooth();
        // No one advertises this address, so the connection is never made.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRAS_DEVICE_NAME, "Elsewhere")
                .putExtra(MainActivity.EXTRAS_DEVICE_ADDRESS, "AA:BB:CC:DD:EE:99");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Ui.idleFor(1000);
        assertTrue(Bench.shown(main) instanceof ConnectTaorminaFragment);

        // Twenty-five seconds of looper time, taking no real time, must carry the screen past the
        // connection timeout: the connection_failed toast is shown and the activity is finishing.
        Ui.idleFor(25000);
        assertEquals(main.getString(R.string.connection_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDeviceWithoutTheAnalyzersServiceIsReportedAsSuch() {
        new SimulatedAnalyzer().advertise();
        Bench.grantBluetooth();
        final String address = "AA:BB:CC:DD:EE:42";
        // Any GATT connection to this address gets one primary service with a random UUID, so it
        // doesn't carry the analyzer's service. The connection is reported through a post to the
        // main looper after connect returns.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(new BluetoothGattService(UUID.randomUUID(),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY));
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(address));
        });
        List<String> heard = new ArrayList<>();
        // Records each discovery-unsuccessful broadcast; the check after a second of looper time
        // wants exactly one.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter(BluetoothLeService.ACTION_GATT_SERVICE_DISCOVERY_UNSUCCESSFUL));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRAS_DEVICE_NAME, "Other")
                .putExtra(MainActivity.EXTRAS_DEVICE_ADDRESS, address);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        Ui.idleFor(1000);
        assertEquals(Collections.singletonList(BluetoothLeService.ACTION_GATT_SERVICE_DISCOVERY_UNSUCCESSFUL), heard);
    }

    @Test
    public void connectingToAnotherAddressReleasesTheEarlierConnection() {
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        service.connect("AA:BB:CC:DD:EE:01");
        // Connecting the same service to a second address must close the GATT opened for the
        // first.
        service.connect("AA:BB:CC:DD:EE:02");
        BluetoothGatt first = shadowOf(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01")).getBluetoothGatts().get(0);
        assertTrue(shadowOf(first).isClosed());
    }

    @Test
    public void connectingShowsTheTestConfigurationWhoseRowsOpenTheirSetup() throws Exception {
        MainActivity main = Bench.connect(new SimulatedAnalyzer().advertise());
        assertTrue(Bench.shown(main) instanceof TestConfigurationFragment);

        tap(main.findViewById(R.id.layoutSelectOperator));
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // made by the tap just before it.
        assertEquals(OperatorSetupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main.findViewById(R.id.layoutSelectCustomer));
        assertEquals(CustomerSetupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main.findViewById(R.id.layoutSelectEquipment));
        Intent equipment = shadowOf(main).getNextStartedActivity();
        // The equipment row opens customer setup at screen 1 in configuration mode; the defaults 0
        // and false make a missing extra fail.
        assertEquals(1, equipment.getIntExtra(CustomerSetupActivity.CUSTOMER_SCREEN_ID, 0));
        assertTrue(equipment.getBooleanExtra(CustomerSetupActivity.CONFIGURATION_MODE, false));
    }

    @Test
    public void startingATestReadsTheAnalyzerSetupAndShowsOneRowPerSlot() throws Exception {
        SimulatedAnalyzer analyzer = new SimulatedAnalyzer();
        // Three slots and temperature unit 1 on the analyzer. The unit must reach
        // CombustionAnalyzer by the time the measure screen shows, and reading one data record
        // must give one row per slot.
        analyzer.slots = new int[]{1, 2, 4};
        analyzer.tempUnit = 1;
        MainActivity main = Bench.measure(analyzer.advertise());

        assertTrue(Bench.shown(main) instanceof MeasureFragment);
        assertEquals(1, CombustionAnalyzer.getInstance().tempUnit);
        RecyclerView rows = main.findViewById(R.id.logs_list);
        main.readDataRecord();
        Bench.until(() -> rows.getAdapter().getItemCount() == 3);
    }

    /** A start cut off part-way through the slot list leaves the next start its whole list. */
    @Test
    public void aStartCutOffMidWayLeavesTheNextStartEverySlot() throws Exception {
        SimulatedAnalyzer analyzer = new SimulatedAnalyzer().advertise();
        MainActivity first = Bench.connect(analyzer);
        tap(first.findViewById(R.id.btnStart));
        // Bench.close ends the session once two slot values have arrived, cutting the start off in
        // the middle of the slot list.
        Bench.until(() -> CombustionAnalyzer.getInstance().slotValues.size() == 2);
        Bench.close();

        // A fresh advertise and a full start on the same analyzer must then show a row for each of
        // its slots.
        MainActivity main = Bench.measure(analyzer.advertise());
        RecyclerView rows = main.findViewById(R.id.logs_list);
        main.readDataRecord();
        Bench.until(() -> rows.getAdapter().getItemCount() == analyzer.slots.length);
    }
}
