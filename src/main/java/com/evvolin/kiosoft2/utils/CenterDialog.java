/*
 * Sets up the dialog in onCreate: it inflates the layout given to the constructor, centres the
 * window at 80% of the screen width with a transparent background and the scale animation, and
 * attaches one shared click handler to each listed view id. A tap on any listed view first
 * dismisses the dialog, then passes the dialog and the tapped view to the listener. The caller
 * tells the buttons apart by the view's id. The listener is read at tap time, so it can be set
 * before or after show.
 */
package com.evvolin.kiosoft2.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evvolin.kiosoft2.R;

/**
 * A centred dialog showing any layout. The views whose ids are passed in are its buttons: a tap
 * on one closes the dialog and reports the tapped view to the OnCenterItemClickListener.
 */
public class CenterDialog extends Dialog {
    private static final String TAG = "CenterDialog";

    /** Share of the screen width the dialog takes. */
    private static final float WIDTH_RATIO = 0.8f;

    private final int layoutResID;
    /**
     * A null array becomes empty, so onCreate simply attaches no click handlers.
     */
    private final int[] listenedItems;
    private OnCenterItemClickListener listener;

    public CenterDialog(Context context, int layoutResID, int[] listenedItems) {
        // Uses the app's dialog theme rather than the platform default.
        super(context, R.style.dialog);
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems == null ? new int[0] : listenedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialog_scale_anim);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, 1080 px × 0.8 gives 864 px. The height follows the content.
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * WIDTH_RATIO);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the listener does not have to close the dialog itself.
                // The dialog is passed along so one listener can serve several dialogs.
                dismiss();
                if (listener != null) {
                    listener.OnCenterItemClick(CenterDialog.this, view);
                }
            }
        };
        for (int id : listenedItems) {
            View item = findViewById(id);
            if (item != null) {
                item.setOnClickListener(itemClickListener);
            } else {
                // An id that is not in the layout is only logged. That view then does nothing on
                // tap, and the dialog still opens.
                Log.e(TAG, "onCreate: no view " + id + " in the dialog layout");
            }
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCenterItemClickListener {
        /**
         * The method name is capitalised as declared; implementers must match it exactly.
         */
        void OnCenterItemClick(CenterDialog dialog, View view);
    }
}
