/*
 * Runs an Android bound service that opens a BLE GATT link to one analyzer, writes command frames
 * to the UART RX characteristic and turns frames arriving on the TX characteristic into stored
 * values and broadcast intents. The code needs this order: connect, wait for
 * ACTION_GATT_CONNECTED, call discoverServices, then send commands through
 * writeCustomCharacteristic; before discovery the UART service lookup returns null and writes are
 * refused. Each write stores its request tag in one static field, and every incoming frame is
 * parsed as the reply to the most recent write. Parsed values go into the DataManager or
 * CombustionAnalyzer singletons or a message builder before the matching ACTION_ intent is sent,
 * so receivers read the new state. The GATT handle, adapter, address and connection state are
 * static, so static methods and the bound instance share them.
 */
package com.galvetix.combustionanalyzer.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.galvetix.combustionanalyzer.comm.DataManager;
import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.msgbuilder.DataRecordMessageBuilder;
import com.galvetix.combustionanalyzer.msgbuilder.FuelTypeMessageBuilder;
import com.galvetix.combustionanalyzer.msgbuilder.SlotsTypeMessageBuilder;
import com.galvetix.combustionanalyzer.msgbuilder.SlotsValueMessageBuilder;
import com.galvetix.combustionanalyzer.utility.BLEUtils;
import com.galvetix.combustionanalyzer.utility.Logger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

import static com.galvetix.combustionanalyzer.utility.BLEUtils.byteArraytoHexString;
import static com.galvetix.combustionanalyzer.utility.BLEUtils.byteToASCII;

/**
 * Service for managing connection and data communication with a GATT server hosted on a
 * given Bluetooth LE device.
 */
public class BluetoothLeService extends Service {

    private final static String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * Selects which parser handles the next incoming frame. writeCustomCharacteristic overwrites
     * it on every call, and parseResponseFrame reads it, so only one request may be outstanding at
     * a time. It starts as REQUEST_BASIC_INFO, which no parser branch matches, so frames arriving
     * before the first write are dropped.
     */
    private static String REQUEST_TAG = BluetoothLeService.REQUEST_BASIC_INFO;

    private BluetoothManager mBluetoothManager;
    /**
     * Static so that the static helpers such as writeCustomCharacteristic, bondDevice and close
     * can reach the adapter and GATT handle without a reference to the bound service instance.
     */
    private static BluetoothAdapter mBluetoothAdapter;
    private static BluetoothGatt mBluetoothGatt;
    private static BluetoothGattCharacteristic tx, rx;
    /**
     * Holds one of the STATE_ values below. The GATT callbacks write it under the mGattCallback
     * lock, connect and close set it directly, and isConnected reads it under the lock.
     */
    private static int mConnectionState;

    private static String mBluetoothDeviceAddress;

    /**
     * Internal connection states. The callback maps each BluetoothProfile state to the matching
     * constant here, so these values are compared only against each other, never against the
     * platform's.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_DISCONNECTING = 4;

    // Defines the callbacks for client connection the server.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // Only newState decides the outcome; status is not consulted. Each of the four platform
        // states updates mConnectionState under the lock and then broadcasts the matching
        // ACTION_GATT_ intent.
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status,
                                            final int newState) {

            Logger.info(TAG, "onConnectionStateChange");
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The callback object doubles as the lock, so isConnected, which takes the same
                // monitor, never reads a state change halfway through.
                synchronized (mGattCallback) {

                    mConnectionState = STATE_CONNECTED;
                }
                broadcastUpdate(ACTION_GATT_CONNECTED);

                Logger.info(TAG, "Connected to GATT server at " + mBluetoothDeviceAddress);
            }
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                synchronized (mGattCallback) {

                    mConnectionState = STATE_DISCONNECTED;
                }
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
                Logger.info(TAG, "Disconnected from GATT server at " + mBluetoothDeviceAddress);
            }

            // A separate if chain from the one above; newState holds a single value, so at most
            // one branch of the two chains runs per callback.
            if (newState == BluetoothProfile.STATE_CONNECTING) {

                // Device is connecting
                synchronized (mGattCallback) {

                    mConnectionState = STATE_CONNECTING;
                }
                broadcastUpdate(ACTION_GATT_CONNECTING);

                Logger.info(TAG, "Connecting to GATT server at " + mBluetoothDeviceAddress);
            }

            else if (newState == BluetoothProfile.STATE_DISCONNECTING) {

                // Device is disconnecting
                synchronized (mGattCallback) {

                    mConnectionState = STATE_DISCONNECTING;
                }
                broadcastUpdate(ACTION_GATT_DISCONNECTING);
                Logger.info(TAG, "Disconnecting from GATT server at " + mBluetoothDeviceAddress);
            }
        }

        // On success it broadcasts discovery, finds the UART service, caches the TX and RX
        // characteristics, enables TX notifications locally and writes the TX client descriptor.
        // An authentication or encryption failure starts bonding instead, and any other status is
        // reported as unsuccessful discovery.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.info(TAG, "onServicesDiscovered received");
            if (status == BluetoothGatt.GATT_SUCCESS) {

                // Sent before the UART service is looked up, so a listener can receive
                // ACTION_GATT_SERVICES_DISCOVERED followed by
                // ACTION_GATT_SERVICE_DISCOVERY_UNSUCCESSFUL when the device lacks that service.
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
                Logger.error(TAG, "GATT Services discovered");

            } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION || status == BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION) {

                Logger.error(TAG, "GATT Sever requires authentication");
                // Services are discovered again once the bond completes (ACTION_BOND_STATE_CHANGED).
                bondDevice();
                return;
            }
            else {
                Logger.error(TAG, "GATT Services not discovered");
                broadcastUpdate(ACTION_GATT_SERVICE_DISCOVERY_UNSUCCESSFUL);
                return;
            }

            BluetoothGattService uartService = gatt.getService(UART_SERVICE);
            if (uartService == null) {
                Logger.error(TAG, "UART service not found");
                broadcastUpdate(ACTION_GATT_SERVICE_DISCOVERY_UNSUCCESSFUL);
                return;
            }
            // Cached in the static tx and rx fields. writeCustomCharacteristic does not use rx; it
            // looks the RX characteristic up again from the GATT on each write.
            tx = uartService.getCharacteristic(UART_TX_CHARACTERISTIC);
            rx = uartService.getCharacteristic(UART_RX_CHARACTERISTIC);

            // Enables delivery of TX value changes to onCharacteristicChanged on this side. The
            // peer only starts sending once the descriptor below is written, so both steps are
            // required; a failure here skips the descriptor write.
            if (!gatt.setCharacteristicNotification(tx, true)) {

                Logger.warn(TAG, "Couldn't set notifications for TX characteristic!");
                return;
            }else{
                Logger.debug(TAG,"Set notifications for TX characteristic!");
            }

            BluetoothGattDescriptor descriptor = tx
                    .getDescriptor(CCCD_ID);
            if (descriptor == null) {
                Logger.warn(TAG, "TX characteristic has no client descriptor.!");
                return;
            }
            // Writes the indication value into the TX client configuration descriptor; the result
            // of that write arrives asynchronously, and only a refusal to start it is logged here.
            descriptor
                    .setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            if (!gatt.writeDescriptor(descriptor)) {
                Logger.warn(TAG, "client descriptor could not be written.");
            }

        }

        // A successful read goes through the same frame parser as pushed values. An authentication
        // or encryption failure starts bonding; any other status is dropped without a broadcast.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            Logger.info(TAG, "onCharacteristicRead");
            if (status == BluetoothGatt.GATT_SUCCESS) {

                processCharacteristicData(characteristic);
            } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION || status == BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION) {

                Logger.info(TAG, "Requires authentication");
                bondDevice();
            }
        }

        // Every value the device pushes on TX lands here and is parsed against the current
        // REQUEST_TAG.
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {

            Logger.info(TAG, "onCharacteristicChanged");
            processCharacteristicData(characteristic);
        }
    };


    /**
     * Accepts only frames from the TX characteristic and hands non-empty ones to
     * parseResponseFrame; values from any other characteristic are ignored.
     */
    private void processCharacteristicData( final BluetoothGattCharacteristic characteristic) {

        if (UART_TX_CHARACTERISTIC.equals(characteristic.getUuid())) {

            byte[] responseData = characteristic.getValue();
            Logger.info(TAG, "Value read : " + byteArraytoHexString(responseData));
            // Null and zero-length values are skipped, so the parsers below can read at least byte
            // 0. They still index fixed offsets up to 15, and copyOfRange pads with zeros when the
            // end passes the array but throws when the start does.
            if(responseData !=null && responseData.length > 0) {

                parseResponseFrame(responseData);
            }
        }

    }



