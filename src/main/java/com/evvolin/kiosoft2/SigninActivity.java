/*
 * Runs the sign-in screen: it loads server configuration through a chain of asynchronous requests,
 * then signs the user in by email and password, Google, Facebook, the Atrium web screen opened
 * with request code 1002, or a biometric prompt that replays stored credentials. Configuration
 * goes from vendor id to washboard key to washboard URLs, and then location, SMS support and
 * language checks run side by side; the location response then acts on pendingAction, which
 * records whether the user was logging in, registering or just opening the screen. Successful
 * sign-ins copy the account into static AppConfig fields and ConfigManager storage, then route to
 * a home screen or to a phone-number step. The address label reading "--" is the shared marker
 * that location data has not loaded yet, and loginInProgress with skipRetry decide whether network
 * failures offer retry dialogs.
 */
package com.evvolin.kiosoft2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.RoomStatus.NotificationCountdown;
import com.evvolin.kiosoft2.RoomStatus.SpUtils;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.models.FaceBookUserInfo;
import com.evvolin.kiosoft2.models.SelectLanguageResponse;
import com.evvolin.kiosoft2.models.country_info_model;
import com.evvolin.kiosoft2.modules.ConfigApiModule;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.LanguageResponse;
import com.evvolin.kiosoft2.responseModels.LocationResponse;
import com.evvolin.kiosoft2.responseModels.LocationResponseSigin;
import com.evvolin.kiosoft2.responseModels.SigninResponse;
import com.evvolin.kiosoft2.responseModels.ThirdPartySigninResponse;
import com.evvolin.kiosoft2.responseModels.VendorIdResponse;
import com.evvolin.kiosoft2.responseModels.WashboardKeyResponse;
import com.evvolin.kiosoft2.responseModels.WashboardUrlResponse;
import com.evvolin.kiosoft2.utils.AESUtils;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.AppUtils;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.MyLoginButton;
import com.evvolin.kiosoft2.utils.ProgressDialogLoading;
import com.evvolin.kiosoft2.utils.SharedPreferencesUtils;
import com.evvolin.kiosoft2.utils.StatusBarUtils;
import com.evvolin.kiosoft2.utils.StrUtils;
import com.evvolin.kiosoft2.utils.Utils;
import com.evvolin.kiosoft2.utils.customview.FormatXEditText;
import com.evvolin.kiosoft2.utils.customview.PhoneEditextView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Google API connection listener and as the click listener for the Google button
 * and the Atrium layout; the other buttons are routed to handleButtonClick instead.
 */
