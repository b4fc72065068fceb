/*
 * Wraps serial frames and, when encryption is enabled, encrypts or decrypts their payload with
 * triple-DES in CBC mode. A frame is STX, a two-byte length, a two-letter type, the payload, an
 * LRC byte and ETX. encrypt passes data through encryptPayload and then packFrame; decrypt reads
 * the type from bytes 3 and 4, after which extractPayload, decryptWithKey and stripTrailer rebuild
 * a plain frame. AR and AE frames use the shell key and other encrypted types use the
 * random-number key, each held as a padded and an unpadded cipher. An init method must succeed
 * before encrypted traffic, and isSupportRSA or setRSAEncryptAbility decide whether payloads are
 * encrypted at all.
 */
package com.evvolin.kiosoft2.utils;

import android.util.Log;

import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.CommondHistory;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Encrypts outgoing serial frames and decrypts incoming ones.
 * <p>
 * If you need to send data, you need to encrypt it.
 */
public class EncryptionFilter {

    public static final String LogTag = "EncryptionFilter";

    public static final boolean debugging = false;
    public static final boolean OpenHistoryLog = false;
    public static final boolean OpenEncryptionDebug = false;

    public List historyList = new ArrayList();
    /**
     * Declared volatile so that the double-checked lock in get publishes a fully built instance.
     */
    public static volatile EncryptionFilter instance;
    /**
     * Holds every string returned by getRandom, so no value is handed out twice by this instance;
     * the list only grows.
     */
    public List generatedRandoms = new ArrayList();
    /**
     * There are two ciphers per key: the unpadded one is used when the data length is a multiple
     * of 8, and the PKCS5 one otherwise. All four stay null until the matching init method
     * succeeds.
     */
    public Encrypt shellKeyNoPadEncrypt;
    public Encrypt shellKeyPadEncrypt;
    public Encrypt randomNumNoPadEncrypt;
    public Encrypt randomNumPadEncrypt;
    /**
     * When false, encryptPayload and decryptFrame return the data unchanged.
     */
    public boolean rsaEnabled;
    /**
     * Single byte taken from offset 5 of the last AR frame by extractPayload; decryptFrame uses it
     * as the whole decrypted AR payload.
     */
    public byte savedByte;
    public static final int RandomNumByteLength = 16;
    public static final int ShellKeyByteLength = 16;
    public byte[] receiveBuffer = new byte[0];

