package com.evvolin.kiosoft2.utils;

import android.util.Log;

import com.evvolin.kiosoft2.BuildConfig;

/**
 * Debug logging: writes to logcat in debug builds only, so release builds do not log the reader
 * and wallet details the callers pass.
 */
public class Logger {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
