/*
 * Lets the user invite a new sub-account by entering a nickname and either a 10-digit phone number
 * or an email address, then posting them to the server. Three text watchers keep the shared flags
 * inputFilled, phoneValid and emailValid current, and each ends by calling checkSubmitState. That
 * method enables the submit button only when the nickname is usable and the contact for the
 * current inputMode is valid. Existing sub-accounts arrive as JSON in the "subList" intent extra
 * and are used to reject duplicate nicknames. The result code set on exit (101 or 102) tells the
 * caller how the invitation ended.
 */
package com.evvolin.kiosoft2.subaccount;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.kiosoft2.BaseActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.SubAccountsList;
import com.evvolin.kiosoft2.utils.CommmonPopWindow;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.ProgressDialogLoading;
import com.evvolin.kiosoft2.utils.Validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewSubActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout spinnerLayout;
    public ImageView directionIcon;
    public EditText nameInput, numberInput, emailInput;
    public TextView submitButton, wayText, inputNameText, sendText, nameTip, inputTip;
    public int inputMode = 0; //0 手机，1 邮箱
    /**
     * Replaced in onCreate by the list parsed from the intent extra. Each typed nickname is
     * compared against every entry's nickname.
     */
    public List<SubAccountsList.SubBean> subList = new ArrayList<>();
    /**
     * Digits of numberInput with the dashes stripped, e.g. "555-123-4567" becomes "5551234567".
     * validatePhone checks this value, and submit sends it, rather than the field text.
     */
    public String phone = "";
    /**
     * True when the trimmed nickname equals an existing sub-account's nickname. Only the name
     * watcher recomputes it; the contact watchers reuse the last value.
     */
    public boolean nameExists = false;
    /**
     * Means the nickname is non-empty and not a duplicate, despite the name. The submit button
     * needs it in both modes.
     */
    public boolean inputFilled = false;
    public boolean phoneValid = false;
    public boolean emailValid = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrame(R.layout.activity_add_new_sub);
        // action bar ---------------------------------------------------------
        mTitle.setText(getString(R.string.new_sub_accounts));
        mMenuBtn = findViewById(R.id.actionbar_menu_icon);
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription(getString(R.string.accessibility_back_button));
        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spinnerLayout = findViewById(R.id.ll_spinner);
        directionIcon = findViewById(R.id.tv_direction);
        nameInput = findViewById(R.id.ed_name);
        numberInput = findViewById(R.id.ed_number);
        emailInput = findViewById(R.id.ed_email);
        submitButton = findViewById(R.id.tv_submit);
        wayText = findViewById(R.id.tv_way);
        inputNameText = findViewById(R.id.tv_inputName);
        sendText = findViewById(R.id.tv_send);
        nameTip = findViewById(R.id.text_tip_name);
        inputTip = findViewById(R.id.text_tip_input);
        spinnerLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Must come after setOnClickListener, because setting a listener makes the view clickable
        // again. The button starts disabled until checkSubmitState enables it.
        submitButton.setClickable(false);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The invitation preview is refreshed with the trimmed nickname on every change,
                // even when the name is empty.
                sendText.setText(String.format(getString(R.string.sent_invitation), nameInput.getText().toString().trim()));
                // A non-empty nickname is scanned against subList, stopping at the first match. A
                // match shows the duplicate tip and blocks submit. An empty nickname shows the
                // other tip and also blocks submit.
                if (!TextUtils.isEmpty(s.toString().trim())){
                    nameExists = false;
                    for (SubAccountsList.SubBean sub : subList) {
                        if (s.toString().trim().equals(sub.getNickname())){
                            nameExists = true;
                            break;
                        }
                    }
                    if (nameExists){
                        nameTip.setText(getString(R.string.add_newsub2));
                        nameTip.setVisibility(View.VISIBLE);
                        inputFilled = false;
                    }else {
                        nameTip.setVisibility(View.GONE);
                        inputFilled = true;
                    }
                }else {
                    inputFilled = false;
                    nameTip.setText(getString(R.string.add_newsub1));
                    nameTip.setVisibility(View.VISIBLE);
                }
                checkSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.toString().length();
                // count == 0 means text was deleted. If the deletion leaves a trailing dash at
                // length 4 ("555-") or 8 ("555-123-"), the dash is dropped too, so one backspace
                // past a dash removes it.
                if (count == 0) {
                    if (len == 4) {
                        numberInput.setText(s.subSequence(0, 3));
                    }
                    if (len == 8) {
                        numberInput.setText(s.subSequence(0, 7));
                    }
                }
                // count == 1 means one character was typed. When that makes the length 4 or 8, a
                // dash goes before the last character: "5551" becomes "555-1", and "555-1234"
                // becomes "555-123-4". The setText re-enters this watcher with the whole text as
                // the change, so count is not 1 there and no second dash is added.
                if (count == 1) {
                    if (len == 4) {
                        String number_str1 = s.subSequence(0, 3).toString();
                        String number_str2 = s.subSequence(3, len).toString();
                        numberInput.setText(number_str1 + "-" + number_str2);
                    }
                    if (len == 8) {
                        String number_str1 = s.subSequence(0, 7).toString();
                        String number_str2 = s.subSequence(7, len).toString();
                        numberInput.setText(number_str1 + "-" + number_str2);
                    }
                }
                // Reads the field again rather than s, because the setText above may have changed
                // the text.
                if (numberInput.getText().toString().trim().contains("-")){
                    phone = numberInput.getText().toString().trim().replaceAll("-","");
                }else {
                    phone = numberInput.getText().toString().trim();
                }
                // Editing the number does not rerun the duplicate check, so inputFilled is rebuilt
                // from the cached nameExists before validating the phone.
                if (!TextUtils.isEmpty(nameInput.getText().toString().trim())){
                    inputFilled = !nameExists;
                    nameTip.setVisibility(nameExists ? View.VISIBLE : View.GONE);
                    validatePhone();
                }else {
                    inputFilled = false;
                    nameTip.setText(getString(R.string.add_newsub1));
                    nameTip.setVisibility(View.VISIBLE);
                    validatePhone();
                }
                checkSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Puts the cursor back at the end after the reformatting setText calls, so typing
                // continues after the last digit.
                numberInput.setSelection(numberInput.getText().toString().length());
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher. It rebuilds inputFilled from the cached name state,
                // then validates the email instead of the phone.
                if (!TextUtils.isEmpty(nameInput.getText().toString().trim())){
                    inputFilled = !nameExists;
                    nameTip.setVisibility(nameExists ? View.VISIBLE : View.GONE);
                    validateEmail();
                }else {
                    inputFilled = false;
                    nameTip.setText(getString(R.string.add_newsub1));
                    nameTip.setVisibility(View.VISIBLE);
                    validateEmail();
                }
                checkSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Intent intent = getIntent();
        // The caller passes existing sub-accounts as a JSON array string. Gson turns it into
        // SubBean objects through the TypeToken's generic type.
        String lists = intent.getStringExtra("subList");
        Gson gson = new Gson();
        subList = gson.fromJson(lists, new TypeToken<List<SubAccountsList.SubBean>>() {
        }.getType());
    }

    /**
     * The mode picks which contact flag counts: phoneValid for mode 0, emailValid otherwise. Blue
     * background and clickable always go together, as do gray and not clickable.
     */
    public final void checkSubmitState(){
        Log.e("0099", "checkSubmitState: "+inputMode+"---"+inputFilled+"===="+phoneValid);
        if (inputMode == 0){
            if (inputFilled && phoneValid){
                submitButton.setClickable(true);
                submitButton.setBackground(getResources().getDrawable(R.drawable.bg_blue));
            }else {
                submitButton.setClickable(false);
                submitButton.setBackground(getResources().getDrawable(R.drawable.bg_gray));
            }
        }else {
            if (inputFilled && emailValid){
                submitButton.setClickable(true);
                submitButton.setBackground(getResources().getDrawable(R.drawable.bg_blue));
            }else {
                submitButton.setClickable(false);
                submitButton.setBackground(getResources().getDrawable(R.drawable.bg_gray));
            }
        }
    }
    /**
     * An empty field hides the tip but still counts as invalid. A well-formed address equal to
     * AppConfig.USER_NAME is rejected as a self-invite.
     */
    public final void validateEmail(){
        if (!TextUtils.isEmpty(emailInput.getText().toString())){
            if (!Validation.isValidEmail(emailInput.getText().toString().trim())){
                inputTip.setText(getString(R.string.invalid_email_addr));
                inputTip.setVisibility(View.VISIBLE);
                emailValid = false;
            }else {
                inputTip.setVisibility(View.GONE);
                if (emailInput.getText().toString().trim().equals(AppConfig.USER_NAME)){
                    inputTip.setText(getString(R.string.can_not_invite_self));
                    inputTip.setVisibility(View.VISIBLE);
                    emailValid = false;
                }else {
                    inputTip.setVisibility(View.GONE);
                    emailValid = true;
                }
            }
        }else {
            inputTip.setVisibility(View.GONE);
            emailValid = false;
        }
    }

    /**
     * Expects phone to be already stripped of dashes by the caller. It requires exactly 10
     * characters, e.g. "555123456" (9) shows the 10-digit tip. A number equal to
     * AppConfig.USER_PHONE is rejected as a self-invite.
     */
    public final void validatePhone() {
        if (!TextUtils.isEmpty(phone)) {
            Log.e("", "onTextChanged: " + phone);
            if (phone.length() != 10) {
                inputTip.setText(getString(R.string.number_10_digits));
                inputTip.setVisibility(View.VISIBLE);
                phoneValid = false;
            } else {
                inputTip.setVisibility(View.GONE);
                if (phone.equals(AppConfig.USER_PHONE)) {
                    inputTip.setText(getString(R.string.can_not_invite_self));
                    inputTip.setVisibility(View.VISIBLE);
                    phoneValid = false;
                }else {
                    inputTip.setVisibility(View.GONE);
                    phoneValid = true;
                }
            }
        }else {
            inputTip.setVisibility(View.GONE);
            phoneValid = false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_spinner) {
            directionIcon.setImageResource(R.drawable.icon_more_black_up);
            // The arrow flips up while the popup is open. Both the choice callback and the dismiss
            // callback flip it back down.
            CommmonPopWindow.showSelect(this, spinnerLayout, new CommmonPopWindow.PopClickListener() {
                @Override
                public void getWayClick(int options) {
                    directionIcon.setImageResource(R.drawable.icon_more_black_down);
                    if (options == R.id.tv_phone) {
                        inputMode = 0;
                        numberInput.setVisibility(View.VISIBLE);
                        emailInput.setVisibility(View.GONE);
                        // Clearing the hidden field fires its watcher. That resets its validity
                        // flag and re-evaluates the button under the mode just set, so a stale
                        // value from the other mode cannot enable submit.
                        emailInput.setText("");
                        wayText.setText(getString(R.string.reg_mobile_no));
                        inputNameText.setText(getString(R.string.reg_mobile_no_));
                    } else if (options == R.id.tv_email) {
                        inputMode = 1;
                        numberInput.setVisibility(View.GONE);
                        emailInput.setVisibility(View.VISIBLE);
                        numberInput.setText("");
                        wayText.setText(getString(R.string.email));
                        inputNameText.setText(getString(R.string.email_));
                    }
                }

                @Override
                public void onDismissL() {
                    directionIcon.setImageResource(R.drawable.icon_more_black_down);
                }
            });
        }else if (v.getId() == R.id.tv_submit){
            // Only the contact for the current mode is sent, as "phone" or "email", next to the
            // account credentials and nickname.
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", AppConfig.USER_ID);
            params.put("token", AppConfig.USER_TOKEN);
            params.put("nickname",nameInput.getText().toString().trim());
            if (inputMode == 0){
                params.put("phone", phone);
            }else {
                params.put("email",emailInput.getText().toString().trim());
            }
            ProgressDialogLoading.show(AddNewSubActivity.this);
            WbApiModule.addSubAccounts(params, new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    ProgressDialogLoading.dismiss();
                    CommonDialog.openSingleDialog(AddNewSubActivity.this, getString(R.string.invi_sent_failed),
                            getString(R.string.check_internet_and_try));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ProgressDialogLoading.dismiss();
                    // 200 shows a success dialog and returns result 101 once it is dismissed. 400
                    // shows the already-invited message. 401 returns 102 at once. Any other code
                    // only hides the progress dialog.
                    if (response.code() == 200){
                        CommonDialog.openSingleDialog(AddNewSubActivity.this, "", getString(R.string.invi_sent_success),
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        setResult(101);
                                        finish();
                                    }
                                });
                    }else if (response.code() == 400){
                        CommonDialog.openSingleDialog(AddNewSubActivity.this, getString(R.string.invi_sent_failed),
                                getString(R.string.account_has_invited));
                    }else if (response.code() == 401){
                        setResult(102);
                        finish();
                    }
                }
            });
        }
    }
}
