package com.evvolin.kiosoft2.utils;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Byte and hex helpers of the reader protocol, and the decoders of the reader's VI reply.
 * <p>
 * Hex text is written in upper case without separators ("0AFF"). Hex input may be in either case,
 * may contain white space, and an odd number of digits is read as if a leading "0" were present
 * ("6" gives {0x06}).
 * <p>
 * <b>VI reply layout</b> (indexes into the whole frame STX, LEN_H, LEN_L, 'V', 'I', data, LRC, ETX,
 * as the home screen and TerminalInfo hand it over):
 * <pre>
 *   5..8   reader firmware version (not read here)
 *   9      machine type / pricing mode: 1, 5, 6, 7 (7 = pulse pricing, matches modeCommand {0x07})
 *   10     feature flags 1:
 *            0x01 RSA (shell key / random key) encryption     getSupportRSAEncryption
 *            0x02 encryption 2.5                               isSupportEncrypt2_5
 *            0x04 Bluetooth session key in this reply          isSupportserrionkey
 *            0x08 reader information upload                    isSupportReader
 *            0x10 new top-off                                  getSupportNewTopOff
 *            0x20 vending machine                              getSupportVendingMachine
 *            0x40 pulse machine / network flow                 getSupportPulseMachine
 *            0x80 balance kept natively on the reader          getSupportNativeBalance
 *   11     feature flags 2:
 *            0x01 new pulse machine                            isSupportNewPulseMachine
 *   12..27 session random (16 bytes), DESede/ECB/NoPadding-encrypted with the 24 ASCII characters
 *          the app derived from its VI request random (getVIRandom)
 * </pre>
 * A byte that lies outside the data part of the frame reads as 0, so a short reply supports
 * nothing.
 */
public class ByteUtils {

    private static final String TAG = "ByteUtils";

    /** Frame index of the machine type byte. */
    private static final int VI_MACHINE_TYPE = 9;
    /** Frame index of the first feature byte. */
    private static final int VI_FLAGS_1 = 10;
    /** Frame index of the second feature byte. */
    private static final int VI_FLAGS_2 = 11;
    /** Frame index and length of the encrypted session random. */
    private static final int VI_RANDOM = 12;
    private static final int VI_RANDOM_LENGTH = 16;

    private static final int FLAG_RSA = 0x01;
    private static final int FLAG_ENCRYPT_2_5 = 0x02;
    private static final int FLAG_SESSION_KEY = 0x04;
    private static final int FLAG_READER = 0x08;
    private static final int FLAG_NEW_TOP_OFF = 0x10;
    private static final int FLAG_VENDING_MACHINE = 0x20;
    private static final int FLAG_PULSE_MACHINE = 0x40;
    private static final int FLAG_NATIVE_BALANCE = 0x80;
    private static final int FLAG2_NEW_PULSE_MACHINE = 0x01;

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /* ---------------- plain byte helpers ---------------- */

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean byteArrayEquals(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /** The arrays one after the other; a null array counts as empty. */
    public static byte[] joinByteArray(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            if (array != null) {
                length += array.length;
            }
        }
        byte[] joined = new byte[length];
        int pos = 0;
        for (byte[] array : arrays) {
            if (array != null) {
                System.arraycopy(array, 0, joined, pos, array.length);
                pos += array.length;
            }
        }
        return joined;
    }

    /** Bytes from start to the end of the array. */
    public static byte[] subByteArray(byte[] source, int start) {
        return subByteArray(source, start, source == null ? 0 : source.length);
    }

    /** Bytes from start (inclusive) to end (exclusive); the range is clipped to the array. */
    public static byte[] subByteArray(byte[] source, int start, int end) {
        if (source == null) {
            return new byte[0];
        }
        int from = Math.max(0, start);
        int to = Math.min(source.length, end);
        if (from >= to) {
            return new byte[0];
        }
        return Arrays.copyOfRange(source, from, to);
    }

    public static byte subByteArrayForByte(byte[] source, int index) {
        return source[index];
    }

    /** Longitudinal redundancy check of the frame: all bytes XOR-ed together. */
    public static byte calculateLrc(byte[] data) {
        byte lrc = 0;
        if (data != null) {
            for (byte b : data) {
                lrc ^= b;
            }
        }
        return lrc;
    }

