/*
 * Shows a fixed-size dialog with a message passed in through its arguments and a cancel button
 * that reports clicks to a registered listener. newInstance stores the message, onCreateView
 * builds the binding, onViewCreated fills in the message and wires the button, and onStart sizes
 * the window. The dialog does not close itself on cancel, so the listener has to.
 */
package com.evvolin.kiosoft2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvolin.kiosoft2.databinding.DialogSearchBtBinding;
import com.evvolin.kiosoft2.dialog.BaseDialogFragment2;
import com.evvolin.kiosoft2.utils.AppUtils;

public final class BTScanDialog extends BaseDialogFragment2 {
    public static final String TAG = "BTScanDialog";
    public DialogSearchBtBinding binding;
    public OnCancelButtonClickListener cancelListener;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogSearchBtBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is 80% of the screen width and its height is 80% of that width: a
        // 1080-pixel-wide screen gives 864 by 691, because each cast truncates.
        float percentOfScreen = 0.8f;
        int desiredWidth = (int) (AppUtils.getScreenWidth() * percentOfScreen);
        float ratio = (float) 8 / 10;
        int desiredHeight = (int) (desiredWidth * ratio);

        // This runs after super.onStart so the dialog and its window exist, and taps outside the
        // window will not close it.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            final Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(desiredWidth, desiredHeight);
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        // Without arguments, as when the dialog is not created by newInstance, the method returns
        // before the cancel listener is attached, so the button does nothing.
        if (args == null) {
            return;
        }
        String message = args.getString("Message");
        binding.dialogScabTv.setText(message);

        binding.dialogSearchCancel.setOnClickListener(v -> handleCancelClick(v));
    }

    private void handleCancelClick(View v) {
        // A click with no listener set is ignored, and the dialog stays open either way.
        if (cancelListener != null) {
            cancelListener.onCancelButtonClicked();
        }

    }

    public void setOnCancelButtonClickListener(OnCancelButtonClickListener listener) {
        this.cancelListener = listener;
    }

    public interface OnCancelButtonClickListener {
        void onCancelButtonClicked();
    }

    public static BTScanDialog newInstance(String message) {
        Bundle args = new Bundle();

        BTScanDialog fragment = new BTScanDialog();
        // This key must match the one read in onViewCreated.
        args.putString("Message", message);
        fragment.setArguments(args);
        return fragment;
    }

}
