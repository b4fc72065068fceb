/*
 * Lets the signed-in user turn biometric sign-in on or off, storing the choice in shared
 * preferences under a key built from the user and location names. onCreate and onResume set the
 * switch from stored state and device capability, and disable it for third-party or
 * non-main-account logins. A tap goes through onSwitchClicked, which either explains why the
 * feature cannot be enabled, sends the user to BiometricSignInActivity, or runs
 * showBiometricPrompt. The prompt callbacks decide the final switch state, update the switchStatus
 * field and the preference together, and when enabling save the email and encrypted password.
 */
package com.evvolin.kiosoft2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.utils.AESUtils;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.SharedPreferencesUtils;

import java.util.concurrent.Executor;

public class BiometricActivity extends BaseActivity {
    public Switch biometricSwitch;
    /**
     * Holds the switch state from before the current tap; onResume captures it and the prompt
     * callbacks update it, and it is then passed to showBiometricPrompt.
     */
    public boolean switchStatus;
    /**
     * The preference key looks like name##location##biometric_switch_status and is only assigned
     * in onCreate when the login is not third-party.
     */
    public String biometricKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_biometric);
        mNavigationView.getMenu().findItem(R.id.nav_biometric).setChecked(true);
        mTitle.setText(getString(R.string.navi_biometric));

        biometricSwitch = findViewById(R.id.sw_biometric);

        boolean thirdPartyLogin = SharedPreferencesUtils.getBoolean(this, "third_login", false);
        if (thirdPartyLogin) {
            biometricSwitch.setChecked(false);
            biometricSwitch.setClickable(false);
        } else {
            biometricKey = AppConfig.USER_NAME + "##" + AppConfig.LOCATION_NAME + "##biometric_switch_status";
            // This local shadows the switchStatus field; the field is filled in onResume from the
            // switch instead.
            boolean switchStatus = SharedPreferencesUtils.getBoolean(this, biometricKey, false);
            biometricSwitch.setChecked(switchStatus);

            boolean isBiometricSupport = isBiometricSupported();
            // Only missing hardware makes this false, so here the switch is locked only on devices
            // without a sensor.
            if (!isBiometricSupport) {
                Toast.makeText(this, getString(R.string.biometric_sign_in_no_support),
                        Toast.LENGTH_SHORT).show();
                biometricSwitch.setChecked(false);
                biometricSwitch.setClickable(false);
            }
        }
    }


    /**
     * By the time this runs the Switch has already toggled itself, so each branch that rejects the
     * tap resets it. The prompt is given the pre-tap state held in switchStatus rather than
     * isChecked().
     */
    private void onSwitchClicked(boolean thirdPartyLogin, View view) {
        // thirdPartyLogin is the value captured when onResume attached this listener.
        if (thirdPartyLogin) {
            CommonDialog.openSingleDialog(BiometricActivity.this,
                    "", getString(R.string.biometric_not_support_social));
            biometricSwitch.setChecked(false);
        } else {
            boolean isBiometricAvailable = isBiometricAvailable();
            // The dialog's positive button opens the system settings and the negative one only
            // closes it.
            if (!isBiometricAvailable) {
                CommonDialog.openDoubleDialog(this,
                        getString(R.string.biometric_sign_in_not_available_ok),
                        getString(R.string.biometric_sign_in_not_available_cancel),
                        getString(R.string.biometric_sign_in_not_available_title),
                        getString(R.string.biometric_sign_in_not_available_message),
                        (dialog, which) -> openSecuritySettings(dialog, which),
                        (dialog, which) -> dismissDialog(dialog, which),
                        null);
                biometricSwitch.setChecked(false);
                return;
            }

            // With no enrolled biometrics the user is sent to the enrollment guide and the stored
            // state is forced off.
            boolean hadSaveBiometricData = hasSavedBiometricData();
            if (!hadSaveBiometricData) {
                startActivity(new Intent(BiometricActivity.this, BiometricSignInActivity.class));
                biometricSwitch.setChecked(false);
                SharedPreferencesUtils.putBoolean(this, biometricKey, false);
            } else {
                showBiometricPrompt(switchStatus);
            }
        }
    }

    /**
     * Opens the top-level system settings screen, not a biometric page, and then closes the
     * dialog.
     */
    private void openSecuritySettings(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the navigation drawer; otherwise it opens the campus room-status
        // screen or the main screen and finishes this one.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent;
            if (AppConfig.APP_IS_CAMPUS) {
                intent = new Intent(BiometricActivity.this, NewRoomStatusActivity.class);
            } else {
                intent = new Intent(BiometricActivity.this, MainActivity.class);
            }
            startActivity(intent);
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Returns true for every canAuthenticate result except four hardware or platform errors. For
     * example, BIOMETRIC_ERROR_NONE_ENROLLED counts as available, which lets onSwitchClicked fall
     * through to the enrollment check.
     */
    public final boolean isBiometricAvailable() {
        BiometricManager biometricManager = BiometricManager.from(this);
        int result = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
        return result != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
                && result != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                && result != BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED
                && result != BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED;
    }

    public final boolean isBiometricSupported() {
        BiometricManager biometricManager = BiometricManager.from(this);
        int result = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
        // BIOMETRIC_ERROR_NONE_ENROLLED only logs, and any other code, including hardware that is
        // currently unavailable, returns true.
        switch (result) {
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Log.e("wilson", "checkBiometricSupport: 生物识别功能当前不可用。44");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                return false;
        }
        return true;
    }

    public final boolean hasSavedBiometricData() {
        BiometricManager biometricManager = BiometricManager.from(this);
        int result = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
        boolean hadSaveBiometricData;
        // Returns false only for BIOMETRIC_ERROR_NONE_ENROLLED; success and every other error
        // count as having data.
        switch (result) {
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                hadSaveBiometricData = false;
                Log.e("wilson", "checkHadSaveBiometricData 用户没有录入生物识别数据。44");
                break;
            default:
                hadSaveBiometricData = true;
                break;
        }
        return hadSaveBiometricData;
    }

    public final void showBiometricPrompt(boolean preStatus) {
        // The Handler is bound to the calling thread's looper, so the prompt callbacks run on that
        // thread, which is the UI thread when reached from a click.
        Handler handler = new Handler();
        Executor executor = handler::post;
        String dialogTitle;
        // preStatus true means the user is turning the feature off, so the title asks to disable
        // it.
        if (preStatus) {
            dialogTitle = getString(R.string.biometric_prompt_disable_title);
        } else {
            dialogTitle = getString(R.string.biometric_prompt_enable_title);
        }
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(dialogTitle)
                .setNegativeButtonText(getString(R.string.biometric_prompt_cancel))
                .setConfirmationRequired(false)
                .build();
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // With no enrolled biometrics the user is redirected to the enrollment guide and
                // the feature is stored as off.
                if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
                    Intent intent = new Intent(BiometricActivity.this, BiometricSignInActivity.class);
                    startActivity(intent);
                    biometricSwitch.setChecked(false);
                    SharedPreferencesUtils.putBoolean(BiometricActivity.this, biometricKey, false);
                } else {
                    // Any other error, including the user cancelling, restores the pre-tap state
                    // in the switch, the field and the preference.
                    biometricSwitch.setChecked(preStatus);
                    switchStatus = preStatus;
                    SharedPreferencesUtils.putBoolean(BiometricActivity.this, biometricKey, preStatus);
                    if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                        CommonDialog.openSingleDialog(BiometricActivity.this, "",
                                BiometricActivity.this.getString(R.string.biometric_error_too_many));
                    } else if (errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT) {
                        CommonDialog.openSingleDialog(BiometricActivity.this,
                                BiometricActivity.this.getString(R.string.biometric_error_lock),
                                BiometricActivity.this.getString(R.string.biometric_error_lock_message));
                    }
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // This is called for each rejected attempt while the prompt stays open, and each
                // time the state is put back to preStatus.
                biometricSwitch.setChecked(preStatus);
                switchStatus = preStatus;
                SharedPreferencesUtils.putBoolean(BiometricActivity.this, biometricKey, preStatus);
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Success flips the state: with preStatus false, the switch, the field and the
                // preference all become true.
                biometricSwitch.setChecked(!preStatus);
                switchStatus = !preStatus;
                SharedPreferencesUtils.putBoolean(BiometricActivity.this, biometricKey, !preStatus);
                // Only when enabling are the email and password stored and third_login reset to
                // false.
                if (!preStatus) {
                    SharedPreferencesUtils.putString(BiometricActivity.this, "email", AppConfig.USER_NAME);
                    // The password is kept encrypted: a remembered PWD already is.
                    if (AppConfig.IS_REMEMBER_PWD) {
                        SharedPreferencesUtils.putString(BiometricActivity.this, "pwd", AppConfig.PWD);
                    } else {
                        SharedPreferencesUtils.putString(BiometricActivity.this, "pwd"
                                , AESUtils.encrypt(AppConfig.APP_AES_KEY, AppConfig.PWD));
                    }
                    SharedPreferencesUtils.putBoolean(BiometricActivity.this, "third_login", false);
                    String toast = BiometricActivity.this.getString(R.string.biometric_open_success);
                    Toast.makeText(BiometricActivity.this, toast, Toast.LENGTH_LONG).show();
                }
            }
        });
        biometricPrompt.authenticate(promptInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is captured before the checks below force the switch off.
        switchStatus = biometricSwitch.isChecked();
        boolean thirdPartyLogin = SharedPreferencesUtils.getBoolean(this, "third_login", false);
        if (thirdPartyLogin) {
            biometricSwitch.setChecked(false);
        }

        boolean isBiometricAvailable = isBiometricAvailable();
        if (!isBiometricAvailable) {
            biometricSwitch.setChecked(false);
        }

        // Accounts other than the main one (main_account false) get a locked, unchecked switch.
        // Otherwise the click listener is attached again with the thirdPartyLogin value read
        // above.
        boolean isLoginMainAccount = SharedPreferencesUtils.getBoolean(this, "main_account", true);
        if (!isLoginMainAccount) {
            biometricSwitch.setChecked(false);
            biometricSwitch.setClickable(false);
        } else {
            // Clickable is restored here even if onCreate disabled it, so a third-party login
            // still reaches onSwitchClicked and its explanatory dialog.
            biometricSwitch.setClickable(true);
            biometricSwitch.setOnClickListener(view -> onSwitchClicked(thirdPartyLogin, view));
        }
    }
}
