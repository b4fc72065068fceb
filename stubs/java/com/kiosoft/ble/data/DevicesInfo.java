/*
 * Stand-in for the reader maker's BLE library com.kiosoft.ble (not served by any registry):
 * data.DevicesInfo, the reader details decoded from a VI reply (see response.VIRes).
 */
package com.kiosoft.ble.data;

public class DevicesInfo {

    private final int machineType;
    private final int features;
    private final int vendMode;
    private final byte[] sessionRandom;
    private final String firmwareVersion;

    public DevicesInfo(int machineType, int features, int vendMode, byte[] sessionRandom, String firmwareVersion) {
        this.machineType = machineType;
        this.features = features;
        this.vendMode = vendMode;
        this.sessionRandom = sessionRandom == null ? null : sessionRandom.clone();
        this.firmwareVersion = firmwareVersion == null ? "" : firmwareVersion;
    }

    @Override
    public String toString() {
        return "DevicesInfo{machineType=" + machineType
                + ", features=0x" + String.format("%04X", features)
                + ", vendMode=0x" + String.format("%02X", vendMode)
                // The session random is a key input, so only its presence is logged.
                + ", sessionRandom=" + (sessionRandom == null ? "none" : sessionRandom.length + " bytes")
                + ", firmwareVersion='" + firmwareVersion + "'}";
    }
}
