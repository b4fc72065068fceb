package com.evvolin.kiosoft2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.evvolin.kiosoft2.R;

/**
 * A centred dialog around a layout of the caller's choice, built with {@link Builder}. The
 * layout is inflated when the dialog is created, so {@link #getView(int)} works before show():
 * callers fetch the layout's views to fill them and wire their buttons.
 */
public class AlertDialog extends Dialog {

    private final SparseArray<View> views = new SparseArray<>();
    private View contentView;

    private AlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The view with this id inside the dialog's layout, or null when the layout has none. */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null && contentView != null) {
            view = contentView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return view;
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private boolean cancelable = true;
        private boolean fullWidth;

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether back and a touch outside close the dialog. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /** Makes the dialog as wide as the screen. */
        public Builder fullWidth() {
            this.fullWidth = true;
            return this;
        }

        public AlertDialog create() {
            if (layoutId == 0) {
                throw new IllegalStateException("AlertDialog.Builder: setContentView(layout) is required");
            }
            AlertDialog dialog = new AlertDialog(context, R.style.dialog);
            View view = LayoutInflater.from(dialog.getContext()).inflate(layoutId, null, false);
            dialog.contentView = view;
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setWindowAnimations(R.style.dialog_scale_anim);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (fullWidth) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            return dialog;
        }
    }
}
