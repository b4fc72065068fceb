package com.evvolin.kiosoft2;

import android.app.Application;
import android.content.Context;

import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.exception.CrashHandler;

/**
 * The application: holds the app-wide context and flags, and sets up what every screen relies on
 * (the saved configuration, the crash handler and the ad manager).
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    // Set by SettingsActivity when the user picks a language, so screens know to reload their texts.
    public static boolean IF_LANGUAGE_CHANGED = false;

    // True only in automated test builds: lets the web views be inspected.
    public static boolean IS_AUTOMATION = false;

    // Text of the last "cycle finished" notice; cleared once the home screen has shown it.
    public static String CycleFinishedInfo = "";

    // False only while a language request waits for its answer: SettingsActivity's rows are locked then.
    public boolean isSelectedLanguage = true;

    public static MyApplication getInstance() {
        return instance;
    }

    /** The context whose configuration Utils.SwitchLanguage changes: the application itself. */
    public static Context getLanguageContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ConfigManager.initData();
        CrashHandler.getInstance().init(this);
        AdvertisingManager.getInstance().init(this);
    }
}
