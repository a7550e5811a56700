/*
 * Unit tests for the parts of the analyzer link, each run without a connection. They cover the
 * framing of two request frames, the parsing of a fuel-list packet into the analyzer singleton and
 * lookups in the flow-unit table. They also cover the ordering and flushing of RequestQueue and
 * the row notices of the scanned-device adapter. The fuel test builds its packet with the same
 * header layout the frame test checks, so the two agree on where the length sits.
 */
package com.galvetix.combustionanalyzer.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;

import com.galvetix.combustionanalyzer.device.CombustionAnalyzer;
import com.galvetix.combustionanalyzer.device.Units;
import com.galvetix.combustionanalyzer.msgbuilder.FuelTypeMessageBuilder;
import com.galvetix.combustionanalyzer.ui.adapters.BleDeviceListAdapter;
import com.galvetix.combustionanalyzer.utility.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

/** The request frames, the fuel list, the unit table, the request queue and the scanned-device list. */
@RunWith(RobolectricTestRunner.class)
public class AnalyzerLinkTest {

    @Test
    public void requestFramesDeclareTheirOwnPayloadLength() {
        for (byte[] frame : new byte[][]{CommunicationManager.getInstance().readSlotValueRequestFrame(),
                CommunicationManager.getInstance().getInstrumentLanguageFrame()}) {
            // The first byte must equal the length after a four-byte header, and the third byte
            // must repeat it; a 7-byte frame carries 3 in both. The frame's bytes serve as the
            // failure message.
            assertEquals(Arrays.toString(frame), frame.length - 4, frame[0]);
            assertEquals(Arrays.toString(frame), frame[0], frame[2]);
        }
    }

    @Test
    public void fuelNamesEndingInAZeroHexDigitAreSplitAtTheirOwnTerminator() throws Exception {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(new byte[]{1, 3, 2});
        payload.write("Diesel B20\0Propane\0".getBytes("US-ASCII"));
        // Here the payload is 3 + 11 + 8 = 22 bytes, so the packet is 26 bytes with 22 at
        // positions 0 and 2; the cast to byte holds only while the payload stays under 128.
        byte[] packet = new byte[4 + payload.size()];
        packet[0] = packet[2] = (byte) payload.size();
        System.arraycopy(payload.toByteArray(), 0, packet, 4, payload.size());

        // The builder and CombustionAnalyzer are singletons, so without the reset, state left by
        // another test would join this packet.
        FuelTypeMessageBuilder.getInstance().reset();
        FuelTypeMessageBuilder.getInstance().buildMessage(packet);

        assertTrue(FuelTypeMessageBuilder.getInstance().isProcessingCompleted);
        assertEquals(Arrays.asList("Diesel B20", "Propane"), CombustionAnalyzer.getInstance().fuelTypes);
    }

    @Test
    public void flowUnitIdsGiveTheirOwnLabels() {
        assertEquals(Units.FLOW_CCPM, Units.getFlowUnit(Units.FLOW_0_CUBIC_CM_PER_MINUTE));
        assertEquals(Units.FLOW_LPM, Units.getFlowUnit(Units.FLOW_1_LITER_PER_MINUTE));
    }

    /** A reply that never came leaves a request behind; the flush before the next one clears it. */
    @Test
    public void aRequestQueuedAfterFlushingABusyQueueIsSent() throws Exception {
        RequestQueue queue = new RequestQueue();
        CountDownLatch sent = new CountDownLatch(1);
        queue.queueRunnable("read_record", () -> { });
        queue.flush();
        queue.queueRunnable("model_number", sent::countDown);
        // The earlier request was flushed without being issued, so this issue must reach
        // model_number; the two-second wait allows for the runnable running off the test thread.
        queue.issue();
        assertTrue(sent.await(2, TimeUnit.SECONDS));
    }

    /** Start or pause jumps the queue; the request it pushed back is still known by its key. */
    @Test
    public void aRequestPutFirstKeepsTheKeysInStep() throws Exception {
        RequestQueue queue = new RequestQueue();
        AtomicInteger reads = new AtomicInteger();
        CountDownLatch unitSent = new CountDownLatch(1);
        queue.queueRunnable("read_record", reads::incrementAndGet);
        queue.queueRunnable("temp_unit", unitSent::countDown);
        queue.addToFirst("start_measurement", () -> { });
        // Three issues run with a second read_record queued between them. The test then expects
        // temp_unit to have been sent and exactly two reads counted: the one addToFirst pushed
        // back and the later one.
        queue.issue();
        queue.queueRunnable("read_record", reads::incrementAndGet);
        queue.issue();
        queue.issue();

        assertTrue(unitSent.await(2, TimeUnit.SECONDS));
        // Gives any late runnable time to run, so an extra read would show in the count.
        Thread.sleep(300);
        assertEquals(2, reads.get());
    }

    @Test
    public void aNewlyScannedDeviceIsAnnouncedAsAnInsertedRow() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BleDeviceListAdapter devices = new BleDeviceListAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<BluetoothDevice>(), null);
        RecyclerView.AdapterDataObserver observer = mock(RecyclerView.AdapterDataObserver.class);
        devices.registerAdapterDataObserver(observer);

        devices.addDevice(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"));
        devices.notifyNewDeviceAdded();
        devices.addDevice(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02"));
        devices.notifyNewDeviceAdded();

        // After the second device the list holds two, so the notice must say one row was inserted
        // at position 1; verify also fails if this notice came more than once.
        verify(observer).onItemRangeInserted(1, 1);
    }
}