    /**
     * Dispatches on REQUEST_TAG, which names the last command written, not on anything inside the
     * frame. Tags with no branch here, such as basic_info, serial_info and write_data, cause the
     * frame to be dropped silently.
     */
    private void parseResponseFrame(byte[] responseData) {

        if(REQUEST_TAG.equals(REQUEST_SETTINGS_FUEL)){

            processFuelTypeResponse(responseData);
        }
        else if(REQUEST_TAG.equals(REQUEST_SETTINGS_SUPPORTED_SLOTS)){

            processSupportedSlotsTypeResponse(responseData);
        }

        else if(REQUEST_TAG.equals(REQUEST_MODEL_NUMBER)){

            processModelNumberResponse(responseData);
        }
        else if(REQUEST_TAG.equals(REQUEST_TEMP_UNIT)){

            processTemperatureResponse(responseData);
        }
        else if(REQUEST_TAG.equals(REQUEST_PRESSURE_UNIT)){

            processPressureResponse(responseData);
        }
        else if(REQUEST_TAG.equals(REQUEST_POLLUTION_UNIT)){

            processPollutionResponse(responseData);
        }
        else if(REQUEST_TAG.equals(REQUEST_FLOW_UNIT)){

            processFlowResponse(responseData);
        }
        else if(REQUEST_TAG.equals(REQUEST_SETTINGS_RUN_HOLD_CONTROL_STATE)){

            processRunHoldControlStateResponse(responseData);
        }

        else if(REQUEST_TAG.equals(REQUEST_SETTINGS_SLOTS_ID)){

            processSupportedSlotsIdResponse(responseData);
        }

        else if(REQUEST_TAG.equalsIgnoreCase(REQUEST_START_MEASUREMENT)){

            // From here on the tags are compared ignoring case, so for example a tag spelled
            // NOXFACTOR would still reach the NOx parser; the earlier branches need an exact
            // match.
            processStartMeasurementResponse(responseData);
        }
        else if(REQUEST_TAG.equalsIgnoreCase(REQUEST_PAUSE_MEASUREMENT)){

            processPauseMeasurementResponse(responseData);
        }
        else if(REQUEST_TAG.equalsIgnoreCase(REQUEST_STATUS_MEASUREMENT)){

            processStatusMeasurementResponse(responseData);
        }
        else if(REQUEST_TAG.equalsIgnoreCase(REQUEST_CREATE_FILE)){

            processCreateFileResponse(responseData);
        }

        else if(REQUEST_TAG.equalsIgnoreCase(REQUEST_READ_FILE)){

            processReadFileResponse(responseData);
        }
        else if(REQUEST_TAG.equalsIgnoreCase(REQUEST_NOX_FACTOR)){

            processReadNoxFactorResponse(responseData);
        }

        else if(REQUEST_TAG.equalsIgnoreCase(REQUEST_READ_RECORD)){

            processReadRecordResponse(responseData);
        }
    }

    /**
     * Splits the frame at fixed offsets: two start bytes, two length bytes, one address byte, one
     * function code byte, then the payload from byte 6. Byte 6 is sent both as the int extra and
     * inside the full frame bytes.
     */
    private void processStatusMeasurementResponse(byte[] responseData){

        Logger.debug(TAG,"Measurement Status response - "+byteArraytoHexString(responseData));
        // FIRST REMOVE THE FRAME ELEMENTS
        byte[] frameStartBytes = Arrays.copyOfRange(responseData, 0, 2);
        byte[] frameLength = Arrays.copyOfRange(responseData, 2, 4);

        byte[] addressField = Arrays.copyOfRange(responseData, 4, 5);
        byte[] functionCode = Arrays.copyOfRange(responseData, 5, 6);

        byte[] measurementStatusValue = Arrays.copyOfRange(responseData, 6, 7);
        // Java bytes are signed, so a status byte above 0x7F arrives as a negative int; for
        // example 0xFF gives -1.
        int measurementStatus = measurementStatusValue[0];

        Logger.debug(TAG, "Measurement Status value - " + measurementStatus);

        broadcastUpdate(ACTION_MEASUREMENT_STATUS, responseData, measurementStatus);

    }


