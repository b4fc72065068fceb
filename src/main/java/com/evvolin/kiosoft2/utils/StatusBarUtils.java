package com.evvolin.kiosoft2.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen. Each screen passes two colour resources: the one for
 * Android 6.0 and later, where the status bar icons can be switched to dark on a light colour,
 * and the one for Android 5.x, where the icons are always white (so a darker shade is needed).
 */
public class StatusBarUtils {

    /** Status bar of an ordinary screen (title bar below it). */
    public static void adapterStatusBar(Activity activity, int colorResM, int colorResLow) {
        Window window = prepare(activity);
        if (window == null) {
            return;
        }
        int color = chooseColor(activity, colorResM, colorResLow);
        window.setStatusBarColor(color);
        setDarkIcons(window, isLight(color));
    }

    /**
     * Status bar of the sign-in screens: coloured like the other screens, and the navigation bar
     * takes the same colour, as these screens have no bottom bar of their own.
     */
    public static void adapterStatusBarSignIn(Activity activity, int colorResM, int colorResLow) {
        Window window = prepare(activity);
        if (window == null) {
            return;
        }
        int color = chooseColor(activity, colorResM, colorResLow);
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
        setDarkIcons(window, isLight(color));
    }

    private static Window prepare(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return window;
    }

    private static int chooseColor(Activity activity, int colorResM, int colorResLow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.getColor(colorResM);
        }
        return activity.getResources().getColor(colorResLow);
    }

    private static void setDarkIcons(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Perceived brightness above one half: dark icons read better on it. */
    private static boolean isLight(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
