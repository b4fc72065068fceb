/*
 * Shows an enrollment guide screen whose button opens the top-level system settings and finishes
 * this screen, so it is not shown again on return.
 */
package com.evvolin.kiosoft2;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

public class BiometricSignInActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_biometric_sign_in);
        mTitle.setText(getString(R.string.biometric_sign_in_title));
        findViewById(R.id.btn_device_settings).setOnClickListener(v -> openDeviceSettings(v));
    }

    private void openDeviceSettings(View view) {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
        finish();
    }
}
