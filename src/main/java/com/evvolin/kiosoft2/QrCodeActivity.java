package com.evvolin.kiosoft2;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.databinding.QrcodeMainBinding;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.QRCodeUtil;

/**
 * "Add funds" in the Philippine build (AppDict.isPILIP(); the other builds open RefillActivity):
 * there the account is topped up at the laundry's cashier, so this screen shows the user's account
 * number (AppConfig.ACCOUNT_NO) as a QR code for the cashier to scan. Opened from the home
 * screen's add-funds tile for the main wallet ("1") only.
 */
public class QrCodeActivity extends BaseRootActivity {

    private static final String TAG = "QrCodeActivity";

    /** Side of the generated code, the size of ceshi_img in qrcode_main. */
    public static final int QR_CODE_SIZE_DP = 240;

    public QrcodeMainBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QrcodeMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(getString(R.string.add_funds));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.add_funds));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String content = AppConfig.ACCOUNT_NO;
        if (TextUtils.isEmpty(content)) {
            Log.e(TAG, "onCreate: no account number to show");
            showErrorAndFinish();
            return;
        }

        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, QR_CODE_SIZE_DP,
                getResources().getDisplayMetrics());
        Bitmap qrCode = QRCodeUtil.createQRCode(content, size);
        if (qrCode == null) {
            Log.e(TAG, "onCreate: the QR code could not be made");
            showErrorAndFinish();
            return;
        }
        binding.ceshiImg.setImageBitmap(qrCode);
        binding.ceshiImg.setContentDescription(getString(R.string.accessibility_qr_code));

        // Full brightness while the code is shown, so the cashier's scanner reads it easily.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(params);
    }

    /** Nothing to show: say so, and close the screen when the dialog is closed. */
    public final void showErrorAndFinish() {
        CommonDialog.openSingleDialog(this, getString(R.string.err_cannot_get_information_title),
                getString(R.string.err_msg_try_again_new), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        CommonDialog.dismissDialog(this);
        super.onDestroy();
    }
}
