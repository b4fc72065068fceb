/*
 * Shows a registration form inside the base activity's main frame and checks the typed email,
 * password, card and phone data when submit is tapped. It then posts the form to a registration
 * endpoint through WbApiModule; on success the new user is signed in at once, and the sign-in
 * response is copied into AppConfig statics, saved through ConfigManager and followed by the
 * room-status or main screen. An optional SMS step can run before registration, because the submit
 * path can call getSMSVerify and its callback goes on to requestRegister. The send-code button
 * starts a separate SMS request with a 60-second countdown, and the static RECEIVE_CODE flag
 * records the outcome of these calls.
 */
package com.evvolin.kiosoft2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.RegisterResponse;
import com.evvolin.kiosoft2.responseModels.SigninResponse;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.AppUtils;
import com.evvolin.kiosoft2.utils.CenterDialog;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.Utils;
import com.evvolin.kiosoft2.utils.Validation;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own TextWatcher, which keeps the submit opacity in step with the required fields,
 * and as its own click listener for the send-SMS button. Every view field is null until onCreate
 * has inflated the form and called bindViews.
 */
public class RegistrationActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

  /**
   * Set true only after a successful registration when the note box is checked and the portal
   * version is above REG_VERIFY_VERSION. It is cleared by any failed or non-200 register,
   * SMS-verify or send-code response.
   */
  public static boolean RECEIVE_CODE;
  /**
   * Read only in onCreate, together with API_STATUS, to decide whether the SMS layouts are visible
   * when the portal version is below REG_VERIFY_VERSION.
   */
  public static boolean IS_SMS_ENABLE;

  // Portal version from which the SMS code is requested during registration
  private static final long REG_VERIFY_VERSION = 2100L;

  public EditText emailField;
  public EditText emailConfirmField;
  public EditText passwordField;
  public EditText passwordConfirmField;
  public EditText cardNumberField;
  public EditText cardNumberConfirmField;
  public EditText cvcField;
  public EditText suiteNoField;
  public EditText mobileNoField;
  public EditText phoneField;
  public EditText verifyCodeField;
  public TextView sendSmsButton;
  public CheckBox noteCheckBox;
  public CheckBox termsCheckBox;
  public TextView note2TextView;
  public LinearLayout bonusContainer;
  public RelativeLayout smsVerifyLayout;
  public TextView submitView;
  public RelativeLayout sendCodeLayout;
  public String debugTag = "devuser";
  /**
   * This and the string fields below are a snapshot of the form taken by the submit listener, and
   * requestRegister reads them later. phoneNumber is also rewritten by the phone field's focus
   * listener.
   */
  public String email;
  public String password;
  public String enteredPhone;
  public String verifyCode;
  public String confirmPassword;
  public String cardNumber;
  public String confirmCardNumber;
  public String cvc;
  public String suiteNo;
  public String phoneNumber;
  public com.evvolin.kiosoft2.dialog.AlertDialog termsDialog;
  public CenterDialog privacyDialog;

  /**
   * With these defaults the bonus logic stays inert: bonusPending is false, so requestRegister
   * never puts bonusPhone in its place and the phone focus listener shows no dialog.
   */
  public String bonusPhone = "";
  public String referredCode = "";

  public boolean bonusPending = false;

  /**
   * Holds the phone number sent with the most recent registration request.
   */
  public static String REG_PHONE = "";
  /**
   * The total is 60 000 ms with a tick every 1 000 ms. Both are read when countDownTimer is built
   * as the activity instance is created, so changing them later has no effect on that timer.
   */
  public static int COUNTDOWN_TOTAL_MILLIS = 60 * 1000;
  public static int COUNTDOWN_INTERVAL_MILLIS = 1000;

  /**
   * Hides the keyboard, takes a snapshot of every field, then runs the checks in a fixed order and
   * stops at the first failing one with a dialog.
   */
  public View.OnClickListener submitClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          // getCurrentFocus returns null when no view has focus, and its window token is only
          // needed to hide the keyboard when one does.
          if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
          }

          email = emailField.getText().toString();
          String confirmEmail = emailConfirmField.getText().toString();
          password = passwordField.getText().toString();
          verifyCode = verifyCodeField.getText().toString();
          confirmPassword = passwordConfirmField.getText().toString();
          // Optional fields can stay empty strings. An empty card number with an empty
          // confirmation passes the card-match check below.
          cardNumber =
              cardNumberField.getText().toString().isEmpty()
                  ? ""
                  : cardNumberField.getText().toString();
          confirmCardNumber =
              cardNumberConfirmField.getText().toString().isEmpty()
                  ? ""
                  : cardNumberConfirmField.getText().toString();
          cvc =
              cvcField.getText().toString().isEmpty()
                  ? ""
                  : cvcField.getText().toString();
          suiteNo =
              suiteNoField.getText().toString().isEmpty()
                  ? ""
                  : suiteNoField.getText().toString();
          // The phone comes from mobileNoField only while the bonus container is visible. onCreate
          // hides that container, so phoneField is normally the source.
          if (bonusContainer.getVisibility() == View.VISIBLE) {
            phoneNumber =
                mobileNoField.getText().toString().isEmpty()
                    ? ""
                    : mobileNoField.getText().toString();
          } else {
            phoneNumber =
                phoneField.getText().toString().isEmpty()
                    ? ""
                    : phoneField.getText().toString();
          }

          // If any of the four required fields is empty, the tap does nothing at all and no dialog
          // appears. The half-opacity submit view is the only cue.
          if (isFormFilled(RegistrationActivity.this)) {
            if (!Validation.isValidEmail(email)) {
              // wrong email format
              CommonDialog.openSingleDialog(
                  mContext,
                  getString(R.string.regist_unsuccess),
                  getString(R.string.email_not_valid));
            } else if (email.equals(confirmEmail)) {
              if (password.equals(confirmPassword)) {
                if (cardNumber.equals(confirmCardNumber)) {
                  // The length check runs only after password and confirmation are known to match.
                  // For example, "abc12" (5 characters) fails and a 16-character password passes.
                  if (password.length() >= 6
                      && password.length() <= 16
                      && confirmPassword.length() >= 6
                      && confirmPassword.length() <= 16) {
                    if (!termsCheckBox.isChecked()) {
                      CommonDialog.openSingleDialog(
                          mContext,
                          getString(R.string.regist_unsuccess),
                          getString(R.string.agree_terms));
                    } else if (noteCheckBox.isChecked()
                        && TextUtils.isEmpty(phoneNumber)) {

                      CommonDialog.openSingleDialog(
                          mContext,
                          getString(R.string.regist_unsuccess),
                          getString(R.string.enter_mobile_number));
                    } else if (cardNumber.length() > 0 && cvc.length() != 3) {
                      CommonDialog.openSingleDialog(
                          mContext,
                          getString(R.string.regist_unsuccess),
                          getString(R.string.cvc_with_card_number));
                    } else if (cardNumber.length() == 0 && cvc.length() > 0) {
                      CommonDialog.openSingleDialog(
                          mContext,
                          getString(R.string.regist_unsuccess),
                          getString(R.string.enter_card_number));
                    } else {
                      // The progress bar shown here is hidden by progressBarOff in
                      // registerCallback once the registration request finishes, successful or
                      // not.
                      progressBar.setVisibility(View.VISIBLE);
                      // The SMS verify call runs first only when the note box is checked and the
                      // parsed portal version is above 2100. A parsed 2200 takes the SMS path,
                      // while 2000 or 2100 registers directly.
                      if (noteCheckBox.isChecked()
                          && REG_VERIFY_VERSION
                              < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                        WbApiModule.getSMSVerify(smsVerifyCallback, phoneNumber);
                      } else {
                        startRegister(RegistrationActivity.this);
                      }
                    }
                  } else {
                    // password length
                    CommonDialog.openSingleDialog(
                        mContext,
                        getString(R.string.password_between_6_16),
                        getString(R.string.re_enter_password));
                  }
                } else {
                  CommonDialog.openSingleDialog(
                      mContext,
                      getString(R.string.regist_unsuccess),
                      getString(R.string.card_number_not_match));
                }
              } else {
                CommonDialog.openSingleDialog(
                    mContext,
                    getString(R.string.regist_unsuccess),
                    getString(R.string.password_not_match));
              }
            } else {
              // email mismatch
              CommonDialog.openSingleDialog(
                  mContext,
                  getString(R.string.regist_unsuccess),
                  getString(R.string.email_not_match));
            }
          }
        }
      };

  /**
   * The body is cast to RegisterResponse only on HTTP 200. Other codes go through
   * Utils.getErrorFromResponse for the message.
   */
  public Callback registerCallback =
      new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
          progressBarOff();

          int i = response.code();
          String errMsg = Utils.getErrorFromResponse(response);

          if (i == 200) {

            // Re-checks the same condition as the submit path at the moment the response arrives,
            // so the flag follows the note box's current state.
            if (noteCheckBox.isChecked()
                && REG_VERIFY_VERSION
                    < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
              RECEIVE_CODE = true;
            }
            ((RegisterResponse) response.body()).getMsg();
            // The dialog cannot be cancelled, so OK is the only way forward. OK signs in with the
            // email and password captured at submit.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialogInterface, int i1) {
                    startSignIn(RegistrationActivity.this, email, password);
                  }
                });
            builder.setTitle(getString(R.string.reg_success_title));
            builder.setMessage("Congratulations!");
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The positive button is fetched after show(), when the dialog's views exist.
            Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            nbutton.setTextColor(ContextCompat.getColor(mContext, R.color.color_button_back));
          } else {

            // A non-200 response with an empty error message clears the flag and hides the
            // progress bar, but shows no dialog.
            RECEIVE_CODE = false;
            if (!TextUtils.isEmpty(errMsg)) {
              CommonDialog.openSingleDialog(mContext, getString(R.string.err_title_reg), errMsg);
            }
          }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
          RECEIVE_CODE = false;
          progressBarOff();
          CommonDialog.openSingleDialog(
              mContext,
              getString(R.string.err_title_server_new),
              getString(R.string.err_msg_try_again_new));
          t.printStackTrace();
        }
      };

  /**
   * On HTTP 200 this fills the AppConfig session fields from the SigninResponse, saves them and
   * leaves for the next screen. Any other code is reported as a deactivated account.
   */
  public Callback signInCallback =
      new Callback() {
        @Override
        public void onResponse(Call call, Response response) {

          int i = response.code();
          Utils.getErrorFromResponse(response);

          if (i == 200) {

            AppConfig.USER_ID = ((SigninResponse) response.body()).getUserId();
            AppConfig.ACCOUNT_NO = ((SigninResponse) response.body()).getAccountNo();
            AppConfig.ACCOUNT_BALANCE = ((SigninResponse) response.body()).getAccountBalance();
            AppConfig.USER_TOKEN = ((SigninResponse) response.body()).getToken();
            // User name and password are read back from the form fields rather than from the
            // values passed to requestSignIn.
            AppConfig.USER_NAME = emailField.getText().toString();
            AppConfig.PWD = passwordField.getText().toString();
            AppConfig.IS_REMEMBER_PWD = false;

            // Without a card number, the card fields are reset to empty strings so no card data
            // from an earlier session stays in AppConfig.
            if (((SigninResponse) response.body()).getCardNo() != null) {
              AppConfig.CARD_NO = ((SigninResponse) response.body()).getCardNo();
              AppConfig.CARD_BALANCE = ((SigninResponse) response.body()).getCardBalance();
            } else {
              AppConfig.CARD_NO = "";
              AppConfig.CARD_BALANCE = "";
            }
            AppConfig.IS_GET_BONUS = ((SigninResponse) response.body()).getBonus();
            AppConfig.REFERRING = ((SigninResponse) response.body()).getReferring();
            AppConfig.REFERRED = ((SigninResponse) response.body()).getReferred();
            AppConfig.USER_PHONE = ((SigninResponse) response.body()).getPhone();
            AppConfig.AMOUNT_REFERRED = ((SigninResponse) response.body()).getAccountReferred();
            // Called only after every user field above has been assigned.
            ConfigManager.saveUserInfo();
            // The privacy flag is reset to "0" in memory and in storage, and the privacy list is
            // saved under the new user id.
            AppConfig.SHOW_PIRVACY = "0";
            ConfigManager.savePrivacy("0");
            ConfigManager.savePrivacyList(AppConfig.USER_ID);

            // APP_IS_CAMPUS decides whether the signed-in user lands on the room status screen or
            // the main screen.
            Intent intent =
                AppConfig.APP_IS_CAMPUS
                    ? new Intent(RegistrationActivity.this, NewRoomStatusActivity.class)
                    : new Intent(RegistrationActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing here keeps Back from returning to the registration form. The progress bar
            // turned on in requestSignIn is not turned off on this path.
            finish();


          } else {
            // Every non-200 code gets the same deactivated-account message, whatever the server
            // actually returned.
            progressBarOff();
            CommonDialog.openSingleDialog(
                mContext,
                getString(R.string.signin_failed),
                getString(R.string.account_deactivated));
          }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
          progressBarOff();
          CommonDialog.openSingleDialog(
              mContext,
              getString(R.string.err_title_server_new),
              getString(R.string.err_msg_try_again_new));
        }
      };

  /**
   * Registration goes ahead on every outcome: success, error code or network failure.
   * startRegister runs before the response is inspected, and only RECEIVE_CODE differs between the
   * cases.
   */
  public Callback smsVerifyCallback =
      new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
          startRegister(RegistrationActivity.this);
          if (response != null) {
            String errMsg = Utils.getErrorFromResponse(response);
            if (200 != response.code()) {
              RECEIVE_CODE = false;
            }
          }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
          RECEIVE_CODE = false;
          startRegister(RegistrationActivity.this);
        }
      };

  /**
   * Handles the send-code button's request. On 200 it shows the server message under the first
   * title, and otherwise clears the flag and uses the second title. The countdown already started
   * goes on either way.
   */
  public Callback sendCodeCallback =
      new Callback() {
        @Override
        public void onResponse(Call call, Response response) {

          if (response != null) {

            String errMsg = Utils.getErrorFromResponse(response);
            if (200 == response.code()) {
              CommonDialog.openSingleDialog(
                  mContext, getString(R.string.err_verify_code_title1), errMsg);
            } else {
              RECEIVE_CODE = false;
              CommonDialog.openSingleDialog(
                  mContext, getString(R.string.err_verify_code_title2), errMsg);
            }
          }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
          RECEIVE_CODE = false;
          CommonDialog.openSingleDialog(
              mContext,
              getString(R.string.err_title_server_new),
              getString(R.string.err_msg_try_again_new));
        }
      };

  /**
   * These static helpers just forward to instance methods; the inner listeners call them with
   * RegistrationActivity.this.
   */
  public static boolean isBonusPending(RegistrationActivity registrationActivity) {
    return registrationActivity.bonusPending;
  }

  public static boolean isFormFilled(RegistrationActivity registrationActivity) {
    return registrationActivity.hasRequiredFields();
  }

  public static void handleBackAction(RegistrationActivity registrationActivity) {
    registrationActivity.onBackAction();
  }

  public static void startSignIn(
      RegistrationActivity registrationActivity, String email1, String password1) {
    registrationActivity.requestSignIn(email1, password1);
  }

  public static void startRegister(RegistrationActivity registrationActivity) {
    registrationActivity.requestRegister();
  }

  /**
   * Turns a character range of the note text into a link that calls the given listener, drawn
   * underlined in the default link colour.
   */
  public class ListenerClickableSpan extends ClickableSpan {

    public final View.OnClickListener listener;

    public ListenerClickableSpan(View.OnClickListener listener) {
      this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
      listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      //设置颜色
      ds.setColor(RegistrationActivity.this.getResources().getColor(R.color.col_android_default));
      //设置显示下划线
      ds.setUnderlineText(true);
    }
  }

  /**
   * Same behaviour as ListenerClickableSpan; onCreate uses it for the privacy range.
   */
  public class SecondListenerClickableSpan extends ClickableSpan {

    public final View.OnClickListener listener;

    public SecondListenerClickableSpan(View.OnClickListener listener) {
      this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
      listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(RegistrationActivity.this.getResources().getColor(R.color.col_android_default));
      ds.setUnderlineText(true);
    }
  }

  public View.OnClickListener termsClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // A new dialog is built on every tap. It is kept in termsDialog so the OK handler can
          // dismiss it, and getView is called after show() so the OK view exists.
          termsDialog =
              new com.evvolin.kiosoft2.dialog.AlertDialog.Builder(RegistrationActivity.this)
                  .setCancelable(false)
                  .setContentView(R.layout.dialog_reg_terms)
                  .create();
          termsDialog.show();
          TextView textView = (TextView) termsDialog.getView(R.id.tv_ok);
          textView.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  termsDialog.dismiss();
                }
              });
        }
      };

  public View.OnClickListener privacyClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // R.id.tv_ok is passed as the dialog's clickable item id. The dialog cannot be
          // cancelled, so it is left only through that view.
          privacyDialog =
              new CenterDialog(
                  RegistrationActivity.this, R.layout.dialog_reg_privacy, new int[] {R.id.tv_ok});

          privacyDialog.setOnCenterItemClickListener(
              new CenterDialog.OnCenterItemClickListener() {
                @Override
                public void OnCenterItemClick(CenterDialog dialog, View view) {
                  if (view.getId() == R.id.tv_ok) {
                  }
                }
              });

          privacyDialog.setCancelable(false);
          privacyDialog.show();
        }
      };

  /**
   * Must run after the registration layout has been inflated into main_frame, or every
   * findViewById here returns null.
   */
  public final void bindViews() {

    emailField = findViewById(R.id.reg_email);
    emailConfirmField = findViewById(R.id.reg_email_confirm);
    passwordField = findViewById(R.id.reg_pwrd);
    passwordConfirmField = findViewById(R.id.reg_pwrd_confirm);
    cardNumberField = findViewById(R.id.reg_card_no);
    cardNumberConfirmField = findViewById(R.id.reg_conf_card_no);
    cvcField = findViewById(R.id.reg_cvc);
    suiteNoField = findViewById(R.id.reg_suite_no);
    mobileNoField = findViewById(R.id.reg_mobile_no);
    phoneField = findViewById(R.id.reg_phone);
    verifyCodeField = findViewById(R.id.reg_verifyCode);
    sendSmsButton = findViewById(R.id.reg_tv_sendSMS);
    noteCheckBox = findViewById(R.id.cb_note);
    termsCheckBox = findViewById(R.id.cb_note2);
    note2TextView = findViewById(R.id.tv_note2);
    bonusContainer = findViewById(R.id.container_bt_capability);
    smsVerifyLayout = findViewById(R.id.rl_sms_verify);
    submitView = findViewById(R.id.tv_submit);
    sendCodeLayout = findViewById(R.id.rl_send_code);

    // These four required fields drive the submit alpha through afterTextChanged.
    emailField.addTextChangedListener(this);
    emailConfirmField.addTextChangedListener(this);
    passwordField.addTextChangedListener(this);
    passwordConfirmField.addTextChangedListener(this);

    // Refreshes phoneNumber on both focus gain and focus loss. The bonus dialog appears only on
    // gain, while a bonus is pending, and only if the typed phone equals bonusPhone.
    phoneField.setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View view, boolean b) {

            phoneNumber =
                phoneField.getText().toString().isEmpty()
                    ? ""
                    : phoneField.getText().toString();
            if (b && isBonusPending(RegistrationActivity.this)) {
              if (bonusPhone.equals(phoneNumber)) {
                CommonDialog.openSingleDialog(
                    mContext, "", getString(R.string.bonus_with_number));
              }
            }
          }
        });

    // Starts at half opacity; afterTextChanged raises it to 1 once all four required fields have
    // text.
    submitView.setAlpha(.5f);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FrameLayout frameLayout = findViewById(R.id.main_frame);
    LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
    // The base layout supplies main_frame, and its contents are replaced with the registration
    // form.
    frameLayout.removeAllViews();
    frameLayout.addView(inflater.inflate(R.layout.content_registration_form, null, false));

    // Below Android 12, fine and coarse location are requested in two separate calls, with request
    // codes 4 and 3.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {

      ActivityCompat.requestPermissions(
          this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 4);
      ActivityCompat.requestPermissions(
          this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
    }

    if (drawer != null) {
      // The drawer is locked closed, so it cannot be swiped open on this screen.
      drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    bindViews();

    // With the bonus container hidden, the submit listener reads the phone from phoneField.
    bonusContainer.setVisibility(View.GONE);

    hideBottomBar();

    // On "ultra" devices the card and CVC fields are hidden. Their values stay empty, so the
    // card-match and CVC checks pass.
    if ("ultra".equals(AppConfig.DEVICE_TYPE)) {
      cardNumberField.setVisibility(View.GONE);
      cardNumberConfirmField.setVisibility(View.GONE);
      cvcField.setVisibility(View.GONE);
      cvcField.addTextChangedListener(this);
    }

    submitView.setOnClickListener(submitClickListener);
    sendSmsButton.setOnClickListener(this);

    // The action bar menu icon is reused as a back button that returns to the sign-in screen.
    mMenuBtn = findViewById(R.id.actionbar_menu_icon);
    mMenuBtn.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            handleBackAction(RegistrationActivity.this);
          }
        });

    mMenuBtn.setImageResource(R.drawable.btn_title_return);
    mMenuBtn.setContentDescription(getString(R.string.accessibility_back_button));

    mTitle.setText(getString(R.string.title_account_reg));

    // Portal versions below 2100 show both SMS layouts only when API_STATUS is not "V0" and
    // IS_SMS_ENABLE is set. Versions of 2100 and up hide the send-code row and show the verify row
    // only when SMS and bonus abilities are both "1". For example, a parsed 2000 takes the first
    // branch and 2100 takes the second.
    if (REG_VERIFY_VERSION
        > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
      if (!"V0".equals(AppConfig.API_STATUS) && IS_SMS_ENABLE) {
        smsVerifyLayout.setVisibility(View.VISIBLE);
        sendCodeLayout.setVisibility(View.VISIBLE);
      } else {
        smsVerifyLayout.setVisibility(View.GONE);
        sendCodeLayout.setVisibility(View.GONE);
      }
    } else {
      sendCodeLayout.setVisibility(View.GONE);
      if ("1".equals(AppConfig.SMS_Ability) && "1".equals(AppConfig.BONUS_Ability)) {
        smsVerifyLayout.setVisibility(View.VISIBLE);
      } else {
        smsVerifyLayout.setVisibility(View.GONE);
      }
    }

    final SpannableString noteString = new SpannableString(getResources().getString(R.string.reg_send_note2));
    // The span bounds are character offsets into the localized reg_send_note2 text, with separate
    // offsets for French and for every other language. Editing those strings means updating the
    // offsets, and a range past the string's end makes setSpan throw IndexOutOfBoundsException.
    if (AppConfig.CURRENT_LANGUAGE.equals("fr")){
      noteString.setSpan(new ListenerClickableSpan(termsClickListener), 39, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      noteString.setSpan(
              new SecondListenerClickableSpan(privacyClickListener), 70, 98, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }else {
      noteString.setSpan(new ListenerClickableSpan(termsClickListener), 35, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      noteString.setSpan(
            new SecondListenerClickableSpan(privacyClickListener), 60, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    note2TextView.setText(noteString);
    // LinkMovementMethod is what passes taps on the TextView through to its ClickableSpans.
    note2TextView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Shows the progress bar and posts the login with the app version and a language code: "1" for
   * English and "2" for any other language. PILIP builds add srcode and use a separate sign-in
   * endpoint.
   */
  public final void requestSignIn(String loginName, String loginPassword) {
    progressBarOn();
    Map<String, String> postParams = new HashMap<>();
    postParams.put("login", loginName);
    postParams.put("password", loginPassword);
    postParams.put("app_version", AppUtils.getVersionName(this));
    postParams.put("language", AppConfig.CURRENT_LANGUAGE.equals("en") ? "1" : "2");

    if (AppDict.isPILIP()) {
      postParams.put("srcode", AppConfig.SRC);
      WbApiModule.signinPHRequest(signInCallback, postParams);
    } else {
      WbApiModule.signinRequest(signInCallback, postParams);
    }
  }

  /**
   * Depends on the fields filled by the submit listener, so it must run after a submit. The
   * country code and country are fixed as "1" and "US", and API_STATUS "V0" picks the plain
   * "register" endpoint name.
   */
  public final void requestRegister() {
    if (bonusPending && TextUtils.isEmpty(phoneNumber)) {
      phoneNumber = bonusPhone;
    }
    Map<String, String> postParams = new HashMap<>();
    postParams.put("email", email);
    postParams.put("password", password);
    postParams.put("confirm_password", confirmPassword);
    postParams.put("ver_code", verifyCode);
    postParams.put("sitecode", AppConfig.SITE_CODE);
    postParams.put("location_code", AppConfig.LOCATION_CODE);
    postParams.put("cardnumber", cardNumber);
    postParams.put("confirm_cardnumber", confirmCardNumber);
    postParams.put("cvc", cvc);
    postParams.put("suite", suiteNo);
    postParams.put("phone", phoneNumber);
    postParams.put("country_code", "1");
    postParams.put("country", "US");
    postParams.put("referred_code", referredCode);
    REG_PHONE = phoneNumber;
    if ("V0".equals(AppConfig.API_STATUS)) {
      WbApiModule.register(registerCallback, "register", postParams);
    } else {
      WbApiModule.register(registerCallback, "register_verficasion", postParams);
    }
  }

  /**
   * Counts characters without trimming, so a field holding only spaces counts as filled.
   */
  public final boolean hasRequiredFields() {
    return emailField.getText().length() > 0
        && emailConfirmField.getText().length() > 0
        && passwordField.getText().length() > 0
        && passwordConfirmField.getText().length() > 0;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

  @Override
  public void afterTextChanged(Editable editable) {

    if (hasRequiredFields()) {
      submitView.setAlpha(1);
    } else {
      submitView.setAlpha(.5f);
    }
  }

  /**
   * Opens the sign-in screen and finishes this one, so the registration form is not left on the
   * back stack.
   */
  public final void onBackAction() {

    Intent callingIntent = SignInActivity2.getCallingIntent(this);
    startActivity(callingIntent);
    finish();
  }

  @Override
  public void onBackPressed() {

    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      onBackAction();
      super.onBackPressed();
    }
  }

  /**
   * Built as a field, so it exists before onCreate and is started by the send-code button. Each
   * tick disables the button and shows whole seconds by integer division; for example, 42 500 ms
   * left shows 42.
   */
  public CountDownTimer countDownTimer =
      new CountDownTimer(COUNTDOWN_TOTAL_MILLIS, COUNTDOWN_INTERVAL_MILLIS) {
        @Override
        public void onTick(long millisUntilFinished) {

          sendSmsButton.setClickable(false);

          sendSmsButton.setBackground(getResources().getDrawable(R.drawable.bg_send_code_watting));

          sendSmsButton.setText("      " + millisUntilFinished / 1000 + " S      ");
        }

        @Override
        public void onFinish() {

          sendSmsButton.setClickable(true);

          sendSmsButton.setBackground(getResources().getDrawable(R.drawable.bg_send_code));

          sendSmsButton.setText(getResources().getString(R.string.reg_send));
        }
      };

  @Override
  public void onClick(View v) {

    if (v.getId() == R.id.reg_tv_sendSMS) {
        {
          enteredPhone = phoneField.getText().toString();
          if (!TextUtils.isEmpty(enteredPhone)) {
            if (noteCheckBox.isChecked()) {
              if (countDownTimer != null) {
                countDownTimer.start();
              }

              WbApiModule.getSMSVerify(sendCodeCallback, enteredPhone);
            } else {
              // 提示请勾选Note
              CommonDialog.openSingleDialog(mContext, "", getString(R.string.read_note_check_box));
            }
          } else {
            CommonDialog.openSingleDialog(
                mContext,
                getString(R.string.can_not_send),
                getString(R.string.enter_phone_number));
          }
        }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (countDownTimer != null) countDownTimer.cancel();
  }
}
