/*
 * Shows a QR code built from a string passed in through the fragment arguments, with a single OK
 * button. newInstance stores the string, onViewCreated reads it back and renders the bitmap, and
 * onStart sizes the window relative to the screen width. Tapping OK calls the optional listener
 * and then dismisses the dialog.
 */
package com.evvolin.kiosoft2.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvolin.kiosoft2.R;

public class DisplayQRCodeDialog extends BaseDialogFragment {

    public static final String TAG = "DisplayQRCodeDialog";

    public ImageView qrCodeImage;
    public Button okButton;
    public String encryptData = null;
    public OnButtonClickListener clickListener;


    /**
     * The listener is optional; with none set, OK only dismisses the dialog.
     */
    private void notifyOkClicked(View view) {
        if (clickListener != null) {
            clickListener.onOkClicked();
        }
        dismiss();
    }

    /**
     * Puts the data in the arguments Bundle under the same key that onViewCreated reads back,
     * instead of setting the field directly.
     */
    public static DisplayQRCodeDialog newInstance(String data) {
        DisplayQRCodeDialog dialog = new DisplayQRCodeDialog();
        Bundle args = new Bundle();
        args.putString("encryptData", data);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_display_qrcode;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is 88% of the screen and height is 1.37 times that width, so a 1080 px wide screen
        // gives 950 x 1301 px. The transparent window background means only the layout's own shape
        // shows.
        float widthRatio = 0.88f;
        float heightRatio = 1.37f; // height relative to the dialog width
        int dialogWidth = (int) (AppUtils.getScreenWidth() * widthRatio);
        int dialogHeight = (int) (dialogWidth * heightRatio);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, encryptData stays null and that null is passed on to QRCodeUtil.
        if (getArguments() != null) {
            encryptData = getArguments().getString("encryptData");
        }
        qrCodeImage = view.findViewById(R.id.iv_qrcode);
        okButton = view.findViewById(R.id.btn_ok);

        // The QR image is 43.6% of the screen width, e.g. 470 px on a 1080 px screen, which fits
        // inside the 950 px dialog width set in onStart.
        int qrCodeSize = (int) (AppUtils.getScreenWidth() * 0.436f);
        Bitmap bitmap = QRCodeUtil.createQRCode(encryptData,qrCodeSize);
        qrCodeImage.setImageBitmap(bitmap);

        okButton.setOnClickListener(this::notifyOkClicked);
    }

    public void setOnButtonClickListener(OnButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnButtonClickListener {
        void onOkClicked();
    }
}
