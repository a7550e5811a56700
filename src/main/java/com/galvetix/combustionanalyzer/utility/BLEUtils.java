package com.galvetix.combustionanalyzer.utility;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Byte helpers for the analyzer's frames. Multi-byte values arrive little-endian; callers reverse
 * them with littleEndianToBigEndian before reading them as big-endian.
 */
public class BLEUtils {

    /** Two upper-case hex digits per byte, no separator; null gives "". */
    public static String byteArraytoHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /** Reads hex digits of either case two at a time; null gives an empty array. */
    public static byte[] hexStringToByteArray(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** A reversed copy; the argument is left as it was. */
    public static byte[] littleEndianToBigEndian(byte[] bytes) {
        byte[] reversed = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            reversed[i] = bytes[bytes.length - 1 - i];
        }
        return reversed;
    }

    /** The bytes as one unsigned big-endian number. */
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** Eight binary digits per byte, most significant bit first. */
    public static String byteArrayToBinary(byte[] bytes) {
        StringBuilder bits = new StringBuilder(bytes.length * 8);
        for (byte b : bytes) {
            bits.append(String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0'));
        }
        return bits.toString();
    }

    /** Four big-endian bytes read as an IEEE 754 single; NaN and infinities pass through. */
    public static double convertToFloatValueFromIEEE764Format(byte[] bytes) {
        return Float.intBitsToFloat(byteArrayToInt(bytes));
    }

    /** Each byte as one character, NULs included. */
    public static String byteToASCII(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            text.append((char) (b & 0xFF));
        }
        return text.toString();
    }

    /** Each byte as one character, with the NUL padding left out. */
    public static String hexToAscii(byte[] bytes) {
        return byteToASCII(bytes).replace("\0", "");
    }

    /** Rounds half up to the given number of decimals; NaN and infinities pass through. */
    public static double round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
