/*
 * Stand-in for the reader maker's BLE library com.kiosoft.ble (not served by any registry):
 * response.VIRes, the parsed reply to the "VI" request.
 *
 * Input is an unwrapped frame body (BLEProtocol.unwrap): the code "VI" followed by the data.
 * Data layout (this stand-in's layout, the original is not known):
 *   [0]      result, 0x00 = accepted
 *   [1]      machine type
 *   [2..3]   capabilities the reader supports, big-endian, same bits as VIReq
 *   [4]      vend mode (0x07 = pulse pricing; the app's own VI handler reads this byte as
 *            frame byte 9)
 *   [5..20]  16-byte session random, present only when the constructor's flag says so
 *   [..]     the rest: firmware version, ASCII (may be empty)
 */
package com.kiosoft.ble.response;

import android.util.Log;

import com.kiosoft.ble.data.DevicesInfo;

import java.nio.charset.StandardCharsets;

public class VIRes {

    private static final String TAG = "VIRes";

    private static final int CODE_LENGTH = 2;
    private static final int FIXED_LENGTH = 5;
    private static final int RANDOM_LENGTH = 16;

    private final boolean success;
    private final DevicesInfo devicesInfo;

    /**
     * @param unwrappedData    "VI" followed by the reply data
     * @param hasSessionRandom whether the reply carries a 16-byte session random after the
     *                         fixed fields
     */
    public VIRes(byte[] unwrappedData, boolean hasSessionRandom) {
        int needed = CODE_LENGTH + FIXED_LENGTH + (hasSessionRandom ? RANDOM_LENGTH : 0);
        if (unwrappedData == null || unwrappedData.length < needed
                || Character.toUpperCase((char) unwrappedData[0]) != 'V'
                || Character.toUpperCase((char) unwrappedData[1]) != 'I') {
            Log.e(TAG, "VIRes: not a complete VI reply");
            success = false;
            devicesInfo = null;
            return;
        }
        int p = CODE_LENGTH;
        int result = unwrappedData[p] & 0xFF;
        int machineType = unwrappedData[p + 1] & 0xFF;
        int features = ((unwrappedData[p + 2] & 0xFF) << 8) | (unwrappedData[p + 3] & 0xFF);
        int vendMode = unwrappedData[p + 4] & 0xFF;
        p += FIXED_LENGTH;
        byte[] random = null;
        if (hasSessionRandom) {
            random = new byte[RANDOM_LENGTH];
            System.arraycopy(unwrappedData, p, random, 0, RANDOM_LENGTH);
            p += RANDOM_LENGTH;
        }
        String firmware = new String(unwrappedData, p, unwrappedData.length - p, StandardCharsets.US_ASCII).trim();
        success = result == 0;
        if (!success) {
            Log.e(TAG, "VIRes: reader refused the VI request, result " + result);
        }
        devicesInfo = new DevicesInfo(machineType, features, vendMode, random, firmware);
    }

    public boolean isSuccess() {
        return success;
    }

    /** The reader's details; null when the reply was too short to parse. */
    public DevicesInfo getDevicesInfo() {
        return devicesInfo;
    }
}