    /**
     * Success needs byte 0 to equal 0x02 and the function code at byte 5 to equal 0x10; only then
     * is the running flag in DataManager cleared. Any other frame reports
     * ACTION_MEASUREMENT_PAUSE_FAILED and leaves the flag unchanged.
     */
    private void processPauseMeasurementResponse(byte[] responseData){

        byte[] startFrame = Arrays.copyOfRange(responseData,0,2);

        byte[] actionCode = Arrays.copyOfRange(responseData,5,6);

        // Each side is cast to byte, so the comparison is between two signed bytes of the same
        // width.
        if(startFrame[0] == ((byte) 0x02) && actionCode[0] == ((byte) 0x10)) {

            DataManager.getInstance().isDeviceRunning = false;
            broadcastUpdate(ACTION_MEASUREMENT_PAUSED);
        }
        else{

            broadcastUpdate(ACTION_MEASUREMENT_PAUSE_FAILED);
        }
    }

    /**
     * Uses the same acceptance test as the pause reply: byte 0 must be 0x02 and byte 5 must be
     * 0x10. A match sets DataManager's running flag before broadcasting, so receivers that check
     * the flag see true.
     */
    private void processStartMeasurementResponse(byte[] responseData) {

        byte[] startFrame = Arrays.copyOfRange(responseData,0,2);

        byte[] address = Arrays.copyOfRange(responseData,2,4);
        byte[] absoluteValue = Arrays.copyOfRange(responseData,4,5);
        byte[] actionCode = Arrays.copyOfRange(responseData,5,6);

        if(startFrame[0] == ((byte) 0x02) && actionCode[0] == ((byte) 0x10)) {

            DataManager.getInstance().isDeviceRunning = true;
            broadcastUpdate(ACTION_MEASUREMENT_STARTED);
        }
        else{

            broadcastUpdate(ACTION_MEASUREMENT_START_FAILED);
        }
    }


    /**
     * Takes four payload bytes, 6 through 9, passes them through BLEUtils.littleEndianToBigEndian
     * and then BLEUtils.convertToFloatValueFromIEEE764Format, and stores the float in
     * DataManager.noxFactor. The broadcast carries no data, so receivers read the value from
     * DataManager.
     */
    private void processReadNoxFactorResponse(byte[] responseData){

        Logger.debug(TAG,"Nox Factor response - "+byteArraytoHexString(responseData));

        // FIRST REMOVE THE FRAME ELEMENTS

        byte[] frameStartBytes = Arrays.copyOfRange(responseData,0,2);
        byte[] frameLength = Arrays.copyOfRange(responseData,2,4);
        byte[] addressField = Arrays.copyOfRange(responseData,4,5);
        byte[] functionCode = Arrays.copyOfRange(responseData,5,6);

        byte[] noxFactorValue = Arrays.copyOfRange(responseData,6,10);
        // The value is stored before ACTION_NOX_FACTOR is sent; swapping the two steps would let
        // receivers read the previous factor.
        DataManager.getInstance().noxFactor = BLEUtils.convertToFloatValueFromIEEE764Format(BLEUtils.littleEndianToBigEndian(noxFactorValue));
        Logger.debug(TAG,"NOX FACTOR "+DataManager.getInstance().noxFactor);

        broadcastUpdate(ACTION_NOX_FACTOR);
    }


    /**
     * Stores the single payload byte at offset 6 raw in CombustionAnalyzer.flowUnit, then
     * broadcasts with no extras, so receivers read the unit from the singleton.
     */
    private void processFlowResponse(byte[] responseData){

        Logger.debug(TAG,"Flow  response - "+byteArraytoHexString(responseData));

        // FIRST REMOVE THE FRAME ELEMENTS
        byte[] frameStartBytes = Arrays.copyOfRange(responseData,0,2);
        byte[] frameLength = Arrays.copyOfRange(responseData,2,4);
        byte[] addressField = Arrays.copyOfRange(responseData,4,5);
        byte[] functionCode = Arrays.copyOfRange(responseData,5,6);
        byte[] flowUnit = Arrays.copyOfRange(responseData,6,7);
        CombustionAnalyzer.getInstance().flowUnit = flowUnit[0];
        broadcastUpdate(ACTION_FLOW_UNIT);
    }

    /**
     * Same one-byte layout as the flow reply; byte 6 is stored raw as the pollution unit before
     * ACTION_POLLUTION_UNIT is sent.
     */
    private void processPollutionResponse(byte[] responseData){

        Logger.debug(TAG,"Pollution response - "+byteArraytoHexString(responseData));

        // FIRST REMOVE THE FRAME ELEMENTS
        byte[] frameStartBytes = Arrays.copyOfRange(responseData,0,2);
        byte[] frameLength = Arrays.copyOfRange(responseData,2,4);
        byte[] addressField = Arrays.copyOfRange(responseData,4,5);
        byte[] functionCode = Arrays.copyOfRange(responseData,5,6);
        byte[] pollutionUnit = Arrays.copyOfRange(responseData,6,7);
        CombustionAnalyzer.getInstance().pollutionUnit = pollutionUnit[0];

        Logger.debug(TAG,"Pollution unit - "+CombustionAnalyzer.getInstance().pollutionUnit);
        broadcastUpdate(ACTION_POLLUTION_UNIT);
    }

    /**
     * Same one-byte layout; byte 6 becomes CombustionAnalyzer.pressureUnit before the broadcast.
     */
    private void processPressureResponse(byte[] responseData){

        Logger.debug(TAG,"Pressure response - "+byteArraytoHexString(responseData));

        // FIRST REMOVE THE FRAME ELEMENTS
        byte[] frameStartBytes = Arrays.copyOfRange(responseData,0,2);
        byte[] frameLength = Arrays.copyOfRange(responseData,2,4);
        byte[] addressField = Arrays.copyOfRange(responseData,4,5);
        byte[] functionCode = Arrays.copyOfRange(responseData,5,6);
        byte[] pressureUnit = Arrays.copyOfRange(responseData,6,7);
        CombustionAnalyzer.getInstance().pressureUnit = pressureUnit[0];
        broadcastUpdate(ACTION_PRESSURE_UNIT);
    }

