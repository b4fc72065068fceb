/*
 * Shows a full-screen tip dialog with a transparent, undimmed background, whose text depends on an
 * integer message type passed through newInstance. onViewCreated reads that type, looks up the
 * views, wires Cancel and OK to the shared listener, and then calls setupMessage. setupMessage
 * picks string resources for the type and replaces a language-dependent character range of the
 * first line with an inline image. Both buttons notify the listener, if set, and then dismiss.
 */
package com.evvolin.kiosoft2.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.config.AppConfig;

public class TipMessageDialog extends BaseDialogFragment {

    public static final String TAG = "TipMessageDialog";



    public interface OnButtonClickListener {
        void onConfirmClicked();
        void onCancelClicked();
    }

    /**
     * Defaults to 0 when no arguments are present, which sends setupMessage to its final else
     * branch.
     */
    public int messageType = 0;

    public TextView message3View;
    public TextView message4View;
    public TextView message3LeftView;
    public TextView okButton;
    public TextView cancelButton;
    public ImageView showImageView;
    public LinearLayout messageLine3Layout;
    public TipMessageDialog.OnButtonClickListener clickListener;

    public TipMessageDialog() {
    }

    private void onCancelClick(View v)
    {
        if(clickListener != null)
        {
            clickListener.onCancelClicked();
        }
        dismiss();
    }

    private void onConfirmClick(View v)
    {
        if(clickListener != null)
        {
            clickListener.onConfirmClicked();
        }
        dismiss();
    }

    public static TipMessageDialog newInstance(int message) {
        TipMessageDialog fragment = new TipMessageDialog();
        Bundle args = new Bundle();
        args.putInt("Message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip_message;
    }


    /**
     * Must run after the view lookups in onViewCreated, because it writes to message3View,
     * message4View and showImageView, and for type 11 to messageLine3Layout. Types 1, 2, 3 and 11
     * each have a pair of strings, while any other value sets only the first line and leaves the
     * second empty.
     */
    public final void setupMessage(int messageType)
    {
        // One ImageSpan is created up front and attached to whichever string the type selects. It
        // draws the image in place of the characters in its range, aligned to the text bottom.
        ImageSpan imageSpan = new ImageSpan(getActivity(), R.mipmap.start_machine_continue, DynamicDrawableSpan.ALIGN_BOTTOM);

        String message3 = "";
        String message4 = "";
        SpannableString ss = null;
        if(messageType == 1)
        {
            message3 = getString(R.string.startmachine_message12);
            message4 = getString(R.string.startmachine_message13);

            ss = new SpannableString(message3);

            // For type 1 the range is counted back from the end of the string: 11 characters for
            // "es" and "fr", 10 otherwise. If a translation is shorter than that count, the start
            // index goes negative and setSpan throws.
            switch(AppConfig.APP_SETTING_LANGUAGE)
            {
                case "es":
                case "fr":
                    ss.setSpan(imageSpan, ss.length() - 11, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    ss.setSpan(imageSpan, ss.length() - 10, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
        else if(messageType == 2)
        {
            message3 = getString(R.string.startmachine_message15);
            message4 = getString(R.string.startmachine_message13);

            ss = new SpannableString(message3);
            // Types 2 and 11 use the same fixed start and end offsets per language, so their
            // translated strings must keep the replaced text at those positions. An end offset
            // past the string length makes setSpan throw.
            switch(AppConfig.APP_SETTING_LANGUAGE)
            {
                case "es":
                    ss.setSpan(imageSpan, 10, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "fr":
                    ss.setSpan(imageSpan, 20, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    ss.setSpan(imageSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
        else if(messageType == 11)
        {
            message3 = getString(R.string.startmachine_message19);
            message4 = getString(R.string.startmachine_message18);

            ss = new SpannableString(message3);
            switch(AppConfig.APP_SETTING_LANGUAGE)
            {
                case "es":
                    ss.setSpan(imageSpan, 10, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "fr":
                    ss.setSpan(imageSpan, 20, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    ss.setSpan(imageSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }

            // Only type 11 gives the line layout a content description, set to the plain
            // first-line text without the image span.
            messageLine3Layout.setContentDescription(message3);
        }
        else if(messageType == 3)
        {
            message3 = getString(R.string.startmachine_message16);
            message4 = getString(R.string.startmachine_message17);

            ss = new SpannableString(message3);
            switch(AppConfig.APP_SETTING_LANGUAGE)
            {
                case "es":
                    ss.setSpan(imageSpan, 10, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "fr":
                    ss.setSpan(imageSpan, 13, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    ss.setSpan(imageSpan, 6, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
        else
        {
            message3 = getResources().getString(R.string.startmachine_message12);

            ss = new SpannableString(message3);
            // The fallback range covers eight characters and stops one short of the end. For a
            // 40-character string, indices 31 through 38 are replaced and the last character stays
            // visible.
            ss.setSpan(imageSpan, ss.length()-9, ss.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        message4View.setText(message4);
        message3View.setText(ss);

        showImageView.setOnClickListener(v->this.onImageClick(v));

        boolean rememberPwd = AppConfig.IS_REMEMBER_PWD_FOR_REGISTER;
    }

    public static void onImageClick(View view)
    {
    }

    /**
     * Both the dialog and its window are null-checked before the window is made full-screen with a
     * transparent background and zero dim.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setDimAmount(0f);
            }
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        if(args != null)
        {
            // A missing "Message" key yields 0, the same result as having no arguments at all.
            messageType = ((int)args.getInt("Message", 0));
        }
        messageLine3Layout = (LinearLayout)view.findViewById(R.id.startmachine_message_line3);
        message3View = (TextView) view.findViewById(R.id.startmachine_message_tv3);
        message4View = (TextView)view.findViewById(R.id.startmachine_message_tv4);
        message3LeftView = (TextView)view.findViewById(R.id.startmachine_message_tv3_left);
        showImageView = (ImageView)view.findViewById(R.id.startmachine_message_show);
        cancelButton = (TextView)view.findViewById(R.id.bt_message_cancel);
        okButton = (TextView)view.findViewById(R.id.bt_message_ok);
        cancelButton.setOnClickListener(v-> onCancelClick(v));
        okButton.setOnClickListener(v-> onConfirmClick(v));

        // Called last, because setupMessage reads the view fields assigned just above.
        setupMessage(messageType);

    }

    public void setOnButtonClickListener(TipMessageDialog.OnButtonClickListener listener)
    {
        clickListener = listener;
    }
}
