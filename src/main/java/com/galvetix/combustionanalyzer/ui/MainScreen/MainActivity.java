/*
 * Runs one Bluetooth LE session with a combustion analyzer. It binds BluetoothLeService, connects
 * to the address from the launching intent and drives the screens from the service's broadcasts.
 * Outgoing frames from CommunicationManager pass through a RequestQueue, and each broadcast that
 * arrives issues the next one. A start-test press begins a chain in which each reply triggers the
 * next request: run/hold state, model number, slots, units and NOX factor, ending on the measure
 * screen. A two-second timer uses the time since the last broadcast to poll records and to close
 * the session when the device goes quiet. Fragments get updates through listeners fed by updateUI.
 */
package com.galvetix.combustionanalyzer.ui.MainScreen;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ble.BluetoothLeService;
import com.galvetix.combustionanalyzer.comm.CommunicationManager;
import com.galvetix.combustionanalyzer.comm.DataManager;
import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.msgbuilder.DataRecordMessageBuilder;
import com.galvetix.combustionanalyzer.msgbuilder.FuelTypeMessageBuilder;
import com.galvetix.combustionanalyzer.msgbuilder.ReadFileMessageListener;
import com.galvetix.combustionanalyzer.msgbuilder.SlotsTypeMessageBuilder;
import com.galvetix.combustionanalyzer.realm.listeners.TestConfigurationListener;
import com.galvetix.combustionanalyzer.realm.model.Customer;
import com.galvetix.combustionanalyzer.ui.CustomerSetup.CustomerSetupActivity;
import com.galvetix.combustionanalyzer.ui.MainScreen.fragments.ConnectTaorminaFragment;
import com.galvetix.combustionanalyzer.ui.MainScreen.fragments.MeasureFragment;
import com.galvetix.combustionanalyzer.ui.MainScreen.fragments.TestConfigurationFragment;
import com.galvetix.combustionanalyzer.ui.OperatorSetup.OperatorSetupActivity;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.ui.base.DrawerFragmentActivity;
import com.galvetix.combustionanalyzer.ui.listeners.BleInteractionListener;
import com.galvetix.combustionanalyzer.ui.listeners.FragmentDataListener;
import com.galvetix.combustionanalyzer.ui.models.SlotData;
import com.galvetix.combustionanalyzer.utility.AppController;
import com.galvetix.combustionanalyzer.utility.BLEUtils;
import com.galvetix.combustionanalyzer.utility.Logger;
import com.galvetix.combustionanalyzer.utility.RequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The overridden methods below come from DrawerFragmentActivity and the three listener interfaces.
 * Those that send requests route them through mQueue, either at its end or at its front.
 */
public class MainActivity extends DrawerFragmentActivity implements BleInteractionListener, TestConfigurationListener, ReadFileMessageListener {

    private static final String TAG = "MainActivity";
    private static final String TAG_VERIFY = "home";
    private static final String TAG_HOME = "verify";
    private static final String TAG_MEASURE = "measure";
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    /**
     * After this long without any broadcast, the timer clears isTaskPending so record polling can
     * resume.
     */
    private static final int REQUEST_TIMEOUT = 15000;    // 15 seconds
    /**
     * Used three ways: as the connect watchdog posted after each connect call, as the progress
     * dialog limit in startProgressDialog, and as the timer's silence limit on the measure screen.
     */
    private static final int CONNECTING_TIMEOUT = 25000;    // 25 seconds
    /**
     * Type codes for updateUI: 11 maps to updateMeasurement and 12 to updateMeasurementStatus.
     */
    private static final int MEASURE_SCREEN_READING = 11;
    private static final int MEASURE_SCREEN_STATUS = 12;

    /**
     * Both are read from the launching intent in onCreate before the service is bound, because
     * onServiceConnected passes mDeviceAddress to connect.
     */
    private String mDeviceName;
    private String mDeviceAddress;
    /**
     * Receivers of updateUI. The list is created in onCreate and changed only through the
     * synchronized register and unregister methods.
     */
    private List<FragmentDataListener> mFragmentDataListener;
    /**
     * Holds the outgoing BLE writes. onDestroy sets it to null, and after that addToQueue drops
     * every request.
     */
    private RequestQueue mQueue = new RequestQueue();
    private BluetoothLeService mBluetoothLeService;
    /**
     * Created on the main thread during construction, so fragment swaps and the delayed request
     * senders posted here run on the main thread. onDestroy clears it.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds only the connect watchdogs, so removeConnectionCallRequest can clear all of its
     * callbacks without touching other posted work.
     */
    private Handler mConnectionEstablishmentHandler = new Handler();
    private Handler mRequestHandler = new Handler();
    private ProgressDialog progressDialog;
    /**
     * The timer acts only while this is true, and disconnect acts only while it is false.
     */
    private boolean mConnected = false;
    /**
     * Set by goToMainScreen so that dynamic sensor broadcasts load the test configuration screen
     * at most once.
     */
    private boolean mNavigatedToHome = false;
    private Timer timer;
    /**
     * Both start at construction time. mLastResponse is refreshed by every broadcast and drives
     * all of the timer's decisions.
     */
    private long mLastResponse = System.currentTimeMillis();
    private long mLastRequest = System.currentTimeMillis();

