/*
 * Collects a four-digit SMS code for a phone number and submits it, together with caller-supplied
 * form data, to a server call picked by currentStatus: phone registration (1), phone binding (2
 * and 4) or third-party registration (3). onAttach ties the fragment to a RegistrationV2Activity
 * host that must implement OnSMSCodeFragmentInteractionListener. onCreate reads the arguments, and
 * onCreateView formats the number for display and may request a code at once. Tapping continue
 * adds the code, language and possibly user and country fields to the shared extraData map, then
 * fires the request. Each callback closes the loading dialog and shows the result; on success it
 * either signs in and hands control back to the host, or starts the next activity.
 */
package com.evvolin.kiosoft2.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvolin.kiosoft2.MainActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.RegistrationV2Activity;
import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.ServiceOnlyActivity;
import com.evvolin.kiosoft2.SplashActivity;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.models.RegisterWithPhoneRepository;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.SigninResponse;
import com.evvolin.kiosoft2.responseModels.ThirdPartyRegisterResponse;
import com.evvolin.kiosoft2.utils.AESUtils;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.AppUtils;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.ProgressDialogLoading;
import com.evvolin.kiosoft2.utils.Utils;
import com.evvolin.kiosoft2.utils.customview.VerificationCodeView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user enter the SMS verification code sent to their phone.
 */
public class RegistrationSMSCodeFragment extends Fragment {

    /**
     * Assigned in bindViews during onCreateView, so they are null until the view exists.
     */
    public TextView codeTitleView;
    public VerificationCodeView codeInputView;
    public TextView sendNewCodeView;

    //Code format "1-5555550100"
    public String phoneNumber;

    //Phone number eg.:5555550100
    public String phoneDigits;

    //Whether to send sms code before display this fragment
    public boolean shouldSendCode;

    /**
     * Caller's form data, passed to every server call as is and changed in place: ver_code,
     * language, user_id and for older portals country_code and country are added, so keys written
     * on one tap are still present on the next.
     */
    public HashMap extraData;

    //Indicate register or link phone number
    public int currentStatus;

    /**
     * Read from extraData in onCreate; used only by the sign-in that follows a status-1
     * registration and to store the credentials afterwards.
     */
    public String email, password;

    /**
     * Set in onAttach and cleared in onDetach; callbacks read it through getHostActivity and treat
     * null as "fragment detached".
     */
    public RegistrationV2Activity registrationActivity;

    /**
     * Same object as the host activity; told when the resend view is ready and when the flow may
     * continue.
     */
    public OnSMSCodeFragmentInteractionListener interactionListener;

    public TextView continueView;



    public RegistrationSMSCodeFragment() {
        // Required empty public constructor
    }

