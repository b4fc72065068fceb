/*
 * Stand-in for the reader maker's BLE library com.kiosoft.ble (not served by any registry):
 * BLEProtocol, the framing of requests and replies exchanged with the reader.
 *
 * Frame layout (the same one the app's own EncryptionFilter.packFrame writes):
 *   STX(0x02) LEN_H LEN_L CODE1 CODE2 DATA... LRC ETX(0x03)
 * LEN is big-endian and counts the two ASCII command-code bytes plus DATA, so a frame is
 * LEN + 5 bytes long. LRC is the XOR of every byte from LEN_H to the end of DATA (the original
 * algorithm is not known; XOR is this stand-in's choice).
 */
package com.kiosoft.ble;

import android.util.Log;

import com.kiosoft.ble.request.VIReq;

import java.nio.charset.StandardCharsets;

public class BLEProtocol {

    private static final String TAG = "BLEProtocol";

    private static final byte STX = 0x02;
    private static final byte ETX = 0x03;
    /** STX + two length bytes + LRC + ETX around the code and data. */
    private static final int FRAME_OVERHEAD = 5;
    private static final int CODE_LENGTH = 2;

    /** Frames a request: its command code and payload between STX/LEN and LRC/ETX. */
    public static byte[] wrap(VIReq request) {
        byte[] code = request.getCommandCode().getBytes(StandardCharsets.US_ASCII);
        byte[] payload = request.getPayload();
        int length = code.length + payload.length;
        if (length > 0xFFFF) {
            throw new IllegalArgumentException("frame body too long: " + length);
        }
        byte[] frame = new byte[length + FRAME_OVERHEAD];
        frame[0] = STX;
        frame[1] = (byte) ((length >> 8) & 0xFF);
        frame[2] = (byte) (length & 0xFF);
        System.arraycopy(code, 0, frame, 3, code.length);
        System.arraycopy(payload, 0, frame, 3 + code.length, payload.length);
        frame[frame.length - 2] = lrc(frame, 1, frame.length - 2);
        frame[frame.length - 1] = ETX;
        return frame;
    }

    /**
     * True if data is exactly one whole frame: STX first, ETX last, a length field that matches
     * the frame size and covers at least the command code, and a matching LRC.
     */
    public static boolean verifyResponse(byte[] data) {
        if (data == null || data.length < FRAME_OVERHEAD + CODE_LENGTH) {
            Log.e(TAG, "verifyResponse: frame too short");
            return false;
        }
        if (data[0] != STX || data[data.length - 1] != ETX) {
            Log.e(TAG, "verifyResponse: missing STX/ETX");
            return false;
        }
        int length = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
        if (length + FRAME_OVERHEAD != data.length) {
            Log.e(TAG, "verifyResponse: length field " + length + " does not match frame size " + data.length);
            return false;
        }
        byte expected = lrc(data, 1, data.length - 2);
        if (expected != data[data.length - 2]) {
            Log.e(TAG, "verifyResponse: LRC mismatch");
            return false;
        }
        return true;
    }

    /**
     * Returns the frame body, i.e. the two command-code bytes followed by the data, without
     * STX, length, LRC and ETX. Input that is not a framed reply gives an empty array.
     */
    public static byte[] unwrap(byte[] data) {
        if (data == null || data.length < FRAME_OVERHEAD + CODE_LENGTH) {
            return new byte[0];
        }
        byte[] body = new byte[data.length - FRAME_OVERHEAD];
        System.arraycopy(data, 3, body, 0, body.length);
        return body;
    }

    /**
     * The upper-case two-letter command code at the start of an unwrapped body, or "" when the
     * body is too short or the code is not two ASCII letters.
     */
    public static String parseCommandCode(byte[] unwrappedData) {
        if (unwrappedData == null || unwrappedData.length < CODE_LENGTH) {
            return "";
        }
        StringBuilder code = new StringBuilder(CODE_LENGTH);
        for (int i = 0; i < CODE_LENGTH; i++) {
            char c = (char) (unwrappedData[i] & 0xFF);
            if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
                return "";
            }
            code.append(Character.toUpperCase(c));
        }
        return code.toString();
    }

    /** XOR of data[from, to). */
    private static byte lrc(byte[] data, int from, int to) {
        byte value = 0;
        for (int i = from; i < to; i++) {
            value ^= data[i];
        }
        return value;
    }
}