    /**
     * True while a start, pause or file command waits for its reply. It stops record polling until
     * a reply broadcast, or 15 seconds of silence, clears it.
     */
    private boolean isTaskPending = false;
    /**
     * True while the pause-and-exit dialog is up. It stops polling and keeps the timer from
     * disconnecting.
     */
    private boolean isExitTaskPending = false;
    private int pendingRequestID = 0;

    /**
     * True while the connect or test configuration fragment is shown. The timer's 25 second
     * disconnect applies only when this is false, that is, on the measure screen.
     */
    private boolean isTestConfigrationActive = true;
    private static boolean isDeviceResponsive = true;

    Handler progressHandler = new Handler();
    /**
     * Progress dialog limit. If the NOX factor reply has not arrived within CONNECTING_TIMEOUT of
     * startProgressDialog, this closes the dialog, marks the link down and finishes the activity.
     * On success the ACTION_NOX_FACTOR branch removes it first.
     */
    private Runnable closeProgressBar = new Runnable() {
        @Override
        public void run() {
            try {
                progressHandler.removeCallbacks(closeProgressBar);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                setConnected(false);
                updateDeviceStatus("Disconnected");
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * When the binding completes, this initializes Bluetooth and connects. A failed initialize
     * ends the activity, while a refused connect only drops the service reference.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) iBinder).getService();
            if (!mBluetoothLeService.initialize()) {
                Logger.error(TAG, "Unable to initialize Bluetooth");
                finish();
                return;
            }
            if (!mBluetoothLeService.connect(mDeviceAddress)) {
                Logger.debug(TAG, "Connection to the device failed");
                mBluetoothLeService = null;
            } else {
                // Connect watchdog. Unless a services-discovered or system-data broadcast cancels
                // it within 25 seconds, it marks the link down so that disconnect acts, then
                // closes the activity with a toast.
                mConnectionEstablishmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setConnected(false);
                        disconnect("Could not connect to the device");
                        showToast(getString(R.string.connection_failed));
                    }
                }, CONNECTING_TIMEOUT);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // After this, queued requests still run, but their runnables find no service and only
            // log.
            mBluetoothLeService = null;
        }
    };


    /**
     * Spends one retry attempt and, if the service is still bound, calls connect again with a
     * fresh 25 second watchdog. It returns false once the attempts are used up, and the caller
     * then closes the service link. An attempt is counted whether or not the service is still
     * bound.
     */
    private boolean reconnectAttempt() {

        if (mConnectionRetryAttempt > 0) {
            // Cancels any earlier watchdog so that only the one posted below can fire.
            removeConnectionCallRequest();
            if (mBluetoothLeService != null) {
                if (!mBluetoothLeService.connect(mDeviceAddress)) {
                    Logger.debug(TAG, "Connection to the device failed");
                    mBluetoothLeService = null;
                } else {
                    mConnectionEstablishmentHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setConnected(false);
                            disconnect(getString(R.string.connection_failed));
                        }
                    }, CONNECTING_TIMEOUT);
                }
            }
            mConnectionRetryAttempt--;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts at 3 and is only decremented in this class, so one activity instance gets at most
     * three reconnects. The values 3, 2 and 1 each allow a retry, and at 0 reconnectAttempt
     * returns false.
     */
    private int mConnectionRetryAttempt = 3;

    /**
     * Set when the NOX factor reply arrives, which ends the start-test chain. Until then the timer
     * does not poll data records.
     */
    private boolean isNOXFactorRead = false;

    /**
     * Receives every action from makeGattUpdateIntentFilter on the main thread and moves the
     * request sequence forward.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast counts as a device response. It resets the silence clock and issues
            // the next queued request before the action is even examined, and an exception from
            // that step is only logged.
            mLastResponse = System.currentTimeMillis();
            try {
                mQueue.issue();
            } catch (Exception e) {
                Logger.error(TAG, e.getLocalizedMessage());
            }
            final String action = intent.getAction();
            // Marks the link up, asks for service discovery and flushes the request queue.
            if ("com.galvetix.combustionamalyzer.ble.ACTION_GATT_CONNECTED".equals(action)) {
                setConnected(true);
                if (mBluetoothLeService != null) {
                    BluetoothLeService.discoverServices();
                }
                try {
                    mQueue.flush();
                } catch (Exception e) {
                    Logger.error(TAG, e.getLocalizedMessage());
                }
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_GATT_DISCONNECTED".equals(action)) {
                setConnected(false);
                updateDeviceStatus("Disconnected");
                try {
                    mQueue.flush();
                } catch (Exception e) {
                    Logger.error(TAG, e.getLocalizedMessage());
                }
                if (!reconnectAttempt()) {
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.disconnect();
                        BluetoothLeService.close();
                    }
                } else {
                    updateDeviceStatus(getString(R.string.connecting));
                }
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                goToMainScreen();
                removeConnectionCallRequest();
                DataManager.getInstance().setBasicInfoReceived(true);
                mLastRequest = System.currentTimeMillis();
                updateDeviceStatus("Connected to " + mDeviceName + ". Validating device connection.");
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_GATT_SERVICE_DISCOVERY_UNSUCCESSFUL".equals(action)) {
                updateDeviceStatus("Required services for communication are not found in the device " + mDeviceName);
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_MODBUS_ERROR".equals(action)) {
                Logger.warn(TAG, "Last request was error");
                showToast(intent.getStringExtra("com.galvetix.combustionamalyzer.ble.EXTRA_DATA").toString());
                updateUI(3, "");
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_DATA_AVAILABLE".equals(action)) {
                Logger.info(TAG, intent.getStringExtra("com.galvetix.combustionamalyzer.ble.EXTRA_DATA").toString());
                Logger.info(TAG, BLEUtils.byteArraytoHexString(intent.getByteArrayExtra("com.galvetix.combustionamalyzer.ble.EXTRA_BYTE_VALUE")));
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_PASSKEY_AVAILABLE".equals(action)) {
                Logger.info(TAG, BLEUtils.byteArraytoHexString(intent.getByteArrayExtra("com.galvetix.combustionamalyzer.ble.EXTRA_BYTE_VALUE")));
                updateUI(1, "");
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_SYSTEM_DATA_AVAILABLE".equals(action)) {
                Logger.info(TAG, "Got basic info");
                removeConnectionCallRequest();
                DataManager.getInstance().setBasicInfoReceived(true);
                Logger.info(TAG, BLEUtils.byteArraytoHexString(intent.getByteArrayExtra("com.galvetix.combustionamalyzer.ble.EXTRA_BYTE_VALUE")));
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_CALIB_DATA_AVAILABLE".equals(action)) {
                Logger.info(TAG, "Got calib update in ui");
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_DYNAMIC_SENSOR_DATA_AVAILABLE".equals(action)) {
                if (mConnected && !mNavigatedToHome) {
                    goToMainScreen();
                }
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_RECORD_FILE_AVAILABLE".equals(action)) {
                isTaskPending = false;
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_CREATE_FILE_FAILED".equals(action)) {
                // Nothing to do when file creation fails
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_READ_FILE_FAILED".equals(action)) {
                readFile();
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_READ_FUEL_TYPES".equals(action)) {
                sendGetRunHoldControlState();
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_READ_RUN_HOLD_CONTROL_STATE".equals(action)) {
                getModelNumber();
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_READ_SLOT_TYPES".equals(action)) {
                getModelNumber();
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_MODEL_NUMBER".equals(action)) {
                // Slot values are rebuilt from scratch. Slot 0 is requested here and slotPosition
                // is set to 1, whatever an earlier, cut-off walk left in it.
                CombustionAnalyzer.getInstance().slotValues.clear();
                sendGetSlotIdPacket(0);
                slotPosition = 1;
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_READ_SLOT_ID".equals(action)) {
                // Slot walk. After slot 0, each reply requests slotPosition and then increments
                // it, so slots 1 to 24 follow. The reply for slot 24 finds 25 here and moves on to
                // the units, giving 25 slot requests in all, for slots 0 through 24.
                if (slotPosition < 25)
                    sendGetSlotIdPacket(slotPosition++);
                else {
                    slotPosition = 0;
                    getTemperatureUnit();
                }
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_TEMP_UNIT".equals(action)) {
                getPressureUnit();
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_PRESSURE_UNIT".equals(action)) {
                getFlowUnit();
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_FLOW_UNIT".equals(action)) {
                getPollutionUnit();
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_POLLUTION_UNIT".equals(action)) {
                Logger.debug(TAG, "ACTION_POLLUTION_UNIT ");
                getNoxFactor();
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_NOX_FACTOR".equals(action)) {
                progressHandler.removeCallbacks(closeProgressBar);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                isNOXFactorRead = true;
                loadMeasureFragment();
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_STATUS".equals(action)) {

                // A missing extra defaults to 1, which is read as running; any other value means
                // paused.
                int status = intent.getIntExtra("com.galvetix.combustionamalyzer.ble.EXTRA_INT_VALUE", 1);
                Logger.debug(TAG, "Measurement Status" + status);
                if (status == 1) {
                    updateUI(MEASURE_SCREEN_STATUS, "true");
                    DataManager.getInstance().isDeviceRunning = true;
                } else {
                    updateUI(MEASURE_SCREEN_STATUS, "false");
                    DataManager.getInstance().isDeviceRunning = false;
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals((action))) {
                // When pairing has just finished, services are discovered. When a bonded device
                // loses its bond, the service is asked to bond again. All other transitions are
                // ignored.
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                final int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);

                if (state == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
                    if (mBluetoothLeService != null) {
                        BluetoothLeService.discoverServices();
                        updateDeviceStatus("Connected to " + mDeviceName + ". Searching for services.");
                    }
                } else if (state == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED) {
                    if (mBluetoothLeService != null) {
                        BluetoothLeService.bondDevice();
                    }
                }
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_READ_RECORD".equals(action)) {
                if (DataManager.getInstance().isDeviceRunning)
                    updateUI(MEASURE_SCREEN_STATUS, "true");
                else
                    updateUI(MEASURE_SCREEN_STATUS, "false");
                updateUI(MEASURE_SCREEN_READING, "");
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_STARTED".equals(action)) {
                isTaskPending = false;
                updateUI(MEASURE_SCREEN_STATUS, "true");
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_PAUSED".equals(action)) {
                isTaskPending = false;
                updateUI(MEASURE_SCREEN_STATUS, "false");
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_START_FAILED".equals(action)) {
                updateUI(MEASURE_SCREEN_STATUS, "false");
                isTaskPending = true;
                startMeasurement();
            } else if ("com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_PAUSE_FAILED".equals(action)) {
                updateUI(MEASURE_SCREEN_STATUS, "true");
                isTaskPending = true;
                pauseMeasurement();
            }
        }

    };

    /**
     * Actions with no branch in onReceive, such as the static sensor, debug, user task and
     * post-calibration ones, still reach the receiver. They still refresh mLastResponse and issue
     * the queue.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_GATT_SERVICE_DISCOVERY_UNSUCCESSFUL");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_PASSKEY_AVAILABLE");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_SYSTEM_DATA_AVAILABLE");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_MODBUS_ERROR");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_STATIC_SENSOR_DATA_AVAILABLE");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_STATIC_SYSTEM_DATA_AVAILABLE");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_DEBUG_DATA_AVAILABLE");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_USER_TASK_DATA_AVAILABLE");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_DYNAMIC_SENSOR_DATA_AVAILABLE");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_CALIB_DATA_AVAILABLE");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_POST_CALIB_DATA_AVAILABLE");
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_NOX_FACTOR");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_STARTED");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_PAUSED");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_RECORD_FILE_AVAILABLE");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_CREATE_FILE_FAILED");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_READ_FILE_FAILED");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_READ_FUEL_TYPES");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_READ_RUN_HOLD_CONTROL_STATE");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_READ_SLOT_TYPES");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_READ_SLOT_ID");

        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_STATUS");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_MODEL_NUMBER");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_TEMP_UNIT");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_POLLUTION_UNIT");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_FLOW_UNIT");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_PRESSURE_UNIT");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_READ_RECORD");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_STARTED");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_START_FAILED");
        intentFilter.addAction("com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_PAUSE_FAILED");
        return intentFilter;
    }

    /**
     * Shared by all instances. Each walk starts it at 1 and resets it to 0 when it reaches 25.
     */
    private static int slotPosition = 0;

    /**
     * Posts the fragment swap to mHandler so it runs on the main thread. Passing true shows the
     * connect fragment tagged "home", and false shows the test configuration fragment tagged
     * "verify". commitAllowingStateLoss lets the commit go through after the activity state has
     * been saved.
     */
    private void loadHomeFragment(final boolean initializeConnection) {
        Runnable loadHomeFragmentRunnable = new Runnable() {
            public void run() {
                isTestConfigrationActive = true;
                BaseFragment customerSetupFragment = initializeConnection ? ConnectTaorminaFragment.newInstance() : TestConfigurationFragment.newInstance("", "");

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.main, customerSetupFragment, initializeConnection ? "home" : "verify");
                transaction.commitAllowingStateLoss();
            }
        };
        if (loadHomeFragmentRunnable != null) {
            if (mHandler != null) mHandler.post(loadHomeFragmentRunnable);
        }
    }

    private void loadMeasureFragment() {
        // Cleared before the swap is posted, so the timer's silence disconnect applies as soon as
        // this method is called.
        isTestConfigrationActive = false;
        Runnable loadMeasureFragmentRunnable = new Runnable() {
            public void run() {
                MeasureFragment customerSetupFragment = MeasureFragment.newInstance();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.main, customerSetupFragment, TAG_MEASURE);
                transaction.commitAllowingStateLoss();
            }
        };
        if (loadMeasureFragmentRunnable != null) {
            if (mHandler != null) mHandler.post(loadMeasureFragmentRunnable);
        }
    }

    /**
     * Creates the list if it is missing. Because this is synchronized with updateUI, a
     * registration from another thread waits for an update in progress. A listener added twice is
     * notified twice.
     */
    public synchronized void registerDataUpdateListener(FragmentDataListener fragmentDataListener) {
        try {
            if (mFragmentDataListener != null) {
                mFragmentDataListener.add(fragmentDataListener);
            } else {
                mFragmentDataListener = new ArrayList<FragmentDataListener>();
                mFragmentDataListener.add(fragmentDataListener);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Removes one occurrence; a listener that was never registered is ignored by ArrayList.remove.
     */
    public synchronized void unregisterDataUpdateListener(FragmentDataListener fragmentDataListener) {
        try {
            if (mFragmentDataListener != null) {
                mFragmentDataListener.remove(fragmentDataListener);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Sends one update to every registered listener, chosen by type: 0 is connection text, 11
     * readings, 12 run status text and 3 a write error. Types 1 and 4 call nothing, and any other
     * type calls updateView. For example, updateUI(12, "false") calls
     * updateMeasurementStatus("false") on each listener.
     */
    public synchronized void updateUI(int type, String msg) {
        for (FragmentDataListener fragmentDataListener : mFragmentDataListener) {
            Logger.debug(TAG, "calling updateUI" + type);
            switch (type) {
                case 0:
                    fragmentDataListener.updateConnectionStatus(msg);
                    break;
                case MEASURE_SCREEN_READING:
                    fragmentDataListener.updateMeasurement();
                    break;
                case MEASURE_SCREEN_STATUS:
                    fragmentDataListener.updateMeasurementStatus(msg);
                    break;
                case 3:
                    fragmentDataListener.errorWhileWrite();
                    break;
                case 1:
                    break;
                case 4:
                    break;
                default:
                    fragmentDataListener.updateView();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before binding so that onServiceConnected has the address. The
        // listener list is created before anything can call updateUI.
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        mDeviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
        mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);
        mFragmentDataListener = new ArrayList<FragmentDataListener>();

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // BIND_AUTO_CREATE starts the service if needed. The connect call happens in
        // mServiceConnection once the service is bound.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

        loadHomeFragment(true);

        // From API 33 an export flag is passed, and RECEIVER_NOT_EXPORTED keeps other apps from
        // sending these actions to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }

        try {
            timer = new Timer();
            // Runs on the Timer's own thread rather than the main thread, first after 1 s and then
            // every 2 s. Every step is skipped while mConnected is false.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis();
                    long response = currentTime - mLastResponse;
                    if (mConnected) {
                        currentTime = System.currentTimeMillis();
                        long lastRequest = currentTime - mLastRequest;
                        // After 30 minutes (1,800,000 ms) without any broadcast the activity
                        // closes. Otherwise a record is polled when more than 1 s has passed, no
                        // task or exit is pending and the NOX factor has been read.
                        if (response > 1800000L) {
                            try {
                                finish();
                            } catch (Exception e) {
                                Logger.error(TAG, e.getLocalizedMessage());
                            }
                        } else {
                            // Poll the data record once the NOX factor is read and no task is pending
                            if (!isTaskPending && !isExitTaskPending && isNOXFactorRead && response > 1000L) {
                                readDataRecord();
                            }
                        }
                        // At 15 s of silence a pending task is given up. While the exit dialog is
                        // up, the silence clock is restarted and the tick ends here, so the
                        // disconnect below cannot fire.
                        if (response > REQUEST_TIMEOUT) {
                            isTaskPending = false;
                            if (isExitTaskPending) {
                                mLastResponse = System.currentTimeMillis();
                                return;
                            }
                        }
                        // At 25 s of silence on the measure screen the session ends. For example,
                        // if the last broadcast was 26 s ago, no exit is pending and the measure
                        // screen is shown, setConnected(false) lets disconnect show its message,
                        // close the service and finish.
                        if (response > CONNECTING_TIMEOUT) {
                            if (!isTestConfigrationActive && !isExitTaskPending) {
                                setConnected(false);
                                disconnect("Could not connect to the device");
                                showToast(getString(R.string.connection_failed));
                            }
                        }
                    }
                }
            }, 1000L, 2000L);
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBluetoothLeService != null) {
            if (!mBluetoothLeService.isConnected()) {
                mBluetoothLeService.connect(mDeviceAddress);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancels every pending connect watchdog. It is called when services or system data arrive,
     * before a retry and on destroy.
     */
    private void removeConnectionCallRequest() {
        if (mConnectionEstablishmentHandler != null) {
            mConnectionEstablishmentHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered first so that no broadcast arrives during teardown. These
        // steps share one try block, so an exception skips the rest of it, including clearing
        // mQueue.
        super.onDestroy();
        Logger.info(TAG, "On Destroy is called");
        try {
            unregisterReceiver(mGattUpdateReceiver);
            DataManager.getInstance().reset();
            mBluetoothLeService = null;
            mQueue.flush();
            // Once this is null, later addToQueue calls return early.
            mQueue = null;
        } catch (Exception ex) {
            Logger.error(TAG, ex.getLocalizedMessage());
        }

        try {
            unbindService(mServiceConnection);
        } catch (Exception ex) {
            Logger.error(TAG, ex.getLocalizedMessage());
        }
        // Removes the watchdogs and every delayed request sender so none of them runs after
        // destroy. The timer is cancelled and purged last.
        removeConnectionCallRequest();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Pops a back-stack entry if there is one. Otherwise it asks before leaving, using the
        // pause variant when DataManager reports a running measurement.
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                if (DataManager.getInstance().isDeviceRunning) {
                    showPauseExitConfirmationDialog();
                } else {
                    showExitConfirmationDialog();
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex.getLocalizedMessage());
        }
    }

    /**
     * Sets isExitTaskPending before the dialog shows, so polling and the silence disconnect stop
     * while the user decides. Yes pauses and exits, No exits without pausing, and Cancel stays; No
     * and Cancel clear the flag.
     */
    private void showPauseExitConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        isExitTaskPending = true;

        builder.setTitle(getString(R.string.test_disconnect_alert));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.test_disconnect_pause_alert_upon_exit));

        builder.setPositiveButton(R.string.test_disconnect_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                pauseMeasurement();
                pauseMeasurement();
                DataManager.getInstance().reset();
                finish();
            }
        });

        builder.setNegativeButton(R.string.test_disconnect_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isExitTaskPending = false;
                DataManager.getInstance().reset();
                finish();
            }
        });

        builder.setNeutralButton(R.string.test_disconnect_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isExitTaskPending = false;
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Shown when no measurement is running; OK resets DataManager and finishes. The dialog can be
     * cancelled, and dismissing it keeps the activity open.
     */
    private void showExitConfirmationDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.test_disconnect_alert));
        builder.setMessage(getString(R.string.test_disconnect_alert_upon_exit));
        // Set positive button
        builder.setPositiveButton(R.string.test_configuration_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DataManager.getInstance().reset();
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Only writer of mConnected. Several callers set it to false just before calling disconnect,
     * which acts only while it is false.
     */
    public void setConnected(boolean mConnected) {
        this.mConnected = mConnected;
    }

    /**
     * When the custom service is present, this queues the start-measurement frame under the
     * "basic_info" type after 500 ms but does not issue the queue itself. Without the custom
     * service, the link is dropped.
     */
    public void getBasicInfo() {
        if (mBluetoothLeService != null) {
            if (mBluetoothLeService.isCustomServiceAvailable()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addToQueue("basic_info", CommunicationManager.getInstance().startMeasurementRequestFrame());
                    }
                }, 500);
            } else {
                mBluetoothLeService.disconnect();
                BluetoothLeService.close();
            }
        }
    }

    /**
     * Acts only when msg is non-null and the link is already marked down: it shows the message,
     * disconnects and closes the service, and finishes. For example, disconnect("x") while
     * mConnected is true does nothing, which is why callers call setConnected(false) first.
     */
    public void disconnect(String msg) {
        try {
            if (this != null && msg != null) {
                if (!mConnected) {
                    showToast(msg);
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.disconnect();
                        BluetoothLeService.close();
                    }
                    finish();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }

    }

    public void updateDeviceStatus(String status) {
        updateUI(0, status);
        Logger.debug(TAG, status);
    }

    /**
     * A value of true is ignored; false returns to the connect fragment and shows Disconnected.
     */
    public void updateDeviceConnectionStatus(boolean state) {
        if (state) {
            return;
        } else {
            loadHomeFragment(true);
            updateUI(0, "Disconnected");
        }
    }


    /**
     * All BLE operations should call this method to enqueue requests
     */
    public void addToQueue(final String requestType, final byte[] data) {
        // The queued runnable checks the service when it runs, not when it is queued, so a request
        // that runs after the service reference is cleared only logs. The type string goes to
        // writeCustomCharacteristic along with the frame.
        try {
            if (mQueue == null) {
                Logger.debug(TAG, "Queue is null");
                return;
            }
            mQueue.queueRunnable(requestType, new Runnable() {
                @Override
                public void run() {
                    if (mBluetoothLeService != null) {
                        BluetoothLeService.writeCustomCharacteristic(requestType, data);
                    } else {
                        Logger.debug(TAG, "BLE  is null");
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void goToMainScreen() {
        mNavigatedToHome = true;
        loadHomeFragment(false);
        DataRecordMessageBuilder.getInstance().reset();
    }

    @Override
    public void showToast(String message) {
        try {
            if (message != null && !message.isEmpty()) {
                super.toast(message);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void onOperationSelectionPressed() {
        Intent intent = new Intent(this, OperatorSetupActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCustomerSelectionPressed() {
        Intent intent = new Intent(this, CustomerSetupActivity.class);
        startActivity(intent);
    }

    @Override
    public void onEquipmentSelectionPressed(Customer customer) {

        Intent intent = new Intent(this, CustomerSetupActivity.class);
        intent.putExtra("CUSTOMER_SCREEN_ID", 1);
        intent.putExtra("CONFIGURATION_MODE", true);
        intent.putExtra("CUSTOMER_DATA", new Gson().toJson(customer));
        startActivity(intent);
    }

    @Override
    public void startTestPressed() {
        AppController.getInstance().toggleBLE = true;
        startProgressDialog();
        sendGetRunHoldControlState();
    }

    /**
     * Same pattern as the other packet senders below. After 500 ms it flushes the queue, resets
     * the matching message builder, enqueues one frame and issues it. If the custom service is
     * missing, the link is dropped instead.
     */
    private void sendGetFuelTypesPacket() {
        if (mBluetoothLeService != null) {
            if (mBluetoothLeService.isCustomServiceAvailable()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mQueue.flush();
                        FuelTypeMessageBuilder.getInstance().reset();
                        addToQueue("setting_fuel", CommunicationManager.getInstance().getSettingsFuelTypesRequestFrame());
                        mQueue.issue();
                    }
                }, 500);
            } else {
                mBluetoothLeService.disconnect();
                BluetoothLeService.close();
            }
        }
    }

    /**
     * First request of the start-test chain; SlotsTypeMessageBuilder is reset before it is sent.
     */
    private void sendGetRunHoldControlState() {
        if (mBluetoothLeService != null) {
            if (mBluetoothLeService.isCustomServiceAvailable()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mQueue.flush();
                        SlotsTypeMessageBuilder.getInstance().reset();
                        addToQueue("setting_run_hold_control_state", CommunicationManager.getInstance().getSettingsRunHoldControlState());
                        mQueue.issue();
                    }
                }, 500);
            } else {
                mBluetoothLeService.disconnect();
                BluetoothLeService.close();
            }
        }
    }

    /**
     * Requests the supported run/hold values, with the same builder reset as the run/hold request.
     */
    private void sendGetSlotInfoPacket() {
        if (mBluetoothLeService != null) {
            if (mBluetoothLeService.isCustomServiceAvailable()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mQueue.flush();
                        SlotsTypeMessageBuilder.getInstance().reset();
                        addToQueue("setting_supported_slots", CommunicationManager.getInstance().getSettingsSupportedRunHoldValuesRequestFrame());
                        mQueue.issue();
                    }
                }, 500);
            } else {
                mBluetoothLeService.disconnect();
                BluetoothLeService.close();
            }
        }
    }

    /**
     * Requests one slot's format; slotID is captured for the delayed runnable. No message builder
     * is reset before this request.
     */
    private void sendGetSlotIdPacket(final int slotID) {
        if (mBluetoothLeService != null) {
            if (mBluetoothLeService.isCustomServiceAvailable()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mQueue.flush();
                        addToQueue("setting_supported_slots_id", CommunicationManager.getInstance().getSettingsRunHoldFormatIdRequestFrame(slotID));
                        mQueue.issue();
                    }
                }, 500);
            } else {
                mBluetoothLeService.disconnect();
                BluetoothLeService.close();
            }
        }
    }

    /**
     * Queues the test frame under the "start_measurement" type.
     */
    private void sendTestPacket() {
        if (mBluetoothLeService != null) {
            if (mBluetoothLeService.isCustomServiceAvailable()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mQueue.flush();
                        addToQueue("start_measurement", CommunicationManager.getInstance().getTestRequestFrame());
                        mQueue.issue();
                    }
                }, 500);
            } else {
                mBluetoothLeService.disconnect();
                BluetoothLeService.close();
            }
        }
    }

    @Override
    public void requestStartMeasurement() {
        DataRecordMessageBuilder.getInstance().reset();
        DataRecordMessageBuilder.getInstance().listener = null;
        isTaskPending = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMeasurement();
            }
        }, 1500);
    }

    @Override
    public void requestPauseMeasurement() {
        DataRecordMessageBuilder.getInstance().reset();
        DataRecordMessageBuilder.getInstance().listener = null;
        isTaskPending = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseMeasurement();
            }
        }, 1500);
    }

    @Override
    public void startMeasurement() {
        DataRecordMessageBuilder.getInstance().reset();
        DataRecordMessageBuilder.getInstance().listener = null;
        if (mBluetoothLeService != null && mQueue != null) {
            mQueue.addToFirst("start_measurement", new Runnable() {
                @Override
                public void run() {
                    if (mBluetoothLeService != null) {
                        isTaskPending = true;
                        BluetoothLeService.writeCustomCharacteristic("start_measurement", CommunicationManager.getInstance().startMeasurementRequestFrame());
                    }
                }
            });
        } else {
            isTaskPending = true;
            addToQueue("start_measurement", CommunicationManager.getInstance().startMeasurementRequestFrame());
        }
    }

    @Override
    public void pauseMeasurement() {
        DataRecordMessageBuilder.getInstance().reset();
        DataRecordMessageBuilder.getInstance().listener = null;
        if (mBluetoothLeService != null && mQueue != null) {
            mQueue.addToFirst("pause_measurement", new Runnable() {
                @Override
                public void run() {
                    if (mBluetoothLeService != null) {
                        isTaskPending = true;
                        BluetoothLeService.writeCustomCharacteristic("pause_measurement", CommunicationManager.getInstance().pauseMeasurementRequestFrame());
                    }
                }
            });
        } else {
            isTaskPending = true;
            addToQueue("pause_measurement", CommunicationManager.getInstance().pauseMeasurementRequestFrame());
        }
    }

    @Override
    public void getMeasurementStatus() {
        if (mBluetoothLeService != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mQueue.flush();
                    addToQueue("get_measurement", CommunicationManager.getInstance().getMeasurementStatusRequestFrame());
                    mQueue.issue();
                }
            }, 0);
        }
    }

    @Override
    public void getModelNumber() {
        if (mBluetoothLeService != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mQueue.flush();
                    addToQueue("model_number", CommunicationManager.getInstance().getModelRequestFrame());
                    mQueue.issue();
                }
            }, 500);
        }
    }

    @Override
    public void getTemperatureUnit() {
        if (mBluetoothLeService != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mQueue.flush();
                    addToQueue("temp_unit", CommunicationManager.getInstance().getTemperatureUnitsRequestFrame());
                    mQueue.issue();
                }
            }, 500);
        }
    }

    @Override
    public void getPressureUnit() {
        if (mBluetoothLeService != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mQueue.flush();
                    addToQueue("pressure_unit", CommunicationManager.getInstance().getPressureUnitsRequestFrame());
                    mQueue.issue();
                }
            }, 500);
        }
    }

    @Override
    public void getFlowUnit() {
        if (mBluetoothLeService != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mQueue.flush();
                    addToQueue("flow_unit", CommunicationManager.getInstance().getFlowUnitsRequestFrame());
                    mQueue.issue();
                }
            }, 500);
        }
    }

    @Override
    public void getPollutionUnit() {
        if (mBluetoothLeService != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mQueue.flush();
                    addToQueue("pollution_unit", CommunicationManager.getInstance().getPollutionUnitsRequestFrame());
                    mQueue.issue();
                }
            }, 500);
        }
    }

    @Override
    public void readDataRecord() {

        DataRecordMessageBuilder.getInstance().listener = this;

        DataRecordMessageBuilder.getInstance().reset();

        if (mBluetoothLeService != null && mQueue != null) {
            mQueue.addToFirst("read_record", new Runnable() {
                @Override
                public void run() {
                    if (mBluetoothLeService != null) {
                        BluetoothLeService.writeCustomCharacteristic("read_record", CommunicationManager.getInstance().readRecordRequestFrame());
                    }
                }
            });
        } else {
            addToQueue("read_record", CommunicationManager.getInstance().readRecordRequestFrame());
        }
    }

    /**
     * Sets the listener at once, but flushes, resets and sends only after delay milliseconds.
     */
    public void readDataRecordAfterDelay(int delay) {
        if (mBluetoothLeService != null) {
            DataRecordMessageBuilder.getInstance().listener = this;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mQueue.flush();
                    DataRecordMessageBuilder.getInstance().reset();
                    addToQueue("read_record", CommunicationManager.getInstance().readRecordRequestFrame());
                    mQueue.issue();
                }
            }, delay);
        }
    }

    @Override
    public void getNoxFactor() {
        if (mBluetoothLeService != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mQueue.flush();
                    DataRecordMessageBuilder.getInstance().reset();
                    addToQueue("noxFactor", CommunicationManager.getInstance().getNoxFactorRequestFrame());
                    mQueue.issue();
                }
            }, 500);
        }
    }

    @Override
    public void createFile() {
        DataRecordMessageBuilder.getInstance().reset();
        DataRecordMessageBuilder.getInstance().listener = null;
        if (mBluetoothLeService != null && mQueue != null) {
            mQueue.addToFirst("create_file", new Runnable() {
                @Override
                public void run() {
                    if (mBluetoothLeService != null) {
                        isTaskPending = true;
                        BluetoothLeService.writeCustomCharacteristic("create_file", CommunicationManager.getInstance().createFileRequestFrame());
                    }
                }
            });
        } else {
            isTaskPending = true;
            addToQueue("create_file", CommunicationManager.getInstance().createFileRequestFrame());
        }
    }

    @Override
    public void checkFileSystemIfBusy() {

    }

    @Override
    public void readFile() {
        if (mBluetoothLeService != null) {
            DataRecordMessageBuilder.getInstance().reset();
            if (DataManager.getInstance().isFilSystemBusy) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mQueue.flush();
                        addToQueue("read_file", CommunicationManager.getInstance().getFileSystemStatusRequestFrame());
                        mQueue.issue();
                    }
                }, 500);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataRecordMessageBuilder.getInstance().reset();
                        addToQueue("read_file", CommunicationManager.getInstance().readFileRequestFrame());
                        mQueue.issue();
                    }
                }, 500);
            }
        }
    }

    /**
     * Shows a spinner that cannot be cancelled and arms closeProgressBar for CONNECTING_TIMEOUT;
     * only the NOX factor reply removes it. Each call creates a new dialog and replaces the
     * reference.
     */
    private void startProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.connection_initializing));
        progressDialog.setMessage(getResources().getString(R.string.connection_get_device_information));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
        progressHandler.postDelayed(closeProgressBar, CONNECTING_TIMEOUT);
    }

    @Override
    public void readDataUpdated(ArrayList<SlotData> slotDataArray) {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "calling updateUI");
            }
        });
    }

    @Override
    public void showUnlockDialog() {

    }
}
