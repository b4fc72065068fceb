package com.evvolin.kiosoft2.utils;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * AES for what the app keeps on the device (the remembered e-mail and password), under the app's
 * key AppConfig.APP_AES_KEY. The text form is Base64 of a random IV and AES/CBC/PKCS5Padding
 * cipher text, the same form {@link Encrypt#aesDecode} reads.
 * Both methods give null instead of throwing, as the callers test for null.
 */
public class AESUtils {

    private static final String TAG = "AESUtils";

    /** The cipher text of plain, or null when plain is null or encryption fails. */
    public static String encrypt(String key, String plain) {
        if (plain == null) {
            return null;
        }
        try {
            return Encrypt.aesEncrypt(keyBytes(key), plain);
        } catch (Exception e) {
            Log.e(TAG, "encrypt: " + e);
            return null;
        }
    }

    /** The plain text, or null when the text is empty or was not made by encrypt with this key. */
    public static String decrypt(String key, String cipherText) {
        if (cipherText == null || cipherText.isEmpty()) {
            return null;
        }
        try {
            return Encrypt.aesDecrypt(keyBytes(key), cipherText);
        } catch (Exception e) {
            Log.e(TAG, "decrypt: " + e);
            return null;
        }
    }

    /**
     * The AES key bytes of a key text: its UTF-8 bytes when they are 16, 24 or 32 long (the app key
     * is 16 characters), otherwise the first 16 bytes of their SHA-256.
     */
    static byte[] keyBytes(String key) throws NoSuchAlgorithmException {
        byte[] bytes = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
        if (bytes.length == 16 || bytes.length == 24 || bytes.length == 32) {
            return bytes;
        }
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(bytes), 16);
    }
}
