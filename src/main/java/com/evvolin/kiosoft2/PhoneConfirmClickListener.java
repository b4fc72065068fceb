/*
 * Handles the confirm button of the phone dialog: it hides the keyboard, stores the typed number
 * on the sign-in activity and in AppConfig, and then checks it. If the number is empty, or is not
 * ten characters long when the country code is 1, a notice opens and DismissListener brings the
 * dialog back. Otherwise it shows a progress spinner, stores the registration fields on the
 * activity and calls WbApiModule.validatePhone, and ValidatePhoneCallback handles the reply.
 */
package com.evvolin.kiosoft2;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.ProgressDialogLoading;
import com.evvolin.kiosoft2.utils.customview.FormatXEditText;

import java.util.HashMap;

public class PhoneConfirmClickListener implements DialogInterface.OnClickListener {
    public final FormatXEditText phoneInput;
    public final SigninActivity signinActivity;
    public final int toReg;

    public PhoneConfirmClickListener(SigninActivity signinActivity, FormatXEditText phoneInput, int toReg) {
        this.signinActivity = signinActivity;
        this.phoneInput = phoneInput;
        this.toReg = toReg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        InputMethodManager imm = (InputMethodManager) signinActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);

        signinActivity.phoneNumber = phoneInput.getInputContent();
        AppConfig.USER_PHONE = signinActivity.phoneNumber;
        SigninActivity.getLogTag(signinActivity);
        StringBuilder sb = new StringBuilder();
        sb.append("showInputCodeDialog: vcv_phone==");
        sb.append(phoneInput.getInputContent());
        // Example: country code 1 with 9 digits is rejected, and so is 11 digits. Country code 44
        // with 9 digits passes, because outside code 1 only the empty check applies.
        if (TextUtils.isEmpty(signinActivity.phoneNumber) || (signinActivity.countryCode == 1 && signinActivity.phoneNumber.length() != 10)) {

            CommonDialog.openSingleDialog(signinActivity.context, "", signinActivity.getString(R.string.number_10_digits), new DismissListener(this));
            return;
        }

        ProgressDialogLoading.show(signinActivity);

        // The map is kept in signinActivity.registrationData so that ValidatePhoneCallback can
        // pass it to the registration screen once the number is accepted.
        HashMap map = new HashMap<>();
        map.put("email", SigninActivity.getSavedEmail());
        map.put("password", SigninActivity.getSavedPassword());
        map.put("confirm_password", SigninActivity.getSavedPassword());
        map.put("sitecode", AppConfig.SITE_CODE);
        map.put("location_code", AppConfig.LOCATION_CODE);
        map.put("phone", signinActivity.phoneNumber);
        map.put("country_code", "" + signinActivity.countryCode);
        map.put("country", signinActivity.countryShortCode);
        signinActivity.registrationData = map;

        // Turns the app language into the numeric code the API takes: en is 1, fr is 2 and es is
        // 5. Any other language leaves it null.
        String language = null;
        switch (AppConfig.CURRENT_LANGUAGE) {
            case "en":
                language = "1";
                break;
            case "fr":
                language = "2";
                break;
            case "es":
                language = "5";
                break;
        }
        WbApiModule.validatePhone(new ValidatePhoneCallback(this), signinActivity.phoneNumber, 1, language);

    }
}
