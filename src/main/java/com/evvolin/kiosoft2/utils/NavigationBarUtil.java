package com.evvolin.kiosoft2.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class NavigationBarUtil {
    public static void adjustBottomDialog(Window window) {
        if (window == null) return;
        window.setGravity(Gravity.BOTTOM);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Get the navigation bar height and adjust the padding
        int navigationBarHeight = getNavigationBarHeight(window.getContext());
        if (navigationBarHeight > 0) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.getDecorView().setPadding(0, 0, 0, navigationBarHeight);
            window.setAttributes(params);
        }
    }

    /**
     * Set the edge-to-edge window, sizing the top view to the status bar and padding the root view above the navigation bar
     * @param activity activity
     * @param rootView root view that gets the bottom padding
     * @param topView top view whose height is set to the status bar height
     * @param bottomView not used
     * @param isLightStatusBar true is dark text in the status bar
     * @param statusBarColor background color of the top view
     */
    public static void applyEdgeToEdge(Activity activity, View rootView, View topView, View bottomView, boolean isLightStatusBar, int statusBarColor) {
        Window window=activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT); // status bar transparence
        WindowInsetsControllerCompat windowController = WindowCompat.getInsetsController(window, window.getDecorView());

        if (windowController != null) {
            windowController.setAppearanceLightStatusBars(isLightStatusBar); // statusBar text light or dark mode
        }

        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> applyInsets(topView, statusBarColor, bottomView, v, insets));
        ViewCompat.requestApplyInsets(rootView); // re-apply insets
    }

    public static WindowInsetsCompat applyInsets(View topView, int statusBarColor, View bottomView, View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // adjust statusBar height
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        params.height = systemBars.top;
        topView.setLayoutParams(params);
        topView.setBackgroundColor(statusBarColor);
        topView.requestLayout();

        // adjust navBar
        v.setPadding(0, 0, 0, systemBars.bottom);
        return insets;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // get the navigation bar height from API 30
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    WindowMetrics metrics = wm.getCurrentWindowMetrics();
                    android.graphics.Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars());
                    result = insets.bottom;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // if the modern API fails, use the traditional method
        if (result == 0) {
            try {
                int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = context.getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Get the status bar height from the resource
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the value is still zero, calling the modern API
        if (result == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    WindowMetrics metrics = wm.getCurrentWindowMetrics();
                    android.graphics.Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.statusBars());
                    result = insets.top;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Dialog's bottom button handling scheme
     *
     * @param anchorView view whose bottom padding is set to the navigation bar height once
     */
    public static void observeLayoutChanges(View anchorView) {
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int navigationBarHeight = getNavigationBarHeight(anchorView.getContext());
                if (anchorView.getPaddingBottom() != navigationBarHeight) {
                    anchorView.setPadding(
                            anchorView.getPaddingLeft(),
                            anchorView.getPaddingTop(),
                            anchorView.getPaddingRight(),
                            navigationBarHeight
                    );
                }
                anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


}