    /** The int as 4 bytes, least significant first. */
    public static byte[] Int2Bytes_LE(int value) {
        return new byte[]{
                (byte) (value & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 24) & 0xFF)};
    }

    /** The int as 4 bytes, most significant first. */
    public static byte[] IntToByte(int value) {
        return new byte[]{
                (byte) ((value >> 24) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) (value & 0xFF)};
    }

    /* ---------------- hex ---------------- */

    public static String byteArrayToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            chars[i * 2] = HEX[(data[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[data[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Hex digits to bytes. An odd count gets a leading zero; text that is not hex gives an empty
     * array (and a log line), so callers see "no data" rather than a crash.
     */
    public static byte[] hexStringToByteArray(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String clean = hex.replaceAll("\\s", "");
        if (clean.length() % 2 != 0) {
            clean = "0" + clean;
        }
        byte[] data = new byte[clean.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int high = Character.digit(clean.charAt(i * 2), 16);
            int low = Character.digit(clean.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                Log.e(TAG, "hexStringToByteArray: not hex: " + hex);
                return new byte[0];
            }
            data[i] = (byte) ((high << 4) | low);
        }
        return data;
    }

    /** The UTF-8 bytes of the text as hex. */
    public static String strTo16(String text) {
        if (text == null) {
            return "";
        }
        return byteArrayToHexString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Hex back to UTF-8 text; "" for null or text that is not hex. */
    public static String hexStringToString(String hex) {
        if (hex == null || hex.trim().isEmpty()) {
            return "";
        }
        return new String(hexStringToByteArray(hex), StandardCharsets.UTF_8);
    }

    /* ---------------- VI reply ---------------- */

    public static boolean getSupportRSAEncryption(byte[] viFrame) {
        return hasFlag(viFrame, VI_FLAGS_1, FLAG_RSA);
    }

    public static boolean isSupportEncrypt2_5(byte[] viFrame) {
        return hasFlag(viFrame, VI_FLAGS_1, FLAG_ENCRYPT_2_5);
    }

    public static boolean isSupportserrionkey(byte[] viFrame) {
        return hasFlag(viFrame, VI_FLAGS_1, FLAG_SESSION_KEY);
    }

    public static boolean isSupportReader(byte[] viFrame) {
        return hasFlag(viFrame, VI_FLAGS_1, FLAG_READER);
    }

    public static boolean getSupportNewTopOff(byte[] viFrame) {
        return hasFlag(viFrame, VI_FLAGS_1, FLAG_NEW_TOP_OFF);
    }

    public static boolean getSupportVendingMachine(byte[] viFrame) {
        return hasFlag(viFrame, VI_FLAGS_1, FLAG_VENDING_MACHINE);
    }

    public static boolean getSupportPulseMachine(byte[] viFrame) {
        return hasFlag(viFrame, VI_FLAGS_1, FLAG_PULSE_MACHINE);
    }

    public static boolean getSupportNativeBalance(byte[] viFrame) {
        return hasFlag(viFrame, VI_FLAGS_1, FLAG_NATIVE_BALANCE);
    }

    public static boolean isSupportNewPulseMachine(byte[] viFrame) {
        return hasFlag(viFrame, VI_FLAGS_2, FLAG2_NEW_PULSE_MACHINE);
    }

    /** The machine type byte (1, 5, 6, 7 ...), 0 when the reply is too short. */
    public static int getVIMachineType(byte[] viFrame) {
        return dataByte(viFrame, VI_MACHINE_TYPE);
    }

    /**
     * The reader's session random: the 16 bytes at frame index 12, decrypted with DESede/ECB/NoPadding
     * under the 24 ASCII characters of key (the app's own VI random, see buildHandshakePacket).
     * Empty when the reply has no such block or the key is not 24 characters.
     */
    public static byte[] getVIRandom(byte[] viFrame, String key) {
        if (viFrame == null || key == null || VI_RANDOM + VI_RANDOM_LENGTH > viFrame.length - 2) {
            return new byte[0];
        }
        byte[] keyBytes = key.getBytes(StandardCharsets.US_ASCII);
        if (keyBytes.length != 24) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
            return cipher.doFinal(Arrays.copyOfRange(viFrame, VI_RANDOM, VI_RANDOM + VI_RANDOM_LENGTH));
        } catch (Exception e) {
            Log.e(TAG, "getVIRandom: " + e);
            return new byte[0];
        }
    }

    /** A byte of the frame's data part (before LRC and ETX), 0 when the frame is shorter. */
    private static int dataByte(byte[] frame, int index) {
        if (frame == null || index > frame.length - 3) {
            return 0;
        }
        return frame[index] & 0xFF;
    }

    private static boolean hasFlag(byte[] frame, int index, int mask) {
        return (dataByte(frame, index) & mask) != 0;
    }
}
