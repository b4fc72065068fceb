/*
 * Keeps at most one loading dialog in the static field loadingDialog, which show and dismiss both
 * read and clear. Both resolve a context to its Activity through activityOf, so show can tell
 * whether the current dialog already sits on the caller's screen. The field is cleared before any
 * dialog is closed, so a failed show or dismiss never leaves a stale reference behind.
 */
package com.evvolin.kiosoft2.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.databinding.ProgressDialogBinding;

/**
 * The app-wide "please wait" spinner (layout progress_dialog). Only one is on screen at a time:
 * show() on the screen that already shows it does nothing, show() on another screen moves it
 * there, and dismiss() closes it. The user cannot close it; the request that opened it does.
 */
public class ProgressDialogLoading {
    private static final String TAG = "ProgressDialogLoading";

    /**
     * The dialog show last opened; null after dismiss or a failed show.
     */
    private static Dialog loadingDialog;

    public static void show(Context context) {
        Activity activity = activityOf(context);
        // A finishing or destroyed screen has no usable window, so showing on it would fail.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e(TAG, "show: no live screen to show on");
            return;
        }
        if (loadingDialog != null) {
            // Both sides are unwrapped to their Activity, because the dialog's own context is a
            // theme wrapper around the screen's context.
            if (loadingDialog.isShowing() && activityOf(loadingDialog.getContext()) == activity) {
                return;
            }
            // Closes the dialog on the old screen and sets the field to null before a new dialog
            // is built here.
            dismiss();
        }

        Dialog dialog = new Dialog(context, R.style.dialog);
        ProgressDialogBinding binding = ProgressDialogBinding.inflate(LayoutInflater.from(dialog.getContext()));
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        loadingDialog = dialog;
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "show: " + e.getMessage());
            // Resetting the field makes the next show build a fresh dialog instead of reusing this
            // one, which never opened.
            loadingDialog = null;
        }
    }

    public static void dismiss() {
        Dialog dialog = loadingDialog;
        // Cleared first, so a second dismiss returns at once even if closing below fails.
        loadingDialog = null;
        if (dialog == null) {
            return;
        }
        Activity activity = activityOf(dialog.getContext());
        if (activity != null && activity.isDestroyed()) {
            // Its window went away with the screen.
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "dismiss: " + e.getMessage());
        }
    }

    private static Activity activityOf(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            // A wrapper whose base is itself would loop forever; it ends the walk with null.
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }
}
