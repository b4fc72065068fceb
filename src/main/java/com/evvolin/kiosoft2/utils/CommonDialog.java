package com.evvolin.kiosoft2.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.evvolin.kiosoft2.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Message dialogs shown all over the app: a one-button notice, a two-button question and a
 * dialog with up to three buttons. Every dialog opened here is remembered (weakly) together with
 * the screen that opened it, so {@link #dismissDialog(Context)} can close what a screen left open.
 * An empty or null title, message or button text leaves that part out.
 */
public class CommonDialog {
    private static final String TAG = "CommonDialog";

    /** Dialogs opened here and not dismissed yet. */
    private static final List<WeakReference<Dialog>> openDialogs = new ArrayList<>();

    /**
     * One OK button; the dialog closes when it is tapped.
     */
    public static void openSingleDialog(Context context, String title, String message) {
        openSingleDialog(context, title, message, null);
    }

    /**
     * One OK button. dismissListener runs when the dialog closes, whether by the button or by
     * {@link #dismissDialog(Context)}.
     */
    public static void openSingleDialog(Context context, String title, String message,
                                        DialogInterface.OnDismissListener dismissListener) {
        if (!canShowOn(context)) {
            Log.e(TAG, "openSingleDialog: no live screen to show on, message: " + message);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        setTexts(builder, title, message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        showTracked(builder.create(), dismissListener);
    }

    /**
     * Positive and negative buttons, each closing the dialog after its listener has run (a null
     * listener only closes it). content, when given, is placed below the message, e.g. an input
     * form; it is taken out of any parent it still has.
     */
    public static void openDoubleDialog(Context context, String positiveText, String negativeText,
                                        String title, String message,
                                        DialogInterface.OnClickListener positiveListener,
                                        DialogInterface.OnClickListener negativeListener,
                                        View content) {
        if (!canShowOn(context)) {
            Log.e(TAG, "openDoubleDialog: no live screen to show on, message: " + message);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        setTexts(builder, title, message);
        builder.setCancelable(false);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            builder.setView(content);
        }
        AlertDialog dialog = builder.create();
        if (content != null) {
            // The content is an input form: bring the keyboard up with the dialog.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
        showTracked(dialog, null);
    }

    /**
     * Up to three buttons: firstText is the positive button, secondText the neutral one and
     * thirdText the negative one; each listener belongs to the button in the same position.
     * iconRes -1 (or 0) shows no icon. dismissListener runs when the dialog closes.
     */
    public static void openDialog(Context context, String firstText, String secondText, String thirdText,
                                  String title, String message, int iconRes, boolean cancelable,
                                  DialogInterface.OnClickListener firstListener,
                                  DialogInterface.OnClickListener secondListener,
                                  DialogInterface.OnClickListener thirdListener,
                                  DialogInterface.OnDismissListener dismissListener) {
        if (!canShowOn(context)) {
            Log.e(TAG, "openDialog: no live screen to show on, message: " + message);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        setTexts(builder, title, message);
        if (iconRes != -1 && iconRes != 0) {
            builder.setIcon(iconRes);
        }
        builder.setCancelable(cancelable);
        if (!TextUtils.isEmpty(firstText)) {
            builder.setPositiveButton(firstText, firstListener);
        }
        if (!TextUtils.isEmpty(secondText)) {
            builder.setNeutralButton(secondText, secondListener);
        }
        if (!TextUtils.isEmpty(thirdText)) {
            builder.setNegativeButton(thirdText, thirdListener);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        showTracked(dialog, dismissListener);
    }

    /**
     * Closes every dialog opened here for the screen of context that is still showing. Their
     * dismiss listeners run as usual. A context that belongs to no screen closes all of them.
     */
    public static void dismissDialog(Context context) {
        Activity owner = activityOf(context);
        List<Dialog> toClose = new ArrayList<>();
        synchronized (openDialogs) {
            Iterator<WeakReference<Dialog>> it = openDialogs.iterator();
            while (it.hasNext()) {
                Dialog dialog = it.next().get();
                if (dialog == null) {
                    it.remove();
                    continue;
                }
                Activity dialogOwner = activityOf(dialog.getContext());
                if (owner == null || owner == dialogOwner) {
                    toClose.add(dialog);
                }
            }
        }
        for (Dialog dialog : toClose) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The window is already gone with its screen.
                Log.e(TAG, "dismissDialog: " + e.getMessage());
            }
            forget(dialog);
        }
    }

    private static void setTexts(AlertDialog.Builder builder, String title, String message) {
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
    }

    private static void showTracked(final Dialog dialog, final DialogInterface.OnDismissListener dismissListener) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                forget(dialog);
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialogInterface);
                }
            }
        });
        synchronized (openDialogs) {
            openDialogs.add(new WeakReference<>(dialog));
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "show: " + e.getMessage());
            forget(dialog);
        }
    }

    private static void forget(Dialog dialog) {
        synchronized (openDialogs) {
            Iterator<WeakReference<Dialog>> it = openDialogs.iterator();
            while (it.hasNext()) {
                Dialog d = it.next().get();
                if (d == null || d == dialog) {
                    it.remove();
                }
            }
        }
    }

    /** A dialog needs a screen that is still alive. */
    private static boolean canShowOn(Context context) {
        Activity activity = activityOf(context);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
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
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }
}