    /**
     * Same one-byte layout; byte 6 becomes CombustionAnalyzer.tempUnit before the broadcast.
     */
    private void processTemperatureResponse(byte[] responseData){

        Logger.debug(TAG,"Temp response - "+byteArraytoHexString(responseData));

        // FIRST REMOVE THE FRAME ELEMENTS
        byte[] frameStartBytes = Arrays.copyOfRange(responseData,0,2);
        byte[] frameLength = Arrays.copyOfRange(responseData,2,4);
        byte[] addressField = Arrays.copyOfRange(responseData,4,5);
        byte[] functionCode = Arrays.copyOfRange(responseData,5,6);
        byte[] tempUnit = Arrays.copyOfRange(responseData,6,7);
        CombustionAnalyzer.getInstance().tempUnit = tempUnit[0];
        broadcastUpdate(ACTION_TEMP_UNIT);
    }


    /**
     * Reads a fixed nine-byte field at offsets 6 through 14, converts it with byteToASCII and
     * stores the text in CombustionAnalyzer.modelNumber before broadcasting.
     */
    private void processModelNumberResponse(byte[] responseData){

        Logger.debug(TAG,"Model Number response - "+byteArraytoHexString(responseData));

        // FIRST REMOVE THE FRAME ELEMENTS
        byte[] frameStartBytes = Arrays.copyOfRange(responseData,0,2);
        byte[] frameLength = Arrays.copyOfRange(responseData,2,4);
        byte[] addressField = Arrays.copyOfRange(responseData,4,5);
        byte[] functionCode = Arrays.copyOfRange(responseData,5,6);
        // The end index is fixed at 15; if the frame is shorter, copyOfRange fills the missing
        // positions with zero bytes, and those zeros are passed to byteToASCII.
        byte[] modelNumberData = Arrays.copyOfRange(responseData,6,15);
        String modelNumberVal = byteToASCII(modelNumberData);
        CombustionAnalyzer.getInstance().modelNumber = modelNumberVal;
        Logger.debug(TAG,modelNumberVal);
        broadcastUpdate(ACTION_MODEL_NUMBER);
    }


    /**
     * Everything from byte 6 to the end of the frame is converted to text and only logged; the
     * broadcast carries no extras and nothing is stored.
     */
    private void processRunHoldControlStateResponse(byte[] responseData){

        Logger.debug(TAG,"RunHold control state response - "+byteArraytoHexString(responseData));

        // FIRST REMOVE THE FRAME ELEMENTS
        byte[] frameStartBytes = Arrays.copyOfRange(responseData,0,2);
        byte[] frameLength = Arrays.copyOfRange(responseData,2,4);
        byte[] addressField = Arrays.copyOfRange(responseData,4,5);
        byte[] functionCode = Arrays.copyOfRange(responseData,5,6);
        // The end is the frame's own length, so the payload size follows the frame; a frame of
        // exactly six bytes gives an empty payload.
        byte[] slotIds = Arrays.copyOfRange(responseData,6,responseData.length);

        String slotData = byteToASCII(slotIds);

        Logger.debug(TAG,"RUN_HOLD_CONTROL_STATE::"+slotData);
        broadcastUpdate(ACTION_READ_RUN_HOLD_CONTROL_STATE);
    }
    
    /**
     * The whole frame goes to SlotsValueMessageBuilder, which updates
     * CombustionAnalyzer.slotValues. A broadcast follows every frame, without waiting for a
     * completion flag.
     */
    private void processSupportedSlotsIdResponse(byte[] responseData){

        Logger.debug(TAG,"Supported Slot id response - "+byteArraytoHexString(responseData));

        SlotsValueMessageBuilder.getInstance().buildMessage(responseData);
        // The int extra is the slot value count plus one, read after the builder ran; for example,
        // three stored values give 4.
        broadcastUpdate(ACTION_READ_SLOT_ID, responseData,CombustionAnalyzer.getInstance().slotValues.size() + 1);
    }

    /**
     * Slot types can span several frames. Each frame is fed to SlotsTypeMessageBuilder, and
     * ACTION_READ_SLOT_TYPES is sent only once the builder sets its completion flag, carrying the
     * last frame's bytes.
     */
    private void processSupportedSlotsTypeResponse(byte[] responseData){

        Logger.debug(TAG,"Support Slot Type response - "+byteArraytoHexString(responseData));

        SlotsTypeMessageBuilder.getInstance().buildMessage(responseData);

        if(SlotsTypeMessageBuilder.getInstance().isProcessingCompleted) {

            broadcastUpdate(ACTION_READ_SLOT_TYPES, responseData);
            // Clearing the flag after the broadcast makes the next slot type sequence wait for its
            // own completion rather than broadcasting on its first frame.
            SlotsTypeMessageBuilder.getInstance().isProcessingCompleted = false;
        }

    }

    /**
     * Works like the slot type parser: frames accumulate in FuelTypeMessageBuilder,
     * ACTION_READ_FUEL_TYPES is sent once its completion flag is set, and the flag is then cleared
     * for the next sequence.
     */
    private void processFuelTypeResponse(byte[] responseData){

        Logger.debug(TAG,"Fuel Type response - "+byteArraytoHexString(responseData));

        FuelTypeMessageBuilder.getInstance().buildMessage(responseData);

        if(FuelTypeMessageBuilder.getInstance().isProcessingCompleted) {

            broadcastUpdate(ACTION_READ_FUEL_TYPES, responseData);
            FuelTypeMessageBuilder.getInstance().isProcessingCompleted = false;
        }
    }

    /**
     * Set true by writeCustomCharacteristic after a successful read_record write, and set false
     * here once DataRecordMessageBuilder reports a complete record.
     */
    public static boolean isReadRecordActive = false;
    /**
     * Feeds each frame to DataRecordMessageBuilder with the application context. When the builder
     * reports completion, the active flag and completion flag are cleared, the oxygen, CO and NO
     * values it left in DataManager are logged, and ACTION_READ_RECORD is sent with the final
     * frame.
     */
    private void processReadRecordResponse( byte[] responseData){

        Logger.info(TAG, "Read Record Value response : "+byteArraytoHexString(responseData));
        DataRecordMessageBuilder.getInstance().buildMessage(responseData, getApplicationContext());

        if(DataRecordMessageBuilder.getInstance().isProcessingComplete) {

            isReadRecordActive = false;
            Logger.debug(TAG,"Reading data complete");
            Logger.debug(TAG,"Oxygen "+DataManager.getInstance().oxygenValue);
            Logger.debug(TAG,"CO "+DataManager.getInstance().coValue);
            Logger.debug(TAG,"NO "+DataManager.getInstance().noValue);
            // Here the completion flag is cleared before the broadcast, so a receiver that
            // inspects the builder sees it already reset.
            DataRecordMessageBuilder.getInstance().isProcessingComplete = false;
            broadcastUpdate(ACTION_READ_RECORD, responseData);
        }

    }

