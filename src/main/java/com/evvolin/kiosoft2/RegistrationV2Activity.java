package com.evvolin.kiosoft2;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.databinding.ContentRegistrationFormV2Binding;
import com.evvolin.kiosoft2.fragment.RegistrationFormFragment;
import com.evvolin.kiosoft2.fragment.RegistrationSMSCodeFragment;
import com.evvolin.kiosoft2.utils.AppDict;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Registration for the newer portals (the sign-in screens choose it by portal version), in two
 * steps hosted in content_registration_form_v2:
 * <ol>
 * <li>RegistrationFormFragment: e-mail, password and phone, checked by the server
 * (validateUser);</li>
 * <li>RegistrationSMSCodeFragment: the SMS code sent to that phone, then the request that the
 * status selects (1 register with phone, 2 / 4 bind the phone to the signed-in user, 3 finish a
 * Google / Facebook / Atrium registration).</li>
 * </ol>
 * Started without a "phone" extra (register button, extra "flag" = "click", or plain start) it
 * begins with the form and uses status 1. Started with "phone" (digits only), "data" (the request
 * map, HashMap&lt;String,String&gt;), "toReg" (the status), "country_code" and "country" it goes
 * straight to the SMS step: the sign-in screens do this for a signed-in account without a phone
 * (2 / 4) and EmailActivity for an unregistered third-party account (3).
 */
