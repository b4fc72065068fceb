package com.evvolin.kiosoft2.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value settings of the sign-in screens (biometric switches, saved credentials,
 * main/sub account, how the last sign-in happened), kept in one SharedPreferences file.
 */
public class SharedPreferencesUtils {
    private static final String PREFS_NAME = "kiosoft2_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The stored string, "" when the key was never set. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