    /**
     * Byte 4 holds a command value. While the record builder is not building and that value is the
     * file system status command, the frame is a status report; every other frame, including
     * status frames that arrive during a build, is treated as file chunk data.
     */
    private void processReadFileResponse(byte[] responseData){

        Logger.info(TAG, "Read File Value response : "+byteArraytoHexString(responseData));

        // FIRST REMOVE THE FRAME ELEMENTS
        byte[] frameStartBytes = Arrays.copyOfRange(responseData,0,2);

        byte[] frameLength = Arrays.copyOfRange(responseData,2,4);

        byte[] commandValue = Arrays.copyOfRange(responseData,4,5);

        Logger.debug("COMMAND VAlue ", byteArraytoHexString(commandValue));
        // The byte is turned into hex text and parsed back in base 16, which gives its unsigned
        // value; a byte shown as 7A gives 122, which equals COMMAND_CKECK_FILESYSTEM_STATUS.
        int commandValueInt = Integer.valueOf(byteArraytoHexString(commandValue),16);
        Logger.debug("COMMAND VAlue Int ", String.valueOf(commandValueInt));

        if(!DataRecordMessageBuilder.getInstance().isBuilding && commandValueInt ==  COMMAND_CKECK_FILESYSTEM_STATUS) {

            Logger.info(TAG, "Read Chk FS : ");

            byte[] stateValue = Arrays.copyOfRange(responseData,5,6);
            Logger.debug("COMMAND State", byteArraytoHexString(stateValue));

            // read the file system status
            byte[] statusValue = Arrays.copyOfRange(responseData,6,7);
            Logger.debug(" FS status", byteArraytoHexString(statusValue));

            // Byte 6 sets the busy flag: zero marks the file system free, any other value marks it
            // busy.
            int intStatusValue = BLEUtils.byteArrayToInt(statusValue);
            if(intStatusValue == 0)
                DataManager.getInstance().isFilSystemBusy = false;
            else
                DataManager.getInstance().isFilSystemBusy = true;

            // A status reply to a read request is reported as ACTION_READ_FILE_FAILED, carrying
            // the frame so receivers can inspect the status bytes.
            broadcastUpdate(ACTION_READ_FILE_FAILED, responseData);
        }
        else {// its the file chunk data
            Logger.info(TAG, "Read File ");
            Logger.debug("REad", "Command read file");
            // Chunk frames go to the same record builder used by read_record; no broadcast is sent
            // here, so progress and completion are left to the builder.
            DataRecordMessageBuilder.getInstance().buildMessage(responseData,getApplicationContext());
        }
    }


    /**
     * Byte 4, read as an unsigned value, picks one of three outcomes: 122 means a file system
     * status report, 126 means a file was created and carries its identifier, and any other value
     * is only logged.
     */
    private void processCreateFileResponse(byte[] responseData){

        Logger.info(TAG, "Create File Value response : "+byteArraytoHexString(responseData));

        // FIRST REMOVE THE FRAME ELEMENTS
        byte[] frameStartBytes = Arrays.copyOfRange(responseData,0,2);
        Logger.debug("CREATE FILE LENGTH", byteArraytoHexString(frameStartBytes));

        byte[] msgLength = Arrays.copyOfRange(responseData,2,4);
        Logger.debug("CREATE MSG LENGTH", byteArraytoHexString(msgLength));

        byte[] commandValue = Arrays.copyOfRange(responseData,4,5);
        Logger.debug("COMMAND", byteArraytoHexString(commandValue));
        Logger.debug("COMMAND VAlue ", String.valueOf(BLEUtils.byteArrayToInt(commandValue)));
        // Parsing the hex text in base 16 gives the unsigned value; a byte shown as 7E gives 126,
        // matching COMMAND_CREATE_FILE.
        int commandValueInt = Integer.valueOf(byteArraytoHexString(commandValue),16);


        // Uses the same status rule as the read path, byte 6 zero meaning not busy, but reports
        // ACTION_CREATE_FILE_FAILED instead.
        if(commandValueInt == COMMAND_CKECK_FILESYSTEM_STATUS ) { // file system status response

            Logger.info(TAG, "Write Chk FS : ");

            byte[] stateValue = Arrays.copyOfRange(responseData,5,6);
            Logger.debug("COMMAND State", byteArraytoHexString(stateValue));

            // read the file system status
            byte[] statusValue = Arrays.copyOfRange(responseData,6,7);
            Logger.debug(" FS status", byteArraytoHexString(statusValue));

            int intStatusValue = BLEUtils.byteArrayToInt(statusValue);
            if(intStatusValue == 0)
                DataManager.getInstance().isFilSystemBusy = false;
            else
                DataManager.getInstance().isFilSystemBusy = true;

            broadcastUpdate(ACTION_CREATE_FILE_FAILED, responseData);
        }
        else if(commandValueInt == COMMAND_CREATE_FILE ){  // check if 0x7E

            Logger.info(TAG, "Write File : ");

            byte[] stateValue = Arrays.copyOfRange(responseData,5,6);
            Logger.debug("COMMAND State", byteArraytoHexString(stateValue));

            // read the file uid values
            byte[] uidOne = Arrays.copyOfRange(responseData,6,7);
            Logger.debug("UID1", byteArraytoHexString(uidOne));
            byte[] uidTwo = Arrays.copyOfRange(responseData,7,8);
            Logger.debug("UID2", byteArraytoHexString(uidTwo));

            // The two identifier bytes at offsets 6 and 7 are stored together as one array in
            // DataManager.fileUID.
            byte[] uidValues = Arrays.copyOfRange(responseData,6,8);
            DataManager.getInstance().fileUID = uidValues;

            // A successful create marks the file system busy before ACTION_RECORD_FILE_AVAILABLE
            // is sent, so receivers see the file as in use.
            DataManager.getInstance().isFilSystemBusy = true;
            broadcastUpdate(ACTION_RECORD_FILE_AVAILABLE, responseData);

        }

        else{
            // Unrecognized command values produce no broadcast, so the waiting side receives no
            // reply event for such a frame.
            Logger.debug(TAG, "processCreateFileResponse - Something else found");
        }

    }


