package com.evvolin.kiosoft2.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ciphers of the app.
 * <ul>
 * <li>Instances: 3DES for the reader frames (EncryptionFilter). The key text is 48 hex digits
 * (24 bytes, K1 K2 K1); CBC runs with an all-zero IV, since the reader never receives one.</li>
 * <li>{@link #encryString} / {@link #decodeString}: the encrypted request/response envelope of the
 * wallet server. A fresh AES-128 key per request; its Base64 text (24 characters) is appended to
 * the cipher text, and the server answers under the same key.</li>
 * <li>{@link #RsaEncrypt}: RSA/ECB/PKCS1Padding with the server's public key.</li>
 * <li>{@link #aesDecode}: text the server encrypted with the app's fixed AES key.</li>
 * <li>{@link #QRCodeEncrypt} / {@link #QRCodeDecrypt}: the payment QR codes.</li>
 * <li>{@link #encodevi}: one 3DES block encryption of the CI / EA reader commands.</li>
 * </ul>
 * All AES text is Base64 (no line breaks) of a random 16-byte IV followed by AES/CBC/PKCS5Padding
 * cipher text.
 */
public class Encrypt {

    private static final String TAG = "Encrypt";

    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int AES_BLOCK = 16;
    private static final int DES_BLOCK = 8;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SecretKeySpec key;
    private final String transformation;

    /**
     * @param keyString      24 key bytes as 48 hex digits (16 bytes as 32 digits are expanded to
     *                       K1 K2 K1); text that is not hex is taken as its ASCII bytes
     * @param transformation "DESede/CBC/NOPadding" or "DESede/CBC/PKCS5Padding"
     */
    public Encrypt(String keyString, String transformation) throws GeneralSecurityException {
        byte[] keyBytes = desKeyBytes(keyString);
        // fails early on a transformation the platform does not have
        Cipher.getInstance(transformation);
        this.key = new SecretKeySpec(keyBytes, "DESede");
        this.transformation = transformation;
    }

    /** Encrypts with this instance's transformation; NoPadding needs a multiple of 8 bytes. */
    public byte[] encryptNormalData(byte[] data) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(data);
    }

    /**
     * Decrypts with this instance's transformation. A failure (wrong key, bad padding, wrong
     * length) gives an empty array, so the caller can try the other padding.
     */
    public byte[] decryptNormalData(byte[] data, boolean logError) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        try {
            return cipher(Cipher.DECRYPT_MODE).doFinal(data);
        } catch (GeneralSecurityException e) {
            if (logError) {
                Log.e(TAG, "decryptNormalData: " + e);
            }
            return new byte[0];
        }
    }

    /**
     * Encrypts a command of any length: with a NoPadding transformation the data is first filled
     * up with zero bytes to a whole number of blocks.
     */
    public byte[] encryptData(byte[] data) throws Exception {
        byte[] plain = data == null ? new byte[0] : data;
        if (transformation.toUpperCase().endsWith("NOPADDING")) {
            plain = zeroPad(plain, DES_BLOCK);
        }
        return cipher(Cipher.ENCRYPT_MODE).doFinal(plain);
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        if (transformation.toUpperCase().contains("/ECB/")) {
            cipher.init(mode, key);
        } else {
            cipher.init(mode, key, new IvParameterSpec(new byte[DES_BLOCK]));
        }
        return cipher;
    }

    /* ---------------- server envelope ---------------- */

    /**
     * Encrypts the request text under a new AES-128 key and returns the cipher text (Base64 of IV
     * and cipher) followed by the key as 24 Base64 characters. The caller splits the key off, sends
     * it RSA-protected, and decodes the reply with it.
     */
    public static String encryString(String plain) {
        byte[] keyBytes = new byte[AES_BLOCK];
        RANDOM.nextBytes(keyBytes);
        try {
            String cipherText = aesEncrypt(keyBytes, plain == null ? "" : plain);
            return cipherText + Base64.encodeToString(keyBytes, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // AES/CBC/PKCS5Padding is on every platform; this does not happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts a reply made under the key that {@link #encryString} appended (24 Base64
     * characters). "" when the text cannot be decrypted with that key.
     */
    public static String decodeString(String cipherText, String key) {
        try {
            byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
            return aesDecrypt(keyBytes, cipherText);
        } catch (Exception e) {
            Log.e(TAG, "decodeString: " + e);
            return "";
        }
    }

    /**
     * RSA-encrypts the text with the public key whose Base64 body (the PEM text without header,
     * footer and line breaks) is given; the result is Base64 without line breaks.
     */
    public static String RsaEncrypt(String plain, String publicKeyBody) throws Exception {
        byte[] der = Base64.decode(publicKeyBody.replaceAll("\\s", ""), Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Decrypts text the server encrypted with the app's own AES key (AppConfig.APP_AES_KEY), e.g.
     * the certificate public key. Throws when the text does not decrypt.
     */
    public static String aesDecode(String cipherText, String key) throws Exception {
        return aesDecrypt(AESUtils.keyBytes(key), cipherText);
    }

    /* ---------------- QR codes ---------------- */

    /**
     * The text of a payment QR code: the machine's serial number, ':' and the JSON encrypted
     * under a key bound to vendor id and serial number. The reader knows both and can decrypt it.
     */
    public static String QRCodeEncrypt(String sn, String vendorId, String json) {
        String serial = sn == null ? "" : sn;
        try {
            return serial + ":" + aesEncrypt(qrKey(vendorId, serial), json == null ? "" : json);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "QRCodeEncrypt: " + e);
            return "";
        }
    }

    /**
     * Reads a payment QR code of the form made by {@link #QRCodeEncrypt} ("serial:cipher") and
     * returns the plain text as hex (see ByteUtils.hexStringToString); "" when the code is of
     * another form or does not decrypt with this vendor id.
     */
    public static String QRCodeDecrypt(String vendorId, String qrCode) {
        if (qrCode == null) {
            return "";
        }
        int separator = qrCode.indexOf(':');
        if (separator < 0) {
            return "";
        }
        String serial = qrCode.substring(0, separator);
        try {
            String plain = aesDecrypt(qrKey(vendorId, serial), qrCode.substring(separator + 1));
            return ByteUtils.strTo16(plain);
        } catch (Exception e) {
            Log.e(TAG, "QRCodeDecrypt: " + e);
            return "";
        }
    }

    /* ---------------- reader command blocks ---------------- */

    /**
     * Encrypts the value with DESede/ECB/NoPadding under the 24-byte (or 16-byte, K1 K2 K1) key.
     * The value is filled up with zero bytes to a multiple of 8, so 8 or 16 bytes in give as many
     * bytes out.
     */
    public static byte[] encodevi(byte[] value, byte[] key) throws Exception {
        byte[] keyBytes = key;
        if (keyBytes != null && keyBytes.length == 16) {
            keyBytes = ByteUtils.joinByteArray(keyBytes, Arrays.copyOf(keyBytes, 8));
        }
        if (keyBytes == null || keyBytes.length != 24) {
            throw new InvalidKeyException("3DES key must be 16 or 24 bytes");
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
        return cipher.doFinal(zeroPad(value == null ? new byte[0] : value, DES_BLOCK));
    }

    /* ---------------- helpers ---------------- */

    static String aesEncrypt(byte[] keyBytes, String plain) throws GeneralSecurityException {
        byte[] iv = new byte[AES_BLOCK];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(ByteUtils.joinByteArray(iv, encrypted), Base64.NO_WRAP);
    }

    static String aesDecrypt(byte[] keyBytes, String cipherText) throws GeneralSecurityException {
        byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
        if (data.length <= AES_BLOCK || data.length % AES_BLOCK != 0) {
            throw new GeneralSecurityException("not an AES cipher text");
        }
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
                new IvParameterSpec(Arrays.copyOf(data, AES_BLOCK)));
        byte[] plain = cipher.doFinal(data, AES_BLOCK, data.length - AES_BLOCK);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] qrKey(String vendorId, String serial) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(((vendorId == null ? "" : vendorId) + ":" + serial)
                .getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(hash, AES_BLOCK);
    }

    private static byte[] desKeyBytes(String keyString) throws InvalidKeyException {
        if (keyString == null) {
            throw new InvalidKeyException("no key");
        }
        byte[] keyBytes = keyString.matches("([0-9a-fA-F]{2})+")
                ? ByteUtils.hexStringToByteArray(keyString)
                : keyString.getBytes(StandardCharsets.US_ASCII);
        if (keyBytes.length == 16) {
            keyBytes = ByteUtils.joinByteArray(keyBytes, Arrays.copyOf(keyBytes, 8));
        }
        if (keyBytes.length != 24) {
            throw new InvalidKeyException("3DES key must be 16 or 24 bytes, got " + keyBytes.length);
        }
        return keyBytes;
    }

    private static byte[] zeroPad(byte[] data, int block) {
        int rest = data.length % block;
        if (rest == 0 && data.length > 0) {
            return data;
        }
        return Arrays.copyOf(data, data.length + (block - rest));
    }
}
