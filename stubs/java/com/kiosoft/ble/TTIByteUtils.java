/*
 * Stand-in for the reader maker's BLE library com.kiosoft.ble (not served by any registry):
 * TTIByteUtils, the byte helpers the app's BLE service and MainActivity2 call.
 */
package com.kiosoft.ble;

public class TTIByteUtils {

    /**
     * Splits data into consecutive pieces of at most maxLength bytes, in order; only the last
     * piece may be shorter. Null or empty data gives no pieces.
     */
    public static byte[][] dividePacket(byte[] data, int maxLength) {
        if (maxLength <= 0) {
            throw new IllegalArgumentException("maxLength must be positive: " + maxLength);
        }
        if (isByteArrayEmpty(data)) {
            return new byte[0][];
        }
        int count = (data.length + maxLength - 1) / maxLength;
        byte[][] pieces = new byte[count][];
        for (int i = 0; i < count; i++) {
            int start = i * maxLength;
            int length = Math.min(maxLength, data.length - start);
            pieces[i] = new byte[length];
            System.arraycopy(data, start, pieces[i], 0, length);
        }
        return pieces;
    }

    /** True for null or zero-length arrays. */
    public static boolean isByteArrayEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    /**
     * Little-endian unsigned value of up to 8 bytes: data[0] is the lowest byte, so
     * {0x10, 0x27, 0x00, 0x00} gives 10000. Null or empty gives 0.
     */
    public static long bytes2LongLE(byte[] data) {
        if (isByteArrayEmpty(data)) {
            return 0L;
        }
        if (data.length > 8) {
            throw new IllegalArgumentException("at most 8 bytes fit in a long: " + data.length);
        }
        long value = 0L;
        for (int i = 0; i < data.length; i++) {
            value |= (data[i] & 0xFFL) << (8 * i);
        }
        return value;
    }
}
