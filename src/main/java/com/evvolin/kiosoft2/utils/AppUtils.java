package com.evvolin.kiosoft2.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.evvolin.kiosoft2.BuildConfig;

/**
 * Facts about the installed app and the screen.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /** The package this app runs as (the target of the app's own broadcasts). */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Width of the screen in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The installed version name, e.g. "2.28.0.1"; the build's own when the package is unknown. */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName != null) {
                return versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersionName: " + e);
        }
        return BuildConfig.VERSION_NAME;
    }
}
