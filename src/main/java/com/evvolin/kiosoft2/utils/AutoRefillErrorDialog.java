/*
 * Builds the dialog with newInstance, which stores the message in the fragment arguments.
 * BaseDialogFragment inflates the layout; onViewCreated binds it, applies the message and wires
 * the two buttons. onStart then widens the window to 84% of the screen. The OK listener is a plain
 * field, so it must be set by the caller after construction; it is not restored by the framework.
 */
package com.evvolin.kiosoft2.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.databinding.FragmentAutoRefillErrorBinding;

/**
 * Tells the user that the automatic refill failed (layout fragment_auto_refill_error). OK reports
 * to the listener (the home screen then opens the card screen) and closes the dialog; cancel only
 * closes it. A non-empty message replaces the layout's own text.
 */
public class AutoRefillErrorDialog extends BaseDialogFragment {
    public static final String TAG = "AutoRefillErrorDialog";

    /**
     * Bundle key under which newInstance stores the message and onViewCreated reads it back.
     */
    private static final String ARG_MESSAGE = "Message";

    private FragmentAutoRefillErrorBinding binding;
    /**
     * Not kept in the arguments. After the system recreates the fragment this is null until set
     * again, and OK then only dismisses.
     */
    private OnButtonClickListener clickListener;

    public interface OnButtonClickListener {
        void onButtonClicked();
    }

    /**
     * The fragment framework needs a public no-argument constructor to recreate the dialog. State
     * therefore goes through newInstance's arguments, not constructor parameters.
     */
    public AutoRefillErrorDialog() {
    }

    /**
     * A null or empty message is stored as is, and the layout's default text then stays.
     */
    public static AutoRefillErrorDialog newInstance(String message) {
        AutoRefillErrorDialog fragment = new AutoRefillErrorDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auto_refill_error;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The size is set here rather than at creation because the window exists by now. Setting it
     * earlier would leave the default dialog width.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 84% of the screen width, as wide as the other notice dialogs.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // For example, a 1080 px wide screen gives (int) (1080 × 0.84) = 907 px.
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.84f);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds to the view the base class inflated from getLayoutId, so the layout and binding
        // class must stay the same layout.
        binding = FragmentAutoRefillErrorBinding.bind(view);

        Bundle args = getArguments();
        String message = args != null ? args.getString(ARG_MESSAGE) : null;
        // Covers both null and "".
        if (!TextUtils.isEmpty(message)) {
            binding.tvAutoMsg.setText(message);
        }

        binding.tvAutoOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still attached.
                if (clickListener != null) {
                    clickListener.onButtonClicked();
                }
                dismiss();
            }
        });
        binding.tvAutoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone. Touching binding after this throws
        // NullPointerException.
        binding = null;
    }
}