public class SigninActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
    private String logTag = "Signin";
    /**
     * Set by the country-selection confirm handler and sent to RegistrationV2Activity as the
     * "data" extra once the phone number validates.
     */
    HashMap registrationData;
    Context context;
    public String locationStatus;
    private Button signinButton, regButton;
    private EditText emailEditText, passwordEditText;
    private TextView rescanText, forgetText;
    private CheckBox rememberCheckBox;
    private TextView addressText, locationText;
    SharedPreferences preferences;

    private SignInButton googleSignInButton;
    /**
     * Request code passed to startActivityForResult for the Google sign-in intent and matched in
     * onActivityResult to pick out its result.
     */
    public static int RC_GOOGLE_SIGN_IN = 10001;
    private GoogleApiClient googleApiClient;
    /**
     * Static so that it keeps its value across instances: onResume reads it when the screen is
     * reopened with the "fromRegV2" redirect to show the phone step for the same sign-in kind (2
     * for password, 4 for third party).
     */
    private static int loginType;
    /**
     * Static copies of the credentials from the last successful password sign-in;
     * showCountrySelection puts them into the registration data, and other classes read them
     * through getSavedEmail and getSavedPassword.
     */
    private static String savedPassword = "";
    private static String savedEmail = "";
    /**
     * Source code sent with third-party sign-in and copied to AppConfig.THIRD_BOARD: this class
     * sets "1" for Facebook, "2" for Google and "4" for Atrium.
     */
    private String thirdPartySource;
    /**
     * True while a Google or Facebook flow is running; the location callback uses it to choose
     * third-party sign-in over password sign-in, and most failure paths reset it to false.
     */
    private boolean googleSignedIn = false;

    String phoneNumber = "";
    /**
     * Lets the unsupported-language dialog open at most once per instance, since the language
     * check can answer more than once while configuration is reloaded.
     */
    private boolean dialogsEnabled = true;
    private List countryList;
    /**
     * Holds 0 until the spinner reports a selection; PhoneTextWatcher formats input only when it
     * is 1, and the confirm handler reads it again from the spinner before use.
     */
    int countryCode;
    String countryShortCode;

    /**
     * Set when the user taps sign in and cleared in onResume; the network-failure callbacks show a
     * retry dialog only while it is true, and checkServerConfig uses it to choose between showing
     * retry dialogs and sending requests directly.
     */
    private boolean loginInProgress = false;
    /**
     * Set when the user cancels a retry dialog so that checkServerConfig sends requests again
     * instead of reopening a dialog; performLogin and several failure callbacks clear it.
     */
    private boolean skipRetry = false;
    /**
     * Chosen before configuration is loaded and acted on at the end of the location callback: 1
     * only closes the progress dialog (screen opened), 2 continues a sign-in, 3 opens
     * registration; any other value also just closes the progress dialog.
     */
    private int pendingAction;

    private boolean credentialsEntered;
    private RelativeLayout progressBarLayout;
    private CallbackManager callbackManager;

    private RelativeLayout atriumLayout;
    /**
     * Set from AppConfig.USER_ID when the Atrium screen returns; onResume sees a non-empty value
     * and starts third-party sign-in with source "4".
     */
    private String atriumUserId = "";

    private MyLoginButton facebookLoginButton;
    /**
     * Receives the Facebook profile fetched after a Facebook login; an email, when present, is
     * used as both the email and the user name, otherwise the profile name becomes the user name.
     */
    FacebookUserInfoCallback facebookInfoCallback = new FacebookUserInfoCallback() {
        @Override
        public void onCompleted(FaceBookUserInfo info) {
            if (info.email != null && !"".equals(info.email)) {
                AppConfig.USER_EMAIL = info.email;
                AppConfig.USER_NAME = info.email;
            } else {
                AppConfig.USER_NAME = info.userName;
            }

            // The Facebook id becomes the user id sent in the third-party sign-in request.
            AppConfig.USER_ID = info.id;

            Log.e(logTag,"1onSuccess: "+AppConfig.WASHBOARD_URL);
            Log.e(logTag,"2onSuccess: "+addressText.getText().toString());

            // If configuration or location data is missing, marks the flow as third-party with
            // pendingAction 2 and loads configuration, so the location callback sends the sign-in
            // once loading finishes.
            if ("".equals(AppConfig.WASHBOARD_URL) || "--".equals(addressText.getText().toString())) {
                pendingAction = 2;
                googleSignedIn = true;
                if (!"".equals(AppConfig.WASHBOARD_URL) && !"--".equals(addressText.getText().toString())) {
                    thirdPartySigninRequest();
                } else {
                    pendingAction = 2;
                    checkServerConfig();
                }
            }
        }

        @Override
        public void onFailed(String message) {
            // Clearing the flag makes a later configuration load continue with password sign-in
            // instead of third-party sign-in.
            googleSignedIn = false;
        }
    };

    /**
     * Sets the global ad flag and level from the ad-level request; any failure or non-200 body
     * status turns ads off, and every path then calls initBannerAd to adjust the layout.
     */
    private Callback adLevelCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            AdvertisingManager.sAdFlag = false;
            initBannerAd();
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (response.body() != null){
                if (((AdLevel) response.body()).getStatus() != 200) {
                    AdvertisingManager.sAdFlag = false;
                } else {
                    AdLevel adLevel = (AdLevel) response.body();
                    // Ads are on only when the flag field is exactly "1"; the level maps "Medium"
                    // to 2 and "High" to 3, while "Low", any other text and a null-free unknown
                    // value fall back to 1.
                    AdvertisingManager.sAdFlag = adLevel.getStartAppAD().equals("1");
                    switch (adLevel.getStartAppLevel()) {
                        case "Medium":
                            AdvertisingManager.getInstance().setLevel(2);
                            break;
                        case "High":
                            AdvertisingManager.getInstance().setLevel(3);
                            break;
                        case "Low":
                        default:
                            AdvertisingManager.getInstance().setLevel(1);
                            break;
                    }
                }
            } else {
                AdvertisingManager.sAdFlag = false;
            }
            initBannerAd();
        }
    };

    /**
     * Works out the server API generation from the SMS-verify request's error body and stores it
     * as "V0", "V1" or "V2" in both ConfigManager and AppConfig.API_STATUS; it also sets whether
     * registration offers SMS.
     */
    private Callback smsVerifyCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            googleSignedIn = false;
        }

        @Override
        public void onResponse(Call call, Response response) {
            String sms_status = "";
            // Only an error body is examined: a response without one, such as a plain success, is
            // treated as the oldest API, "V0".
            if (response != null && response.errorBody() != null){
                try {
                    String result = response.errorBody().string();
                    // A body with "message" and "sms_status" is "V2" and takes sms_status from the
                    // JSON; "message" alone is "V1" with SMS treated as open; neither is "V0".
                    if (result.contains("message")){
                        if (result.contains("sms_status")){
                            ConfigManager.saveIsNewApi("V2");
                            AppConfig.API_STATUS = "V2";
                            JSONObject jsonObject = new JSONObject(result);
                            sms_status = jsonObject.optString("sms_status");
                        }else{
                            ConfigManager.saveIsNewApi("V1");
                            AppConfig.API_STATUS = "V1";
                            sms_status = "open";
                        }
                    }else{
                        ConfigManager.saveIsNewApi("V0");
                        AppConfig.API_STATUS = "V0";
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                // Only "open" or "close" change RegistrationActivity.IS_SMS_ENABLE; for "V0", or
                // when reading or parsing throws, sms_status stays empty and the previous setting
                // is kept.
                if ("open".equals(sms_status)) {
                    RegistrationActivity.IS_SMS_ENABLE = true;
                } else if ("close".equals(sms_status)) {
                    RegistrationActivity.IS_SMS_ENABLE = false;
                }
            } else {
                ConfigManager.saveIsNewApi("V0");
                AppConfig.API_STATUS = "V0";
            }

        }
    };

    /**
     * First step of the configuration chain for the isCpmobile and isKiosoftCampus builds: a 200
     * saves the vendor id and requests the washboard key, any other status shows an error whose
     * dismissal returns to the source-scan screen.
     */
    private Callback vendorIdCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            ProgressDialogLoading.dismiss();
            googleSignedIn = false;
            googleSignInButton.setEnabled(true);
            // A failure outside an active sign-in ends quietly with the progress dialog closed and
            // the Google button enabled; the retry dialog appears only while loginInProgress is
            // true.
            if (!loginInProgress){
                return;
            }
            CommonDialog.openDoubleDialog(SigninActivity.this,
                    getString(R.string.unstable_network_ok),
                    getString(R.string.unstable_network_cancel),
                    "",
                    getString(R.string.unstable_network_1),
                    (dialog, which) -> {
                        ProgressDialogLoading.show(SigninActivity.this);
                        ConfigApiModule.getVendorId(vendorIdCallback);
                        dialog.dismiss();
                    },
                    (dialog, which) -> {
                        // Cancel sets skipRetry, so the next checkServerConfig sends its requests
                        // directly instead of opening another dialog.
                        skipRetry = true;
                        dialog.dismiss();
                    },
                    null);
            t.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) {
            int code = response.code();
            String errMessage = Utils.getErrorFromResponse(response);
            if (code == 200) {
                ProgressDialogLoading.show(context);
                ConfigManager.saveVendorId(((VendorIdResponse) response.body()).getVendorId());
                ConfigApiModule.getWashboardKey(washboardKeyCallback);
            } else {
                CommonDialog.openSingleDialog(context, getString(R.string.err_title_src),
                        errMessage,
                        srcDismissListener);
                ProgressDialogLoading.dismiss();
                googleSignInButton.setEnabled(true);
            }
        }
    };

    /**
     * Second step of the chain: stores the washboard API key in AppConfig.WASHBOARD_KEY on 200 and
     * asks for the washboard URLs; an empty key is what makes checkServerConfig start again from
     * this step.
     */
    private Callback washboardKeyCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            ProgressDialogLoading.dismiss();
            googleSignInButton.setEnabled(true);
            googleSignedIn = false;
            skipRetry = false;
            if (!loginInProgress){
                return;
            }
            CommonDialog.openDoubleDialog(context,
                    getString(R.string.unstable_network_ok),
                    getString(R.string.unstable_network_cancel),
                    "",
                    getString(R.string.unstable_network_2),
                    (dialog, which) -> {
                        ProgressDialogLoading.show(context);
                        ConfigApiModule.getWashboardKey(washboardKeyCallback);
                        dialog.dismiss();
                    },
                    (dialog, which) -> {
                        skipRetry = true;
                        dialog.dismiss();
                    },
                    null);
            t.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) {
            int code = response.code();
            String errMessage = Utils.getErrorFromResponse(response);
            if (code == 200) {
                AppConfig.WASHBOARD_KEY = ((WashboardKeyResponse) response.body()).getWashboardApiKey();
                ConfigApiModule.getWashboardUrls(washboardUrlCallback);
            } else {
                CommonDialog.openSingleDialog(context, getString(R.string.err_title_src),
                        errMessage,
                        srcDismissListener);
                ProgressDialogLoading.dismiss();
                googleSignInButton.setEnabled(true);
            }
        }
    };

    /**
     * Third step of the chain: on 200 it builds the washboard and value-code addresses, saves
     * them, and starts the location, SMS and language requests side by side.
     */
    private Callback washboardUrlCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            ProgressDialogLoading.dismiss();
            googleSignInButton.setEnabled(true);
            googleSignedIn = false;
            skipRetry = false;
            if (!loginInProgress){
                return;
            }
            CommonDialog.openDoubleDialog(context,
                    getString(R.string.unstable_network_ok),
                    getString(R.string.unstable_network_cancel),
                    "",
                    getString(R.string.unstable_network_3),
                    (dialog, which) -> {
                        ProgressDialogLoading.show(context);
                        ConfigApiModule.getWashboardUrls(washboardUrlCallback);
                        dialog.dismiss();
                    },
                    (dialog, which) -> {
                        skipRetry = true;
                        dialog.dismiss();
                    },
                    null);
            t.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) {
            int code = response.code();
            String errMessage = Utils.getErrorFromResponse(response);
            if (code == 200) {
                // Each address is the URL and port joined with a colon; a URL field "wb" with port
                // "9000" gives "wb:9000".
                AppConfig.WASHBOARD_URL = ((WashboardUrlResponse) response.body()).getWashboardUrl()
                        + ":" + ((WashboardUrlResponse) response.body()).getWashboardPort();
                AppConfig.VALUE_URL = ((WashboardUrlResponse) response.body()).getValueCodeUrl()
                        + ":" + ((WashboardUrlResponse) response.body()).getValueCodePort();
                // Runs after WASHBOARD_URL has changed and before the three WbApiModule requests
                // below; saveWashboardConfig stores the new values so later launches can skip this
                // chain.
                WbApiModule.initRetrofit();
                ConfigManager.saveWashboardConfig();
                requestLocationSignin();
                requestSmsVerify();
                requestLanguageCheck();
            } else {
                CommonDialog.openSingleDialog(context, getString(R.string.err_title_src),
                        errMessage,
                        srcDismissListener);
                ProgressDialogLoading.dismiss();
                googleSignInButton.setEnabled(true);
            }
        }
    };

    /**
     * Final configuration step: turns the location response into AppConfig settings, stored room
     * data and button visibility, then carries out pendingAction.
     */
    private Callback locationCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            ProgressDialogLoading.dismiss();
            googleSignedIn = false;
            skipRetry = false;
            if (!loginInProgress){
                return;
            }
            CommonDialog.openDoubleDialog(SigninActivity.this,
                    getString(R.string.unstable_network_ok),
                    getString(R.string.unstable_network_cancel),
                    "",
                    getString(R.string.unstable_network_4),
                    (dialog, which) -> {
                        ProgressDialogLoading.show(context);
                        WbApiModule.getLocationSigin(locationCallback);
                        dialog.dismiss();
                    },
                    (dialog, which) -> {
                        skipRetry = true;
                        dialog.dismiss();
                    },
                    null);
            t.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) {
            // The HTTP status message is kept because it is the text shown in the
            // location-not-found dialog on a non-200 status or a null-pointer failure.
            String strReturn = response.message();

            try {
                if (response.code() == 200) {
                    boolean pointsOpen = false;
                    // The body is a raw ResponseBody read once into a string, because it is parsed
                    // twice: with JSONObject for payment methods and points, then with Gson into
                    // LocationResponse.
                    String responses = ((ResponseBody)response.body()).string();
                    Log.e(logTag, "685onResponse: "+responses);
                    try {
                        JSONObject json = new JSONObject(responses);
                        // Points can be on only when the "location" object has a "points" key;
                        // only then is the body parsed a second time to read the points flag.
                        pointsOpen = json.getJSONObject("location").has("points");
                        JSONArray payment_method = json.getJSONArray("payment_method");
                        // payment_method is an array of arrays and only its first inner array is
                        // scanned; the wallet setting starts at "1" before the scan.
                        JSONArray arryPayment = payment_method.getJSONArray(0);
                        AppConfig.APP_SETTING_WALLET = "1";
                        if (arryPayment.length() > 0){
                            for (int i = 0 ; i <arryPayment.length(); i++){

                                // Java's && binds tighter than ||, so this is (trans_type "1" and
                                // payment "disable") or (a single entry whose trans_type is "3");
                                // either makes the wallet setting "3". Example: one entry with
                                // trans_type "3" and payment "enable" gives "3".
                                if ("1".equals(arryPayment.getJSONObject(i).getString("trans_type")) && "disable".equals(arryPayment.getJSONObject(i).getString("payment")) || arryPayment.length() == 1 && "3".equals(arryPayment.getJSONObject(i).getString("trans_type"))){
                                    AppConfig.APP_SETTING_WALLET = "3";
                                }
                                // Atrium is offered only in isCpmobile builds, for an entry that
                                // is not a disabled trans_type "1" and has trans_type "6" with
                                // payment "enable"; that shows the Atrium layout.
                                if (!"1".equals(arryPayment.getJSONObject(i).getString("trans_type")) || !"disable".equals(arryPayment.getJSONObject(i).getString("payment"))){
                                    if (AppDict.isCpmobile() && "6".equals(arryPayment.getJSONObject(i).getString("trans_type")) && "enable".equals(arryPayment.getJSONObject(i).getString("payment")) ){
                                        AppConfig.APP_WALLET_HAVEATRIUM = true;
                                        atriumLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        // Saved inside the try, so a parsing exception earlier in the block skips
                        // this save and leaves the stored wallet choice as it was.
                        ConfigManager.saveWallentSelect(AppConfig.APP_SETTING_WALLET, 5);
                    } catch (Exception e){
                        Log.e(logTag, "1onResponselocation: "+e.toString() );
                        e.printStackTrace();
                    }
                    LocationResponse locationResponse  = new Gson().fromJson(responses, LocationResponse.class);

                    // A missing encryption field is stored as "0" rather than null.
                    if (locationResponse.getEncryption() != null) {
                        AppConfig.LOCATION_ENCRYPTION = locationResponse.getEncryption();
                    } else {
                        AppConfig.LOCATION_ENCRYPTION = "0";
                    }
                    // Reset first so that a location without a "points" key never keeps a true
                    // value from an earlier location.
                    AppConfig.LOCATION_OPEN_POINTS = false;
                    if (pointsOpen) {
                        LocationResponseSigin locationResponseSigin = new Gson().fromJson(responses, LocationResponseSigin.class);
                        AppConfig.LOCATION_OPEN_POINTS = locationResponseSigin.getPointsOpen().equals("1");
                        Log.e(logTag, "1onResponse getPointsOpen: "+(locationResponseSigin.getPointsOpen() != null? "999":"1") );
                    }
                    Log.e(logTag,"1onResponse LOCATION_ENCRYPTION : "+AppConfig.LOCATION_ENCRYPTION);
                    Log.e("1onResponse","locationName:"+locationResponse.getLocationName() );
                    // When the stored wash-location name differs from the new location's name, the
                    // saved wash status for the stored user id is replaced with null and a
                    // NotificationCountdown is created.
                    if (!SpUtils.getWashLocationName(SigninActivity.this).equals(locationResponse.getLocationName())) {
                        String washStatus = SpUtils.getWashUserId(SigninActivity.this);
                        SpUtils.putWashStatusBySave(SigninActivity.this, null, washStatus);
                        NotificationCountdown notificationCountdown = new NotificationCountdown(getApplicationContext());
                    }
                    // Rooms are remembered per location in a map keyed by location id; a location
                    // with no entry gets an empty USER_ROOM, and if no map exists yet an empty one
                    // is saved.
                    if (ConfigManager.getLocationRoom() != null){
                        Map<String,String> roomMap = ConfigManager.getLocationRoom();
                        if (roomMap.get(locationResponse.getLocationId())==null){
                            Log.e("0088", "onResponse: null" );
                            AppConfig.USER_ROOM ="";
                        }else {
                            AppConfig.USER_ROOM = roomMap.get(locationResponse.getLocationId());
                            Log.e("0088", "onResponse: AppConfig.USER_ROOM\uff1a"+AppConfig.USER_ROOM);
                        }
                    }else {
                        Map<String,String> roomMap = new HashMap<>();
                        ConfigManager.saveLocationRoom(roomMap);
                        Log.e("0088", "onResponse: 0" );
                    }
                    AppConfig.LOCATION_NAME = locationResponse.getLocationName();
                    AppConfig.SITE_CODE = locationResponse.getSiteCode();
                    AppConfig.ZIPCODE = locationResponse.getZipCode();
                    AppConfig.DEVICE_TYPE = locationResponse.getDeviceType();
                    AppConfig.MACHINE_METHOD = locationResponse.getMethod();
                    AppConfig.LOCATION_CODE = locationResponse.getUln();
                    AppConfig.BT_CAPABILITY = locationResponse.getBtCapability();
                    AppConfig.MOBIL_CAPABILITY = locationResponse.getMobilCapability();
                    AppConfig.SMS_Ability = locationResponse.getSmsAbility();
                    AppConfig.BONUS_Ability = locationResponse.getBonusAbility();
                    AppConfig.LAUNDRY_PORTAL_VERSION = locationResponse.getLaundryPortalVersion();
                    AppConfig.REFERAL_Ability = locationResponse.getReferalAbility();
                    AppConfig.OFFLINE = locationResponse.getOffline();
                    AppConfig.LOCATION_ID = locationResponse.getLocationId();

                    AppConfig.GOOGLE_ABILITY = locationResponse.getGoogleAbility();
                    AppConfig.FACEBOOK_ABILITY = locationResponse.getFacebookAbility();

                    AppConfig.HIDE_REFUND = locationResponse.getHideRefund();
                    AppConfig.SERVICE_ONLY = locationResponse.getServiceOnly();

                    // The ad-level request is keyed by the location's uln, which is also stored
                    // below as LOCATION_CODE.
                    Map<String, String> params = new HashMap<>();
                    params.put("uln", locationResponse.getUln());
                    WbApiModule.getAdLevel(adLevelCallback, params);

                    // Google and Facebook buttons are only adjusted when the portal version number
                    // exceeds 2100; otherwise their visibility stays as onCreate left it.
                    if (2100L < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                        if ("1".equals(AppConfig.GOOGLE_ABILITY)) {
                            googleSignInButton.setVisibility(View.VISIBLE);
                        } else {
                            googleSignInButton.setVisibility(View.GONE);
                        }
                        if ("1".equals(AppConfig.FACEBOOK_ABILITY)) {
                            // Facebook stays visible only for the listed AppDict builds; in any
                            // other build FACEBOOK_ABILITY is forced to "0" even if the location
                            // enables it.
                            if (AppDict.isHercules() || AppDict.isCeclaundrypay() || AppDict.isALS() || AppDict.isPILIP() || AppDict.isNAL() || AppDict.isJLSPay() || AppDict.isNWLPay() || AppDict.isWASHCOPay() || AppDict.isClothesline() || AppDict.isCaleco() || AppDict.isAadvantage() || AppDict.isTLC() ) {
                                facebookLoginButton.setVisibility(View.VISIBLE);
                            }else {
                                AppConfig.FACEBOOK_ABILITY = "0";
                                facebookLoginButton.setVisibility(View.GONE);
                            }

                        } else {
                            AppConfig.FACEBOOK_ABILITY = "0";
                            facebookLoginButton.setVisibility(View.GONE);
                        }

                    }

                    List<LocationResponse.Room> roomList = locationResponse.getRooms();

                    // The LC flag is reset before the scan, so it ends true only if a saved room
                    // name, with all spaces removed, starts with ":LC:". Example: ":LC: Laundry 1"
                    // becomes ":LC:Laundry1" and sets the flag.
                    ConfigManager.saveIfHaveLC(false);
                    ConfigManager.saveRoomList(roomList);
                    for (int i = 0; i < ConfigManager.getRoomList().size(); i++) {
                        String yd = ConfigManager.getRoomList().get(i).getRoomName().replaceAll(" ", "");
                        if (yd.length() >= 4) {
                            if (yd.substring(0, 4).equals(":LC:")) {
                                ConfigManager.saveIfHaveLC(true);
                            }
                        }
                    }

                    // The "empty" and "not_empty" markers record whether the location has rooms; a
                    // null list counts as empty.
                    if (roomList != null && !roomList.isEmpty()) {
                        ConfigManager.saveNoRooms("not_empty");
                    } else {
                        ConfigManager.saveNoRooms("empty");
                    }

                    ConfigManager.saveLocationInfo();
                    // Writing the location name replaces the "--" marker, which stops later checks
                    // in onResume and the click handlers from reloading configuration.
                    addressText.setText(AppConfig.LOCATION_NAME);
                    switch (pendingAction) {
                        case 1:
                            ProgressDialogLoading.dismiss();
                            break;
                        // Continues the sign-in that started the load: third-party sign-in when a
                        // Google or Facebook flow set googleSignedIn, otherwise password sign-in
                        // with the fields' current text.
                        case 2:
                            googleSignInButton.setEnabled(true);
                            String username = emailEditText.getText().toString();
                            String password = passwordEditText.getText().toString();
                            if (googleSignedIn) {
                                thirdPartySigninRequest();
                            } else {
                                performLogin(username, password);
                            }
                            break;
                        // Registration needs both capabilities to be the string "true"; the portal
                        // version picks the V2 screen above 2100, and otherwise the user only sees
                        // the not-mobile-compatible message.
                        case 3:
                            ProgressDialogLoading.dismiss();
                            if ("true".equals(AppConfig.BT_CAPABILITY) && "true".equals(AppConfig.MOBIL_CAPABILITY)) {
                                if (2100L < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                                    Utils.changeActivity(SigninActivity.this, RegistrationV2Activity.class);
                                } else {
                                    Utils.changeActivity(SigninActivity.this, RegistrationActivity.class);
                                }
                            } else {
                                CommonDialog.openSingleDialog(context, "", context.getString(R.string.location_not_mobile_compatible));
                            }
                            break;
                        default:
                            ProgressDialogLoading.dismiss();
                            break;
                    }
                } else {
                    ProgressDialogLoading.dismiss();
                    CommonDialog.openSingleDialog(context,
                            getString(R.string.err_title_loc_not_found),
                            strReturn,
                            srcDismissListener);
                }
            } catch (IOException e) {
                Log.e(logTag, "onResponse: 0099"+e.toString());
                e.printStackTrace();
                ProgressDialogLoading.dismiss();
                googleSignInButton.setEnabled(true);
                CommonDialog.openSingleDialog(context,
                        getString(R.string.err_title_server_new),
                        getString(R.string.err_msg_try_again_new));
            } catch (NullPointerException e) {
                Log.e(logTag, "onResponse:null 0099"+e.toString());
                ProgressDialogLoading.dismiss();
                CommonDialog.openSingleDialog(context,
                        getString(R.string.err_title_loc_not_found),
                        strReturn,
                        srcDismissListener);
            }
        }
    };

    /**
     * Reply to the language change sent from the unsupported-language dialog; it only marks the
     * app-wide language choice as made and logs the result.
     */
    private Callback selectLanguageCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            t.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) {
            MyApplication.getInstance().isSelectedLanguage = true;

            int code = response.code();
            String errMessage = Utils.getErrorFromResponse(response);
            if (code == 200) {
                String msg = ((SelectLanguageResponse) response.body()).getMessage();
                Log.e("setting_language", "status:" + ((SelectLanguageResponse) response.body()).getStatus() + ", msg:" + msg);
            }
        }
    };

    /**
     * Reads which languages the server supports, saves them, and when the current app language is
     * not supported offers one dialog that switches to English and restarts this screen.
     */
    private Callback checkLanguageCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            ProgressDialogLoading.dismiss();
            googleSignedIn = false;
            t.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) {

            ProgressDialogLoading.dismiss();
            int code = response.code();
            String langKey = "";
            // The current language's display name fills the dialog title; for a code other than
            // "es", "en" or "fr" it stays empty.
            switch (AppConfig.CURRENT_LANGUAGE) {
                case "es":
                    langKey = getString(R.string.spanish);
                    break;
                case "en":
                    langKey = getString(R.string.english);
                    break;
                case "fr":
                    langKey = getString(R.string.french);
                    break;
            }
            if (code == 200) {
                // Server names are mapped to codes: "english" to "en", "french" to "fr", "spanish"
                // to "es"; other names are ignored.
                for (String str : ((LanguageResponse) response.body()).getLang()) {
                    if ("english".equals(str)) {
                        AppConfig.APP_SUPPORT_LANGUAGE.add("en");
                    } else if ("french".equals(str)) {
                        AppConfig.APP_SUPPORT_LANGUAGE.add("fr");
                    } else if ("spanish".equals(str)) {
                        AppConfig.APP_SUPPORT_LANGUAGE.add("es");
                    }
                }
                ConfigManager.saveSupportLanguage(AppConfig.APP_SUPPORT_LANGUAGE);
                // After a successful check only Spanish is tested; English and French are treated
                // as always usable.
                if (AppConfig.CURRENT_LANGUAGE.equals("es") && !AppConfig.APP_SUPPORT_LANGUAGE.contains("es")) {
                    // show dialog to change language
                    if (dialogsEnabled) {
                        dialogsEnabled = false;
                        CommonDialog.openDialog(
                                context,
                                getString(R.string.dialog_ok),
                                null,
                                null,
                                getString(R.string.support_language_title, langKey),
                                getString(R.string.support_language_message),
                                -1, false,
                                (dialog, which) -> {
                                    // Switches the locale, saves "en" as both the stored and the
                                    // current language, tells the server with language "1", and
                                    // relaunches this activity with a cleared task so every screen
                                    // is rebuilt in English.
                                    Utils.SwitchLanguage(MyApplication.getLanguageContext(), "en");
                                    AppConfig.CURRENT_LANGUAGE = "en";
                                    ConfigManager.saveLanguage("en");          // set en
                                    ConfigManager.saveCurrentLanguage("en");   // set current language

                                    Map<String, String> params = new HashMap<>();
                                    params.put("user_id", AppConfig.USER_ID);
                                    params.put("language", "1");
                                    WbApiModule.selectLanguageRequest(selectLanguageCallback, params);

                                    Intent intent = new Intent(SigninActivity.this, SigninActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                },
                                null,
                                null,
                                null);
                    }
                }
            } else {
                ProgressDialogLoading.dismiss();
                AppConfig.APP_SUPPORT_LANGUAGE.clear();
                ConfigManager.saveSupportLanguage(AppConfig.APP_SUPPORT_LANGUAGE);

                if (!AppConfig.CURRENT_LANGUAGE.equals("en") && !AppConfig.CURRENT_LANGUAGE.equals("fr")) {
                    // show dialog to change language
                    if (dialogsEnabled) {
                        dialogsEnabled = false;
                        CommonDialog.openDialog(
                                context,
                                getString(R.string.dialog_ok),
                                null,
                                null,
                                getString(R.string.support_language_title, langKey),
                                getString(R.string.support_language_message),
                                -1, false,
                                (dialog, which) -> {
                                    Utils.SwitchLanguage(MyApplication.getLanguageContext(), "en");
                                    AppConfig.CURRENT_LANGUAGE = "en";
                                    ConfigManager.saveLanguage("en");          // set en
                                    ConfigManager.saveCurrentLanguage("en");   // set current language

                                    Map<String, String> params = new HashMap<>();
                                    params.put("user_id", AppConfig.USER_ID);
                                    params.put("language", "1");
                                    WbApiModule.selectLanguageRequest(selectLanguageCallback, params);

                                    Intent intent = new Intent(SigninActivity.this, SigninActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                },
                                null,
                                null,
                                null);
                    }
                }
            }
        }
    };

    /**
     * Handles password sign-in: a 200 stores the account and routes on, any other status shows the
     * server message, replaced by the deactivated-account text when it mentions a ban.
     */
    private Callback signinCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {

            ProgressDialogLoading.dismiss();
            googleSignedIn = false;
            // The retry dialog here opens whether or not loginInProgress is set, and retries with
            // whatever is in the fields at the time of the tap.
            CommonDialog.openDoubleDialog(context,
                    getString(R.string.unstable_network_ok),
                    getString(R.string.unstable_network_cancel),
                    "",
                    getString(R.string.unstable_network_5),
                    (dialog, which) -> {
                        ProgressDialogLoading.show(context);
                        String email = emailEditText.getText().toString();
                        String password = passwordEditText.getText().toString();
                        performLogin(email, password);
                        dialog.dismiss();
                    },
                    (dialog, which) -> {
                        skipRetry = true;
                        dialog.dismiss();
                    },
                    null);
            t.printStackTrace();

        }

        @Override
        public void onResponse(Call call, Response response) {
            int code = response.code();
            String errMessage = Utils.getErrorFromResponse(response);
            if (code == 200) {

                // The credentials are read back from the fields at response time and kept in
                // static fields for the phone-registration step.
                savedPassword = passwordEditText.getText().toString();
                savedEmail = emailEditText.getText().toString();

                AppConfig.USER_PHONE = ((SigninResponse) response.body()).getPhone();
                AppConfig.USER_ID = ((SigninResponse) response.body()).getUserId();
                AppConfig.ACCOUNT_NO = ((SigninResponse) response.body()).getAccountNo();
                AppConfig.ACCOUNT_BALANCE = ((SigninResponse) response.body()).getAccountBalance();
                AppConfig.USER_TOKEN = ((SigninResponse) response.body()).getToken();
                ConfigManager.saveUserLevel(((SigninResponse) response.body()).getUserLevel());
                AppConfig.USER_NAME = savedEmail;
                AppConfig.IS_REMEMBER_PWD = rememberCheckBox.isChecked();
                // With remember on, the password is stored AES-encrypted, and if encryption
                // returns null the earlier AppConfig.PWD is kept.
                if (rememberCheckBox.isChecked()) {
                    String pwd = AESUtils.encrypt(AppConfig.APP_AES_KEY, savedPassword);
                    if (pwd != null) {
                        AppConfig.PWD = pwd;
                    }
                } else {
                    AppConfig.PWD = savedPassword;
                }

                AppConfig.AUTO_REFILL = ((SigninResponse) response.body()).getAutoRefill();
                // Card number and balance are cleared to empty strings when the account has no
                // card, so values from a previous user do not remain.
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
                AppConfig.AMOUNT_REFERRED = ((SigninResponse) response.body()).getAccountReferred();
                // An account without a phone on a portal version above 2100 must add one before
                // continuing: loginType 2 marks password sign-in, and below 2380 a code dialog is
                // used, otherwise the country and phone overlay. Example: version number 2200
                // passes the first test and is below 2380, so the code dialog opens.
                if (TextUtils.isEmpty(AppConfig.USER_PHONE) && 2100L < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {

                    ProgressDialogLoading.dismiss();

                    loginType = 2;
                    if (2380L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                        showInputCodeDialog(loginType);
                    } else {
                        showCountrySelection(loginType);
                    }
                } else {
                    // The button stays disabled because this screen finishes right after starting
                    // the next one.
                    signinButton.setEnabled(false);
                    /**
                     * Save userinfo to shared preferences for later reference
                     */
                    ConfigManager.saveUserInfo();
                    ProgressDialogLoading.dismiss();

                    Intent intent;
                    // Routing order: service-only locations go to ServiceOnlyActivity except in
                    // PILIP builds, campus builds go to the room-status screen, and everything
                    // else goes to MainActivity; each gets the "signin" extra set to true.
                    if ("1".equals(AppConfig.SERVICE_ONLY) && !AppDict.isPILIP()){
                        intent = new Intent(SigninActivity.this, ServiceOnlyActivity.class);
                    }else {
                        if (AppConfig.APP_IS_CAMPUS) {
                            intent = new Intent(SigninActivity.this, NewRoomStatusActivity.class);
                        }else{
                            intent = new Intent(SigninActivity.this, MainActivity.class);
                        }
                    }
                    intent.putExtra("signin", true);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else {
                ProgressDialogLoading.dismiss();
                if (errMessage != null && errMessage.contains("This account is banned for a reason.")) {
                    CommonDialog.openSingleDialog(context,
                            getString(R.string.err_title_signin),
                            getString(R.string.account_deactivated));
                } else {
                    CommonDialog.openSingleDialog(context,
                            getString(R.string.err_title_signin),
                            errMessage);
                }
            }
        }
    };

    /**
     * Used after configuration or location errors: dismissing the error clears the stored source
     * and opens SrcAutoScanActivity in Coinamatic builds or SrcActivity otherwise, so the user can
     * pick a location again.
     */
    private DialogInterface.OnDismissListener srcDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            ConfigManager.removeSrc();
            Utils.changeActivity(SigninActivity.this,
                    (AppDict.isCoinamatic()) ? SrcAutoScanActivity.class : SrcActivity.class);
        }
    };

    /**
     * Handles third-party sign-in for Google, Facebook and Atrium; HTTP 200 still needs a body
     * status of "200", 206 means the account needs an email, and anything else clears USER_ID and
     * shows the error.
     */
    private Callback thirdPartySigninCallback = new Callback() {
        @Override
        public void onFailure(Call call, Throwable t) {
            ProgressDialogLoading.dismiss();
            // USER_ID holds the third-party id until the sign-in succeeds; clearing it on failure
            // keeps the next attempt from reusing it.
            AppConfig.USER_ID = "";
            t.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) {
            ProgressDialogLoading.dismiss();

            String errMessage = Utils.getErrorFromResponse(response);
            switch (response.code()) {
                case 200:

                    // A 200 whose body status is not "200" is a failure, and its msg field is
                    // shown instead of the HTTP error text.
                    if (((ThirdPartySigninResponse) response.body()).getStatus() != null
                            && ((ThirdPartySigninResponse) response.body()).getStatus().equals("200")) {
                        // Third-party accounts never use the remembered-password path, and
                        // THIRD_BOARD records which provider signed in.
                        AppConfig.IS_REMEMBER_PWD = false;
                        AppConfig.USER_PHONE = ((ThirdPartySigninResponse) response.body()).getPhone();
                        AppConfig.USER_ID = ((ThirdPartySigninResponse) response.body()).getUserId();
                        AppConfig.USER_NAME = ((ThirdPartySigninResponse) response.body()).getEmail();
                        AppConfig.ACCOUNT_NO = ((ThirdPartySigninResponse) response.body()).getAccountNo();
                        AppConfig.ACCOUNT_BALANCE = ((ThirdPartySigninResponse) response.body()).getAccountBalance();
                        AppConfig.THIRD_BOARD = thirdPartySource;
                        if (((ThirdPartySigninResponse) response.body()).getEmail() != null) {
                            AppConfig.USER_NAME = ((ThirdPartySigninResponse) response.body()).getEmail();
                            AppConfig.USER_EMAIL = ((ThirdPartySigninResponse) response.body()).getEmail();
                        }
                        AppConfig.USER_TOKEN = ((ThirdPartySigninResponse) response.body()).getToken();
                        AppConfig.AUTO_REFILL = ((ThirdPartySigninResponse) response.body()).getAutorefill();
                        AppConfig.IS_GET_BONUS = ((ThirdPartySigninResponse) response.body()).getBonus();
                        AppConfig.REFERRING = ((ThirdPartySigninResponse) response.body()).getReferring();
                        AppConfig.REFERRED = ((ThirdPartySigninResponse) response.body()).getReferred();
                        AppConfig.AMOUNT_REFERRED = ((ThirdPartySigninResponse) response.body()).getAccountReferred();
                        if (((ThirdPartySigninResponse) response.body()).getCardNo() != null) {
                            AppConfig.CARD_NO = ((ThirdPartySigninResponse) response.body()).getCardNo();
                            AppConfig.CARD_BALANCE = ((ThirdPartySigninResponse) response.body()).getCardBalance();
                        } else {
                            AppConfig.CARD_NO = "";
                            AppConfig.CARD_BALANCE = "";
                        }

                        // Same phone check as password sign-in, with loginType 4 to mark the
                        // third-party route for the later registration screen.
                        if (TextUtils.isEmpty(AppConfig.USER_PHONE) && 2100L < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                            loginType = 4;
                            if (2380L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                                showInputCodeDialog(loginType);
                            } else {
                                showCountrySelection(loginType);
                            }
                        } else {
                            /**
                             * Save userinfo to shared preferences for later reference
                             */
                            ConfigManager.saveUserInfo();

                            Intent intent;
                            if ("1".equals(AppConfig.SERVICE_ONLY) && !AppDict.isPILIP()){
                                intent = new Intent(SigninActivity.this, ServiceOnlyActivity.class);
                            }else {
                                if (AppConfig.APP_IS_CAMPUS) {
                                    intent = new Intent(SigninActivity.this, NewRoomStatusActivity.class);
                                }else{
                                    intent = new Intent(SigninActivity.this, MainActivity.class);
                                }
                            }
                            intent.putExtra("signin", true);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    } else {
                        String returnMsg = ((ThirdPartySigninResponse) response.body()).getMsg();
                        if (returnMsg != null && returnMsg.contains("This account is banned for a reason.")) {
                            CommonDialog.openSingleDialog(context,
                                    getString(R.string.err_title_signin),
                                    getString(R.string.account_deactivated));
                        } else {
                            CommonDialog.openSingleDialog(context,
                                    getString(R.string.err_title_signin),
                                    returnMsg);
                        }
                    }
                    break;
                // On 206 the server's user id is kept and EmailActivity receives the "3rdData" map
                // with the known email, site code and location code, so the user can attach an
                // email to the third-party account.
                case 206:

                    AppConfig.IS_REMEMBER_PWD = false;

                    AppConfig.USER_ID = ((ThirdPartySigninResponse) response.body()).getUserId();
                    AppConfig.THIRD_BOARD = thirdPartySource;

                    HashMap<String, String> attachEmailData = new HashMap<>();
                    attachEmailData.put("email", AppConfig.USER_EMAIL);
                    attachEmailData.put("password", "FFFFFF");
                    attachEmailData.put("confirm_password", "FFFFFF");
                    attachEmailData.put("sitecode", AppConfig.SITE_CODE);
                    attachEmailData.put("location_code", AppConfig.LOCATION_CODE);
                    attachEmailData.put("userid", ((ThirdPartySigninResponse) response.body()).getUserId());
                    Intent intent = new Intent(SigninActivity.this, EmailActivity.class);
                    intent.putExtra("3rdData", attachEmailData);
                    startActivity(intent);
                    finish();

                    break;
                default:
                    AppConfig.USER_ID = "";
                    ProgressDialogLoading.dismiss();
                    if (errMessage != null && errMessage.contains("This account is banned for a reason.")) {
                        CommonDialog.openSingleDialog(context,
                                getString(R.string.err_title_signin),
                                getString(R.string.account_deactivated));
                    } else {
                        CommonDialog.openSingleDialog(context,
                                getString(R.string.err_title_signin),
                                errMessage);
                    }
                    break;
            }
        }
    };

    /**
     * Wraps the base context with Utils.attachBaseContext before the activity uses it, so
     * resources resolve through the context it returns.
     */
    @Override
    public void attachBaseContext(Context context) {
        Context newContext = Utils.attachBaseContext(context);
        super.attachBaseContext(newContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the app's activity registry and registers only this screen, so the sign-in screen
        // becomes the single tracked activity.
        ActivityManager.getInstance().removeAllActivity();
        ActivityManager.getInstance().addActivity(this);

        // Initialised before setContentView because the layout inflates the Facebook login button.
        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(R.layout.activity_signin);
        StatusBarUtils.adapterStatusBarSignIn(this, R.color.col_State_Sign_M, R.color.col_State_Sign_Low);


        String userLanguage = Utils.GetSysDefaultLanguage();
        Log.e("setting_login--Sys", userLanguage);
        userLanguage = Utils.GetAppLocalLanguage(SigninActivity.this);
        Log.e("setting_login--App", userLanguage);

        getSupportActionBar().hide();

        // Any earlier Facebook session is logged out, so a Facebook sign-in always starts with a
        // new login.
        LoginManager.getInstance().logOut();

        // The TLC build reads a different preference file name from all other builds.
        if (AppDict.isTLC()) {
            preferences = getSharedPreferences("com.kiosoft.kiosoft.PREFERENCE_FILE_KEY",
                    Context.MODE_PRIVATE);
        } else {
            preferences = getSharedPreferences("com.evvolin.kiosoft.PREFERENCE_FILE_KEY",
                    Context.MODE_PRIVATE);
        }

        context = SigninActivity.this;
        initViews();

        // When the system recreates this activity from saved state, the app restarts from
        // SplashActivity with a cleared task instead, and the rest of setup is skipped.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }

        // "--" is the marker that location data is not loaded; checkServerConfig and the click
        // handlers compare the address text with it.
        locationStatus = "--";
        addressText.setText("--");

        Log.e("0099","USER_EMAILonCreate: "+AppConfig.USER_EMAIL );
        Log.e("0099","USER_NAMEonCreate: "+AppConfig.USER_NAME );
        // The saved user name is prefilled when there is no stored email, or when the email is
        // empty and the last sign-in was not third-party ("0"); the password is restored only if
        // remember is on and decryption returns non-null.
        if (AppConfig.USER_EMAIL == null || ("".equals(AppConfig.USER_EMAIL) && "0".equals(AppConfig.THIRD_BOARD))) {
            emailEditText.setText(AppConfig.USER_NAME);
            emailEditText.setSelection(emailEditText.getText().length());
            if (AppConfig.IS_REMEMBER_PWD) {
                String pwd = AESUtils.decrypt(AppConfig.APP_AES_KEY, AppConfig.PWD);

                if (pwd != null) {
                    passwordEditText.setText(pwd);
                    passwordEditText.setSelection(passwordEditText.getText().length());
                }
            }
            rememberCheckBox.setChecked(AppConfig.IS_REMEMBER_PWD);
        } else {
            rememberCheckBox.setChecked(false);
        }

        // Fourteen characters is exactly the formatted US form "(123) 456-7890" that
        // PhoneTextWatcher produces.
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        phoneEditText.addTextChangedListener(new PhoneTextWatcher());

        // Only warns; setup continues so the screen still works once the network returns.
        if (!Utils.isNetworkAvailable(context)) {
            CommonDialog.openSingleDialog(context,
                    getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));
        }
        // Clearing the key makes the next checkServerConfig start again from the washboard-key
        // request, so the key is fetched fresh on every visit.
        AppConfig.WASHBOARD_KEY = "";
        AppDict.isWASHCLEANPay();

        // Google sign-in asks for email and id; handleGoogleSignInResult uses the email as the
        // user name when present and always uses the id as the user id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();

        // enableAutoManage ties the client to this activity's lifecycle; this activity is also the
        // listener for connection results.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        googleSignInButton = (SignInButton) findViewById(R.id.sign_in_button);
        googleSignInButton.setSize(SignInButton.SIZE_STANDARD);
        googleSignInButton.setScopes(gso.getScopeArray());
        googleSignInButton.setOnClickListener(this);

        atriumLayout=findViewById(R.id.signin_atrium);
        atriumLayout.setOnClickListener(this);

        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton = (MyLoginButton) findViewById(R.id.facebook_login_button);
        // Hidden until the location callback decides from FACEBOOK_ABILITY and the build whether
        // to show it.
        if (!"1".equals(AppConfig.FACEBOOK_ABILITY)) {
            facebookLoginButton.setVisibility(View.GONE);
        }

        facebookLoginButton.setReadPermissions("email");

        // The button's own callback is empty; the results are handled by the LoginManager callback
        // registered below with the same CallbackManager.
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });


        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // Facebook sign-in uses source "1"; the profile request then fills AppConfig
                // before third-party sign-in.
                thirdPartySource = "1";
                getUserFacebookBasicInfo(facebookInfoCallback);
            }

            @Override
            public void onCancel() {

            }

            // Errors show a message only when the network is down; other Facebook errors and
            // cancellation are ignored.
            @Override
            public void onError(FacebookException error) {
                if (!Utils.isNetworkAvailable(context)) {
                    CommonDialog.openSingleDialog(context,
                            getString(R.string.err_title_server_new),
                            getString(R.string.err_msg_try_again_new));
                }
            }
        });

        // The biometric prompt appears on open only when the "biometric_switch_status" preference
        // is true.
        boolean biometricStatus = SharedPreferencesUtils.getBoolean(
                SigninActivity.this,
                "biometric_switch_status",
                false);
        if (biometricStatus) {
            setupBiometricLogin();
        }

    }

    PhoneEditextView phoneEditText;

    /**
     * Retry and cancel handlers for the dialogs opened by checkServerConfig: retry reshows
     * progress and resends one configuration request, cancel sets skipRetry so the next check
     * sends requests directly.
     */
    private void onWashboardKeyRetry(DialogInterface dialog, int which) {
        ProgressDialogLoading.show(this);
        ConfigApiModule.getWashboardKey(washboardKeyCallback);
        dialog.dismiss();
    }

    private void onWashboardKeyCancel(DialogInterface dialog, int which) {
        skipRetry = true;
        dialog.dismiss();
    }

    private void onLocationRetry(DialogInterface dialog, int which) {
        ProgressDialogLoading.show(this);
        WbApiModule.getLocationSigin(locationCallback);
        dialog.dismiss();
    }

    private void onLocationCancel(DialogInterface dialog, int which) {
        skipRetry = true;
        dialog.dismiss();
    }

    private void onWashboardUrlRetry(DialogInterface dialog, int which) {
        ProgressDialogLoading.show(this);
        ConfigApiModule.getWashboardUrls(washboardUrlCallback);
        dialog.dismiss();
    }

    private void onWashboardUrlCancel(DialogInterface dialog, int which) {
        skipRetry = true;
        dialog.dismiss();
    }

    /**
     * Returns "" instead of throwing when the key is missing or not convertible, so every profile
     * field is non-null.
     */
    private static String parseJsonString(JSONObject jsonObject, String flag){
        String value = "";
        try {
            value = jsonObject.getString(flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Requests the current Facebook user's profile with the given fields and reports an info
     * object or a failure reason to the callback; a null callback makes it return at once without
     * a request.
     */
    public static void getUserFacebookBasicInfo(final FacebookUserInfoCallback userInfoCallback){
        if (userInfoCallback == null){
            return;
        }
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Two failure cases: no response at all, and a response without a JSON
                        // object, where the error type and message are added to the reason.
                        if (response == null) {
                            userInfoCallback.onFailed("无法获取用户基本信息");
                        }else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("获取用户基本信息完毕，object是");
                            builder.append(object);
                            JSONObject tempJson = response.getJSONObject();

                            StringBuilder secondBuilder = new StringBuilder();
                            secondBuilder.append("而response ");
                            secondBuilder.append("的object是");
                            secondBuilder.append(tempJson);

                            if (tempJson == null) {

                                StringBuilder errorBuilder = new StringBuilder();
                                errorBuilder.append("无法获取用户基本信息2");
                                errorBuilder.append(response.getError().getErrorType());
                                errorBuilder.append("   ");
                                errorBuilder.append(response.getError().getErrorMessage());
                                userInfoCallback.onFailed(errorBuilder.toString());
                            }else{
                                // Fields missing from the profile come back as "" from
                                // parseJsonString; facebookInfoCallback relies on that when it
                                // checks for an empty email.
                                FaceBookUserInfo info = new FaceBookUserInfo();
                                info.id = parseJsonString(tempJson, "id");
                                info.firstName = parseJsonString(tempJson, "first_name");
                                info.lastName = parseJsonString(tempJson, "last_name");
                                info.userName = parseJsonString(tempJson, "name");
                                info.birthday = parseJsonString(tempJson, "birthday");
                                info.updateTime = parseJsonString(tempJson, "updated_time");

                                info.email = parseJsonString(tempJson, "email");
                                info.gender = parseJsonString(tempJson, "gender");
                                userInfoCallback.onCompleted(info);
                            }
                        }
                    }
                });
        // The fields parameter limits the profile to these keys, which include email and name as
        // used by facebookInfoCallback.
        Bundle parameters = new Bundle();
        parameters.putString("fields",
                "id,name,link,email,first_name,last_name,gender,locale,timezone,updated_time,verified");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Implemented by facebookInfoCallback; onCompleted gets the parsed profile, onFailed gets a
     * readable reason.
     */
    public interface FacebookUserInfoCallback{
        void onCompleted(FaceBookUserInfo info);
        void onFailed(String reason);
    }

    /**
     * Strips the formatting that PhoneTextWatcher adds; "(123) 456-7890" becomes "1234567890".
     * Empty text is returned unchanged.
     */
    public String getPhoneNum(EditText editText) {
        String content = editText.getText().toString().trim();

        if (!TextUtils.isEmpty(content)) {
            content = content.replace("-", "");
            content = content.replace("(", "");
            content = content.replace(")", "");
            content = content.replace(" ", "");
        }

        return content;
    }

    /**
     * Forces the font scale back to 1.0 on every call, so the system font-size setting does not
     * change this screen's text size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1.0f) {
                Configuration config = res.getConfiguration();
                config.fontScale = 1.0f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * Starts or resumes the configuration chain at the first missing piece: washboard key, then
     * washboard URLs, then location; isCpmobile and isKiosoftCampus builds always start from the
     * vendor id.
     */
    private void checkServerConfig() {
        // During a sign-in that has not cancelled a retry, the missing step is offered through a
        // retry dialog instead of being requested straight away.
        if (loginInProgress && !skipRetry) {
            // a previous request failed: offer a retry
            if (AppDict.isCpmobile() || AppDict.isKiosoftCampus()) {
                ConfigApiModule.getVendorId(vendorIdCallback);
            } else {
                /**
                 * 获取washboard值
                 */
                ConfigManager.saveVendorId(Utils.getVendorId());
                if ("".equals(AppConfig.WASHBOARD_KEY)) {
                    CommonDialog.openDoubleDialog(SigninActivity.this,
                            getString(R.string.unstable_network_ok),
                            getString(R.string.unstable_network_cancel),
                            "",
                            getString(R.string.unstable_network_2),
                            (dialog, which) -> onWashboardKeyRetry(dialog, which),
                            (dialog, which) -> onWashboardKeyCancel(dialog, which),
                            null);
                } else if ("".equals(AppConfig.WASHBOARD_URL)) {
                    CommonDialog.openDoubleDialog(SigninActivity.this,
                            getString(R.string.unstable_network_ok),
                            getString(R.string.unstable_network_cancel),
                            "",
                            getString(R.string.unstable_network_3),
                            (dialog, which) -> onWashboardUrlRetry(dialog, which),
                            (dialog, which) -> onWashboardUrlCancel(dialog, which),
                            null);
                } else if ("--".equals(addressText.getText().toString())) {
                    CommonDialog.openDoubleDialog(SigninActivity.this,
                            getString(R.string.unstable_network_ok),
                            getString(R.string.unstable_network_cancel),
                            "",
                            getString(R.string.unstable_network_4),
                            (dialog, which) -> onLocationRetry(dialog, which),
                            (dialog, which) -> onLocationCancel(dialog, which),
                            null);
                    requestSmsVerify();
                    requestLanguageCheck();
                }
            }
        } else {
            ProgressDialogLoading.show(this);
            if (AppDict.isCpmobile() || AppDict.isKiosoftCampus()) {
                ConfigApiModule.getVendorId(vendorIdCallback);
            } else {
                /**
                 * 获取washboard值
                 */
                ConfigManager.saveVendorId(Utils.getVendorId());
                if ("".equals(AppConfig.WASHBOARD_KEY)) {
                    ConfigApiModule.getWashboardKey(washboardKeyCallback);
                } else if ("".equals(AppConfig.WASHBOARD_URL)) {
                    ConfigApiModule.getWashboardUrls(washboardUrlCallback);
                } else if ("--".equals(addressText.getText().toString())) {
                    requestLocationSignin();
                    requestSmsVerify();
                    requestLanguageCheck();
                }
            }
        }
    }

    /**
     * When the request is not sent the location callback never runs, so progress is closed and the
     * Google button re-enabled here.
     */
    private void requestLocationSignin() {
        if (!WbApiModule.getLocationSigin(locationCallback)) {
            ProgressDialogLoading.dismiss();
            googleSignInButton.setEnabled(true);
        }
    }

    /**
     * Sent with an empty argument; smsVerifyCallback reads the API generation from the error body
     * this produces.
     */
    private void requestSmsVerify() {
        WbApiModule.getSMSVerify(smsVerifyCallback,"");
    }

    private void requestLanguageCheck() {
        WbApiModule.checkLanguage(checkLanguageCallback);
    }

    /**
     * On success the account is copied into AppConfig and sign-in continues, after a configuration
     * load if location data is missing; on failure progress is closed and the Google button
     * re-enabled.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                // The email, when present, becomes both user name and email; otherwise the display
                // name is the user name. The Google id is the user id either way.
                if (acct.getEmail() != null && !"".equals(acct.getEmail())) {
                    AppConfig.USER_NAME = acct.getEmail();
                    AppConfig.USER_EMAIL = acct.getEmail();
                } else {
                    AppConfig.USER_NAME = acct.getDisplayName();
                    AppConfig.USER_ID = acct.getId();
                }
                AppConfig.USER_ID = acct.getId();
                googleSignedIn = true;
                // Missing configuration defers sign-in to the location callback via pendingAction
                // 2; googleSignedIn is already true, so that callback sends third-party sign-in.
                if ("".equals(AppConfig.WASHBOARD_URL) || "--".equals(addressText.getText().toString())) {
                    pendingAction = 2;
                    checkServerConfig();
                } else {
                    thirdPartySigninRequest();
                }
            }
        } else {
            ProgressDialogLoading.dismiss();
            googleSignInButton.setEnabled(true);
        }
    }

    /**
     * Binds the views and routes the text links and buttons to handleButtonClick; the phone-step
     * views belong to the overlay shown by showCountrySelection.
     */
    private void initViews() {

        emailEditText = (EditText) findViewById(R.id.signin_email);
        passwordEditText = (EditText) findViewById(R.id.signin_password);

        rememberCheckBox = (CheckBox) findViewById(R.id.signin_remember);
        rescanText = (TextView) findViewById(R.id.signin_rescan);
        rescanText.setOnClickListener(this::handleButtonClick);
        forgetText = (TextView) findViewById(R.id.signin_forget);
        forgetText.setOnClickListener(this::handleButtonClick);
        signinButton = (Button) findViewById(R.id.signin_signin_btn);
        signinButton.setOnClickListener(this::handleButtonClick);
        regButton = (Button) findViewById(R.id.signin_reg_btn);
        regButton.setOnClickListener(this::handleButtonClick);
        progressBarLayout = (RelativeLayout) findViewById(R.id.progress_bar_signin);
        addressText = (TextView) findViewById(R.id.signin_address);
        locationText = (TextView) findViewById(R.id.signin_location);

        confirmLayout = (LinearLayout) findViewById(R.id.rl_confirm);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this::handleButtonClick);
        countryLayout = (RelativeLayout) findViewById(R.id.rl_select_country);
        areaSpinner = (Spinner) findViewById(R.id.sp_area);
        countryCodeText = (TextView) findViewById(R.id.text_countryCode);
        phoneEditText = (PhoneEditextView) findViewById(R.id.reg_phone);
        confirmText = (TextView) findViewById(R.id.tv_confirm);

    }

    private LinearLayout confirmLayout;
    private ImageView backButton;
    private RelativeLayout countryLayout;
    private Spinner areaSpinner;
    private TextView countryCodeText, confirmText;

    //banner ad container
    public final void initBannerAd() {
        // Reaches the screen's root content LinearLayout by position (first child three levels
        // down), so it depends on the exact nesting of activity_signin. It sets vertical
        // orientation and 16dp padding with 80dp at the bottom.
        ViewGroup contentView = findViewById(android.R.id.content);
        ViewGroup innerRoot = (ViewGroup) contentView.getChildAt(0);
        ViewGroup thisRoot = (ViewGroup) innerRoot.getChildAt(0);
        LinearLayout thisRootContent = (LinearLayout) thisRoot.getChildAt(0);
        thisRootContent.setOrientation(LinearLayout.VERTICAL);
        thisRootContent.setPadding(Utils.dip2px(this, 16), Utils.dip2px(this, 16),
                Utils.dip2px(this, 16), Utils.dip2px(this, 80));
        RelativeLayout thisRootLayout = (RelativeLayout)contentView.getChildAt(0);
    }

    /**
     * Builds a plain intent for this screen for callers in other classes.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SigninActivity.class);
    }

    /**
     * Sends the password sign-in request to signinCallback; PILIP builds use their own endpoint
     * and add srcode. Language is sent as "1" for en, "2" for fr, "5" for es, and left out
     * otherwise.
     */
    private void performLogin(String username, String password) {

        // A new attempt clears skipRetry so a later configuration failure can offer a retry dialog
        // again.
        skipRetry = false;

        if(AppDict.isPILIP()) {

            Map<String, String> params = new HashMap<>();
            params.put("login", username);
            params.put("password", password);
            params.put("app_version", AppUtils.getVersionName(this));
            params.put("srcode",AppConfig.SRC);
            switch (AppConfig.CURRENT_LANGUAGE) {
                case "en":
                    params.put("language", "1");
                    break;
                case "fr":
                    params.put("language", "2");
                    break;
                case "es":
                    params.put("language", "5");
                    break;
            }
            // A false result means the request was not sent and no callback will come, so the
            // progress dialog is closed here.
            if(!WbApiModule.signinPHRequest(signinCallback,params)) {
                ProgressDialogLoading.dismiss();
            }
        }
        else {

            Map<String, String> params = new HashMap<>();
            params.put("login", username);
            params.put("password", password);
            params.put("app_version", AppUtils.getVersionName(this));
            switch (AppConfig.CURRENT_LANGUAGE) {
                case "en":
                    params.put("language", "1");
                    break;
                case "fr":
                    params.put("language", "2");
                    break;
                case "es":
                    params.put("language", "5");
                    break;
            }
            if(!WbApiModule.signinRequest(signinCallback,params)) {
                ProgressDialogLoading.dismiss();
            }
        }

        // The credentials are stored AES-encrypted under "email" and "pwd" as soon as the request
        // is issued, whatever its outcome; the biometric prompt later decrypts and replays them,
        // and third_login false marks a password sign-in.
        SharedPreferencesUtils.putString(SigninActivity.this, "email", AESUtils.encrypt(AppConfig.APP_AES_KEY, username));
        SharedPreferencesUtils.putString(SigninActivity.this, "pwd", AESUtils.encrypt(AppConfig.APP_AES_KEY, password));
        SharedPreferencesUtils.putBoolean(SigninActivity.this, "third_login", false);
    }

    /**
     * Sends third-party sign-in with the user id, name and source already in AppConfig and
     * thirdPartySource; if the request is not sent, progress is closed and USER_ID cleared, since
     * no callback will come.
     */
    public void thirdPartySigninRequest() {

        Map<String, String> params = new HashMap<>();
        params.put("userid", AppConfig.USER_ID);
        params.put("name", AppConfig.USER_NAME);
        params.put("app_version", AppUtils.getVersionName(this));
        params.put("source", thirdPartySource);

        // Same language mapping as performLogin; other languages send no language field.
        switch (AppConfig.CURRENT_LANGUAGE) {
            case "en":
                params.put("language", "1");
                break;
            case "fr":
                params.put("language", "2");
                break;
            case "es":
                params.put("language", "5");
                break;
        }
        if(AppDict.isPILIP()) {
            params.put("srcode", AppConfig.SRC);
            if(!WbApiModule.thirdPartyPHSigninRequest(thirdPartySigninCallback,params)) {
                ProgressDialogLoading.dismiss();
                AppConfig.USER_ID="";
            }
        }
        else {
            if (!WbApiModule.thirdPartySigninRequest(thirdPartySigninCallback, params)) {
                ProgressDialogLoading.dismiss();
                AppConfig.USER_ID="";
            }
        }
        // Records that the last sign-in was third-party, whether or not the request was sent.
        SharedPreferencesUtils.putBoolean(SigninActivity.this, "third_login", true);
    }

    // Used by PhoneConfirmClickListener, ValidatePhoneCallback and the dismiss listeners.
    static void invokeShowInputCodeDialog(SigninActivity activity, int type) {
        // Static entry points for other classes in this package, which cannot call the private
        // methods directly.
        activity.showInputCodeDialog(type);
    }

    /**
     * Returns "SigninActivity" for this class, unlike the logTag field ("Signin").
     */
    static String getLogTag(SigninActivity activity) {
        return activity.getClass().getSimpleName();
    }

    /**
     * Return the static credentials kept from the last successful password sign-in, or "" if none.
     */
    static String getSavedEmail() {
        return savedEmail;
    }

    static String getSavedPassword() {
        return savedPassword;
    }

    /**
     * Older-portal phone step: a dialog with a phone field whose OK is handled by
     * PhoneConfirmClickListener with the sign-in type; cancel logs out of Facebook and closes the
     * dialog.
     */
    private void showInputCodeDialog(int type) {
        View layout = getLayoutInflater().inflate(R.layout.dialog_input_code, null);
        FormatXEditText inputPhoneNumEditText = (FormatXEditText) layout.findViewById(R.id.vcv_phone);

        CommonDialog.openDoubleDialog(
                context,
                getString(R.string.dialog_ok),
                getString(R.string.dialog_cancel),
                "",
                "",
                new PhoneConfirmClickListener(SigninActivity.this, inputPhoneNumEditText, type),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginManager.getInstance().logOut();
                        dialog.dismiss();
                    }
                }, layout);
    }

    /**
     * Newer-portal phone step: shows the in-layout country and phone overlay, fills the spinner
     * from country.json, and on confirm validates the phone before moving to
     * RegistrationV2Activity.
     */
    private void showCountrySelection(int type) {
        // get country code by country
        confirmLayout.setVisibility(View.VISIBLE);
        StatusBarUtils.adapterStatusBar(this, R.color.col_State_Main_M, R.color.col_State_Main_Low);
        // The country list is loaded again each time the overlay opens, and the spinner lists the
        // names in file order.
        String countryJson = Utils.getJson("country.json");
        Type listType = new TypeToken<List<country_info_model>>() {
        }.getType();
        countryList = (List<country_info_model>) new Gson().fromJson(countryJson, listType);

        List<String> spinnerList = new ArrayList();
        for (int index = 0; index < countryList.size(); index++) {
            spinnerList.add(((country_info_model)countryList.get(index)).getName());
        }
        //数据
        ArrayAdapter adapter=new ArrayAdapter(context, android.R.layout.simple_spinner_item, spinnerList);
        //第二步：为适配器设置下拉列表下拉时的菜单样式。
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //第三步：为spinner选择框绑定适配器
        areaSpinner.setAdapter(adapter);

        // Picking a country sets the dialling code and short code, shows "+code", and clears the
        // phone field so formatting from another country does not remain.
        areaSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countryCode = Integer.parseInt(((country_info_model)countryList.get(position)).getCode());
                countryShortCode = ((country_info_model)countryList.get(position)).getShort_code();
                countryCodeText.setText("+"+countryCode);
                phoneEditText.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // PILIP builds preselect a fixed spinner position.
        if (AppDict.isPILIP()) {
            areaSpinner.setSelection(160);
        }
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is stripped of formatting first; code 63 numbers then pass through
                // StrUtils.getPhoneNumPH, and the result is also stored as USER_PHONE.
                phoneNumber = getPhoneNum(phoneEditText);
                if (countryCode == 63 ){
                    phoneNumber = StrUtils.getPhoneNumPH(phoneNumber);
                }
                AppConfig.USER_PHONE = phoneNumber;
                if (TextUtils.isEmpty(phoneNumber)) {
                    CommonDialog.openSingleDialog(context,
                            getString(R.string.regist_unsuccess),
                            getString(R.string.enter_mobile_number));
                } else {
                    // Code 1 numbers must be exactly ten digits after stripping; "(123) 456-789"
                    // gives nine and is rejected.
                    if (countryCode == 1 && phoneNumber.length() != 10) {
                        Log.e(logTag,"onClick:2300 ");
                        CommonDialog.openSingleDialog(context,
                                getString(R.string.regist_unsuccess),
                                getString(R.string.number_10_digits));
                        return;
                    }
                    String language = null;
                    progressBarLayout.setVisibility(View.VISIBLE);
                    // The country is read again from the spinner's current position rather than
                    // trusting the value kept by the listener.
                    countryCode = Integer.parseInt(((country_info_model)countryList.get(areaSpinner.getSelectedItemPosition())).getCode());
                    countryShortCode = ((country_info_model)countryList.get(areaSpinner.getSelectedItemPosition())).getShort_code();
                    // Registration data reuses the credentials from the last successful password
                    // sign-in as email, password and confirm_password.
                    HashMap<String, String> paramsForRegistrationForThird = new HashMap<>();
                    paramsForRegistrationForThird.put("email", savedEmail);
                    paramsForRegistrationForThird.put("password", savedPassword);
                    paramsForRegistrationForThird.put("confirm_password", savedPassword);
                    paramsForRegistrationForThird.put("sitecode", AppConfig.SITE_CODE);
                    paramsForRegistrationForThird.put("location_code", AppConfig.LOCATION_CODE);
                    paramsForRegistrationForThird.put("country_code", countryCode+"");
                    paramsForRegistrationForThird.put("country",countryShortCode);
                    paramsForRegistrationForThird.put("phone", phoneNumber);
                    registrationData = paramsForRegistrationForThird;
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
                    // The progress overlay is hidden in both callbacks; a failed request only
                    // logs, leaving the overlay open for another try.
                    WbApiModule.validatePhone(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {

                            progressBarLayout.setVisibility(View.GONE);

                            t.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call call, Response response) {

                            progressBarLayout.setVisibility(View.GONE);

                            int code = response.code();
                            String errMessage = Utils.getErrorFromResponse(response);
                            // On 200 the phone, registration data, sign-in type ("toReg"), and
                            // country codes go to RegistrationV2Activity and this screen finishes.
                            if (code == 200) {

                                Intent intent = new Intent(SigninActivity.this, RegistrationV2Activity.class);
                                intent.putExtra("phone", phoneNumber);
                                intent.putExtra("data", registrationData);
                                intent.putExtra("toReg", type);
                                Log.e(logTag,"onResponse: "+countryCode);
                                intent.putExtra("country_code", countryCode+"");
                                intent.putExtra("country",countryShortCode);
                                startActivity(intent);
                                finish();

                            } else {
                                CommonDialog.openSingleDialog(context,
                                        "",
                                        errMessage,
                                        new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                            }
                                        }
                                );
                            }

                        }
                    }, phoneNumber,countryCode,language);

                }
            }
        });

    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failed Google connection clears googleSignedIn, so a pending configuration load falls back
     * to password sign-in.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        googleSignedIn = false;
    }

    /**
     * Connects the Google client each time the screen starts and disconnects it in onStop if
     * connected.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (googleApiClient!=null){
            googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        // Closes the progress dialog when the screen leaves the foreground, for example while the
        // Google or Atrium screen is on top.
        ProgressDialogLoading.dismiss();
    }

    /**
     * Google results are handled directly; every result is also passed to the Facebook
     * CallbackManager, which the LoginManager callback needs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == SigninActivity.RC_GOOGLE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);

        }

        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Runs before onResume, which then finds atriumUserId set and starts the Atrium
        // third-party sign-in; the id is whatever AppConfig.USER_ID holds when that screen
        // returns.
        if (requestCode == 1002) {
            //Atrium sign in complete
            ConfigManager.saveAttriumSignin(true);
            atriumUserId = AppConfig.USER_ID;
        }
    }

    /**
     * Back first closes the phone overlay, clearing USER_ID so the interrupted sign-in is not
     * reused, and restores the sign-in status bar colours; only with the overlay hidden does back
     * leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (confirmLayout.getVisibility() == View.VISIBLE) {
            AppConfig.USER_ID = "";
            confirmLayout.setVisibility(View.GONE);
            StatusBarUtils.adapterStatusBarSignIn(this, R.color.col_State_Sign_M, R.color.col_State_Sign_Low);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the activity registry that onCreate reset.
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * Each return to the screen closes open dialogs, clears loginInProgress, and then either
     * finishes an Atrium sign-in, loads missing configuration, or refreshes the ad level.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommonDialog.dismissDialog(context);

        loginInProgress = false;

        // Atrium sign-in takes priority and returns early; the wallet choice "6" is saved with 0
        // before the request.
        if (!atriumUserId.equals("")) {
            ProgressDialogLoading.show(this);
            thirdPartySource = "4";
            ConfigManager.saveWallentSelect("6",0);
            thirdPartySigninRequest();
            return;
        }

        if (Utils.isNetworkAvailable(context)) {

            // With configuration or location missing, the screen-open path uses pendingAction 1;
            // during a Google flow the load is left to handleGoogleSignInResult and progress is
            // closed instead.
            if ("".equals(AppConfig.WASHBOARD_URL) || "--".equals(addressText.getText().toString())) {
                ProgressDialogLoading.show(this);

                if (!googleSignedIn) {
                    pendingAction = 1;
                    checkServerConfig();
                } else {
                    ProgressDialogLoading.dismiss();
                }
            } else if (!TextUtils.isEmpty(AppConfig.LOCATION_CODE)){
                Map<String, String> params = new HashMap<>();
                params.put("uln", AppConfig.LOCATION_CODE);
                WbApiModule.getAdLevel(adLevelCallback, params);
            }

        } else {
            Log.e(logTag,"2099onResume:没有网络 ");
            CommonDialog.openSingleDialog(context,
                    getString(R.string.err_title_server_new),
                    getString(R.string.err_msg_try_again_new));
        }

        // When a registration screen sends the user back with "fromRegV2", the phone step reopens
        // with the kept loginType, picking dialog or overlay by portal version as the sign-in
        // callbacks do.
        if (!googleSignedIn
                && "fromRegV2".equals(getIntent().getStringExtra("redirect"))) {
            progressBarLayout.setVisibility(View.GONE);

            if (2380L > Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                showInputCodeDialog(loginType);
            } else {
                showCountrySelection(loginType);
            }
        } else {
            Log.e("onResume", "Google sign in Resume");
        }

    }

    /**
     * The result arrives through onActivityResult with RC_GOOGLE_SIGN_IN; thirdPartySource is set
     * to "2" before that result can be handled.
     */
    private void startGoogleSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        SigninActivity.this.startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
        thirdPartySource = "2";
    }

    /**
     * The Google button shows progress and disables itself until a result or failure re-enables
     * it; without network it undoes both and shows a message.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sign_in_button) {
            ProgressDialogLoading.show(this);
            googleSignInButton.setEnabled(false);

            if (!Utils.isNetworkAvailable(context)) {
                ProgressDialogLoading.dismiss();
                CommonDialog.openSingleDialog(context,
                        getString(R.string.err_refill_title),
                        getString(R.string.check_internet_and_try));

                googleSignInButton.setEnabled(true);
            } else {
                googleSignedIn = true;
                startGoogleSignIn();
            }

        } else if(view.getId() == R.id.signin_atrium) {
            Intent atriumWebIntent = new Intent(this, SigninWebActivity.class);
            startActivityForResult(atriumWebIntent,1002);
        }
    }

    /**
     * Dispatches the registration, sign-in, overlay back, forgot-password and rescan taps set up
     * in initViews.
     */
    public void handleButtonClick(View view) {
        if (view.getId() == R.id.signin_reg_btn) {

            if (Utils.isNetworkAvailable(context)) {
                // The remember choice is carried to registration through
                // AppConfig.IS_REMEMBER_PWD_FOR_REGISTER.
                AppConfig.IS_REMEMBER_PWD_FOR_REGISTER = rememberCheckBox.isChecked();
                // Registration needs location data; if it is missing, pendingAction 3 lets the
                // location callback open the right registration screen.
                if ("".equals(AppConfig.WASHBOARD_URL) || "--".equals(addressText.getText().toString())) {
                    ProgressDialogLoading.show(this);
                    pendingAction = 3;
                    checkServerConfig();
                } else {
                    if (2100L < Utils.getNumberFromString(AppConfig.LAUNDRY_PORTAL_VERSION)) {
                        Utils.changeActivity(SigninActivity.this, RegistrationV2Activity.class);
                    } else {
                        Utils.changeActivity(SigninActivity.this, RegistrationActivity.class);
                    }
                }
            } else {
                CommonDialog.openSingleDialog(context,
                        getString(R.string.err_title_server_new),
                        getString(R.string.err_msg_try_again_new));
            }

        } else if (view.getId() == R.id.signin_signin_btn) {

            // The button is disabled while input is checked and enabled again in both network
            // branches; googleSignedIn and USER_EMAIL are cleared so this counts as a password
            // sign-in.
            signinButton.setEnabled(false);
            InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            //隐藏软键盘
            if(getCurrentFocus()!=null){
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }


            googleSignedIn = false;

            String username = emailEditText.getText().toString();
            String password = passwordEditText.getText().toString();

            AppConfig.USER_EMAIL = "";

            if (Utils.isNetworkAvailable(context)) {
                signinButton.setEnabled(true);
                // An empty user name or password moves focus to that field and opens the keyboard
                // instead of sending anything.
                if (TextUtils.isEmpty(username)) {
                    // show the soft keyboard
                    emailEditText.setFocusable(true);
                    emailEditText.setFocusableInTouchMode(true);
                    emailEditText.requestFocus();
                    InputMethodManager imm2 = (InputMethodManager) emailEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm2.showSoftInput(emailEditText, 0);

                } else if (TextUtils.isEmpty(password)) {
                    // show the soft keyboard
                    passwordEditText.setFocusable(true);
                    passwordEditText.setFocusableInTouchMode(true);
                    passwordEditText.requestFocus();
                    InputMethodManager imm2 = (InputMethodManager) passwordEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm2.showSoftInput(passwordEditText, 0);

                } else {
                    credentialsEntered = true;
                    // checkServerConfig runs before loginInProgress is set, so a first tap takes
                    // its direct-request branch; setting the flag afterwards lets later
                    // configuration failures offer retry dialogs.
                    if ("".equals(AppConfig.WASHBOARD_URL) || "--".equals(addressText.getText().toString())) {
                        pendingAction = 2;
                        checkServerConfig();
                        loginInProgress = true;
                    } else {
                        loginInProgress = true;
                        ProgressDialogLoading.show(this);
                        performLogin(username, password);
                    }
                }
            } else {
                signinButton.setEnabled(true);
                CommonDialog.openSingleDialog(context,
                        getString(R.string.err_title_server_new),
                        getString(R.string.err_msg_try_again_new));
            }

        } else if(view.getId() == R.id.btn_back) {
            // Same effect as back while the phone overlay is visible.
            AppConfig.USER_ID = "";
            confirmLayout.setVisibility(View.GONE);
            StatusBarUtils.adapterStatusBarSignIn(this, R.color.col_State_Sign_M, R.color.col_State_Sign_Low);

        }else if (view.getId() == R.id.signin_forget) {

            if (Utils.isNetworkAvailable(context)) {
                startActivity(new Intent(context, ForgetActivity.class));
            } else {
                CommonDialog.openSingleDialog(context,
                        getString(R.string.err_title_server_new),
                        getString(R.string.err_msg_try_again_new));

            }
        } else if (view.getId() == R.id.signin_rescan) {

            Log.e("okhttp","onClickRescanBtn: "+AppConfig.SUPPORT_NEW_BT_NAME);
            // The "flag" extra "click" is passed to the scan screen; Coinamatic builds use the
            // auto-scan screen.
            Intent intent = new Intent(this, AppDict.isCoinamatic() ? SrcAutoScanActivity.class : SrcActivity.class);
            intent.putExtra("flag","click");
            startActivity(intent);

        }
    }

    /**
     * Formats US numbers as "(123) 456-7890" while typing; it only acts when countryCode is 1.
     * count 0 means characters were deleted and count 1 means one was typed.
     */
    public class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (countryCode==1){

                int length = charSequence.toString().length();
                // On deletion it removes leftover formatting: "(123)" after deleting the space
                // becomes "123", and "(123) 456-" becomes "(123) 456".
                if (count == 0) {
                    if (length == 5) {
                        phoneEditText.setText(charSequence.subSequence(1,4));
                    }

                    if (length == 10) {
                        phoneEditText.setText(charSequence.subSequence(0,9));
                    }
                }
                // On a single typed character it adds formatting: "1234" becomes "(123) 4", and
                // "(123) 4567" becomes "(123) 456-7". Each setText replaces the whole text, so the
                // nested call reports a count equal to the new length and does not format again.
                if (count == 1) {
                    if (length == 4) {
                        String firstString = charSequence.subSequence(0, 3).toString();
                        String secondString = charSequence.subSequence(3, length).toString();
                        phoneEditText.setText("(" + firstString + ") "+ secondString);
                    }

                    if (length == 10) {
                        String firstString = charSequence.subSequence(0, 9).toString();
                        String secondString = charSequence.subSequence(9, length).toString();
                        phoneEditText.setText(firstString + "-" + secondString);
                    }
                }

            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Shows a biometric prompt and, on success, replays the encrypted credentials that
     * performLogin stored as a normal password sign-in.
     */
    private void setupBiometricLogin() {
        Handler handler = new Handler();
        // Callbacks are posted through a Handler created on the thread running onCreate, so they
        // reach the UI on that thread.
        Executor executor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                handler.post(runnable);
            }
        };

        // The negative button closes the prompt so the user can type the password.
        BiometricPrompt.PromptInfo promptInfo =
                new BiometricPrompt.PromptInfo.Builder()
                        .setTitle("Biometric login for my app")
                        .setSubtitle("Log in using your biometric credential")
                        .setNegativeButtonText("Use Password")
                        .build();

        final BiometricPrompt biometricPrompt =
                new BiometricPrompt(SigninActivity.this, executor,
                        new BiometricPrompt.AuthenticationCallback() {
                            @Override
                            public void onAuthenticationError(
                                    int errorCode, @NonNull CharSequence errString) {
                                super.onAuthenticationError(errorCode, errString);
                                // Only this error code opens the system settings screen after a
                                // toast; other errors just close the prompt.
                                if (errorCode == 11) {
                                    //没有设置生物识别
                                    Toast.makeText(SigninActivity.this, "请设置生物识别！！！",Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onAuthenticationFailed() {
                                super.onAuthenticationFailed();
                            }

                            @Override
                            public void onAuthenticationSucceeded(
                                    @NonNull BiometricPrompt.AuthenticationResult result) {
                                super.onAuthenticationSucceeded(result);
                                // Decrypts the stored "email" and "pwd" values and sends them
                                // through performLogin with the usual signinCallback handling.
                                String email = AESUtils.decrypt(AppConfig.APP_AES_KEY,SharedPreferencesUtils.getString(SigninActivity.this,"email"));
                                String pwd = AESUtils.decrypt(AppConfig.APP_AES_KEY,SharedPreferencesUtils.getString(SigninActivity.this,"pwd"));

                                ProgressDialogLoading.show(SigninActivity.this);
                                performLogin(email, pwd);
                            }
                        });

        // The prompt opens as soon as setup finishes, while onCreate is still running.
        biometricPrompt.authenticate(promptInfo);

    }
}