    /**
     * Argument keys are read back in onCreate: "time" becomes shouldSendCode, and phone must have
     * the form country code, dash, digits.
     */
    public static RegistrationSMSCodeFragment newInstance(String phone, boolean time, HashMap<String, String> data, int currentStatus) {
        RegistrationSMSCodeFragment fragment = new RegistrationSMSCodeFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putBoolean("time", time);
        args.putSerializable("data", data);
        args.putInt("currentStatus", currentStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone argument must contain a dash: "1-5555550100" gives phoneDigits "5555550100",
        // and the dialling code comes from extraData, not from this string.
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("phone");
            phoneDigits = phoneNumber.split("-")[1];
            shouldSendCode = getArguments().getBoolean("time");
            extraData = (HashMap) getArguments().getSerializable("data");
            currentStatus = getArguments().getInt("currentStatus");

            // With no extra data, email and password stay null.
            if (extraData != null) {
                email = (String) extraData.get("email");
                password = (String) extraData.get("password");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_smscode, container, false);
        bindViews(view);

        // Display form for code 1 takes the first ten digits, e.g. "1-5555550100" becomes "(555)
        // 555-0100", so such a number needs at least ten digits; any other code shows the bare
        // digits, e.g. "44-7700900123" shows "7700900123".
        if (phoneNumber != null) {
            // The argument is split, as a view made again finds phoneNumber already formatted.
            String[] array = getArguments().getString("phone").split("-");
            if (array[0].equals("1"))
                phoneNumber = "(" + array[1].substring(0, 3) + ") " + array[1].substring(3, 6) + "-" +
                        array[1].substring(6, 10);
            else {
                phoneNumber = array[1];
            }
        }

        // reg_confirm_code is a format string that receives the display form of the number.
        codeTitleView.setText(String.format(getString(R.string.reg_confirm_code), phoneNumber));

        // Runs each time the view is created, and again on each resend tap.
        if (interactionListener != null)
            interactionListener.onSMSSendListener(sendNewCodeView);

        // A country_code entry is a numeric string parsed to int, e.g. "1" gives 1; without it the
        // overload that takes only the digits is used.
        if (shouldSendCode) {
            if (extraData.get("country_code") != null)
                WbApiModule.getSMSVerify(smsCodeCallback, phoneDigits, Integer.parseInt((String) extraData.get("country_code")));
            else
                WbApiModule.getSMSVerify(smsCodeCallback, phoneDigits);
        }
        return view;
    }

    /**
     * Both clickable views share handleClick, which tells them apart by id.
     */
    public final void bindViews(View view) {
        codeTitleView = (TextView) view.findViewById(R.id.tv_code_title);
        codeInputView = (VerificationCodeView) view.findViewById(R.id.vcv_bonus_code);
        sendNewCodeView = (TextView) view.findViewById(R.id.tv_send_new_code);
        continueView = (TextView) view.findViewById(R.id.tv_continue);
        sendNewCodeView.setOnClickListener(this::handleClick);
        continueView.setOnClickListener(this::handleClick);
    }

    /**
     * Resend sends a new code the same way as onCreateView; continue validates the entered code
     * and dispatches on currentStatus.
     */
    public void handleClick(View view) {
        if (view.getId() == R.id.tv_send_new_code) {
            if (interactionListener != null)
                interactionListener.onSMSSendListener(sendNewCodeView);
            if (extraData.get("country_code") != null)
                WbApiModule.getSMSVerify(smsCodeCallback, phoneDigits, Integer.parseInt((String) extraData.get("country_code")));
            else
                WbApiModule.getSMSVerify(smsCodeCallback, phoneDigits);
        } else if (view.getId() == R.id.tv_continue) {
            // The loading dialog opens before validation; the length check's else branch closes it
            // again, and on a valid code the callback closes it.
            ProgressDialogLoading.show(registrationActivity);
            // The code is stored even when it fails the length check below, replacing any earlier
            // value.
            extraData.put("ver_code", codeInputView.getInputContent());

            // Older portal versions only support US numbers
            if (2380 > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {

                extraData.put("country_code", "1");

                extraData.put("country", "US");

            }

            // Only exactly four characters pass, e.g. "123" or "12345" opens the incorrect_code
            // dialog and sends nothing.
            if (codeInputView.getInputContent() != null && codeInputView.getInputContent().length() == 4) {

                // Status 1 registers with the phone; the language key is set from the UI language
                // (fr 2, en 1, es 5), and any other language adds no key.
                if (currentStatus == 1) {

                    switch (AppConfig.CURRENT_LANGUAGE) {
                        case "fr":
                            extraData.put("language", "2");
                            break;
                        case "en":
                            extraData.put("language", "1");
                            break;
                        case "es":
                            extraData.put("language", "5");
                            break;
                        default:
                            break;
                    }

                    WbApiModule.registerWithPhone(phoneRegisterCallback, extraData);

                } else if (currentStatus == 2) {

                    // Binding needs the signed-in user's id alongside the phone and code.
                    extraData.put("user_id", AppConfig.USER_ID);

                    switch (AppConfig.CURRENT_LANGUAGE) {
                        case "fr":
                            extraData.put("language", "2");
                            break;
                        case "en":
                            extraData.put("language", "1");
                            break;
                        case "es":
                            extraData.put("language", "5");
                            break;
                        default:
                            break;
                    }
                    WbApiModule.bindUserPhone(phoneRegisterCallback, extraData);

                } else if (currentStatus == 3) {
                    switch (AppConfig.CURRENT_LANGUAGE) {
                        case "fr":
                            extraData.put("language", "2");
                            break;
                        case "en":
                            extraData.put("language", "1");
                            break;
                        case "es":
                            extraData.put("language", "5");
                            break;
                        default:
                            break;
                    }
                    // Third-party registration returns account data, so it has its own callback
                    // instead of phoneRegisterCallback.
                    WbApiModule.thirdPartyRegisterRequest(thirdPartyRegisterCallback, extraData);
                } else if (currentStatus == 4) {

                    extraData.put("user_id", AppConfig.USER_ID);

                    switch (AppConfig.CURRENT_LANGUAGE) {
                        case "fr":
                            extraData.put("language", "2");
                            break;
                        case "en":
                            extraData.put("language", "1");
                            break;
                        case "es":
                            extraData.put("language", "5");
                            break;
                        default:
                            break;
                    }
                    // Status 4 sends the same request as status 2; the two only differ in what
                    // other code passes in.
                    WbApiModule.bindUserPhone(phoneRegisterCallback, extraData);
                }
            } else {
                // Empty title; the loading dialog is dismissed after the message opens.
                CommonDialog.openSingleDialog(registrationActivity, "", getString(R.string.incorrect_code));
                ProgressDialogLoading.dismiss();
            }
        }
    }


    //Send sms callback
    public Callback smsCodeCallback = new Callback() {
        // An error status shows the server's message; a transport failure gives no message here.
        @Override
        public void onResponse(Call call, Response response) {
            if (!response.isSuccessful()) {
                CommonDialog.openSingleDialog(getHostActivity(), "", Utils.getErrorFromResponse(response));
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
        }
    };

    /**
     * Shared by statuses 1, 2 and 4; what happens after success depends on currentStatus at
     * dismiss time.
     */
    public Callback phoneRegisterCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
            // The loading dialog is closed before any result dialog opens, on success and on error
            // alike. Nothing more is done once the fragment has detached.
            ProgressDialogLoading.dismiss();
            if (getHostActivity() == null) return;

            int code = response.code();


            // Read before the status check, so it is computed on success too but only shown on
            // error.
            String errorStr = Utils.getErrorFromResponse(response);
            // Only HTTP 200 counts as success; any other status, including other 2xx codes, shows
            // the server's error text.
            if (code == 200) {

                ((RegisterWithPhoneRepository) response.body()).getMessage();
                // The follow-up step waits until the user dismisses the success dialog.
                CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.reg_success_title), "", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // A new registration is followed by a sign-in with the email and password
                        // taken from extraData, with a fresh loading dialog that signinCallback
                        // closes.
                        if (getCurrentStatus() == 1) {
                            ProgressDialogLoading.show(getHostActivity());
                            // sign in with the newly registered account
                            Map<String, String> signinData = new HashMap<>();
                            signinData.put("login", email);
                            signinData.put("password", password);
                            signinData.put("app_version", AppUtils.getVersionName(getActivity()));

                            switch (AppConfig.CURRENT_LANGUAGE) {
                                case "fr":
                                    signinData.put("language", "2");
                                    break;
                                case "en":
                                    signinData.put("language", "1");
                                    break;
                                case "es":
                                    signinData.put("language", "5");
                                    break;
                                default:
                                    break;
                            }

                            // This build flavour adds the srcode field and uses its own sign-in
                            // endpoint; both paths report to signinCallback.
                            if (AppDict.isPILIP()) {
                                signinData.put("srcode", AppConfig.SRC);
                                WbApiModule.signinPHRequest(signinCallback, signinData);
                            }
                            else
                                WbApiModule.signinRequest(signinCallback, signinData);

                        } else if (getCurrentStatus() == 2 || getCurrentStatus() == 4) {
                            // Binding leaves the existing session in place, so user info is saved
                            // and the app moves straight to its main screen.
                            ConfigManager.saveUserInfo();
                            Intent intent;
                            // Service-only mode wins unless isPILIP holds; otherwise campus builds
                            // open room status and the rest open MainActivity.
                            if ("1".equals(AppConfig.SERVICE_ONLY) && !AppDict.isPILIP())
                                intent = new Intent(getHostActivity(), ServiceOnlyActivity.class);

                            else {

                                if (AppConfig.APP_IS_CAMPUS) {
                                    intent = new Intent(getHostActivity(), NewRoomStatusActivity.class);
                                } else {
                                    intent = new Intent(getHostActivity(), MainActivity.class);
                                }
                            }
                            // The next activity receives signin=true.
                            intent.putExtra("signin", true);
                            startActivity(intent);
                            // Finishing the host removes the registration screens from the back
                            // stack.
                            getHostActivity().finish();
                        }
                    }
                });


            } else {

                // The dismiss listener is empty, so closing the error leaves the user on this
                // screen to retry.
                CommonDialog.openSingleDialog(getHostActivity(), "", errorStr, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });

            }

        }

        @Override
        public void onFailure(Call call, Throwable t) {
            // A transport failure shows a generic server error and logs the stack trace.
            ProgressDialogLoading.dismiss();
            if (getHostActivity() == null) return;

            CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
            t.printStackTrace();

        }
    };

    /**
     * Reached only from the status-1 path: copies the sign-in result into the AppConfig globals,
     * persists them, and then asks the host to continue.
     */
    public Callback signinCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
            int code = response.code();
            ProgressDialogLoading.dismiss();
            if (code == 200) {
                AppConfig.USER_ID = ((SigninResponse) response.body()).getUserId();
                AppConfig.ACCOUNT_NO = ((SigninResponse) response.body()).getAccountNo();
                AppConfig.ACCOUNT_BALANCE = ((SigninResponse) response.body()).getAccountBalance();
                AppConfig.USER_TOKEN = ((SigninResponse) response.body()).getToken();
                AppConfig.USER_NAME = email;
                // The remember choice made during registration becomes the sign-in remember flag.
                AppConfig.IS_REMEMBER_PWD = AppConfig.IS_REMEMBER_PWD_FOR_REGISTER;

                // ----------save password----------
                if (AppConfig.IS_REMEMBER_PWD_FOR_REGISTER) {
                    // When remembering, the AES-encrypted password is stored; a null result leaves
                    // AppConfig.PWD unchanged, and otherwise the plain password is stored.
                    String encryptKey = AESUtils.encrypt(AppConfig.APP_AES_KEY, password);
                    if (encryptKey != null) AppConfig.PWD = encryptKey;
                } else AppConfig.PWD = password;

                // Without a card, number and balance are set to empty strings.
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


                // Saved after every field above is set, so the stored copy holds the full new
                // session.
                ConfigManager.saveUserInfo();

                // reset privacy flag
                AppConfig.SHOW_PIRVACY = "0";
                // The privacy flag is reset in memory and in storage.
                ConfigManager.savePrivacy("0");

                // The privacy list is saved for the new user id, so USER_ID must already be set.
                ConfigManager.savePrivacyList(AppConfig.USER_ID);

                // Hands control to the host only after the session has been stored.
                onContinuePressed();
            } else {

                // Every non-200 status reports a deactivated account, whatever the server said.
                if (getHostActivity() == null) return;
                CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.signin_failed), getString(R.string.account_deactivated));

            }


        }

        @Override
        public void onFailure(Call call, Throwable t) {
            ProgressDialogLoading.dismiss();
            if (getHostActivity() == null) return;
            CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));

        }
    };


    /**
     * Used only for status 3: on success the response fills AppConfig directly, so no separate
     * sign-in is needed.
     */
    public Callback thirdPartyRegisterCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) {
            ProgressDialogLoading.dismiss();
            if (getHostActivity() == null) return;

            int code = response.code();
            String errorStr = Utils.getErrorFromResponse(response);
            if (code == 200) {
                AppConfig.USER_ID = ((ThirdPartyRegisterResponse) response.body()).getUserId();
                AppConfig.ACCOUNT_NO = ((ThirdPartyRegisterResponse) response.body()).getAccountNo();
                AppConfig.ACCOUNT_BALANCE = ((ThirdPartyRegisterResponse) response.body()).getAccountBalance();
                AppConfig.USER_TOKEN = ((ThirdPartyRegisterResponse) response.body()).getToken();

                AppConfig.USER_NAME = ((ThirdPartyRegisterResponse) response.body()).getEmail();
                AppConfig.USER_PHONE = ((ThirdPartyRegisterResponse) response.body()).getPhone();
                AppConfig.AUTO_REFILL = ((ThirdPartyRegisterResponse) response.body()).getAutorefill();
                AppConfig.IS_GET_BONUS = ((ThirdPartyRegisterResponse) response.body()).getBonus();
                AppConfig.REFERRING = ((ThirdPartyRegisterResponse) response.body()).getReferring();
                AppConfig.REFERRED = ((ThirdPartyRegisterResponse) response.body()).getReferred();
                AppConfig.AMOUNT_REFERRED = ((ThirdPartyRegisterResponse) response.body()).getAccountReferred();
                if (((ThirdPartyRegisterResponse) response.body()).getCardNo() != null) {
                    AppConfig.CARD_NO = ((ThirdPartyRegisterResponse) response.body()).getCardNo();
                    AppConfig.CARD_BALANCE = ((ThirdPartyRegisterResponse) response.body()).getCardBalance();
                } else {
                    AppConfig.CARD_NO = "";
                    AppConfig.CARD_BALANCE = "";
                }

                // Saved before leaving so the splash screen starts with the new session.
                ConfigManager.saveUserInfo();

                // Restarts from the splash screen with signin=true and finishes the host.
                Intent intent = new Intent(getHostActivity(), SplashActivity.class);
                intent.putExtra("signin", true);
                startActivity(intent);
                getHostActivity().finish();
            } else {
                // The banned message is matched by substring; an empty or null error text for a
                // non-200 status shows no dialog at all.
                if (errorStr != null && errorStr.contains("This account is banned for a reason.")) {
                    CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.err_title_signin), getString(R.string.account_deactivated));
                } else if (!TextUtils.isEmpty(errorStr)) {

                    CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.err_title_signin), errorStr);
                }
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            ProgressDialogLoading.dismiss();
            if (getHostActivity() == null) return;

            CommonDialog.openSingleDialog(getHostActivity(), getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
            t.printStackTrace();
        }
    };

    /**
     * A host that does not implement the listener gets a RuntimeException; one that does is also
     * cast to RegistrationV2Activity, which raises ClassCastException if it is another type.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSMSCodeFragmentInteractionListener) {
            registrationActivity = (RegistrationV2Activity) context;
            interactionListener = (OnSMSCodeFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSMSCodeFragmentInteractionListener");
        }
    }

    /**
     * Does nothing once the fragment has detached, since onDetach clears the listener.
     */
    public void onContinuePressed() {
        if (interactionListener != null) {
            interactionListener.onContinueClick();
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Clearing both references lets callbacks that arrive later see a null host and stop.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
        registrationActivity = null;
    }

    private RegistrationV2Activity getHostActivity() {
        return registrationActivity;
    }

    private int getCurrentStatus() {
        return currentStatus;
    }


    /**
     * Implemented by the host: onContinueClick moves past this step, and onSMSSendListener
     * receives the resend view whenever it is shown or tapped.
     */
    public interface OnSMSCodeFragmentInteractionListener {


        void onContinueClick();

        void onSMSSendListener(TextView view);


    }
}
