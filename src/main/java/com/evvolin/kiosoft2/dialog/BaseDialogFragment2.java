package com.evvolin.kiosoft2.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvolin.kiosoft2.R;

/**
 * Base of the view-binding dialog fragments (BTScanDialog, TokenProgressDialog): the subclass
 * inflates its own binding in onCreateView and sizes the window in onStart; this class gives the
 * window no title, a transparent background (the layout draws its own card) and the scale-in
 * animation.
 */
public abstract class BaseDialogFragment2 extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.dialog_scale_anim);
        }
        return dialog;
    }
}
