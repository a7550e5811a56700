/*
 * Stand-in for the combustion analyzer (a Bluetooth LE device), built on Robolectric's Bluetooth
 * shadows, so it compiles with the tests. See stubs/ in the README. It advertises under a name and
 * address, accepts the GATT connection, offers the UART service and answers each request frame
 * from the model, slot list, units, NOx factor and readings its caller sets.
 */
package com.galvetix.combustionanalyzer;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.galvetix.combustionanalyzer.ble.BluetoothLeService;
import com.galvetix.combustionanalyzer.ble.CombustionAnalyzerGattAttributes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class SimulatedAnalyzer {
    /** Offsets of the readings in the 192-byte record. */
    public static final int O2 = 0, CO = 4, T_AIR = 8, T_STACK = 12, PRESSURE = 20, NO2 = 28, NO = 32, SO2 = 36,
            FLOW = 64, FUEL_GJ = 128;
    /** The combustion output: eff, CO2 and EA for the American layout; lambda, CO2, eta, CO/CO2, qA for the other. */
    public static final int EFF = 152, CO2 = 156, EA = 160, LAMBDA = 152, ETA = 160, CO_CO2 = 164, QA = 168;
    /** First bit of each reading's 3-bit status field. */
    public static final int STATUS_O2 = 0, STATUS_CO = 3, STATUS_T_AIR = 6, STATUS_T_STACK = 9, STATUS_NO = 22,
            STATUS_NO2 = 25;

    public String name = "Combustion Analyzer";
    public String address = "AA:BB:CC:DD:EE:01";
    public String model = "PCA400";
    /** Slot codes in display order, at most 25. */
    public int[] slots = {1, 2, 3, 4, 5};
    public int tempUnit;
    public int pressureUnit;
    public int flowUnit;
    public int pollutionUnit;
    public float noxFactor = 1.05f;
    /** The European record layout; otherwise the American one. */
    public boolean european;
    public String fuelName = "NATURAL GAS";
    public boolean diluted;
    /** Set by the start and pause requests. */
    public boolean running;
    public int filesCreated;

    private final byte[] record = new byte[192];
    private long status;
    private int combustionStatus;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic tx;

    /** Sets a reading at one of the record offsets above. */
    public void set(int offset, float value) {
        ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN).putFloat(offset, value);
    }

    /** Flags a reading: 1 or 2 shows ***, 3 xxx, 4 ---. */
    public void setStatus(int firstBit, int flag) {
        status = (status & ~(7L << firstBit)) | ((long) flag << firstBit);
    }

    /** Flags a combustion output by its index: 0 eff or lambda, 1 CO2, 2 EA or eta, 3 CO/CO2, 4 qA. */
    public void setCombustionStatus(int index, int flag) {
        combustionStatus = (combustionStatus & ~(7 << 3 * index)) | (flag << 3 * index);
    }

    /**
     * Puts the analyzer in range: Bluetooth on, the device known by its address, each LE scan
     * hearing it every second, its connections accepted, and the app's service bound for real.
     */
    public SimulatedAnalyzer advertise() {
        Application application = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
                    callback.onLeScan(device, -50, new byte[0]);
                }
                handler.postDelayed(this, 1000);
            }
        });
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(application, BluetoothLeService.class),
                new ComponentName(application, BluetoothLeService.class), service.onBind(null));
        return this;
    }

    private void accept(final BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString(CombustionAnalyzerGattAttributes.UART_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(
                UUID.fromString(CombustionAnalyzerGattAttributes.UART_RX_CHARACTERISTIC),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx = new BluetoothGattCharacteristic(UUID.fromString(CombustionAnalyzerGattAttributes.UART_TX_CHARACTERISTIC),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(CombustionAnalyzerGattAttributes.UART_TX_CCCD_ID),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(tx);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                for (byte[] packet : answer(characteristic.getValue())) {
                    tx.setValue(packet);
                    app.onCharacteristicChanged(g, tx);
                }
            }
        });
        handler.post(() -> shadow.notifyConnection(address));
    }

    /** The reply packets to one request frame. */
    List<byte[]> answer(byte[] request) {
        int command = request[4] & 0xFF;
        List<byte[]> packets = new ArrayList<>();
        switch (command) {
            case 0x26:
                if (request.length > 6) {
                    running = request[6] == 1;
                    packets.add(frame(0x26, 0x10));
                } else {
                    packets.add(frame(0x26, 0x00, running ? 1 : 0));
                }
                break;
            case 0x02:
                packets.add(frame(0x02, 0x00, Arrays.copyOf(model.getBytes(), 9)));
                break;
            case 0x89:
                int index = request[6];
                packets.add(frame(0x89, index, index < slots.length ? slots[index] : 0));
                break;
            case 0x0A:
                packets.add(frame(0x0A, 0x00, tempUnit));
                break;
            case 0x0B:
                packets.add(frame(0x0B, 0x00, pressureUnit));
                break;
            case 0x6F:
                packets.add(frame(0x6F, 0x00, flowUnit));
                break;
            case 0x0C:
                packets.add(frame(0x0C, 0x00, pollutionUnit));
                break;
            case 0x71:
                packets.add(frame(0x71, 0x00, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(noxFactor).array()));
                break;
            case 0x7D:
                byte[] data = dataRecord();
                for (int start = 0; start < data.length; start += 100) {
                    byte[] chunk = Arrays.copyOfRange(data, start, Math.min(data.length, start + 100));
                    ByteArrayOutputStream packet = new ByteArrayOutputStream();
                    packet.write(chunk.length);
                    packet.write(0);
                    packet.write(data.length);
                    packet.write(data.length >> 8);
                    packet.write(chunk, 0, chunk.length);
                    packets.add(packet.toByteArray());
                }
                break;
            case 0x7E:
                filesCreated++;
                packets.add(frame(0x7E, 0x00, 0x12, 0x34));
                break;
            default:
                break;
        }
        return packets;
    }

    /** The 10-byte header, then the record with the statuses, device type, fuel and dilution in place. */
    private byte[] dataRecord() {
        ByteBuffer buffer = ByteBuffer.wrap(record.clone()).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(68, status);
        buffer.put(81, (byte) (european ? 0 : 1));
        byte[] fuel = Arrays.copyOf(fuelName.getBytes(), 16);
        System.arraycopy(fuel, 0, buffer.array(), 84 + (european ? 28 : 48), 16);
        buffer.putShort(152 + (european ? 20 : 12), (short) combustionStatus);
        buffer.put(190, (byte) (diluted ? 1 : 0));
        byte[] data = new byte[202];
        data[3] = (byte) (running ? 0 : 1);
        System.arraycopy(buffer.array(), 0, data, 10, 192);
        return data;
    }

    private static byte[] frame(int command, int function, byte[] payload) {
        byte[] frame = new byte[6 + payload.length];
        frame[0] = frame[2] = (byte) (payload.length + 2);
        frame[4] = (byte) command;
        frame[5] = (byte) function;
        System.arraycopy(payload, 0, frame, 6, payload.length);
        return frame;
    }

    private static byte[] frame(int command, int function, int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        return frame(command, function, bytes);
    }
}