public class RegistrationV2Activity extends BaseActivity implements
        RegistrationFormFragment.OnFormFragmentListener,
        RegistrationSMSCodeFragment.OnSMSCodeFragmentInteractionListener {

    private static final String TAG = "RegistrationV2Activity";

    /** The resend link stays locked this long after each code request, ticking every second. */
    public static final long SMS_COUNTDOWN_MILLIS = 60000;
    public static final long SMS_COUNTDOWN_INTERVAL_MILLIS = 1000;

    /** Fragment statuses, see RegistrationSMSCodeFragment. */
    public static final int STATUS_REGISTER = 1;
    public static final int STATUS_BIND_PHONE = 2;
    public static final int STATUS_THIRD_PARTY = 3;
    public static final int STATUS_BIND_PHONE_THIRD_PARTY = 4;

    public static final String TAG_FORM = "registration_form";
    public static final String TAG_SMS_CODE = "registration_sms_code";

    public ContentRegistrationFormV2Binding binding;
    /** The status the SMS step was opened with directly, 0 when the activity began with the form. */
    public int toReg = 0;
    public CountDownTimer smsCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContentRegistrationFormV2Binding.inflate(getLayoutInflater(), mainFrame, false);
        initFrame(binding.getRoot());

        hideBottomBar();
        if (drawer != null) {
            // No drawer before the user is signed in.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        mTitle.setText(getString(R.string.title_account_reg_new));
        mMenuBtn.setImageResource(R.drawable.btn_title_return);
        mMenuBtn.setContentDescription(getString(R.string.accessibility_back_button));
        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        String phone = intent.getStringExtra("phone");
        toReg = TextUtils.isEmpty(phone) ? 0 : smsStatusOf(intent.getIntExtra("toReg", 0));

        // After a re-creation the fragment manager has restored the fragments already.
        if (savedInstanceState != null) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            getSupportFragmentManager().beginTransaction()
                    .add(binding.registrationFragmentContainer.getId(),
                            RegistrationFormFragment.newInstance("", ""), TAG_FORM)
                    .commit();
        } else {
            HashMap<String, String> data = readData(intent);
            String countryCode = intent.getStringExtra("country_code");
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = data.get("country_code");
            }
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = "1";
            }
            if (data.get("country_code") == null) {
                data.put("country_code", countryCode);
            }
            String country = intent.getStringExtra("country");
            if (data.get("country") == null && country != null) {
                data.put("country", country);
            }
            // The fragment wants "<country code>-<digits>".
            getSupportFragmentManager().beginTransaction()
                    .add(binding.registrationFragmentContainer.getId(),
                            RegistrationSMSCodeFragment.newInstance(countryCode + "-" + phone, true, data, toReg),
                            TAG_SMS_CODE)
                    .commit();
        }
    }

    /**
     * The status for a direct start. A value the fragment does not know (the sign-in screen sends
     * its initial 0 when it was re-created by the "fromRegV2" redirect) binds the phone to the
     * signed-in user if there is one, else registers.
     */
    public static int smsStatusOf(int toReg) {
        if (toReg >= STATUS_REGISTER && toReg <= STATUS_BIND_PHONE_THIRD_PARTY) {
            return toReg;
        }
        return TextUtils.isEmpty(AppConfig.USER_ID) ? STATUS_REGISTER : STATUS_BIND_PHONE;
    }

    /** A copy of the "data" extra, so the fragment's puts do not change the caller's map. */
    @SuppressWarnings("unchecked")
    public static HashMap<String, String> readData(Intent intent) {
        HashMap<String, String> data = new HashMap<>();
        Serializable extra = intent.getSerializableExtra("data");
        if (extra instanceof HashMap) {
            for (Map.Entry<Object, Object> e : ((HashMap<Object, Object>) extra).entrySet()) {
                if (e.getKey() != null) {
                    data.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
        }
        return data;
    }

    //region RegistrationFormFragment.OnFormFragmentListener

    /**
     * The server accepted the form: go on to the SMS code for that phone ("&lt;code&gt;-&lt;digits&gt;").
     * Back from there returns to the form.
     */
    @Override
    public void onFormPageSubmitSuccess(String phone, HashMap<String, String> submitParams) {
        progressBarOff();
        HashMap<String, String> data = submitParams != null ? submitParams : new HashMap<String, String>();
        getSupportFragmentManager().beginTransaction()
                .replace(binding.registrationFragmentContainer.getId(),
                        RegistrationSMSCodeFragment.newInstance(phone, true, data, STATUS_REGISTER),
                        TAG_SMS_CODE)
                .addToBackStack(TAG_SMS_CODE)
                .commitAllowingStateLoss();
    }

    @Override
    public void onFormPageSubmitFailed() {
        progressBarOff();
    }

    //endregion

    //region RegistrationSMSCodeFragment.OnSMSCodeFragmentInteractionListener

    /**
     * The new account (status 1) is registered and signed in: open the home screen of this
     * location, like the fragment does for the other statuses.
     */
    @Override
    public void onContinueClick() {
        Intent intent;
        if ("1".equals(AppConfig.SERVICE_ONLY) && !AppDict.isPILIP()) {
            intent = new Intent(this, ServiceOnlyActivity.class);
        } else if (AppConfig.APP_IS_CAMPUS) {
            intent = new Intent(this, NewRoomStatusActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        intent.putExtra("signin", true);
        startActivity(intent);
        finish();
    }

    /**
     * A code is being requested (or the step is shown, which requests one): lock the resend link
     * for a minute and show the seconds left, as the other SMS screens do.
     */
    @Override
    public void onSMSSendListener(final TextView view) {
        if (view == null) {
            return;
        }
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
        }
        smsCountDownTimer = new CountDownTimer(SMS_COUNTDOWN_MILLIS, SMS_COUNTDOWN_INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setClickable(false);
                view.setEnabled(false);
                view.setText(getString(R.string.send_new_code) + " (" + millisUntilFinished / 1000 + " S)");
            }

            @Override
            public void onFinish() {
                view.setClickable(true);
                view.setEnabled(true);
                view.setText(getString(R.string.send_new_code));
            }
        };
        smsCountDownTimer.start();
    }

    //endregion

    /**
     * Back from the SMS step returns to the form when the form came first. Otherwise it leaves
     * registration for the sign-in screen; for a signed-in account that still needs a phone (2 /
     * 4) the sign-in screen is told ("redirect" = "fromRegV2") to ask for the phone again.
     */
    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            cancelSmsCountDown();
            fm.popBackStack();
            return;
        }
        Intent intent = SignInActivity2.getCallingIntent(this);
        if (toReg == STATUS_BIND_PHONE || toReg == STATUS_BIND_PHONE_THIRD_PARTY) {
            intent.putExtra("redirect", "fromRegV2");
        } else if (toReg == STATUS_THIRD_PARTY) {
            // The third-party account was never registered: nobody is signed in.
            AppConfig.USER_ID = "";
        }
        Log.e(TAG, "onBackPressed: back to sign-in, toReg=" + toReg);
        startActivity(intent);
        finish();
    }

    public final void cancelSmsCountDown() {
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
            smsCountDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelSmsCountDown();
        super.onDestroy();
    }
}
