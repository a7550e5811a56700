/*
 * Maps four fixed Bluetooth UUID strings (one UART service, its receive and transmit
 * characteristics, and a client descriptor) to readable names. The static block fills the map
 * once, when the class loads, and lookup reads it.
 */
package com.galvetix.combustionanalyzer.ble;

import java.util.HashMap;

public class CombustionAnalyzerGattAttributes {
	private static HashMap<String, String> attributes = new HashMap<>();
	public static String UART_SERVICE = "e079c6a0-aa8b-11e3-a903-0002a5d5c51b";
	public static String UART_RX_CHARACTERISTIC = "b48312c0-aa89-11e3-9cef-0002a5d5c51b";
	public static String UART_TX_CHARACTERISTIC = "b58312c0-aa89-11e3-9cef-0002a5d5c51b";
	public static String UART_TX_CCCD_ID = "00002902-0000-1000-8000-00805f9b34fb";

    static {
        // Services.
		attributes.put(UART_SERVICE, "Device UART service");

		// Characteristics.
		attributes.put(UART_RX_CHARACTERISTIC, "UART RX, Data to the device");
		attributes.put(UART_TX_CHARACTERISTIC, "UART TX, Data from the device");
		attributes.put(UART_TX_CCCD_ID, "UART TX client descriptor");
    }

    /**
     * Returns the stored name only for an exact, case-sensitive match of the UUID string, and
     * defaultName otherwise. A null uuid also yields defaultName, because HashMap accepts null
     * keys and none is stored.
     */
    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }
}
