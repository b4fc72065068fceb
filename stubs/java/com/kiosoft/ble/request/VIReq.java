/*
 * Stand-in for the reader maker's BLE library com.kiosoft.ble (not served by any registry):
 * request.VIReq, the "VI" (vendor info) request the app sends first after service discovery.
 *
 * Payload (this stand-in's layout, the original is not known):
 *   VENDOR_ID (ASCII) ‖ "TTI" ‖ CAP_H ‖ CAP_L
 * CAP is a big-endian 16-bit mask of the capabilities the app announces, one bit per Builder
 * flag (see the BIT_* constants).
 */
package com.kiosoft.ble.request;

import java.nio.charset.StandardCharsets;

public class VIReq {

    private static final String COMMAND_CODE = "VI";
    private static final byte[] MARKER = "TTI".getBytes(StandardCharsets.US_ASCII);

    private static final int BIT_OFFLINE = 1;
    private static final int BIT_FEATURE2 = 1 << 1;
    private static final int BIT_FEATURE1_RESPONSE = 1 << 2;
    private static final int BIT_ADC_TOP_OFF = 1 << 3;
    private static final int BIT_ENCRYPT2 = 1 << 4;
    private static final int BIT_NEW_STARTUP_PROC = 1 << 5;
    private static final int BIT_ULTRA_PULSE = 1 << 6;
    private static final int BIT_VENDING_MACHINE = 1 << 7;
    private static final int BIT_RANDOM_KEY = 1 << 8;
    private static final int BIT_ENCRYPT25 = 1 << 9;

    private final String vendorId;
    private final int capabilities;

    private VIReq(String vendorId, int capabilities) {
        this.vendorId = vendorId;
        this.capabilities = capabilities;
    }

    /** Two-letter command code of this request, used by BLEProtocol.wrap. */
    public String getCommandCode() {
        return COMMAND_CODE;
    }

    /** Request payload (without framing), used by BLEProtocol.wrap. */
    public byte[] getPayload() {
        byte[] vendor = vendorId.getBytes(StandardCharsets.US_ASCII);
        byte[] payload = new byte[vendor.length + MARKER.length + 2];
        System.arraycopy(vendor, 0, payload, 0, vendor.length);
        System.arraycopy(MARKER, 0, payload, vendor.length, MARKER.length);
        payload[payload.length - 2] = (byte) ((capabilities >> 8) & 0xFF);
        payload[payload.length - 1] = (byte) (capabilities & 0xFF);
        return payload;
    }

    public static class Builder {

        private final String vendorId;
        private int capabilities;

        public Builder(String vendorId) {
            this.vendorId = vendorId == null ? "" : vendorId;
        }

        public Builder isSupportOffline(boolean support) {
            return flag(BIT_OFFLINE, support);
        }

        public Builder isSupportFeature2(boolean support) {
            return flag(BIT_FEATURE2, support);
        }

        public Builder isSupportFeature1Response(boolean support) {
            return flag(BIT_FEATURE1_RESPONSE, support);
        }

        public Builder isSupportADCTopOff(boolean support) {
            return flag(BIT_ADC_TOP_OFF, support);
        }

        public Builder isSupportEncrypt2(boolean support) {
            return flag(BIT_ENCRYPT2, support);
        }

        public Builder isSupportNewStartupProc(boolean support) {
            return flag(BIT_NEW_STARTUP_PROC, support);
        }

        public Builder isSupportUltraPulse(boolean support) {
            return flag(BIT_ULTRA_PULSE, support);
        }

        public Builder isSupportVendingMachine(boolean support) {
            return flag(BIT_VENDING_MACHINE, support);
        }

        public Builder isSupportRandomKey(boolean support) {
            return flag(BIT_RANDOM_KEY, support);
        }

        public Builder isSupportEncrypt25(boolean support) {
            return flag(BIT_ENCRYPT25, support);
        }

        public VIReq build() {
            return new VIReq(vendorId, capabilities);
        }

        private Builder flag(int bit, boolean set) {
            if (set) {
                capabilities |= bit;
            } else {
                capabilities &= ~bit;
            }
            return this;
        }
    }
}
