/*
 * Runs the sign-in screen: it restores saved credentials, offers email/password, biometric,
 * Facebook, Google and web ("Atrium") login, and gets the backend configuration ready before any
 * of these can succeed. On a fresh resume, startWashboardSetup chains vendor id → API key and
 * washboard URL → location, SMS and language requests. handleLocationResult then uses configStep
 * and loginFailed to decide whether to retry a login or open registration. Each login path writes
 * the account into AppConfig statics. It then either opens the next screen or asks for a phone
 * number when the account has none and the portal is new enough. Every Rx subscription goes into
 * disposables, which onDestroy clears.
 */
package com.evvolin.kiosoft2;

import static com.evvolin.kiosoft2.config.AppConfig.*;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.RoomStatus.NotificationCountdown;
import com.evvolin.kiosoft2.RoomStatus.SpUtils;
import com.evvolin.kiosoft2.ads.AdvertisingManager;
import com.evvolin.kiosoft2.api.APIObserver;
import com.evvolin.kiosoft2.api.RemoteDataRepository;
import com.evvolin.kiosoft2.api.ServiceGenerator;
import com.evvolin.kiosoft2.api.UnsetException;
import com.evvolin.kiosoft2.api.data.AccountInfo;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.api.data.SMSCode;
import com.evvolin.kiosoft2.api.data.SelectLanguageResponse;
import com.evvolin.kiosoft2.api.data.SupportLanguage;
import com.evvolin.kiosoft2.api.data.ThirdPartyLoginResult;
import com.evvolin.kiosoft2.api.data.VerifyPhoneNumResult;
import com.evvolin.kiosoft2.api.data.WashboardInfo;
import com.evvolin.kiosoft2.api.data.WashboardUrl;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.databinding.ActivitySigninBinding;
import com.evvolin.kiosoft2.databinding.DialogInputCodeBinding;
import com.evvolin.kiosoft2.models.FaceBookUserInfo;
import com.evvolin.kiosoft2.models.country_info_model;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.LocationResponse;
import com.evvolin.kiosoft2.responseModels.LocationResponseSigin;
import com.evvolin.kiosoft2.utils.AESUtils;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.AppUtils;
import com.evvolin.kiosoft2.utils.CommonDialog;
import com.evvolin.kiosoft2.utils.NavigationBarUtil;
import com.evvolin.kiosoft2.utils.ProgressDialogLoading;
import com.evvolin.kiosoft2.utils.SharedPreferencesUtils;
import com.evvolin.kiosoft2.utils.StatusBarUtils;
import com.evvolin.kiosoft2.utils.StrUtils;
import com.evvolin.kiosoft2.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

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
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Most fields are public and mutable. Several callbacks read and write them as shared flags, so
 * the order of lifecycle calls (onActivityResult before onResume, onStop resetting prefs) matters
 * for correct behaviour.
 */
public class SignInActivity2 extends AppCompatActivity {

    /**
     * Set to "0" on every ordinary resume, to "1" after Facebook success, "2" when the Google
     * button is pressed and "4" after returning from the web sign-in. thirdPartyLogin sends it as
     * the login type and copies it into AppConfig.THIRD_BOARD.
     */
    public String loginType;//登录方式: "0" 常规, "1" Facebook, "2" Google, "4" Atrium

    /**
     * Assigned only when a credential login succeeds. buildRegistrationParams later reads them, so
     * after a purely third-party login they are still null.
     */
    public String email, password;

    public ActivitySigninBinding binding;
    /**
     * Set from the country spinner. The value 1 turns on the (xxx)xxxx-xxx formatting in the phone
     * watcher and the 10-digit checks, and 63 routes the number through StrUtils.getPhoneNumPH. It
     * stays 0 until a country is chosen.
     */
    public int countryCode;
    /**
     * Read by the switch in handleLocationResult. 2 retries the login once the location has
     * loaded, 3 opens registration, and any other value only dismisses progress.
     * startWashboardSetup sets it to 1, which also makes loadLocation failures silent.
     */
    public int configStep;
    /**
     * True while a Google sign-in is in progress or after a third-party login got UnsetException.
     * In that state handleLocationResult retries thirdPartyLogin instead of a credential login,
     * and onResume skips both startWashboardSetup and the redirect handling. Most error callbacks
     * reset it to false.
     */
    public boolean loginFailed;
    public GoogleApiClient googleApiClient;
    /**
     * Every onActivityResult is forwarded here, which is how the Facebook button's registered
     * callback receives its result.
     */
    public final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Holds every network subscription started by this screen. onDestroy clears it so pending
     * responses are disposed rather than delivered to a finished activity.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final RemoteDataRepository repository = RemoteDataRepository.getInstance();
    /**
     * One-shot guard. Both the success and error paths of checkSystemLanguage test it and clear
     * it, so the "language not supported" dialog appears at most once per activity instance.
     */
    public boolean languageDialogAllowed = true;
    /**
     * Set in onActivityResult when the web sign-in returns RESULT_OK. The next onResume consumes
     * it and runs the "4" third-party login instead of the normal resume checks.
     */
    public boolean returnedFromWeb = false;
    public String countryShortCode;
    /**
     * Raw list that Gson fills from country.json. Its indices match the spinner adapter positions,
     * and its elements are cast to country_info_model wherever they are read.
     */
    public List countryList;
    /**
     * Forwarded as the "toReg" extra to RegistrationV2Activity. A credential login missing a phone
     * sets 2, a third-party login missing a phone sets 4, and the fromRegV2 redirect leaves the
     * default 0.
     */
    public int toReg = 0;

