package com.evvolin.kiosoft2.flow;

import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.utils.ByteUtils;

/**
 * Capabilities of the reader, read from its VI reply. The feature bits are decoded by
 * {@link ByteUtils}, the same decoders the home screen logs, so both always agree. A reply
 * shorter than a VI frame (or the empty array the home screen passes when there is none) has
 * no capability.
 */
public class TerminalInfo {

    /** STX, length, type and the mode byte at index 9 must be present. */
    private static final int MIN_VI_LENGTH = 10;

    private final boolean supportRSA;
    private final boolean supportBTSessionKey;
    private final boolean supportCurrentNet;

    public TerminalInfo(byte[] viData) {
        if (viData == null || viData.length < MIN_VI_LENGTH) {
            supportRSA = false;
            supportBTSessionKey = false;
            supportCurrentNet = false;
            return;
        }
        // RSA is used only where the location encrypts too: the same rule as
        // EncryptionFilter.isSupportRSA, so the chosen flow and the frame encryption match.
        supportRSA = "1".equals(AppConfig.LOCATION_ENCRYPTION)
                && (ByteUtils.getSupportRSAEncryption(viData) || ByteUtils.isSupportEncrypt2_5(viData));
        supportBTSessionKey = ByteUtils.isSupportserrionkey(viData);
        // The reader runs the network flow: it can start without a token from the app.
        supportCurrentNet = ByteUtils.getSupportPulseMachine(viData);
    }

    /** The reader takes the encrypted (shell key / random key) flow. */
    public boolean isSupportRSA() {
        return supportRSA;
    }

    /** The VI reply carries a session random that must be decrypted before going on. */
    public boolean isSupportBTSessionKey() {
        return supportBTSessionKey;
    }

    /** The reader works on the current (network) flow, so a missing app token is no error. */
    public boolean isSupportCurrentNet() {
        return supportCurrentNet;
    }
}