    /**
     * Sends an intent that carries only the action string; receivers read any values from the
     * singletons updated beforehand.
     */
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Puts the raw frame under EXTRA_BYTE_VALUE and sets EXTRA_DATA to the text NA, so receivers
     * find both extras present.
     */
    private void broadcastUpdate(final String action, byte[] data) {
        final Intent intent = new Intent(action);

        Bundle bundle = new Bundle();
        bundle.putByteArray(EXTRA_BYTE_VALUE, data);
        intent.putExtra(EXTRA_DATA, "NA");
        intent.putExtras(bundle);
        sendBroadcast(intent);

    }

    /**
     * Carries the frame and an int under EXTRA_INT_VALUE; unlike the two-argument form, it sets no
     * EXTRA_DATA.
     */
    private void broadcastUpdate(final String action, byte[] data, int intValue) {
        final Intent intent = new Intent(action);

        Bundle bundle = new Bundle();
        bundle.putByteArray(EXTRA_BYTE_VALUE, data);
        intent.putExtra(EXTRA_INT_VALUE, intValue);
        intent.putExtras(bundle);
        sendBroadcast(intent);

    }


    /**
     * Puts the error text under EXTRA_DATA alongside the action and logs a warning before sending.
     */
    private void broadcastErrorUpdate(final String action, String errorMessage) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, errorMessage);
        Logger.warn(TAG, "Sending error broadcast");
        sendBroadcast(intent);
    }

    /**
     * Intent action strings for the broadcasts above; receivers must register filters with these
     * exact constants, since the strings are matched character for character.
     */
    public static final String ACTION_GATT_CONNECTED =
            "com.galvetix.combustionamalyzer.ble.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED =
            "com.galvetix.combustionamalyzer.ble.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_CONNECTING =
            "com.galvetix.combustionamalyzer.ble.ACTION_GATT_CONNECTING";
    public static final String ACTION_GATT_DISCONNECTING =
            "com.galvetix.combustionamalyzer.ble.ACTION_GATT_DISCONNECTING";
    public static final String ACTION_USER_TASK_DATA_AVAILABLE =
            "com.galvetix.combustionamalyzer.ble.ACTION_USER_TASK_DATA_AVAILABLE";
    public static final String ACTION_GATT_SERVICES_DISCOVERED =
            "com.galvetix.combustionamalyzer.ble.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_SERVICE_DISCOVERY_UNSUCCESSFUL =
            "com.galvetix.combustionamalyzer.ble.ACTION_GATT_SERVICE_DISCOVERY_UNSUCCESSFUL";
    public static final String ACTION_DATA_AVAILABLE =
            "com.galvetix.combustionamalyzer.ble.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_CORRUPTED =
            "com.galvetix.combustionamalyzer.ble.ACTION_DATA_CORRUPTED";
    public static final String ACTION_MODBUS_ERROR =
            "com.galvetix.combustionamalyzer.ble.ACTION_MODBUS_ERROR";
    public static final String ACTION_SYSTEM_DATA_AVAILABLE =
            "com.galvetix.combustionamalyzer.ble.ACTION_SYSTEM_DATA_AVAILABLE";
    public static final String ACTION_DYNAMIC_SENSOR_DATA_AVAILABLE =
            "com.galvetix.combustionamalyzer.ble.ACTION_DYNAMIC_SENSOR_DATA_AVAILABLE";
    public static final String ACTION_STATIC_SENSOR_DATA_AVAILABLE =
            "com.galvetix.combustionamalyzer.ble.ACTION_STATIC_SENSOR_DATA_AVAILABLE";
    public static final String ACTION_STATIC_SYSTEM_DATA_AVAILABLE =
            "com.galvetix.combustionamalyzer.ble.ACTION_STATIC_SYSTEM_DATA_AVAILABLE";
    public static final String ACTION_CALIB_DATA_AVAILABLE =
            "com.galvetix.combustionamalyzer.ble.ACTION_CALIB_DATA_AVAILABLE";
    public static final String ACTION_POST_CALIB_DATA_AVAILABLE =
            "com.galvetix.combustionamalyzer.ble.ACTION_POST_CALIB_DATA_AVAILABLE";
    public static final String ACTION_DEBUG_DATA_AVAILABLE =
            "com.galvetix.combustionamalyzer.ble.ACTION_DEBUG_DATA_AVAILABLE";
    public static final String ACTION_PASSKEY_AVAILABLE =
            "com.galvetix.combustionamalyzer.ble.ACTION_PASSKEY_AVAILABLE";
    public static final String ACTION_PRESSURE_UNIT =
            "com.galvetix.combustionamalyzer.ble.ACTION_PRESSURE_UNIT";
    public static final String ACTION_TEMP_UNIT =
            "com.galvetix.combustionamalyzer.ble.ACTION_TEMP_UNIT";
    public static final String ACTION_POLLUTION_UNIT =
            "com.galvetix.combustionamalyzer.ble.ACTION_POLLUTION_UNIT";
    public static final String ACTION_FLOW_UNIT =
            "com.galvetix.combustionamalyzer.ble.ACTION_FLOW_UNIT";
    public static final String ACTION_MODEL_NUMBER =
            "com.galvetix.combustionamalyzer.ble.ACTION_MODEL_NUMBER";
    public static final String ACTION_READ_SLOT_TYPES =
            "com.galvetix.combustionamalyzer.ble.ACTION_READ_SLOT_TYPES";
    public static final String ACTION_READ_SLOT_ID =
            "com.galvetix.combustionamalyzer.ble.ACTION_READ_SLOT_ID";
    public static final String ACTION_READ_FUEL_TYPES =
            "com.galvetix.combustionamalyzer.ble.ACTION_READ_FUEL_TYPES";
    public static final String ACTION_READ_RUN_HOLD_CONTROL_STATE =
            "com.galvetix.combustionamalyzer.ble.ACTION_READ_RUN_HOLD_CONTROL_STATE";
    public static final String ACTION_MEASUREMENT_PAUSED =
            "com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_PAUSED";
    public static final String ACTION_MEASUREMENT_PAUSE_FAILED =
            "com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_PAUSE_FAILED";
    public static final String ACTION_MEASUREMENT_STARTED =
            "com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_STARTED";
    public static final String ACTION_MEASUREMENT_START_FAILED =
            "com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_START_FAILED";
    public static final String ACTION_MEASUREMENT_STATUS =
            "com.galvetix.combustionamalyzer.ble.ACTION_MEASUREMENT_STATUS";
    public static final String ACTION_RECORD_FILE_AVAILABLE =
            "com.galvetix.combustionamalyzer.ble.ACTION_RECORD_FILE_AVAILABLE";

    public static final String ACTION_NOX_FACTOR =
            "com.galvetix.combustionamalyzer.ble.ACTION_NOX_FACTOR";
    public static final String ACTION_CREATE_FILE_FAILED =
            "com.galvetix.combustionamalyzer.ble.ACTION_CREATE_FILE_FAILED";
    public static final String ACTION_READ_RECORD =
            "com.galvetix.combustionamalyzer.ble.ACTION_READ_RECORD";
    public static final String ACTION_READ_FILE_FAILED =
            "com.galvetix.combustionamalyzer.ble.ACTION_READ_FILE_FAILED";




    /**
     * Keys under which the broadcast helpers place the frame bytes, the int value and the text
     * extra.
     */
    public final static String EXTRA_DATA =
            "com.galvetix.combustionamalyzer.ble.EXTRA_DATA";

    public final static String EXTRA_BYTE_VALUE =
            "com.galvetix.combustionamalyzer.ble.EXTRA_BYTE_VALUE";

    public final static String EXTRA_INT_VALUE =
            "com.galvetix.combustionamalyzer.ble.EXTRA_INT_VALUE";



    /************************ CUSTOM COMMAND REQUESTS ***********************************************/
    public final static String REQUEST_SETTINGS_FUEL =
            "setting_fuel";
    /**
     * The REQUEST_ strings are the tags passed to writeCustomCharacteristic and matched by
     * parseResponseFrame; changing a value here changes which parser a reply reaches.
     */
    public final static String REQUEST_SETTINGS_SUPPORTED_SLOTS =
            "setting_supported_slots";
    public final static String REQUEST_SETTINGS_SLOTS_ID =
            "setting_supported_slots_id";
    public final static String REQUEST_MODEL_NUMBER =
            "model_number";
    public final static String REQUEST_POLLUTION_UNIT =
            "pollution_unit";
    public final static String REQUEST_FLOW_UNIT =
            "flow_unit";
    public final static String REQUEST_PRESSURE_UNIT =
            "pressure_unit";
    public final static String REQUEST_TEMP_UNIT =
            "temp_unit";
    public final static String REQUEST_SETTINGS_RUN_HOLD_CONTROL_STATE =
            "setting_run_hold_control_state";
    /**
     * This is REQUEST_TAG's starting value, and parseResponseFrame has no branch for it.
     */
    public final static String REQUEST_BASIC_INFO =
            "basic_info";

    public final static String REQUEST_SERIAL_INFO =
            "serial_info";

    public final static String REQUEST_START_MEASUREMENT =
            "start_measurement";

    public final static String REQUEST_PAUSE_MEASUREMENT =
            "pause_measurement";

    public final static String REQUEST_STATUS_MEASUREMENT =
            "get_measurement";

    public final static String REQUEST_CREATE_FILE = "create_file";
    public final static String REQUEST_READ_FILE = "read_file";
    public final static String REQUEST_WRITE_DATA = "write_data";
    public final static String REQUEST_READ_RECORD = "read_record";

    public final static String REQUEST_NOX_FACTOR = "noxFactor";
    /**
     * Compared with byte 4 of file replies after it is read as an unsigned value from 0 to 255.
     */
    public static final int COMMAND_CKECK_FILESYSTEM_STATUS = 122;
    public static final int COMMAND_CREATE_FILE = 126;
    public static final int COMMAND_READ_FILE = 124;

    /************************ CUSTOM COMMAND REQUESTS ***********************************************/




    public static boolean getBondedState() {

        // Needs initialize and a prior connect, since it looks up the device by the stored address
        // on the static adapter.
        return mBluetoothAdapter.getRemoteDevice(mBluetoothDeviceAddress).getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * Looks up createBond by reflection on the class of the device object for the stored address,
     * then invokes it on the GATT's device. Any exception, including one from a missing adapter or
     * GATT, is logged rather than thrown, and the bond result arrives later from the platform.
     */
    public static void bondDevice() {

        try {

            Method method = mBluetoothAdapter.getRemoteDevice(mBluetoothDeviceAddress)
                    .getClass()
                    .getMethod("createBond");

            // The method is found through one device object but invoked on another; both are
            // BluetoothDevice instances, so the lookup fits either.
            method.invoke(mBluetoothGatt.getDevice());

            Logger.debug(TAG, "Pair initated");

        } catch (final Exception e) {

            Logger.error(TAG, "Exception Pair " + e.getMessage());
        }
    }

    /**
     * Mirrors bondDevice, calling removeBond by reflection on the GATT's device; failures are only
     * logged.
     */
    public static void unBondDevice() {

        try {

            Method method = mBluetoothAdapter.getRemoteDevice(mBluetoothDeviceAddress)
                    .getClass()
                    .getMethod("removeBond");

            method.invoke(mBluetoothGatt.getDevice());

            Logger.debug(TAG, "Unpair initated");

        } catch (final Exception e) {

            Logger.error(TAG, "Exception Pair " + e.getMessage());
        }
    }


    /**
     * Returns without doing anything until both the adapter and a GATT exist; the result is
     * delivered to onServicesDiscovered.
     */
    public static void discoverServices() {

        if (mBluetoothAdapter == null || mBluetoothGatt == null) {

            return;
        }

        // The logged boolean only says whether the platform accepted the request, not whether any
        // service was found.
        Logger.info(TAG, "Attempting to start service discovery:" + mBluetoothGatt.discoverServices());
    }

    /**
     * Sends one command to the UART RX characteristic. The tag is recorded first, even when the
     * write is then refused, so the next incoming frame is routed by this tag either way.
     */
    public static boolean writeCustomCharacteristic(String tag, byte[] command) {

        REQUEST_TAG = tag;

        if (mBluetoothAdapter == null || mBluetoothGatt == null) {

            Logger.warn(TAG, "BluetoothAdapter not initialized");
            return false;
        }

        BluetoothGattService customBLEService = mBluetoothGatt.getService(UART_SERVICE);

        if (customBLEService == null) {

            Logger.warn(TAG, "Custom BLE Service not found");
            return false;
        }

        Logger.info(TAG, byteArraytoHexString(command));

        // The RX characteristic is fetched from the freshly looked-up service on every call
        // instead of using the rx field cached during discovery.
        BluetoothGattCharacteristic readCharacteristic = customBLEService.getCharacteristic(UART_RX_CHARACTERISTIC);
        readCharacteristic.setValue(command);

        // Android runs one GATT operation at a time, and writeCharacteristic returns false when it
        // cannot start the write; the call below makes one immediate second attempt.
        boolean status = mBluetoothGatt.writeCharacteristic(readCharacteristic);

        if (!status) {

            // Retry the write once before giving up
            status = mBluetoothGatt.writeCharacteristic(readCharacteristic);

            if (!status) {

                Logger.debug(TAG, "Failed to write characteristic");

                return false;
            }
        }

        Logger.debug(TAG, "Success in write characteristic");

        // Only after a write the platform accepted is the record read marked active; a refused
        // write returns earlier and leaves the flag as it was.
        if(tag.contentEquals(REQUEST_READ_RECORD)){

            isReadRecordActive = true;
        }

        return true;
    }


    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    public static void close() {

        Logger.debug(TAG, "<-- Release the device -->");

        // Calling close with no GATT is a no-op, so it can follow disconnect or run twice.
        if (mBluetoothGatt == null) {

            return;
        }

        // Clearing the reference makes the next connect create a new GATT instead of reusing a
        // closed one. A closed GATT reports no disconnect, so the state is reset here.
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mConnectionState = STATE_DISCONNECTED;
    }

    /**
     * Returned from onBind so that clients in the same process can call the service's instance
     * methods directly.
     */
    public class LocalBinder extends Binder {

        public BluetoothLeService getService() {

            return BluetoothLeService.this;
        }
    }

    /**
     * True only after the callback has reported STATE_CONNECTED; connect sets STATE_CONNECTING, so
     * this stays false until the link actually comes up.
     */
    public boolean isConnected() {

        synchronized (mGattCallback) {

            return (mConnectionState == STATE_CONNECTED);
        }
    }

    /**
     * Every bind receives the same binder instance.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }

    /**
     * After disconnect and close, the connection is gone when the last client unbinds; returning
     * the superclass result keeps the default rebind behaviour.
     */
    @Override
    public boolean onUnbind(Intent intent) {

        // Disconnect and close the GATT connection so resources are cleaned up when the
        // client unbinds from the Service.
        Logger.debug(TAG, "<-- Unbind service -->");

        // The disconnect request is issued before close releases the GATT; both calls return early
        // when there is nothing to release.
        disconnect();
        close();
        return super.onUnbind(intent);
    }

    /**
     * One binder per service instance, created with the service.
     */
    private final IBinder mBinder = new LocalBinder();


    /**
     * Parsed once from the strings in CombustionAnalyzerGattAttributes; every lookup of the UART
     * service, both characteristics and the TX descriptor uses these.
     */
    private static final UUID UART_SERVICE = UUID.fromString(CombustionAnalyzerGattAttributes.UART_SERVICE);
    private static final UUID UART_RX_CHARACTERISTIC = UUID.fromString(CombustionAnalyzerGattAttributes.UART_RX_CHARACTERISTIC);
    private static final UUID UART_TX_CHARACTERISTIC = UUID.fromString(CombustionAnalyzerGattAttributes.UART_TX_CHARACTERISTIC);
    private static final UUID CCCD_ID = UUID.fromString(CombustionAnalyzerGattAttributes.UART_TX_CCCD_ID);

    /**
     * A failed initialize is only logged; the service still starts, and later calls see a null
     * adapter and return false or do nothing.
     */
    @Override
    public void onCreate() {
        if (!initialize()) {
            Logger.info(TAG, "Service not initialized");
        }

    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {

        // Get a reference to BluetoothAdapter through BluetoothManager.

        if (mBluetoothManager == null) {

            // The manager is fetched once and kept for later calls.
            mBluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {

                Logger.error(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }

        }

        // The adapter is fetched again on every call and stored in the static field shared by the
        // static methods.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {

            Logger.error(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The connection result is
     * reported asynchronously through the {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */


    public boolean connect(final String address) {

        // Fails fast without an adapter or an address; no state changes in that case.
        if (mBluetoothAdapter == null || address == null) {

            Logger.warn(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            Logger.debug(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            // Reuses the existing GATT for the same address; a true result only means the
            // reconnect was requested, and the callback later reports the actual state.
            if (mBluetoothGatt.connect()) {

                mConnectionState = STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }

        // A GATT left from another address is released before a new one replaces it.
        close();
        // Any GATT from an earlier address was released just above, so the new handle below
        // becomes the only one.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Logger.warn(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        Logger.debug("BLE type", ""+device.getType());
        // From Android M the four-argument connectGatt forces the LE transport. On Lollipop the
        // same overload is reached by reflection; any failure there is logged and leaves
        // mBluetoothGatt null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Looks up the declared four-argument connectGatt and makes it accessible before
                // invoking it with autoConnect false and the LE transport.
                Method connectGattMethod = device.getClass().getDeclaredMethod("connectGatt", Context.class, Boolean.TYPE,
                        BluetoothGattCallback.class, Integer.TYPE);
                connectGattMethod.setAccessible(true);
                mBluetoothGatt = (BluetoothGatt) connectGattMethod.invoke(device, this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            } catch (Exception e) {
                Log.d(TAG, "Error on call BluetoothDevice.connectGatt with reflection.", e);
            }
        }


        // Fallback for older releases or a failed reflective call, using the three-argument form
        // with autoConnect false.
        if(mBluetoothGatt == null) {

            mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        }

        Logger.debug(TAG, "Trying to create a new connection.");

        // The address is recorded only after a GATT is created, which lets the reuse branch above
        // match on the next call.
        mBluetoothDeviceAddress = address;
        mConnectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * True only once discovery has found the UART service; before discovery, getService returns
     * null and this returns false.
     */
    public boolean isCustomServiceAvailable() {

        if (mBluetoothGatt == null) {

            Logger.warn(TAG, "Custom BLE Service not found");
            return false;
        }

        BluetoothGattService customBLEService = mBluetoothGatt.getService(UART_SERVICE);

        if(customBLEService !=null) {

            return true;
        }
        else {

            Logger.warn(TAG, "Custom BLE Service not found");
            return false;
        }
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public void disconnect() {

        Logger.debug(TAG, "<-- Disconnect from device connection -->");

        // Returns early with a warning when nothing is connected or initialized, so it is safe to
        // call before connect.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {

            Logger.warn(TAG, "BluetoothAdapter not initialized");
            return;
        }

        // Only requests the disconnect; the GATT is kept, so a later connect to the same address
        // can reuse it, and the outcome arrives in onConnectionStateChange.
        mBluetoothGatt.disconnect();
    }


}