    /**
     * Makes sure the permanent-lockout dialog is shown only once, even if the prompt reports that
     * error again.
     */
    public boolean biometricAuthError = false;
    /**
     * Set at the end of onCreate so the first onResume runs startWashboardSetup instead of the
     * biometric check, even when a washboard URL is already stored. That branch clears it again.
     */
    public boolean skipResumeCheck = false;
    /**
     * Set once a Google account is obtained. The onResume that follows the Google activity would
     * otherwise reset loginType to "0" and restart setup while thirdPartyLogin is still pending,
     * which would store the wrong THIRD_BOARD.
     */
    public boolean skipNextResume = false;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SignInActivity2.class);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context through Utils before the framework attaches it, so every resource
        // lookup in this activity goes through the returned context.
        super.attachBaseContext(Utils.attachBaseContext(newBase));
    }

    /**
     * Starts true and is set true again by both verifyActiveLocation callbacks.
     * verifyActiveLocation returns it, and handleLocationResult gates on that return value.
     */
    public boolean ifVerifySuccess = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears every activity tracked by ActivityManager before registering this one, so the
        // sign-in screen becomes the only tracked activity. onDestroy removes it again.
        ActivityManager.getInstance().removeAllActivity();
        ActivityManager.getInstance().addActivity(this);
        // Initialises the Facebook SDK before inflating the layout, which contains the Facebook
        // login button.
        FacebookSdk.sdkInitialize(getApplicationContext());
        binding = ActivitySigninBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyEdgeToEdgeLayout();
        // A non-null bundle means the activity is being recreated. Instead of rebuilding the
        // sign-in state, the task is cleared and restarted from SplashActivity, and initUi is
        // skipped.
        if (savedInstanceState != null) {
            Intent intent = new Intent(SignInActivity2.this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }

        initUi();
        // Being offline only shows a dialog here. onResume repeats the network check and reports
        // it again.
        if (!Utils.isNetworkAvailable(this)) {
            CommonDialog.openSingleDialog(this, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
        }
        // Makes the first onResume take the setup branch; see the field comment.
        skipResumeCheck = true;
        SharedPreferencesUtils.putBoolean(this, "main_account", true);
    }

    /**
     * Each step wires one area of the form. setupFacebookLogin also logs out any earlier Facebook
     * session, so the button always starts signed out.
     */
    public final void initUi() {
        setupStatusBarAndActionBar();
        restoreSavedCredentials();
        setupPhoneInput();
        setupFacebookLogin();
        setupGoogleSignIn();
        setupAtriumButton();
        setupBottomLogo();
    }

    public final void setupStatusBarAndActionBar() {
        StatusBarUtils.adapterStatusBarSignIn(SignInActivity2.this, R.color.col_State_Sign_M, R.color.col_State_Sign_Low);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public final void restoreSavedCredentials() {
        // "--" is a sentinel. checkAndLoadWashboard compares the address text against it to tell
        // that no location has been shown yet, and handleLocationResult replaces it with
        // LOCATION_NAME.
        binding.signinAddress.setText("--");
        // Pre-fills the form only when no social-login email is stored and the last board type was
        // "0", the value for regular login. A saved password is restored only if the remember flag
        // was on.
        if (TextUtils.isEmpty(USER_EMAIL) && "0".equals(THIRD_BOARD)) {
            binding.signinEmail.setText(USER_NAME);
            int length = binding.signinEmail.getText().length();
            binding.signinEmail.setSelection(length);
            binding.signinRemember.setChecked(IS_REMEMBER_PWD);
            if (IS_REMEMBER_PWD) {
                // PWD holds encrypted text only when "remember" was checked at login (see
                // loginWithCredentials). If decryption gives an empty result, the password field
                // stays blank.
                String waer = AESUtils.decrypt(APP_AES_KEY, PWD);
                if (!TextUtils.isEmpty(waer)) {
                    binding.signinPassword.setText(waer);
                    int lengthPwd = binding.signinPassword.getText().length();
                    binding.signinPassword.setSelection(lengthPwd);
                }
            }
        }
        // The click handlers are method references to the private handlers further down.
        binding.signinRescan.setOnClickListener(this::onRescanClicked);
        binding.btnBack.setOnClickListener(this::onBackClicked);
        binding.signinForget.setOnClickListener(this::onForgetClicked);
        binding.signinSigninBtn.setOnClickListener(this::onSignInClicked);
    }

    public final void setupPhoneInput() {
        // 14 characters leaves room for the fully formatted 10-digit US number "(123)4567-890",
        // which is 13 characters.
        binding.inclde.regPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        // Formats US numbers as they are typed and removes punctuation on delete. Each setText
        // re-enters this watcher with count equal to the whole new length, which is never 0 or 1
        // for these texts, so there is no loop.
        binding.inclde.regPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Numbers for any other country are left exactly as typed.
                if (countryCode != 1) return; // 只處理美國號碼格式
                int length = s.toString().length();
                // Deletion. Removing "4" from "(123)4" leaves length 5, so the parentheses are
                // dropped and "123" remains. Removing the digit after the dash leaves "(123)4567-"
                // of length 10, so the trailing dash is trimmed.
                if (count == 0) {
                    if (length == 5) {
                        binding.inclde.regPhone.setText(s.subSequence(1, 4));
                    } else if (length == 10) {
                        binding.inclde.regPhone.setText(s.subSequence(0, 9));
                    }
                } else if (count == 1) {
                    // Single-character insertion. Typing the fourth digit turns "1234" into
                    // "(123)4", and the tenth character gets a dash placed before it. The cursor
                    // is then moved to the end.
                    StringBuilder stringBuilder = new StringBuilder();
                    if (length == 4) {
                        stringBuilder.append('(');
                        stringBuilder.append(s.subSequence(0, 3));
                        stringBuilder.append(')');
                        stringBuilder.append(s.subSequence(3, length));
                    } else if (length == 10) {
                        stringBuilder.append(s.subSequence(0, 9));
                        stringBuilder.append('-');
                        stringBuilder.append(s.subSequence(9, length));
                    }
                    if (stringBuilder.length() > 0) {
                        binding.inclde.regPhone.setText(stringBuilder);
                        binding.inclde.regPhone.setSelection(stringBuilder.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The register button is wired here even though registration has its own checks in
        // onRegisterClicked.
        binding.signinRegBtn.setOnClickListener(this::onRegisterClicked);
    }

    public final void setupFacebookLogin() {
        // 登出 Facebook 帳號
        LoginManager.getInstance().logOut();

        // The initial visibility follows FACEBOOK_ABILITY. handleLocationResult may hide the
        // button or force the ability to "0" once the location is known.
        boolean isVisibleFacebook = "1".equals(FACEBOOK_ABILITY) ? true : false;

        binding.facebookLoginButton.setVisibility(isVisibleFacebook ? View.VISIBLE : View.GONE);
        binding.facebookLoginButton.setReadPermissions("email");
        // Facebook success only marks the login type and fetches the profile. The actual backend
        // login happens in thirdPartyLogin once the profile callback has filled USER_NAME and
        // USER_ID.
        binding.facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginType = "1";
                loadFacebookUser(new FaceBookUserInfoCallback() {
                    @Override
                    public void onCompleted(FaceBookUserInfo info) {
                        if (info == null)
                            return;

                        // The email is preferred as the username. Without it the Facebook display
                        // name is used and USER_EMAIL is left unchanged.
                        if (!TextUtils.isEmpty(info.email)) {
                            AppConfig.USER_NAME = AppConfig.USER_EMAIL = info.email;
                        } else {
                            AppConfig.USER_NAME = info.userName;
                        }
                        AppConfig.USER_ID = info.id;

                        // thirdPartyLogin reads the USER_ID and USER_NAME just assigned, so these
                        // assignments must come first.
                        thirdPartyLogin();
                    }

                    @Override
                    public void onFailed(String msg) {
                        loginFailed = false;
                    }
                });
            }

            @Override
            public void onCancel() {
                // Sets the from_sign_out preference, which makes checkBiometricOnResume skip the
                // prompt until onStop resets it to false.
                SharedPreferencesUtils.putBoolean(SignInActivity2.this, "from_sign_out", true);
            }

            @Override
            public void onError(FacebookException error) {
                SharedPreferencesUtils.putBoolean(SignInActivity2.this, "from_sign_out", true);
                // A Facebook error is only reported when the device is offline; other errors leave
                // the form silently.
                if (!Utils.isNetworkAvailable(SignInActivity2.this)) {
                    showServerError();
                }
            }
        });
    }

    public final void setupGoogleSignIn() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestId().build();
        // The client is bound with enableAutoManage and is also connected in onStart and
        // disconnected in onStop. Both failure listeners only reset loginFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                })
                .addOnConnectionFailedListener(this::onGoogleConnectionFailed)
                .enableAutoManage(this, this::onGoogleAutoManageFailed)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options).build();
        binding.signInButton.setSize(0);
        // The button is given the same scopes the options request (email and id), so it matches
        // the sign-in intent built from googleApiClient.
        binding.signInButton.setScopes(options.getScopeArray());
        binding.signInButton.setOnClickListener(this::onGoogleSignInClicked);
    }

    public final void setupAtriumButton() {
        binding.signinAtrium.setOnClickListener(this::onAtriumClicked);
    }

    public final void setupBottomLogo() {
        if (AppDict.isHercules()) {
            binding.signinBottomLogo.setVisibility(View.VISIBLE);
            binding.signinBottomLogo.setImageResource(R.drawable.img_signin_logo);
        }
    }

    public final void applyEdgeToEdgeLayout() {
        NavigationBarUtil.applyEdgeToEdge(
                this,
                binding.rrRootView,
                binding.topBarPadding,
                binding.scrollViewSignin,
                false,
                getResources().getColor(R.color.col_State_Sign_M)
        );
    }

    /**
     * Accepts strong or weak biometrics and returns false only for the four hardware/support error
     * codes. A result of "none enrolled" therefore counts as available, and hasBiometricData
     * checks enrollment separately.
     */
    public final boolean isBiometricAvailable() {
        BiometricManager biometricManager = BiometricManager.from(this);
        int result = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.BIOMETRIC_WEAK);
        return result != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
                && result != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                && result != BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED
                && result != BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED;
    }

    /**
     * Returns false only for BIOMETRIC_ERROR_NONE_ENROLLED; every other canAuthenticate result
     * counts as having data.
     */
    public final boolean hasBiometricData() {
        BiometricManager biometricManager = BiometricManager.from(this);
        int result = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.BIOMETRIC_WEAK);
        boolean hasBiometricData = true;
        if (result == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            Log.e("devtag", "SignInActivity2 checkHadSaveBiometricData 用户没有录入生物识别数据。44");
            hasBiometricData = false;
        }
        return hasBiometricData;
    }

    public interface FaceBookUserInfoCallback {
        void onCompleted(FaceBookUserInfo object);

        void onFailed(String msg);
    }

    /**
     * Issues an asynchronous Graph "me" request with the current access token, asking for the
     * listed fields. The callback receives the response through onFacebookProfileResponse.
     */
    public final void loadFacebookUser(@NonNull FaceBookUserInfoCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (object, response) -> onFacebookProfileResponse(callback, object, response));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,first_name,last_name,gender,locale,timezone,updated_time,verified");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Ignores the object argument and parses response.getJSONObject() instead. A null response or
     * null body reports onFailed; otherwise Gson maps the whole JSON into FaceBookUserInfo.
     */
    public static void onFacebookProfileResponse(FaceBookUserInfoCallback callback, JSONObject object, GraphResponse response) {
        if (response == null) {
            callback.onFailed("无法获取用户基本信息");
            return;
        }
        JSONObject data = response.getJSONObject();
        if (data == null) {
            callback.onFailed("无法获取用户基本信息2" + response.getError().getErrorType() + "   " + response.getError().getErrorMessage());
            return;
        }
        FaceBookUserInfo faceBookUserInfo = new Gson().fromJson(data.toString(), FaceBookUserInfo.class);
        callback.onCompleted(faceBookUserInfo);
    }

    /**
     * The resume order matters. A pending Google result short-circuits first, then the Coinamatic
     * hand-off, then a pending web login; only after those come the setup or biometric checks and
     * the phone-capture redirect.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Consumes the flag set by handleGoogleSignInResult, so this resume leaves loginType "2"
        // and the in-flight thirdPartyLogin untouched.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        if (AppDict.isCoinamatic()) {
            // When launched with the "coinamatic" extra set to 1, the screen opens the scan
            // activity and also opens the store page restricted to the Play Store app, then skips
            // every other resume step.
            if (getIntent().getIntExtra("coinamatic", 0) == 1) {
                Utils.changeActivity(SignInActivity2.this, AppDict.isCoinamatic() ? SrcAutoScanActivity.class : SrcActivity.class);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.wash.connect"));
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
        }
        // Resets to regular login on every ordinary resume. The biometric check only prompts while
        // it is "0".
        loginType = "0";
        CommonDialog.dismissDialog(this);
        if (returnedFromWeb) {
            returnedFromWeb = false;
            ProgressDialogLoading.show(this);
            // Coming back from the web sign-in: the wallet selection is saved and the "4"
            // third-party login is sent at once.
            loginType = "4";
            ConfigManager.saveWallentSelect("6", 0);
            thirdPartyLogin();
            return;
        } else {
            if (Utils.isNetworkAvailable(this)) {
                // When a washboard URL is already known and this is not the first resume, only the
                // biometric check runs. Otherwise the full setup chain starts, unless a
                // third-party login is pending.
                if (!TextUtils.isEmpty(WASHBOARD_URL) && !skipResumeCheck) {
                    checkBiometricOnResume();
                } else {
                    skipResumeCheck = false;
                    if (!loginFailed) {
                        startWashboardSetup();
                    }
                }
                // Ads are refreshed whenever a location code is known, independently of the login
                // branch.
                if (!TextUtils.isEmpty(LOCATION_CODE)) {
                    loadAdsConfig(LOCATION_CODE);
                }
            } else {
                CommonDialog.openSingleDialog(this, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
            }
        }

        if (!loginFailed) {
            Intent intent = getIntent();
            if (intent != null) {
                String redirect = intent.getStringExtra("redirect");
                // The "fromRegV2" redirect extra goes straight to phone capture. Older portals get
                // the dialog, newer ones get the country panel.
                if ("fromRegV2".equals(redirect)) {
                    binding.progressBarSignin.setVisibility(View.GONE);
                    if (isLegacyPortalVersion()) {
                        showInputCodeDialog();
                    } else {
                        setupCountrySpinner();
                    }
                }
            }
        }
    }

    //region biometric authentication
    public final void checkBiometricOnResume() {
        // 支持生物识别
        if (!"true".equals(MOBIL_CAPABILITY)) {
            return;
        }
        // Runs only when the location allows mobile use and the from_sign_out preference is false.
        // The per-user switch key joins USER_NAME and LOCATION_NAME, for example
        // "U##L##biometric_switch_status" for user "U" at location "L", so each account/location
        // pair keeps its own setting.
        boolean fromSignOutFlag = SharedPreferencesUtils.getBoolean(SignInActivity2.this, "from_sign_out", false);
        if (!fromSignOutFlag) {
            String biometricSwitchStatusKey = AppConfig.USER_NAME + "##" + AppConfig.LOCATION_NAME + "##biometric_switch_status";
            boolean biometricSwitchStatusValue = SharedPreferencesUtils.getBoolean(SignInActivity2.this, biometricSwitchStatusKey, false);
            if (biometricSwitchStatusValue) {//用户原先开启了生物识别登录按钮；
                // With the switch on but no usable hardware, a dialog offers to open system
                // Settings.
                if (!isBiometricAvailable()) {
                    // 弹出框，引导用户去系统设置里，打开指纹或者面容
                    CommonDialog.openDoubleDialog(SignInActivity2.this, getString(R.string.biometric_sign_in_not_available_ok), getString(R.string.biometric_sign_in_not_available_cancel), getString(R.string.biometric_sign_in_not_available_title), getString(R.string.biometric_sign_in_not_available_message), this::onOpenSettingsClicked, SignInActivity2::dismissDialogWithoutAction, null);
                } else {
                    if (hasBiometricData()) {
                        // loginType is "0" after an ordinary resume. When this runs from
                        // handleWashboardInfo during a social login, no prompt appears.
                        if (loginType.equals("0")) {//常规登陆才支持生物识别
                            showBiometricPrompt();
                        }
                    } else {
                        // The enrolled biometrics are gone, so the user is told and the switch is
                        // turned off, which stops the prompt on later resumes.
                        CommonDialog.openSingleDialog(SignInActivity2.this, "", getString(R.string.biometric_sign_in_no_data));
                        SharedPreferencesUtils.putBoolean(SignInActivity2.this, biometricSwitchStatusKey, false);
                    }
                }
            }
        }
    }

    public final void showBiometricPrompt() {

        // A Handler built on the calling thread (the main thread, from onResume or a main-thread
        // observer). Wrapping it in an Executor makes the prompt callbacks run where they can open
        // dialogs.
        Handler handler = new Handler();

        Executor executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
        // The negative button only closes the prompt and leaves the password form in place.
        // Confirmation is not required, so a recognised passive biometric logs in at once.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_prompt_login_title))
                .setNegativeButtonText(getString(R.string.biometric_prompt_use_pwd))
                .setConfirmationRequired(false)
                .build();

        BiometricPrompt biometricPrompt = new BiometricPrompt(SignInActivity2.this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                // Only three errors react. "No biometrics" also turns off the per-user switch,
                // lockout shows a try-later message, and permanent lockout shows its dialog once.
                // Cancel and other codes leave the form silently.
                if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
                    String biometricSwitchStatusKey = AppConfig.USER_NAME + "##" + AppConfig.LOCATION_NAME + "##biometric_switch_status";
                    CommonDialog.openSingleDialog(SignInActivity2.this, "", getString(R.string.biometric_sign_in_no_data));
                    SharedPreferencesUtils.putBoolean(SignInActivity2.this, biometricSwitchStatusKey, false);
                } else if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                    CommonDialog.openSingleDialog(SignInActivity2.this, "", getString(R.string.biometric_error_too_many));
                } else if (errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT && !biometricAuthError) {
                    CommonDialog.openSingleDialog(SignInActivity2.this, getString(R.string.biometric_error_lock), getString(R.string.biometric_error_lock_message));
                    biometricAuthError = true;
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Reads the email and encrypted password that the last successful credential login
                // saved to preferences. A success here replays that login.
                String email = SharedPreferencesUtils.getString(SignInActivity2.this, "email");
                String pwd = AESUtils.decrypt(AppConfig.APP_AES_KEY, SharedPreferencesUtils.getString(SignInActivity2.this, "pwd"));
                ProgressDialogLoading.show(SignInActivity2.this);
                // Marks the login as biometric so loginWithCredentials can keep the prompted
                // account's username; see its onNext.
                SharedPreferencesUtils.putBoolean(SignInActivity2.this, "biometric_login", true);
                loginWithCredentials(email, pwd);
            }
        });
        biometricPrompt.authenticate(promptInfo);
    }
    //endregion

    private void onSignInClicked(View view) {

        // The keyboard is hidden first so any dialog that follows is not covered.
        hideKeyboard();
        loginFailed = false;
        if (!Utils.isNetworkAvailable(SignInActivity2.this)) {

            showServerError();
            return;
        }
        String emailText = binding.signinEmail.getText().toString();
        String password = binding.signinPassword.getText().toString();
        // Clears the email a social login may have left. restoreSavedCredentials pre-fills the
        // form only while USER_EMAIL is empty.
        AppConfig.USER_EMAIL = "";
        // An empty field gets focus and the soft keyboard, and no request is sent. Email is
        // checked before password.
        if (TextUtils.isEmpty(emailText)) {

            binding.signinEmail.setFocusable(true);
            binding.signinEmail.setFocusableInTouchMode(true);
            binding.signinEmail.requestFocus();
            showKeyboard(binding.signinEmail);
        } else if (TextUtils.isEmpty(password)) {
            binding.signinPassword.setFocusable(true);
            binding.signinPassword.setFocusableInTouchMode(true);
            binding.signinPassword.requestFocus();
            showKeyboard(binding.signinPassword);
        } else {
            // 常规登录
            ProgressDialogLoading.show(this);
            // Records that this login came from the form, not the biometric prompt.
            SharedPreferencesUtils.putBoolean(this, "biometric_login", false);
            loginWithCredentials(emailText, password);
        }
    }

    /**
     * Opens the system Settings root so the user can enroll biometrics, then closes the dialog.
     */
    private void onOpenSettingsClicked(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
        dialog.dismiss();
    }

    public static void dismissDialogWithoutAction(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Locations not flagged for mobile are rejected before any request. On success the account is
     * copied into AppConfig, and the form credentials are saved for later biometric use.
     * UnsetException means the backend configuration must be reloaded, after which
     * handleLocationResult retries this login through configStep 2.
     */
    public final void loginWithCredentials(String emailText, String password) {
        if (!"true".equals(MOBIL_CAPABILITY)) {
            ProgressDialogLoading.dismiss();
            CommonDialog.openSingleDialog(this, "", getString(R.string.location_not_mobile_compatible));
            return;
        }
        APIObserver observer = new APIObserver() {
            @Override
            public void onNext(Object o) {
                AccountInfo account = (AccountInfo) o;

                // The key is built before USER_NAME is overwritten below, so it refers to the
                // previously signed-in user.
                String biometricSwitchStatusKey = AppConfig.USER_NAME + "##" + AppConfig.LOCATION_NAME + "##biometric_switch_status";

                boolean biometricSwitchStatus = SharedPreferencesUtils.getBoolean(SignInActivity2.this, biometricSwitchStatusKey, false);
                String etEmail = binding.signinEmail.getText().toString();
                boolean biometricLogin = SharedPreferencesUtils.getBoolean(SignInActivity2.this, "biometric_login", false);

                // Example: USER_NAME "U", switch on, field text "V". Then "U##L##…" does not
                // contain "V", so a biometric login keeps "U" as the username instead of the
                // stored email.
                if (biometricSwitchStatus && !TextUtils.isEmpty(etEmail) && !biometricSwitchStatusKey.contains(etEmail) && biometricLogin) {//生物识别登录,使用上次登录的email
                    email = AppConfig.USER_NAME;
                } else {
                    email = emailText;
                }

                // The field is qualified because the password parameter shadows it.
                // buildRegistrationParams reads this copy.
                SignInActivity2.this.password = password;
                // 保存数据
                AppConfig.USER_PHONE = account.getPhone();
                AppConfig.USER_ID = account.getUserId();
                AppConfig.ACCOUNT_NO = account.getAccountNo();
                AppConfig.ACCOUNT_BALANCE = account.getAccountBalance();
                AppConfig.USER_TOKEN = account.getToken();
                AppConfig.USER_NAME = email;
                AppConfig.IS_REMEMBER_PWD = binding.signinRemember.isChecked();
                AppConfig.AUTO_REFILL = account.getAutoRefill();
                AppConfig.IS_GET_BONUS = account.getBonus();
                AppConfig.REFERRING = account.getReferring();
                AppConfig.REFERRED = account.getReferred();
                AppConfig.AMOUNT_REFERRED = account.getAccountReferred();
                AppConfig.CARD_NO = account.getCardNo();
                AppConfig.CARD_BALANCE = account.getCardBalance();
                ConfigManager.saveUserLevel(account.getUserLevel());
                // With "remember" on, PWD holds ciphertext, which restoreSavedCredentials
                // decrypts. Otherwise the text is stored as typed.
                if (binding.signinRemember.isChecked()) {
                    AppConfig.PWD = AESUtils.encrypt(AppConfig.APP_AES_KEY, password);
                } else {
                    AppConfig.PWD = password;
                }
                ProgressDialogLoading.dismiss();
                // An account without a phone on a portal newer than 2100 must add a phone first.
                // toReg 2 marks the credential path for RegistrationV2Activity.
                if (TextUtils.isEmpty(AppConfig.USER_PHONE) && checkNewPortalVersion()) {
                    ProgressDialogLoading.dismiss();
                    toReg = 2;
                    if (isLegacyPortalVersion()) {
                        showInputCodeDialog();
                    } else {
                        setupCountrySpinner();
                    }
                } else {
                    // Disabling the button stops a second submission while navigation starts.
                    binding.signinSigninBtn.setEnabled(false);
                    ConfigManager.saveUserInfo();
                    navigateAfterLogin();
                }

                // This runs after the navigation decision. It stores the typed email, not the
                // username chosen above, together with the encrypted password that the biometric
                // flow replays.
                SharedPreferencesUtils.putString(SignInActivity2.this, "email", emailText);
                SharedPreferencesUtils.putString(SignInActivity2.this, "pwd", AESUtils.encrypt(AppConfig.APP_AES_KEY, password));
                SharedPreferencesUtils.putBoolean(SignInActivity2.this, "third_login", false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ProgressDialogLoading.dismiss();
                loginFailed = false;
                // UnsetException: set configStep 2 and reload the configuration, so the location
                // callback retries the login.
                if (e instanceof UnsetException) {
                    configStep = 2;
                    checkAndLoadWashboard();
                } else {
                    CommonDialog.openSingleDialog(SignInActivity2.this, getString(R.string.err_title_signin), getString(R.string.sign_in_failed_message));
                }
            }
        };
        // The PILIP brand uses the market-specific endpoint, which also sends SRC.
        if (AppDict.isPILIP()) {
            philippinesLoginRequest(emailText, password, observer);
        } else {
            loginRequest(emailText, password, observer);
        }
    }


    public final boolean verifyActiveLocation() {
        ProgressDialogLoading.show(this);
        // Fires an asynchronous check for LOCATION_CODE. Both callbacks only dismiss progress and
        // set ifVerifySuccess to true.
        WbApiModule.verifyActiveLocation(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                ProgressDialogLoading.dismiss();
                ifVerifySuccess = true;
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Log.e("0099", "onResponse: " + response.toString());
                ProgressDialogLoading.dismiss();
                response.code();
                ifVerifySuccess = true;
            }
        }, LOCATION_CODE);
        // Returns the field as it is at call time, before either callback has run.
        return ifVerifySuccess;
    }


    /**
     * Sends the washboard key and the app version name with the credentials and stores the
     * subscription for disposal.
     */
    public final void loginRequest(String email, String password, APIObserver observer) {
        Disposable subscribe = repository
                .login(WASHBOARD_KEY, email, password, AppUtils.getVersionName(this))
                .subscribeWith(observer);
        disposables.add(subscribe);
    }

    //region check the if there is need sms code;
    public final void checkSmsStatus() {
        // Asks for an SMS code with an empty phone. The shape of the reply is what classifies the
        // backend API level in handleSmsCode.
        Disposable d = repository.getSMSVerifyCode(WASHBOARD_KEY, "", 1)
                .subscribeWith(new APIObserver() {
                    public void onNext(Object result) {
                        handleSmsCode((SMSCode) result);
                    }

                    public void onError(Throwable e) {
                        super.onError(e);
                        loginFailed = false;
                    }
                });
        disposables.add(d);
    }

    /**
     * Three outcomes. An empty message saves "V0" and leaves the SMS flag unchanged. A message
     * without an SMS status saves "V1" and enables SMS. A message with a status saves "V2", where
     * "open" enables SMS, "close" disables it and any other value leaves it.
     */
    private void handleSmsCode(SMSCode result) {
        String msg = result.getMessage();
        String smsStatus;
        if (TextUtils.isEmpty(msg)) {
            ConfigManager.saveIsNewApi("V0");
            AppConfig.API_STATUS = "V0";
        } else if (TextUtils.isEmpty(result.getSmsStatus())) {
            ConfigManager.saveIsNewApi("V1");
            smsStatus = "open";
            AppConfig.API_STATUS = "V1";
            if ("open".equals(smsStatus)) {
                RegistrationActivity.IS_SMS_ENABLE = true;
            } else if ("close".equals(smsStatus)) {
                RegistrationActivity.IS_SMS_ENABLE = false;
            }
        } else {
            ConfigManager.saveIsNewApi("V2");
            smsStatus = result.getSmsStatus();
            AppConfig.API_STATUS = "V2";
            if ("open".equals(smsStatus)) {
                RegistrationActivity.IS_SMS_ENABLE = true;
            } else if ("close".equals(smsStatus)) {
                RegistrationActivity.IS_SMS_ENABLE = false;
            }
        }
    }
    //endregion
    //region handle the payment method and get the location encryption

    public final void parsePaymentMethods(String jsonString) throws JSONException {
        // Expects a root object with "location" and a "payment_method" array whose first element
        // is itself an array. A missing key throws JSONException, which handleLocationResult
        // catches; values set before the throw remain.
        JSONObject rootObject = new JSONObject(jsonString);
        JSONObject location = rootObject.getJSONObject("location");
        //更新服务器数据之前，加密默认设置为0
        if (location.has("encryption")) {
            LocationResponseSigin locationResponse = new Gson().fromJson(jsonString, LocationResponseSigin.class);
            AppConfig.LOCATION_ENCRYPTION = locationResponse.getEncryption();
        } else {
            AppConfig.LOCATION_ENCRYPTION = "0";
        }

        JSONArray payment_method = rootObject.getJSONArray("payment_method");
        // Only the first inner array is examined. An empty outer array throws here.
        JSONArray arrayObject = payment_method.getJSONArray(0);


        // The wallet defaults to "1" and is saved before inspection. The later change to "3"
        // updates only AppConfig, not the saved selection.
        AppConfig.APP_SETTING_WALLET = "1";
        ConfigManager.saveWallentSelect("1", 5);
        if (arrayObject.length() <= 0) {
            return;
        }
        // Exactly one method with trans_type "3" switches the wallet. For example,
        // [[{"trans_type":"3","payment":"enable"}]] gives APP_SETTING_WALLET "3".
        if (arrayObject.length() == 1) {
            JSONObject object = arrayObject.getJSONObject(0);
            if (TextUtils.equals("3", object.getString("trans_type"))) {
                AppConfig.APP_SETTING_WALLET = "3";
            }
        }
        for (int i = 0; i < arrayObject.length(); i++) {
            JSONObject object = arrayObject.getJSONObject(i);
            String atriumType = object.getString("trans_type");
            String atriumEnable = object.getString("payment");
            // Only for the Cpmobile brand, an entry with trans_type "6" and payment "enable"
            // reveals the Atrium button. Other brands keep it hidden.
            if (AppDict.isCpmobile()) {
                if (TextUtils.equals("6", atriumType)) {
                    if (TextUtils.equals("enable", atriumEnable)) {
                        AppConfig.APP_WALLET_HAVEATRIUM = true;
                        binding.signinAtrium.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

    }
//endregion

    public final void checkSystemLanguage() {
        Log.e("0000999", "checkSystemLanguage: ");
        // The display name of the current language is captured once, for the dialog title in both
        // callbacks.
        final String language = getLanguageName();
        Disposable subscribe = repository.getSupportLanguageList(WASHBOARD_KEY)
                .subscribeWith(new APIObserver() {
                    public void onNext(Object result) {
                        handleSupportLanguages((SupportLanguage) result);
                    }

                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("0000999", "onResponse: errror ");
                        ProgressDialogLoading.dismiss();
                        loginFailed = false;

                        // On failure the supported list is emptied and saved, so no language
                        // counts as server-supported.
                        AppConfig.APP_SUPPORT_LANGUAGE.clear();
                        ConfigManager.saveSupportLanguage(AppConfig.APP_SUPPORT_LANGUAGE);

                        // English and French users are never prompted to switch after a failure.
                        if (AppConfig.CURRENT_LANGUAGE.equals("en") || AppConfig.CURRENT_LANGUAGE.equals("fr")) {
                            return;
                        }

                        if (languageDialogAllowed) {
                            languageDialogAllowed = false;
                            CommonDialog.openDialog(SignInActivity2.this, getString(R.string.dialog_ok)
                                    , null, null, getString(R.string.support_language_title, language)
                                    , getString(R.string.support_language_message), -1, false, this::onEnglishConfirmed
                                    , null, null, null);
                        }
                    }

                    // Switching to English persists the choice twice, reports it to the server
                    // with "1", then restarts this screen in a cleared task so the new locale
                    // applies.
                    private void onEnglishConfirmed(DialogInterface dialog, int which) {
                        Utils.SwitchLanguage(getApplicationContext(), "en");
                        AppConfig.CURRENT_LANGUAGE = "en";
                        ConfigManager.saveLanguage(AppConfig.CURRENT_LANGUAGE);
                        ConfigManager.saveCurrentLanguage(AppConfig.CURRENT_LANGUAGE);
                        selectLanguage(AppConfig.USER_ID, "1");

                        Intent intent = new Intent(SignInActivity2.this, SignInActivity2.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    // Maps server names to codes ("english"→"en", "french"→"fr", "spanish"→"es")
                    // and ignores other names. The codes are appended to the existing list before
                    // saving.
                    private void handleSupportLanguages(SupportLanguage result) {
                        ProgressDialogLoading.dismiss();
                        List<String> status = result.getData();

                        Log.e("0000999", "onResponse: status " + status.size());

                        for (String temp : status) {
                            if ("english".equals(temp)) {
                                AppConfig.APP_SUPPORT_LANGUAGE.add("en");
                            } else if ("french".equals(temp)) {
                                AppConfig.APP_SUPPORT_LANGUAGE.add("fr");

                            } else if ("spanish".equals(temp)) {
                                AppConfig.APP_SUPPORT_LANGUAGE.add("es");
                            }
                        }
                        ConfigManager.saveSupportLanguage(AppConfig.APP_SUPPORT_LANGUAGE);
                        // Only a Spanish user whose location does not list Spanish is offered the
                        // switch to English.
                        if (AppConfig.CURRENT_LANGUAGE.equals("es")) {
                            if (!AppConfig.APP_SUPPORT_LANGUAGE.contains("es") && languageDialogAllowed) {
                                languageDialogAllowed = false;
                                CommonDialog.openDialog(SignInActivity2.this, getString(R.string.dialog_ok)
                                        , null, null, getString(R.string.support_language_title, language)
                                        , getString(R.string.support_language_message), -1, false, this::onEnglishRetryConfirmed
                                        , null, null, null);
                            }

                        }
                    }

                    private void onEnglishRetryConfirmed(DialogInterface dialog, int which) {

                        Utils.SwitchLanguage(getApplicationContext(), "en");
                        AppConfig.CURRENT_LANGUAGE = "en";
                        ConfigManager.saveLanguage(AppConfig.CURRENT_LANGUAGE);
                        ConfigManager.saveCurrentLanguage(AppConfig.CURRENT_LANGUAGE);
                        selectLanguage(AppConfig.USER_ID, "1");

                        Intent intent = new Intent(SignInActivity2.this, SignInActivity2.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * Returns the localized name for "en", "fr" or "es", and an empty string for any other code.
     */
    public final String getLanguageName() {
        final String language;
        switch (AppConfig.CURRENT_LANGUAGE) {
            case "en":
                language = getString(R.string.english);
                break;
            case "fr":
                language = getString(R.string.french);
                break;
            case "es":
                language = getString(R.string.spanish);
                break;
            default:
                language = "";
                break;
        }
        return language;
    }

    /**
     * Copies every location attribute into AppConfig. LOCATION_OPEN_POINTS is true only when
     * points-open equals "1".
     */
    public final void applyLocationResponse(LocationResponse locationResponse) {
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
        AppConfig.LOCATION_OPEN_POINTS = locationResponse.getPointsOpen().equals("1");
    }

    // 保存房间列表，并记录是否存在以 ":LC:" 开头的房间
    public final void saveLocationRooms(LocationResponse locationResponse) {
        // Restores the user's saved room for this LOCATION_ID, or stores an empty map the first
        // time so later reads find one.
        Map<String, String> locationRoom = ConfigManager.getLocationRoom();
        if (locationRoom != null) {
            AppConfig.USER_ROOM = locationRoom.get(AppConfig.LOCATION_ID);
        } else {
            ConfigManager.saveLocationRoom(new HashMap<>());
        }
        List<LocationResponse.Room> rooms = locationResponse.getRooms();
        // The LC flag is reset on every load and then set if any room qualifies. For example, room
        // ": LC: A" loses its spaces to become ":LC:A" and sets it.
        ConfigManager.saveIfHaveLC(Boolean.FALSE);
        ConfigManager.saveRoomList(rooms);
        if (rooms != null && !rooms.isEmpty()) {
            int size = rooms.size();
            for (int i = 0; i < size; i++) {
                String roomName = rooms.get(i).getRoomName().replaceAll(" ", "");
                if (roomName.length() >= 4 && roomName.startsWith(":LC:")) {
                    ConfigManager.saveIfHaveLC(Boolean.TRUE);
                }
            }
            // "not_empty" or "empty" records whether the location returned any rooms; a null list
            // counts as empty.
            ConfigManager.saveNoRooms("not_empty");
        } else {
            ConfigManager.saveNoRooms("empty");
        }
        ConfigManager.saveLocationInfo();
    }

    /**
     * Failures dismiss progress. During the initial setup (configStep 1) they stay silent;
     * otherwise a dialog offers to repeat the same request.
     */
    public final void loadLocation(String washboardKey, String location) {
        Disposable subscribe = repository.getLocation(washboardKey, location)
                .subscribeWith(new APIObserver() {
                    public void onNext(Object resultObject) {
                        handleLocationResult((Response) resultObject);
                    }

                    public void onError(Throwable error) {
                        super.onError(error);
                        ProgressDialogLoading.dismiss();
                        loginFailed = false;
                        if (configStep == 1) return;
                        CommonDialog.openDoubleDialog(
                                SignInActivity2.this,
                                getString(R.string.unstable_network_ok),
                                getString(R.string.unstable_network_cancel),
                                "",
                                getString(R.string.unstable_network_4),
                                (dialog, which) -> {
                                    ProgressDialogLoading.show(SignInActivity2.this);
                                    loadLocation(washboardKey, location);
                                    dialog.dismiss();
                                },
                                (dialog, which) -> dialog.dismiss(),
                                null
                        );
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * Called with the raw Retrofit response. The body is read as a string once, then parsed twice:
     * as JSON for payment methods and by Gson for LocationResponse.
     */
    public final void handleLocationResult(Response result) {

        // A non-2xx response shows the HTTP message. Dismissing that dialog clears the stored SRC
        // and returns to scanning.
        if (!result.isSuccessful()) {
            String msg = result.message();
            ProgressDialogLoading.dismiss();
            CommonDialog.openSingleDialog(this, getString(R.string.err_title_loc_not_found), msg, this::onSrcResetConfirmed);
            return;
        }

        ResponseBody body = (ResponseBody) result.body();
        if (body == null) {
            ProgressDialogLoading.dismiss();
            showServerError();
            return;
        }
        // An IOException while reading the body leaves the string null, which the empty check
        // below handles.
        String jsonResponse = null;
        try {
            jsonResponse = body.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(jsonResponse)) {
            ProgressDialogLoading.dismiss();
            showServerError();
            return;
        }
        // Payment parsing errors are swallowed, so the location is still applied with whatever
        // defaults were set before the failure.
        try {
            parsePaymentMethods(jsonResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LocationResponse locationResponse = new Gson().fromJson(jsonResponse, LocationResponse.class);

        // 获取模块存储的位置名称和当前locationResponse中的位置名称
        String savedLocationName = SpUtils.getWashLocationName(this);
        String currentLocationName = locationResponse.getLocationName();

        // 比较位置名称
        if (!TextUtils.equals(savedLocationName, currentLocationName)) {
            // Moving to a different location clears the wash-status entry for the stored wash user
            // and constructs a NotificationCountdown.
            SpUtils.putWashStatusBySave(this, null, SpUtils.getWashUserId(this));//把存储key置为空
            NotificationCountdown notificationCountdown = new NotificationCountdown(getApplicationContext());
        }


        // AppConfig must be updated before the checks below, which read MOBIL_CAPABILITY,
        // BT_CAPABILITY and LAUNDRY_PORTAL_VERSION from it.
        applyLocationResponse(locationResponse);
        loadAdsConfig(locationResponse.getUln());
        Log.e("devtrace", "handleLocationResponse: " + locationResponse.getPointsOpen());
        // For Coinamatic, processing continues only when verifyActiveLocation returns true.
        if (AppDict.isCoinamatic()) {
            if (!verifyActiveLocation()) return;
        }
        if (checkNewPortalVersion()) {
            // On portals newer than 2100, Google follows GOOGLE_ABILITY. Facebook needs both the
            // ability and one of the brands in isSocialLoginBrand.
            binding.signInButton.setVisibility(isGoogleAbilityEnabled() ? View.VISIBLE : View.GONE);
            if (isFacebookAbilityEnabled() && isSocialLoginBrand()) {
                binding.facebookLoginButton.setVisibility(View.VISIBLE);
            } else {
                // Forcing the ability to "0" keeps later FACEBOOK_ABILITY checks consistent with
                // the hidden button.
                AppConfig.FACEBOOK_ABILITY = "0";
                binding.facebookLoginButton.setVisibility(View.GONE);
            }
        }
        // Non-mobile locations hide all three social options, whatever the abilities say.
        if (!"true".equals(MOBIL_CAPABILITY)) {
            binding.signInButton.setVisibility(View.GONE);
            binding.facebookLoginButton.setVisibility(View.GONE);
            binding.signinAtrium.setVisibility(View.GONE);
        }
        saveLocationRooms(locationResponse);

        // Replaces the "--" sentinel, which also stops checkAndLoadWashboard from showing its
        // location-reload dialog.
        binding.signinAddress.setText(LOCATION_NAME);
        switch (configStep) {
            case 2:
                binding.signInButton.setEnabled(true);
                String email = binding.signinEmail.getText().toString();
                String password = binding.signinPassword.getText().toString();

                // In step 2 a pending third-party login is retried. Otherwise the credential login
                // is retried with the stored biometric credentials if the user's switch is on, or
                // else with the form fields.
                if (loginFailed) {
                    thirdPartyLogin();
                } else {
                    String biometricSwitchStatusKey = AppConfig.USER_NAME + "##" + AppConfig.LOCATION_NAME + "##biometric_switch_status";
                    boolean biometricSwitchStatusValue = SharedPreferencesUtils.getBoolean(SignInActivity2.this, biometricSwitchStatusKey, false);
                    if (biometricSwitchStatusValue) {//生物识别登录
                        String emailBio = SharedPreferencesUtils.getString(SignInActivity2.this, "email");
                        String pwdBio = AESUtils.decrypt(AppConfig.APP_AES_KEY, SharedPreferencesUtils.getString(SignInActivity2.this, "pwd"));
                        loginWithCredentials(emailBio, pwdBio);
                    } else {//常规登录
                        loginWithCredentials(email, password);
                    }
                }
                break;
            case 3:
                ProgressDialogLoading.dismiss();
                // Registration needs both Bluetooth and mobile capability. Portals newer than 2100
                // use RegistrationV2Activity.
                if ("true".equals(BT_CAPABILITY) && "true".equals(MOBIL_CAPABILITY)) {
                    if (checkNewPortalVersion()) {
                        Utils.changeActivity(SignInActivity2.this, RegistrationV2Activity.class);
                    } else {
                        Utils.changeActivity(SignInActivity2.this, RegistrationActivity.class);
                    }
                } else {
                    CommonDialog.openSingleDialog(this, "", getString(R.string.location_not_mobile_compatible));
                }
                break;
            default: {
                ProgressDialogLoading.dismiss();
            }
        }
    }

    /**
     * Progress is shown before the network check, so the offline branch must dismiss it.
     */
    private void onGoogleSignInClicked(final View v) {
        ProgressDialogLoading.show(this);
        if (Utils.isNetworkAvailable(SignInActivity2.this)) {
            // The result comes back to onActivityResult under request code 1001.
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            startActivityForResult(signInIntent, 1001);
            // loginFailed true marks a social login in progress, which stops the next resume from
            // starting setup.
            loginType = "2";//第三方登录
            loginFailed = true;
        } else {
            ProgressDialogLoading.dismiss();
            showServerError();
        }
    }

    /**
     * Both Google client failure listeners only clear loginFailed.
     */
    private void onGoogleConnectionFailed(@NonNull ConnectionResult result) {
        loginFailed = false;
    }

    private void onGoogleAutoManageFailed(@NonNull ConnectionResult result) {
        loginFailed = false;
    }

    /**
     * The result comes back under 1002. Only RESULT_OK leads to the Atrium login, run from the
     * following onResume.
     */
    private void onAtriumClicked(View view) {
        Intent intent = new Intent(SignInActivity2.this, SigninWebActivity.class);
        startActivityForResult(intent, 1002);
    }

    private void onForgetClicked(View view) {
        if (Utils.isNetworkAvailable(SignInActivity2.this)) {
            startActivity(new Intent(SignInActivity2.this, ForgetActivity.class));
        } else {
            showServerError();
        }
    }

    /**
     * Requires network and a mobile-capable location. Without a washboard URL the configuration is
     * reloaded instead of opening registration.
     */
    private void onRegisterClicked(View view) {
        if (Utils.isNetworkAvailable(SignInActivity2.this)) {

            if ("true".equals(MOBIL_CAPABILITY)) {
                // Passes the current "remember" choice on to the registration flow.
                IS_REMEMBER_PWD_FOR_REGISTER = binding.signinRemember.isChecked();
                if (!TextUtils.isEmpty(WASHBOARD_URL)) {

                    // The V2 path finishes this activity; the older path goes through
                    // Utils.changeActivity.
                    if (checkNewPortalVersion()) {
                        Intent intent = new Intent(SignInActivity2.this, RegistrationV2Activity.class);
                        intent.putExtra("flag", "click");
                        startActivity(intent);
                        finish();
                    } else {
                        Utils.changeActivity(SignInActivity2.this, RegistrationActivity.class);
                    }
                } else {
                    ProgressDialogLoading.show(this);
                    checkAndLoadWashboard();
                }
            } else {
                ProgressDialogLoading.dismiss();
                CommonDialog.openSingleDialog(this, "", getString(R.string.location_not_mobile_compatible));
            }
        } else {
            showServerError();
        }

    }

    /**
     * The "click" flag tells the scan screen that the user opened it from here.
     */
    private void onRescanClicked(View view) {
        Intent i = new Intent(SignInActivity2.this, AppDict.isCoinamatic() ? SrcAutoScanActivity.class : SrcActivity.class);
        i.putExtra("flag", "click");
        startActivity(i);
    }

    /**
     * Closes the phone-capture panel, drops the pending USER_ID and restores the sign-in status
     * bar colours, the same as onBackPressed while the panel is open.
     */
    private void onBackClicked(View view) {

        AppConfig.USER_ID = "";
        binding.rlConfirm.setVisibility(View.GONE);
        StatusBarUtils.adapterStatusBarSignIn(SignInActivity2.this, R.color.col_State_Sign_M, R.color.col_State_Sign_Low);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first, for every request code, so the Facebook callback can claim its own
        // result.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Google's result is parsed whatever resultCode is. A cancel yields an unsuccessful
        // result, which handleGoogleSignInResult reports by re-enabling the button.
        if (requestCode == 1001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            // This only records the web result. The login is sent by the onResume that always
            // follows onActivityResult.
            ConfigManager.saveAttriumSignin(true);
            returnedFromWeb = true;
        }
    }

    /**
     * A failed or null result dismisses progress and re-enables the button. On success the Google
     * email (or display name) and account id feed thirdPartyLogin, as Facebook does.
     */
    public final void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result == null || !result.isSuccess()) {
            ProgressDialogLoading.dismiss();
            binding.signInButton.setEnabled(true);
            return;
        }
        GoogleSignInAccount account = result.getSignInAccount();
        if (account == null) return;
        if (!TextUtils.isEmpty(account.getEmail())) {
            AppConfig.USER_NAME = account.getEmail();
            AppConfig.USER_EMAIL = account.getEmail();
        } else {
            AppConfig.USER_NAME = account.getDisplayName();
        }
        AppConfig.USER_ID = account.getId();
        loginFailed = true;
        // This must be set before the following onResume; see the field comment.
        skipNextResume = true;
        thirdPartyLogin();
    }

    public final void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public final void thirdPartyLogin() {
        // Social logins never store a password, so "remember" is forced off.
        AppConfig.IS_REMEMBER_PWD = false;
        APIObserver observer = new APIObserver() {
            public void onNext(Object resultObject) {
                handleThirdPartyResult((ThirdPartyLoginResult) resultObject);
            }

            public void onError(Throwable throwable) {
                super.onError(throwable);
                ProgressDialogLoading.dismiss();
                // Any failure forgets the social USER_ID. UnsetException reloads the configuration
                // with loginFailed true so step 2 retries the social login, and an HttpException
                // shows its message, mapping the banned-account text to a localized message.
                AppConfig.USER_ID = "";
                if (throwable instanceof UnsetException) {
                    loginFailed = true;
                    configStep = 2;
                    checkAndLoadWashboard();
                } else if (throwable instanceof HttpException) {
                    String msg = ((HttpException) throwable).message();
                    if (!TextUtils.isEmpty(msg) && msg.contains("This account is banned for a reason.")) {
                        CommonDialog.openSingleDialog(SignInActivity2.this, getString(R.string.err_title_signin), getString(R.string.account_deactivated));

                    } else {
                        CommonDialog.openSingleDialog(SignInActivity2.this, getString(R.string.err_title_signin), msg);
                    }
                }
            }

            // "200" is a complete account. "206" needs an email and password before registration
            // finishes, so EmailActivity opens with the data. Any other status shows the server
            // message, again mapping the banned text.
            private void handleThirdPartyResult(ThirdPartyLoginResult result) {
                ProgressDialogLoading.dismiss();


                if ("200".equals(result.getStatus())) {

                    AppConfig.USER_PHONE = result.getPhone();
                    AppConfig.USER_ID = result.getUserID();
                    AppConfig.USER_NAME = result.getEmail();
                    AppConfig.ACCOUNT_NO = result.getAccountNo();
                    AppConfig.ACCOUNT_BALANCE = result.getAccountBalance();
                    // THIRD_BOARD records which provider signed in. restoreSavedCredentials
                    // pre-fills the form only when it is "0".
                    AppConfig.THIRD_BOARD = loginType;
                    AppConfig.USER_NAME = result.getEmail();
                    AppConfig.USER_EMAIL = result.getEmail();
                    AppConfig.USER_TOKEN = result.getToken();
                    AppConfig.AUTO_REFILL = result.getAutoRefill();
                    AppConfig.IS_GET_BONUS = result.getBonus();
                    AppConfig.REFERRING = result.getReferring();
                    AppConfig.REFERRED = result.getReferred();
                    AppConfig.AMOUNT_REFERRED = result.getAccountReferred();
                    AppConfig.CARD_NO = result.getCardNo();
                    AppConfig.CARD_BALANCE = result.getCardBalance();

                    // Same phone requirement as the credential path; toReg 4 tells registration
                    // the account came from a social login.
                    if (TextUtils.isEmpty(AppConfig.USER_PHONE) && checkNewPortalVersion()) {
                        toReg = 4;
                        if (isLegacyPortalVersion()) {
                            showInputCodeDialog();

                        } else {
                            setupCountrySpinner();
                        }
                    } else {
                        binding.signinSigninBtn.setEnabled(false);
                        ConfigManager.saveUserInfo();
                        navigateAfterLogin();
                    }
                } else if ("206".equals(result.getStatus())) {
                    AppConfig.USER_ID = result.getUserID();
                    AppConfig.THIRD_BOARD = loginType;

                    // The map carries the social email, fixed password fields, site and location
                    // codes and the server's userid to EmailActivity under "3rdData".
                    HashMap<String, String> data = new HashMap<>();
                    data.put("email", AppConfig.USER_EMAIL);
                    data.put("password", "FFFFFF");
                    data.put("confirm_password", "FFFFFF");
                    data.put("sitecode", AppConfig.SITE_CODE);
                    data.put("location_code", AppConfig.LOCATION_CODE);
                    data.put("userid", AppConfig.USER_ID);

                    Intent intent = new Intent(SignInActivity2.this, EmailActivity.class);
                    intent.putExtra("3rdData", data);
                    startActivity(intent);
                    finish();
                } else {
                    String message = result.getMessage();
                    if (!TextUtils.isEmpty(message) && message.contains("This account is banned for a reason.")) {
                        CommonDialog.openSingleDialog(SignInActivity2.this, getString(R.string.err_title_signin), getString(R.string.account_deactivated));
                    } else {
                        CommonDialog.openSingleDialog(SignInActivity2.this, getString(R.string.err_title_signin), message);
                    }

                }
            }
        };
        // The statics are read at call time, so Facebook and Google must fill USER_ID and
        // USER_NAME before calling this.
        String washboardKey = AppConfig.WASHBOARD_KEY;
        String userId = AppConfig.USER_ID;
        String userName = AppConfig.USER_NAME;
        String version = AppUtils.getVersionName(this);
        if (AppDict.isPILIP()) {
            thirdLoginPhilippines(washboardKey, userId, userName, version, loginType, SRC, observer);
        } else {
            thirdLoginRequest(washboardKey, userId, userName, version, loginType, observer);
        }
        // Set as soon as the request is sent, not when it succeeds; credential success sets it
        // back to false.
        SharedPreferencesUtils.putBoolean(this, "third_login", true);
    }

    /**
     * Forwards its arguments unchanged, plus SRC, to the market-specific third-party endpoint.
     */
    public final void thirdLoginPhilippines(String appKey, String email, String pwd, String version, String thirdType, String SRC, APIObserver observer) {
        Disposable disposable = repository.philippinesMarketThirdLogin(appKey, email, pwd, version, thirdType, SRC).subscribeWith(observer);
        disposables.add(disposable);
    }

    public final void thirdLoginRequest(String WASHBOARD_KEY, String USER_ID, String USER_NAME, String version, String LOGIN_TYPE, APIObserver observer) {
        Disposable subscribe = repository.thirdLogin(WASHBOARD_KEY, USER_ID, USER_NAME, version, LOGIN_TYPE)
                .subscribeWith(observer);
        disposables.add(subscribe);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        ProgressDialogLoading.dismiss();
        // Resetting the flag means a Facebook cancel or error suppresses the biometric prompt only
        // until the screen leaves the foreground.
        SharedPreferencesUtils.putBoolean(this, "from_sign_out", false);
    }

    /**
     * Step 1 makes a location-load failure silent. The Cpmobile and KiosoftCampus brands resolve
     * the vendor id from the server using SRC; other brands take it from Utils.
     */
    public final void startWashboardSetup() {
        configStep = 1;
        ProgressDialogLoading.show(this);
        if (AppDict.isCpmobile() || AppDict.isKiosoftCampus()) {
            fetchVendorId(SRC);
        } else {
            ConfigManager.saveVendorId(Utils.getVendorId());
            loadWashboardConfig(SRC, VENDOR_ID);
        }
    }

    public final void fetchVendorId(String location) {

        APIObserver observer = new APIObserver() {
            // The vendor id is saved before the configuration load that depends on it.
            public void onNext(Object object) {
                ConfigManager.saveVendorId((String) object);
                loadWashboardConfig(location, (String) object);
            }

            public void onError(Throwable e) {
                super.onError(e);
                loginFailed = false;
                ProgressDialogLoading.dismiss();
                // An HTTP error means SRC itself was rejected, so its dialog clears SRC and
                // returns to scanning. Other errors offer to retry the same lookup.
                if (e instanceof HttpException) {
                    binding.signInButton.setEnabled(true);
                    CommonDialog.openSingleDialog(SignInActivity2.this, getString(R.string.err_title_src), e.getMessage(), (dialog) -> {
                        ConfigManager.removeSrc();
                        Utils.changeActivity(SignInActivity2.this, AppDict.isCoinamatic() ? SrcAutoScanActivity.class : SrcActivity.class);
                    });
                } else {
                    showUnstableNetworkDialog((dialog, which) -> {
                        ProgressDialogLoading.show(SignInActivity2.this);
                        fetchVendorId(location);
                        dialog.dismiss();
                    });
                }

            }
        };
        Disposable disposable = repository.getVendorID(location).subscribeWith(observer);
        disposables.add(disposable);
    }

    public final void loadWashboardConfig(String SRC, String vendorID) {
        // The key and URL requests run in parallel on io threads. zip emits once both have
        // arrived, and an error in either fails the pair, which offers a retry of both.
        Observable<String> apiKey = repository.getApiKey(vendorID).subscribeOn(Schedulers.io());
        Observable<WashboardUrl> apiUrl = repository.getWashboardUrl(vendorID).subscribeOn(Schedulers.io());

        Observable<WashboardInfo> zip = Observable.zip(apiKey, apiUrl, (s, url) -> buildWashboardInfo(vendorID, SRC, s, url));

        // Results are observed on the main thread because handleWashboardInfo touches views and
        // dialogs.
        Disposable disposable = zip.observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new APIObserver() {
                    public void onNext(Object resultObject) {
                        handleWashboardInfo((WashboardInfo) resultObject);

                    }

                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        loginFailed = false;
                        ProgressDialogLoading.dismiss();
                        binding.signInButton.setEnabled(true);
                        showUnstableNetworkDialog((dialog, which) -> {
                            ProgressDialogLoading.show(SignInActivity2.this);
                            loadWashboardConfig(SRC, vendorID);
                            dialog.dismiss();
                        });
                    }

                    private void handleWashboardInfo(WashboardInfo result) {
                        AppConfig.WASHBOARD_KEY = result.getApiKey();
                        AppConfig.WASHBOARD_URL = result.getWashboardUrl();
                        AppConfig.VALUE_URL = result.getValueCodeUrl();
                        ConfigManager.saveWashboardConfig();

                        // The Retrofit clients are rebuilt with the new washboard URL before the
                        // four follow-up requests are issued.
                        WbApiModule.initRetrofit();
                        ServiceGenerator.getInstance().initWashboardRetrofit(result.getWashboardUrl());
                        ServiceGenerator.getInstance().initWashRetrofit();

                        // The biometric check, location load, SMS classification and language
                        // check are started back to back and complete independently.
                        checkBiometricOnResume();
                        loadLocation(result.getApiKey(), result.getSrc());
                        checkSmsStatus();
                        checkSystemLanguage();
                    }
                });
        disposables.add(disposable);
    }


    /**
     * Joins host and port with a colon; for example a URL "h" with port "8080" becomes "h:8080".
     * The value-code URL is joined the same way.
     */
    public static WashboardInfo buildWashboardInfo(String vendorID, String SRC, String s, WashboardUrl url) {
        WashboardInfo info = new WashboardInfo();
        info.setApiKey(s);
        info.setWashboardUrl(url.getWashboardUrl() + ":" + url.getWashboardPort());
        info.setValueCodeUrl(url.getValueCodeUrl() + ":" + url.getValueCodePort());
        info.setVendorId(vendorID);
        info.setSrc(SRC);
        return info;
    }

    /**
     * Phone prompt for portals whose number is below 2380. OK validates and verifies the number;
     * cancel logs out of Facebook and dismisses.
     */
    public final void showInputCodeDialog() {
        DialogInputCodeBinding inputBinding = DialogInputCodeBinding.inflate(getLayoutInflater(), null, false);
        CommonDialog.openDoubleDialog(this, getString(R.string.dialog_ok), getString(R.string.dialog_cancel), "", "", (dialog, which) -> confirmPhoneInput(inputBinding, dialog, which), (dialog, which) -> logOutAndDismiss(dialog, which), inputBinding.getRoot());
    }

    private void confirmPhoneInput(DialogInputCodeBinding inputBinding, DialogInterface dialog, int which) {
        hideKeyboard();
        String text = inputBinding.vcvPhone.getInputContent();
        AppConfig.USER_PHONE = text;
        // && binds tighter than ||, so the check is "empty, or US and not 10 digits". Other
        // countries only need some input, for example "12345" is rejected only when countryCode is
        // 1.
        if (TextUtils.isEmpty(USER_PHONE) || countryCode == 1 && USER_PHONE.length() != 10) {
            CommonDialog.openSingleDialog(SignInActivity2.this, "", getString(R.string.number_10_digits), errorDialog -> {
                errorDialog.dismiss();
                showInputCodeDialog();
            });
        } else {
            ProgressDialogLoading.show(this);
            // true makes an HTTP verification error reopen this prompt after its message.
            verifyPhoneAndRegister(USER_PHONE, true);
        }
    }

    public static void logOutAndDismiss(DialogInterface dialog, int which) {
        LoginManager.getInstance().logOut();
        dialog.dismiss();
    }

    /**
     * Shows the full-screen phone panel used from portal 2380 on. It switches the status bar to
     * the main colours and fills the spinner from country.json, keeping positions aligned with
     * countryList.
     */
    public final void setupCountrySpinner() {
        binding.rlConfirm.setVisibility(View.VISIBLE);
        StatusBarUtils.adapterStatusBar(SignInActivity2.this, R.color.col_State_Main_M, R.color.col_State_Main_Low);
        String json = Utils.getJson("country.json");
        Type type = new TypeToken<List<country_info_model>>() {
        }.getType();
        countryList = new Gson().fromJson(json, type);
        ArrayList<String> countryNames = new ArrayList<>();
        for (Object item : countryList) {
            countryNames.add(((country_info_model) item).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, countryNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.inclde.spArea.setAdapter(adapter);
        binding.inclde.spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its initial selection, so countryCode and the label are
                // set without user action. Each change clears the phone field, and parseInt throws
                // if a code is not numeric.
                countryCode = Integer.parseInt(((country_info_model) countryList.get(position)).getCode());
                countryShortCode = ((country_info_model) countryList.get(position)).getShort_code();
                binding.inclde.textCountryCode.setText("+" + countryCode);
                binding.inclde.regPhone.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // PILIP preselects a fixed list position instead of the first entry.
        if (AppDict.isPILIP()) {
            binding.inclde.spArea.setSelection(160);
        }
        binding.tvConfirm.setOnClickListener(this::onConfirmPhoneClicked);
    }

    private void onConfirmPhoneClicked(View view) {
        String phone = AppConfig.USER_PHONE = getPhoneNum(binding.inclde.regPhone);
        // Example of a US entry: "(123)4567-890" is stripped to "1234567890", which passes the
        // 10-digit check below.
        if (countryCode == 63) {
            AppConfig.USER_PHONE = StrUtils.getPhoneNumPH(phone);
        }
        if (TextUtils.isEmpty(AppConfig.USER_PHONE)) {
            CommonDialog.openSingleDialog(this, getString(R.string.regist_unsuccess), getString(R.string.enter_mobile_number));
            return;
        }
        if (countryCode == 1 && AppConfig.USER_PHONE.length() != 10) {
            CommonDialog.openSingleDialog(this, getString(R.string.regist_unsuccess), getString(R.string.number_10_digits));
            return;
        }
        binding.progressBarSignin.setVisibility(View.VISIBLE);
        // The code is re-read from the current spinner position before verification so the extras
        // match what is shown.
        int selectedPosition = binding.inclde.spArea.getSelectedItemPosition();
        countryCode = Integer.parseInt(((country_info_model) countryList.get(selectedPosition)).getCode());
        countryShortCode = ((country_info_model) countryList.get(selectedPosition)).getShort_code();
        verifyPhoneAndRegister(AppConfig.USER_PHONE, false);
    }

    public final void verifyPhoneAndRegister(String phone, boolean showInputDialog) {
        // The server checks the number first. Success opens RegistrationV2Activity with the phone,
        // form data, toReg and the country fields, then finishes this screen.
        Disposable disposable = repository
                .verifyPhoneNumber(WASHBOARD_KEY, phone, 1)
                .subscribeWith(new APIObserver() {
                    public void onNext(Object resultObject) {
                        handleVerifyResult((VerifyPhoneNumResult) resultObject);
                    }

                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ProgressDialogLoading.dismiss();
                        // Only HTTP errors produce a message. Other failures dismiss progress
                        // silently.
                        if (throwable instanceof HttpException) {
                            String msg = ((HttpException) throwable).message();
                            CommonDialog.openSingleDialog(SignInActivity2.this, "", msg, (dialog) -> onRetryPhone(showInputDialog, dialog));
                        }
                    }

                    private void onRetryPhone(boolean showInputDialog, DialogInterface dialog) {
                        if (showInputDialog) {
                            showInputCodeDialog();
                        }
                    }

                    private void handleVerifyResult(VerifyPhoneNumResult result) {
                        Intent intent = new Intent(SignInActivity2.this, RegistrationV2Activity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("data", buildRegistrationParams(phone));
                        intent.putExtra("toReg", toReg);
                        intent.putExtra("country_code", String.valueOf(countryCode));
                        intent.putExtra("country", countryShortCode);
                        startActivity(intent);
                        finish();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * email and password come from the last credential login, so they are null when only a social
     * login happened.
     */
    public final HashMap<String, String> buildRegistrationParams(String phone) {
        HashMap<String, String> data = new HashMap<>();
        data.put("email", email);
        data.put("password", password);
        data.put("confirm_password", password);
        data.put("sitecode", AppConfig.SITE_CODE);
        data.put("location_code", AppConfig.LOCATION_CODE);
        data.put("phone", phone);
        data.put("country_code", String.valueOf(countryCode));
        data.put("country", countryShortCode);
        return data;
    }

    /**
     * Vendor-lookup brands restart from fetchVendorId. Others check for a missing key or URL, then
     * for an unloaded location. When both are present and a location name is already shown,
     * nothing happens.
     */
    public final void checkAndLoadWashboard() {
        if (AppDict.isCpmobile() || AppDict.isKiosoftCampus()) {
            fetchVendorId(SRC);
        } else {
            ConfigManager.saveVendorId(Utils.getVendorId());
            if (TextUtils.isEmpty(WASHBOARD_KEY) || TextUtils.isEmpty(WASHBOARD_URL)) {
                CommonDialog.openDoubleDialog(
                        SignInActivity2.this,
                        getString(R.string.unstable_network_ok),
                        getString(R.string.unstable_network_cancel),
                        "",
                        getString(R.string.unstable_network_3),
                        (dialog, which) -> onSrcDialogConfirmed(dialog, which),
                        (dialog, which) -> dismissDialog(dialog, which),
                        null
                );
            } else if ("--".equals(binding.signinAddress.getText().toString())) {

                // The location-reload dialog waits for the user, while the SMS and language checks
                // start immediately.
                CommonDialog.openDoubleDialog(
                        SignInActivity2.this,
                        getString(R.string.unstable_network_ok),
                        getString(R.string.unstable_network_cancel),
                        "",
                        getString(R.string.unstable_network_3),
                        (dialog, which) -> onWashboardConfirmed(dialog, which),
                        (dialog, which) -> dismissDialogOnly(dialog, which),
                        null
                );
                checkSmsStatus();
                checkSystemLanguage();
            }

        }
    }

    /**
     * Reloads the washboard configuration with the stored SRC and vendor id.
     */
    private void onSrcDialogConfirmed(DialogInterface dialog, int which) {
        ProgressDialogLoading.show(this);
        loadWashboardConfig(SRC, VENDOR_ID);
        dialog.dismiss();
    }

    /**
     * Re-requests only the location, with the existing key and SRC.
     */
    private void onWashboardConfirmed(DialogInterface dialog, int which) {

        ProgressDialogLoading.show(this);
        loadLocation(WASHBOARD_KEY, SRC);
        dialog.dismiss();
    }

    public static void dismissDialogOnly(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public final void navigateAfterLogin() {
        ProgressDialogLoading.dismiss();

        // Service-only locations (except PILIP) go to ServiceOnlyActivity, campus builds go to the
        // room-status screen, and everything else goes to MainActivity. This screen then finishes.
        Intent intent = "1".equals(SERVICE_ONLY) && !AppDict.isPILIP()
                ? new Intent(SignInActivity2.this, ServiceOnlyActivity.class)
                : APP_IS_CAMPUS
                ? new Intent(SignInActivity2.this, NewRoomStatusActivity.class)
                : new Intent(SignInActivity2.this, MainActivity.class);

        startActivity(intent);
        finish();
    }

    /**
     * Example: a portal number of 2200 is both newer than 2100 and below 2380, so it gets the
     * input dialog. 2400 gets the country panel instead.
     */
    public final boolean isLegacyPortalVersion() {
        return 2380 > Utils.getNumberFromString(LAUNDRY_PORTAL_VERSION);
    }

    /**
     * Strictly greater than 2100; a version of exactly 2100 does not count as new.
     */
    public final boolean checkNewPortalVersion() {
        return 2100 < Utils.getNumberFromString(LAUNDRY_PORTAL_VERSION);
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public final void loadAdsConfig(String location) {
        Disposable subscribe = repository.getAdsConfig(AppConfig.WASHBOARD_KEY, location)
                .subscribeWith(new APIObserver() {
                    public void onNext(Object result) {
                        applyAdLevel((AdLevel) result);
                        initBannerAd();
                    }

                    // Without an ad configuration, ads are switched off but the banner layout is
                    // still set up.
                    public void onError(Throwable e) {
                        super.onError(e);
                        AdvertisingManager.sAdFlag = false;
                        initBannerAd();
                    }
                });
        disposables.add(subscribe);
    }

    public final void applyAdLevel(AdLevel adLevel) {
        AdvertisingManager.sAdFlag = adLevel.getStartAppAD().equals("1");
        // "Medium" maps to level 2, "High" to 3, and any other value to 1.
        switch (adLevel.getStartAppLevel()) {
            case "Medium":
                AdvertisingManager.getInstance().setLevel(2);
                break;
            case "High":
                AdvertisingManager.getInstance().setLevel(3);
                break;
            default:
                AdvertisingManager.getInstance().setLevel(1);
                break;
        }
    }

    /**
     * Dismissing the location-not-found dialog forgets SRC so the user scans again.
     */
    private void onSrcResetConfirmed(DialogInterface dialog) {
        ConfigManager.removeSrc();
        Utils.changeActivity(SignInActivity2.this, AppDict.isCoinamatic() ? SrcAutoScanActivity.class : SrcActivity.class);
    }

    public final void showServerError() {
        CommonDialog.openSingleDialog(this, getString(R.string.err_title_server_new), getString(R.string.err_msg_try_again_new));
    }

    /**
     * The caller supplies the OK action, normally a retry of the failed request; cancel only
     * dismisses.
     */
    public final void showUnstableNetworkDialog(DialogInterface.OnClickListener thumbs_up) {
        CommonDialog.openDoubleDialog(
                this,
                getString(R.string.unstable_network_ok),
                getString(R.string.unstable_network_cancel),
                "",
                getString(R.string.unstable_network_1),
                thumbs_up,
                (dialog, which) -> dialog.dismiss(),
                null
        );
    }

    /**
     * Facebook login is shown on new portals only for these brands; all others force
     * FACEBOOK_ABILITY to "0".
     */
    public final boolean isSocialLoginBrand() {
        return AppDict.isHercules()
                || AppDict.isCeclaundrypay()
                || AppDict.isALS()
                || AppDict.isPILIP()
                || AppDict.isNAL()
                || AppDict.isJLSPay()
                || AppDict.isNWLPay()
                || AppDict.isWASHCOPay()
                || AppDict.isClothesline()
                || AppDict.isCaleco()
                || AppDict.isAadvantage()
                || AppDict.isTLC();
    }

    public final boolean isFacebookAbilityEnabled() {
        return "1".equals(FACEBOOK_ABILITY);
    }

    public final boolean isGoogleAbilityEnabled() {
        return "1".equals(GOOGLE_ABILITY);
    }

    public String getPhoneNum(EditText editText) {
        String phoneNum = editText.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum)) {

            return "";
        }
        // Removes the punctuation the watcher inserts, and spaces. A blank field returns "".
        return phoneNum.replace("-", "").replace("(", "").replace(")", "").replace(" ", "");
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Pins fontScale to 1.0 on every resources request, so the system font size setting does
        // not change this screen's text size.
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration conf = res.getConfiguration();
            conf.fontScale = 1.0f;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onBackPressed() {
        // While the phone panel is open, back closes it and clears the pending USER_ID instead of
        // leaving.
        if (binding.rlConfirm.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            AppConfig.USER_ID = "";
            binding.rlConfirm.setVisibility(View.GONE);
            StatusBarUtils.adapterStatusBarSignIn(SignInActivity2.this, R.color.col_State_Sign_M, R.color.col_State_Sign_Low);
        }
    }

    public final void initBannerAd() {
        ViewGroup contentViewGroup = findViewById(android.R.id.content);

        // Walks the content view by fixed child indices. It pads the inner LinearLayout with 80dp
        // at the bottom, then passes the root RelativeLayout to AdvertisingManager; a different
        // layout shape would throw ClassCastException.
        ViewGroup contentChild1 = (ViewGroup) contentViewGroup.getChildAt(0);

        ViewGroup contentChild2 = (ViewGroup) contentChild1.getChildAt(1);

        LinearLayout linearLayout = (LinearLayout) contentChild2.getChildAt(0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(Utils.dip2px(this, 16), Utils.dip2px(this, 16), Utils.dip2px(this, 16), Utils.dip2px(this, 80));

        RelativeLayout relativeLayout = (RelativeLayout) contentViewGroup.getChildAt(0);
        AdvertisingManager.getInstance().addBannerToRelativeLayout(this, SignInActivity2.class.getSimpleName(), relativeLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every pending request so no callback reaches this finished activity.
        disposables.clear();
        ActivityManager.getInstance().removeActivity(this);
    }

    public final void selectLanguage(String USER_ID, String s) {
        Disposable disposable = repository.selectLanguage(WASHBOARD_KEY, USER_ID, s)
                .subscribeWith(new APIObserver() {

                    @Override
                    public void onNext(Object result) {
                        handleSelectLanguage((SelectLanguageResponse) result);
                    }

                    private void handleSelectLanguage(SelectLanguageResponse result) {
                        // Only marks the selection flag. Errors are left to APIObserver's default
                        // handling.
                        MyApplication.getInstance().isSelectedLanguage = true;
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Market-specific credential login, which also sends SRC and the app version name.
     */
    public final void philippinesLoginRequest(String USER_NAME, String USER_PASSWORD, APIObserver observer) {
        Disposable subscribe = repository.philippinesMarketLogin(WASHBOARD_KEY, USER_NAME, USER_PASSWORD, AppUtils.getVersionName(this), SRC)
                .subscribeWith(observer);
        disposables.add(subscribe);
    }

    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // When no view has focus there is no window token, and nothing is hidden.
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
