/*
 * Lets the user claim a bonus by phone verification: enter a phone number, tick the agreement
 * checkbox, request an SMS code, then submit that code. onViewClicked handles both buttons by view
 * id. The SMS branch starts smsCountDownTimer, which locks the send button for 60 seconds, and
 * calls WbApiModule.getSMSVerify. The submit branch calls WbApiModule.updateUserBonus and records
 * the outcome with ConfigManager.saveIsGetBonus. A successful claim or Back with the drawer closed
 * leads to NewRoomStatusActivity in campus builds, or MainActivity otherwise.
 */
package com.evvolin.kiosoft2;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;
import com.evvolin.kiosoft2.utils.customview.VerificationCodeView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetBonusActivity extends BaseActivity {
    public VerificationCodeView phoneInput;
    public CheckBox noteCheckBox;
    public TextView smsButton;
    public VerificationCodeView codeInput;
    public TextView submitButton;

    /**
     * Overwritten from the inputs on each click, so these hold the last values read, not the live
     * input.
     */
    public String phoneNumber = "";
    public String verifyCode = "";

    /**
     * Read once, when smsCountDownTimer is built with the instance; changing these static fields
     * later does not alter an existing timer.
     */
    public static int COUNTDOWN_MILLIS = 60000;

    public static int TICK_INTERVAL_MILLIS = 1000;


    public final void initViews() {
        phoneInput = findViewById(R.id.vcv_bonus_phone);
        noteCheckBox = findViewById(R.id.cb_bonus_note);
        smsButton = findViewById(R.id.tv_bonus_sms);
        smsButton.setOnClickListener(this::onViewClicked);
        codeInput = findViewById(R.id.vcv_bonus_code);
        submitButton = findViewById(R.id.tv_bonus_submit);
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open navigation drawer; only with the drawer closed does it go to
        // the home screen and finish this one.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent;
            if (AppConfig.APP_IS_CAMPUS) {
                intent = new Intent(GetBonusActivity.this, NewRoomStatusActivity.class);
            } else {
                intent = new Intent(GetBonusActivity.this, MainActivity.class);
            }
            startActivity(intent);
            finish();
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_get_bonus);
        initViews();
        // Marks the third drawer item by position, not by id, so this depends on the order of
        // items in the menu.
        mNavigationView.getMenu().getItem(2).setChecked(true);
        mTitle.setText(getText(R.string.title_bonus));

    }

    /**
     * Ticks every second for 60 s and re-locks the button on each tick. For example, at 42,500 ms
     * left the label reads "42 S" padded with spaces, because integer division drops the fraction.
     */
    public CountDownTimer smsCountDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, TICK_INTERVAL_MILLIS) {
        @Override
        public void onTick(long millisUntilFinished) {
            smsButton.setClickable(false);
            smsButton.setBackground(getResources().getDrawable(R.drawable.bg_send_code_watting));
            smsButton.setText("      " + millisUntilFinished / 1000 + " S      ");
        }

        @Override
        public void onFinish() {
            // Restores the clickable state, the normal background and the send label; the
            // error-status path calls this directly to unlock the button early.
            smsButton.setClickable(true);
            smsButton.setBackground(getResources().getDrawable(R.drawable.bg_send_code));
            smsButton.setText(getResources().getString(R.string.reg_send));

        }
    };


    public void onViewClicked(View view) {
        // Both branches check in the same order: a non-empty phone, then the checkbox, then (for
        // submit) a non-empty code. Each failed check shows its own dialog.
        if (view.getId() == R.id.tv_bonus_sms) {
            phoneNumber = phoneInput.getInputContent();
            if (!TextUtils.isEmpty(phoneNumber)) {
                new StringBuilder().append("onClick: cb_note.isChecked()==").append(noteCheckBox.isChecked());
                if (noteCheckBox.isChecked()) {
                    // The countdown starts when the request is sent, before any reply. A transport
                    // failure shows a dialog but does not reset the timer, so the button stays
                    // locked for the full 60 seconds.
                    Toast.makeText(this, getString(R.string.enter_code_in_5m), Toast.LENGTH_SHORT).show();
                    if (smsCountDownTimer != null) {
                        smsCountDownTimer.start();
                    }
                    // The request is asynchronous; a successful response does nothing further, so
                    // the countdown keeps running to the end.
                    WbApiModule.getSMSVerify(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
                        }

                        // An error status unlocks the button and shows the server message, or a
                        // generic one when none can be read.
                        @Override
                        public void onResponse(Call call, Response response) {
                            if (!response.isSuccessful()) {
                                // cancel stops further ticks but does not invoke onFinish. Calling
                                // onFinish by hand is what unlocks the button; without it the
                                // button would stay locked showing the last count.
                                smsCountDownTimer.cancel();
                                smsCountDownTimer.onFinish();
                                String message = Utils.getErrorFromResponse(response);
                                CommonDialog.openSingleDialog(mContext, "", TextUtils.isEmpty(message) ? getString(R.string.err_msg_try_again_new) : message);
                            }
                        }
                    }, phoneNumber);
                } else {
                    CommonDialog.openSingleDialog(mContext, "", getString(R.string.check_box));
                }
            } else {
                CommonDialog.openSingleDialog(mContext, "", getString(R.string.enter_mobile_number));
            }
        } else if (view.getId() == R.id.tv_bonus_submit) {
            phoneNumber = phoneInput.getInputContent();
            verifyCode = codeInput.getInputContent();
            if (!TextUtils.isEmpty(phoneNumber)) {
                if (noteCheckBox.isChecked()) {
                    if (!TextUtils.isEmpty(verifyCode)) {
                        // The progress bar covers the request, and both callbacks turn it off
                        // before doing anything else.
                        progressBarOn();
                        WbApiModule.updateUserBonus(new Callback() {
                            @Override
                            public void onFailure(Call call, Throwable t) {
                                progressBarOff();
                                CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                progressBarOff();
                                try {
                                    // Only status 200 counts as success. The bonus flag is saved
                                    // as "1" before the body is read, so a parse failure still
                                    // leaves it set.
                                    if (response.code() == 200) {
                                        ConfigManager.saveIsGetBonus("1");
                                        String body = ((ResponseBody) response.body()).string();
                                        JSONObject json = new JSONObject(body);
                                        // optString returns "" when "message" is missing; the
                                        // dialog is still shown, with an empty title. Dismissing
                                        // it opens the home screen and finishes this activity.
                                        String message = json.optString("message");
                                        String title = "";
                                        CommonDialog.openSingleDialog(mContext, title, message, dialog -> {
                                            Intent intent;
                                            if (AppConfig.APP_IS_CAMPUS) {
                                                intent = new Intent(GetBonusActivity.this, NewRoomStatusActivity.class);
                                            } else {
                                                intent = new Intent(GetBonusActivity.this, MainActivity.class);
                                            }
                                            startActivity(intent);
                                            finish();
                                        });
                                    } else {
                                        // Any other status stores "0" and reads "message" from the
                                        // error body. A dialog appears only when that message is
                                        // non-empty; otherwise nothing is shown.
                                        ConfigManager.saveIsGetBonus("0");
                                        String body = response.errorBody().string();
                                        JSONObject json = new JSONObject(body);
                                        String message = json.optString("message");
                                        String title = "";
                                        if(!TextUtils.isEmpty(message)){
                                            CommonDialog.openSingleDialog(mContext, title, message);
                                        }
                                    }
                                } catch (JSONException | IOException e) {
                                    // A body that cannot be read or is not JSON is only logged;
                                    // the flag saved before parsing stays as written.
                                    e.printStackTrace();
                                }
                            }
                        }, verifyCode, phoneNumber);
                    } else {
                        CommonDialog.openSingleDialog(mContext, "", getString(R.string.enter_ver_code_received));
                    }
                } else {
                    CommonDialog.openSingleDialog(mContext, "", getString(R.string.check_box));
                }
            } else {
                CommonDialog.openSingleDialog(mContext, "", getString(R.string.enter_mobile_number));
            }
        }
    }
}