    // Singleton
    public static EncryptionFilter get() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (EncryptionFilter.class) {
                if (instance == null) {
                    instance = new EncryptionFilter();
                }
            }
        }
        return instance;
    }

    /**
     * observe serial port receive data
     *
     * @param className name of the receiving class
     * @param buffer    serial port receive buffer
     */
    public void observeReceive(String className, byte[] buffer) {
    }

    /**
     * Decrypts a received frame and returns the decrypted frame.
     */

    public byte[] decrypt(byte[] sourceData) {
        byte[] decryptedData = new byte[0];
        try {
            // In the packFrame layout, bytes 3 and 4 hold the type letters after STX and the two
            // length bytes. A null or shorter array throws here, and decrypt then returns an empty
            // array.
            String type = new StringBuffer().append((char) sourceData[3]).append((char) sourceData[4]).toString().toUpperCase();

            decryptedData = decryptFrame(sourceData, type, true);
            onDecryptComplete(sourceData, decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }

        return decryptedData;
    }

    /**
     * Encrypts data and returns it wrapped in a frame.
     *
     * @param type frame type, e.g. "AR" or "AE"
     */

    public byte[] encrypt(byte[] sourceData, String type) {
        byte[] encryptedData = new byte[0];
        try {
            // Any failure, such as an uninitialised cipher, is caught and yields an empty array
            // instead of a frame.
            encryptedData = encryptFrame(sourceData, type);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }

        return encryptedData;
    }

    public final void onError(Exception e) {
    }

    public final void onDecryptComplete(byte[] sourceData, byte[] responseData) {
    }

    /**
     * encrypt formatted serial port send data,
     */


    public final byte[] encryptFrame(byte[] normalData, String type) throws Exception {
        byte[] encryptedData = encryptPayload(normalData, type);

        // frame format
        return packFrame(encryptedData, type);
    }

    /**
     * Unwraps and decrypts a received frame, then wraps the plain data in a new frame.
     */
    public final byte[] decryptFrame(byte[] sourceData, String type, boolean logError) {
        if (sourceData == null) return new byte[0];
        // VI and CS frames, and every frame while encryption is off, come back exactly as received
        // rather than re-packed.
        if ("VI".equalsIgnoreCase(type)) {
            return sourceData;
        } else if ("CS".equalsIgnoreCase(type)) {
            return sourceData;
        }
        if (!rsaEnabled) return sourceData;// not encrypted
        // extractPayload must run before the next branch, because for AR it sets the savedByte
        // that the branch reads.
        byte[] encryptedData = extractPayload(sourceData, type);

        byte[] normalData;
        if ("AR".equalsIgnoreCase(type)) {
            // For AR, the rebuilt frame carries only savedByte, and the bytes after it are not
            // decrypted.
            normalData = new byte[]{savedByte};
        } else {
            // A payload that fails both ciphers becomes empty, and packFrame still wraps it in a
            // frame whose length field counts just the two type bytes.
            normalData = decryptWithKey(encryptedData, type, logError);
            normalData = stripTrailer(normalData);
        }
        return packFrame(normalData, type);
    }

    /**
     * Outer frame data for serial port communication,
     * including start and end symbols, length bytes and the LRC check byte
     */
    public final byte[] packFrame(byte[] data, String type) {
        if (data == null) data = new byte[0];

        byte[] stxByte = {0x02};
        byte[] typeByte = type.toUpperCase().getBytes();
        // The length is big-endian and covers only the type plus the data. For example, type AE
        // with 5 data bytes gives 0x00 0x07 and a 12-byte frame.
        byte[] lengthByte = {(byte) (((typeByte.length + data.length) & 0xFF00) >> 8), (byte) ((typeByte.length + data.length) & 0xFF)};
        byte[] etxByte = {0x03};

        // The LRC covers the length, type and data bytes but not STX or ETX.
        byte[] preLrcByte = ByteUtils.joinByteArray(lengthByte, typeByte, data);
        byte[] lrcByte = {ByteUtils.calculateLrc(preLrcByte)};

        return ByteUtils.joinByteArray(stxByte, preLrcByte, lrcByte, etxByte);
    }

    /**
     * Encrypt the normal data and add a fixed identifier at the end of the data
     */
    public final byte[] encryptPayload(byte[] data, String type) throws Exception {
        if (data == null) return new byte[0];

        // CI, EA, VI and CS payloads are never encrypted, even when encryption is enabled.
        if ("CI".equalsIgnoreCase(type)) {
            return data;
        } else if ("EA".equalsIgnoreCase(type)) {
            return data;
        } else if ("VI".equalsIgnoreCase(type)) {
            return data;
        } else if ("CS".equalsIgnoreCase(type)) {
            return data;
        }
        if (!rsaEnabled) return data;

        // add an identifier after original data
        byte[] postfix = "AR".getBytes();
        byte[] postfixRepeat = new byte[postfix.length * 4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < postfix.length; j++) {
                postfixRepeat[j + postfix.length * i] = postfix[j];
            }
        }
        data = ByteUtils.joinByteArray(data, postfixRepeat);
        // 8 is the triple-DES block size. 5 data bytes plus the 8-byte trailer make 13, so mod is
        // 5 and the PKCS5 cipher pads; 8 data bytes make 16, so the unpadded cipher is used.
        int mod = data.length % 8;
        byte[] encryptedData;

        // AR and AE use the shell key, and every other encrypted type uses the random-number key.
        // A missing cipher throws, and encrypt turns that into an empty result.
        if ("AR".equalsIgnoreCase(type) || "AE".equalsIgnoreCase(type)) {
            if (mod == 0) {
                if (shellKeyNoPadEncrypt == null)
                    throw new NullPointerException("ShellKeyEncrypt needs to be initialized first");
                encryptedData = shellKeyNoPadEncrypt.encryptNormalData(data);

            } else {
                if (shellKeyPadEncrypt == null)
                    throw new NullPointerException("ShellKeyEncrypt needs to be initialized first");
                encryptedData = shellKeyPadEncrypt.encryptNormalData(data);
            }
        } else {
            if (mod == 0) {
                if (randomNumNoPadEncrypt == null)
                    throw new NullPointerException("RandomNumEncrypt needs to be initialized first");
                encryptedData = randomNumNoPadEncrypt.encryptNormalData(data);
            } else {
                if (randomNumPadEncrypt == null)
                    throw new NullPointerException("RandomNumEncrypt needs to be initialized first");
                encryptedData = randomNumPadEncrypt.encryptNormalData(data);
            }
        }
        return encryptedData;
    }

    public final byte[] extractPayload(byte[] sourceData, String type) {
        byte[] encryptedData;
        if ("AR".equalsIgnoreCase(type)) {
            // AR frames carry a single byte before the payload, which is kept as is
            this.savedByte = ByteUtils.subByteArrayForByte(sourceData, 5);
            // Offsets follow the packFrame layout: the payload starts at offset 5, after STX, two
            // length bytes and two type bytes. AR starts one byte later, past the byte it stores.
            encryptedData = ByteUtils.subByteArray(sourceData, 6, sourceData.length - 2);
        } else {
            encryptedData = ByteUtils.subByteArray(sourceData, 5, sourceData.length - 2);
        }
        return encryptedData;
    }

    public final byte[] decryptWithKey(byte[] encryptedData, String type, boolean logError) {
        byte[] normalData;

        // Tries the padded cipher first and falls back to the unpadded one when that yields null
        // or nothing, since the sender picks either cipher by length. If both yield nothing, the
        // result is an empty array.
        if ("AR".equalsIgnoreCase(type) || "AE".equalsIgnoreCase(type)) {
            if (shellKeyPadEncrypt == null)
                throw new NullPointerException("ShellKeyEncrypt needs to be initialized first");
            normalData = shellKeyPadEncrypt.decryptNormalData(encryptedData, false);
            if (normalData == null || normalData.length == 0) {
                if (shellKeyNoPadEncrypt == null)
                    throw new NullPointerException("ShellKeyEncrypt needs to be initialized first");
                normalData = shellKeyNoPadEncrypt.decryptNormalData(encryptedData, false);
            }

            if (normalData == null || normalData.length == 0) {
                normalData = new byte[0];
            }
        } else {
            if (randomNumPadEncrypt == null)
                throw new NullPointerException("RandomNumEncrypt needs to be initialized first");
            normalData = randomNumPadEncrypt.decryptNormalData(encryptedData, false);
            if (normalData == null || normalData.length == 0) {
                if (randomNumNoPadEncrypt == null)
                    throw new NullPointerException("RandomNumEncrypt needs to be initialized first");
                normalData = randomNumNoPadEncrypt.decryptNormalData(encryptedData, false);
            }
            if (normalData == null || normalData.length == 0) {
                normalData = new byte[0];
            }
        }
        return normalData;
    }

    public boolean initShellKeyEncrypt(String keyString) {
        boolean isOK = false;
        try {
            // The key must be exactly 32 characters. It is rearranged as first half, second half,
            // first half, 48 characters, in the two-key triple-DES order. Any other length returns
            // false and leaves the existing ciphers as they were.
            if (keyString != null && keyString.length() == ShellKeyByteLength * 2) {
                keyString = keyString.substring(0, ShellKeyByteLength) + keyString.substring(ShellKeyByteLength) + keyString.substring(0, ShellKeyByteLength);
                shellKeyNoPadEncrypt = new Encrypt(keyString, "DESede/CBC/NOPadding");
                shellKeyPadEncrypt = new Encrypt(keyString, "DESede/CBC/PKCS5Padding");
                isOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }

        return isOK;
    }

    public boolean initRandomNumEncrypt(String keyString) {
        boolean isOK = false;
        try {
            // Uses the same length check and key layout as initShellKeyEncrypt; getRandom(16)
            // yields a 32-character string of this form.
            if (keyString != null && keyString.length() == RandomNumByteLength * 2) {
                keyString = keyString.substring(0, ShellKeyByteLength) + keyString.substring(ShellKeyByteLength) + keyString.substring(0, ShellKeyByteLength);
                randomNumNoPadEncrypt = new Encrypt(keyString, "DESede/CBC/NOPadding");
                randomNumPadEncrypt = new Encrypt(keyString, "DESede/CBC/PKCS5Padding");
                isOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }

        return isOK;
    }

    public List<CommondHistory> getHistory() {
        return new ArrayList<>();
    }

    /**
     * Generate random number and avoid repeats
     */
    public String getRandom(int n) {
        // n counts bytes, because fastRandom returns 2n characters. The loop regenerates until the
        // string is not in generatedRandoms, and then records it.
        if (n <= 0) throw new RuntimeException("Random length cannot be less than 0");
        String randomStr;
        do {
            randomStr = fastRandom(n);
        } while (generatedRandoms.contains(randomStr));

        generatedRandoms.add(randomStr);
        return randomStr;
    }

    /**
     * random 0-9 and a-f
     */

    public String fastRandom(int length) {

        Random random = new SecureRandom();
        StringBuffer buf = new StringBuffer();

        // Two characters are made per requested byte. Each is a digit or a-f with equal chance and
        // is then upper-cased, so getRandom(16) gives 32 characters from 0-9 and A-F.
        length = length * 2;
        for (int i = 0; i < length; i++) {
            switch (random.nextInt(2)) {
                case 0:
                    buf.append((char) (random.nextInt(10) + 48));
                    break;
                case 1:
                    buf.append((char) (random.nextInt(6) + 97));
                    break;
                default:
            }
        }
        return buf.toString().toUpperCase();
    }

    /**
     * get general random number
     */

    public String fastRandomNumber(int length) {
        Random random = new SecureRandom();

        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < length; i++) {
            buf.append(random.nextInt(10));
        }
        return buf.toString().toUpperCase();
    }

    /**
     * get random character
     */
    public String getStringRandom(int length) {
        String value = "";
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            // Each position is a letter half the time, upper or lower case chosen evenly, and
            // otherwise a digit.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) { // Get the uppercase and lowercase status
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                value += (char) (choice + random.nextInt(26));

            } else if ("num".equalsIgnoreCase(charOrNum)) { // number
                value += String.valueOf(random.nextInt(10));
            }
        }
        return value;
    }

    public boolean isSupportRSA(byte[] length) {
        rsaEnabled = ByteUtils.getSupportRSAEncryption(length);
        Log.e("jordan", "isSupportRSA: " + rsaEnabled + "AppConfig.LOCATION_ENCRYPTION:"+AppConfig.LOCATION_ENCRYPTION);
        // The first result is only an input here. The final value also needs
        // AppConfig.LOCATION_ENCRYPTION to equal 1, and the length bytes may qualify through
        // either ByteUtils check.
        rsaEnabled = AppConfig.LOCATION_ENCRYPTION.equals("1") && (rsaEnabled || ByteUtils.isSupportEncrypt2_5(length));
        return rsaEnabled;
    }

    public void setRSAEncryptAbility(boolean enable) {
        this.rsaEnabled = enable;
        // Disabling drops all four ciphers. After re-enabling, both init methods must run again,
        // or encrypted types fail with an empty result.
        if (!enable) {
            shellKeyNoPadEncrypt = null;
            shellKeyPadEncrypt = null;
            randomNumNoPadEncrypt = null;
            randomNumPadEncrypt = null;
        }
    }

    public void setSupportRSA() {
        // Unlike setRSAEncryptAbility(false), this keeps the initialised ciphers.
        this.rsaEnabled = false;
    }

    /**
     * Removes the trailing identifier that is added before encryption.
     */
    public final byte[] stripTrailer(byte[] normalData) {
        byte[] postfix = "AR".getBytes();
        byte[] fixedPostfix = new byte[postfix.length * 4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < postfix.length; j++) {
                fixedPostfix[j + postfix.length * i] = postfix[j];
            }
        }
        // Removes the 8-byte AR trailer only when it is present. Null, shorter or unmatched data
        // is returned unchanged.
        if (normalData != null && normalData.length >= fixedPostfix.length &&
                ByteUtils.byteArrayEquals(ByteUtils.subByteArray(normalData, normalData.length - fixedPostfix.length), fixedPostfix)) {
            normalData = ByteUtils.subByteArray(normalData, 0, normalData.length - fixedPostfix.length);
        }
        return normalData;
    }
}
