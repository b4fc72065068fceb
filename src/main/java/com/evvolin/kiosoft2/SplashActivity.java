/*
 * Splash screen that runs a chain of startup checks each time it resumes, then opens the right
 * next screen and finishes itself. After a Play services check and a delay, a background task
 * scrapes the store page for the published version and may show an update dialog. Next comes a
 * server query for Bluetooth-name support, then an encrypted balance request that fills the wallet
 * lists, then a language query for logged-in users, and finally the next screen. Each step starts
 * the next from its callback, and the steps share state through static AppConfig fields that are
 * persisted with ConfigManager.
 */
package com.evvolin.kiosoft2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.api.data.AccountBalance;
import com.evvolin.kiosoft2.api.ServiceGenerator;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.config.ConfigManager;
import com.evvolin.kiosoft2.modules.ConfigApiModule;
import com.evvolin.kiosoft2.modules.WbApiModule;
import com.evvolin.kiosoft2.responseModels.LanguageResponse;
import com.evvolin.kiosoft2.utils.AppDict;
import com.evvolin.kiosoft2.utils.Encrypt;
import com.evvolin.kiosoft2.utils.SharedPreferencesUtils;
import com.evvolin.kiosoft2.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("unchecked")
public class SplashActivity extends AppCompatActivity {
    /**
     * Both context and activity are set to this in onCreate and stay null until then; the store
     * task and the update dialog read them later in the chain.
     */
    public Context context;
    public String currentVersion;
    public Activity activity;
    /**
     * Set only in launchMainScreen, which then starts it and finishes this activity.
     */
    public Intent nextIntent;
    public String aesKey = AppConfig.APP_AES_KEY;
    public int attempt = 0;
    /**
     * True from the moment a resume starts the chain, so further resumes do not start a second
     * one; only the update dialog's positive button clears it.
     */
    private boolean startupRunning = false;
    /**
     * Static, so it can be set before the activity resumes; it is the wait in milliseconds before
     * the store version check begins.
     */
    public static int splashDelayMs = 1000;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.attachBaseContext(newBase));
    }

    /**
     * Keeps the font scale fixed at 1.0 regardless of the system font size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res == null || res.getConfiguration().fontScale == 1.0f) {
            return res;
        }
        Configuration configuration = res.getConfiguration();
        configuration.fontScale = 1.0f;
        // Resources is changed in place, so later lookups through this activity see a font scale
        // of 1.0 without another update.
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is only set on API 21 and later, where Window.setStatusBarColor
        // exists; PIERCEPAY builds get the primary colour and all others a transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AppDict.isPIERCEPAY()) {
                getWindow().setStatusBarColor(ContextCompat.getColor(SplashActivity.this, R.color.colorPrimary));
            } else
                getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        getSupportActionBar().hide();
        setContentView(R.layout.activity_splash);

        if (AppDict.isPIERCEPAY())
            findViewById(R.id.splash_bg).setBackgroundColor(ContextCompat.getColor(SplashActivity.this, R.color.colorPrimary));

        context = this;
        activity = this;
        // initNetwork is only called when Utils reports a network; the rest of onCreate runs
        // either way.
        if (Utils.isNetworkAvailable(this)) {
            initNetwork();
        }
        // Loads the saved Bluetooth-name flag first, so it has a value even if the later server
        // query fails or never returns.
        AppConfig.SUPPORT_NEW_BT_NAME = ConfigManager.getSupportNewBTName();
        // Key hash of the signing certificates
        try {
            // Takes a SHA digest of each signing certificate and Base64-encodes it; a missing
            // package or missing algorithm is caught and ignored, so onCreate carries on.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String something = new String(Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e1) {

        } catch (NoSuchAlgorithmException e) {

        }
        // For these AppDict flavours the language is forced to English in both the setting and
        // current language, in memory and in storage, whatever was saved before.
        if (AppDict.isHercules() || AppDict.isALS() || AppDict.isPILIP() || AppDict.isWASHCOPay() || AppDict.isWASHCLEANPay()) {
            Utils.SwitchLanguage(MyApplication.getLanguageContext(), "en");
            AppConfig.APP_SETTING_LANGUAGE = "en";
            AppConfig.CURRENT_LANGUAGE = "en";
            ConfigManager.saveLanguage(AppConfig.APP_SETTING_LANGUAGE);
            ConfigManager.saveCurrentLanguage(AppConfig.APP_SETTING_LANGUAGE);
        }
        currentVersion = Utils.getCurrentVersion(context);
        // A random UUID is saved only when AppConfig.DEVICE_UUID is the empty string; otherwise
        // the existing value is kept.
        if ("".equals(AppConfig.DEVICE_UUID)) {
            UUID uuid = UUID.randomUUID();
            ConfigManager.saveUuid(uuid.toString());
        }
    }

    public final void initNetwork() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the main account in preferences each time the screen resumes, before any startup
        // step runs.
        SharedPreferencesUtils.putBoolean(SplashActivity.this, "main_account", true);
        // A resume starts the whole chain unless one is running: store version, Bluetooth name
        // check, balance, languages, then the next screen. The update button clears the flag, so
        // coming back from the Play Store runs the checks again.
        if (!startupRunning && checkPlayServices()) {
            // The flag is set before the delayed post, so a quick second resume within the delay
            // cannot queue another task. When Play services are missing, checkPlayServices returns
            // false and the chain does not start on this resume.
            startupRunning = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new FetchStoreVersionTask().execute();
                }
            }, splashDelayMs);
        }
    }

    /**
     * The store page fetch runs off the main thread; onPostExecute hands the result back on the
     * main thread, where dialogs and the next steps may run.
     */
    public class FetchStoreVersionTask extends AsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... params) {
            return fetchPlayStoreVersion(params);
        }

        @Override
        public void onPostExecute(String version) {
            handleStoreVersion(version);
        }

        public String fetchPlayStoreVersion(Void... params) {
            String version = null;
            try {
                // The store details URL for this package is passed through
                // ServiceGenerator.serviceUrl before Jsoup fetches it, with a 10 second timeout.
                String url = ServiceGenerator.serviceUrl("https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=it");
                Document doc = Jsoup
                        .connect(url)
                        .timeout(10_000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                // If the page has no matching element, first() returns null and ownText throws;
                // the catch then turns this, like any network or parse failure, into a null
                // result.
                Elements divs = doc.select("div[itemprop=softwareVersion]");
                Element first = divs.first();
                version = first.ownText();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return version;
        }

        /**
         * Shows the update dialog only when a non-empty version was found and Utils.updateRequired
         * says the installed one is older. A null or empty result, or an up-to-date app, goes
         * straight on to the Bluetooth-name check, so a failed scrape never blocks startup.
         */
        public void handleStoreVersion(String version) {
            super.onPostExecute(version);
            boolean isRequired = false;
            if (version != null && !version.isEmpty()) {
                isRequired = Utils.updateRequired(currentVersion, version);
                if (isRequired) {
                    runShowUpdateDialog(SplashActivity.this);
                } else {
                    runCheckNewBtName(SplashActivity.this);
                }
            } else {
                runCheckNewBtName(SplashActivity.this);
            }
        }
    }

    /**
     * These static helpers call the matching instance method on the given activity; callbacks and
     * the inner task use them to step the chain forward.
     */
    public static void runSelectWallet(SplashActivity obj) {
        obj.selectWallet();
    }

    public static void runCheckNewBtName(SplashActivity obj) {
        obj.checkNewBtNameSupport();
    }

    public static void runLoadAccountBalance(SplashActivity obj) {
        obj.loadAccountBalance();
    }

    public static void runShowUpdateDialog(SplashActivity obj) {
        obj.showUpdateDialog();
    }

    public static void runGoToNextActivity(SplashActivity obj, int i) {
        obj.goToNextActivity(i);
    }

    public static void runLaunchMainScreen(SplashActivity obj) {
        obj.launchMainScreen();
    }

    /**
     * Returns true only on ConnectionResult.SUCCESS. Any other status returns false and stops the
     * startup chain for this resume; if the error can be resolved by the user, Google's error
     * dialog is shown with request code 1001.
     */
    public final boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        System.out.println(status);
        if (status != ConnectionResult.SUCCESS) {

            int ver = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            System.out.println("installed version code: " + ver);

            if(googleApiAvailability.isUserResolvableError(status)) {
                final Dialog dialog = googleApiAvailability.getErrorDialog(this, status, 1001);
                // The key listener returns true for every key, so the dialog cannot be dismissed
                // by keys in the usual way. Back finishes the activity and closes the dialog;
                // other keys do nothing.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        if(keyCode == KeyEvent.KEYCODE_BACK) {
                            finish();
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
                dialog.show();
            }
            return false;
        }
        // ConnectionResult.SUCCESS
        return true;
    }

    /**
     * 選擇USER 選取的錢包卡片
     */
    public final void selectWallet() {
        // With no wallet in the success list, this returns without changing or saving the
        // selection.
        if (AppConfig.APP_SUCCESS_WALLET_LIST.size() == 0) {
            return;
        }
        // When a supported wallet whose name equals the current setting is not in success status,
        // the setting is replaced: by "1" if SUPPORT_KIOSOFT is on, else by the first successful
        // wallet's trans type.
        for (int q = 0; q < AppConfig.APP_SUPPORT_WALLET_LIST.size(); q++) {
            if (AppConfig.APP_SETTING_WALLET.equals(AppConfig.APP_SUPPORT_WALLET_LIST.get(q).getName()) && !"success".equals(AppConfig.APP_SUPPORT_WALLET_LIST.get(q).getStatus())) {
                if (AppConfig.SUPPORT_KIOSOFT) {
                    AppConfig.APP_SETTING_WALLET = "1";
                } else {
                    AppConfig.APP_SETTING_WALLET = AppConfig.APP_SUCCESS_WALLET_LIST.get(0).getTransType();
                }
            }
        }
        // Whatever the loop ends with, including an unchanged setting, is saved here.
        ConfigManager.saveWallentSelect(AppConfig.APP_SETTING_WALLET, 4);
    }

    public final void checkNewBtNameSupport() {
        // The app label is read from the package manager and sent as app_name; if this throws, the
        // empty string is sent instead.
        String appName = "";
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appName = appName + ai.loadLabel(pm);
            appName = new String(appName.getBytes("UTF-8"));

            // Any label that contains this phrase is sent as one fixed name, so label variants map
            // to one server entry.
            if (appName.contains("ACE Laundry Pay")) {
                appName = "ACE Laundry Pay App";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_name", appName);
        Callback callback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                runLoadAccountBalance(SplashActivity.this);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                JSONObject userdate = new JSONObject();
                try {
                    userdate = new JSONObject(((ResponseBody) response.body()).string());
                    int status_code = userdate.getInt("status_code");
                    String status = userdate.getString("data");
                    // The flag is true only when status_code is 200 and data is the string "1";
                    // any other code or value sets it false, and the result is saved. A parse
                    // error skips the update and save but still goes on to the balance step, so
                    // every path continues the chain.
                    if (status_code == 200) {
                        if (status.equals("1")) {
                            AppConfig.SUPPORT_NEW_BT_NAME = true;
                        } else {
                            AppConfig.SUPPORT_NEW_BT_NAME = false;
                        }
                    } else {
                        AppConfig.SUPPORT_NEW_BT_NAME = false;
                    }
                    Log.e("okhttp", "AppConfig.SUPPORT_NEW_BTNAME: " + AppConfig.SUPPORT_NEW_BT_NAME);
                    ConfigManager.saveSupportNewBTName(AppConfig.SUPPORT_NEW_BT_NAME);
                    runLoadAccountBalance(SplashActivity.this);
                } catch (Exception e) {
                    runLoadAccountBalance(SplashActivity.this);
                    e.printStackTrace();
                }
            }
        };
        ConfigApiModule.getAppSupportNewBTName(callback, params);
    }

    public final void loadAccountBalance() {
        // Without a locally stored public key the balance request is skipped and the flow jumps to
        // goToNextActivity, passing 1.
        if (ConfigManager.getLocalPublicKey().length() <= 0) {
            Log.e("robin", "toNextActivity: public为空");
            runGoToNextActivity(this, 1);
            return;
        }

        // Account number is left-padded with zeros to 12 digits
        String userIdPadded = AppConfig.USER_ID;
        // Left-pads with zeros; an id of 4567 becomes 000000004567, an empty id becomes twelve
        // zeros, and ids of 12 digits or more stay as they are.
        while (userIdPadded.length() < 12) {
            userIdPadded = "0" + userIdPadded;
        }

        Calendar cd = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String datetime = sdf.format(cd.getTime());
        Random ran = new Random();
        // nextInt(9) gives 0 to 8, so the request id is the 14-digit yyyyMMddHHmmss time plus two
        // such digits, 16 characters in all.
        int i = ran.nextInt(9);
        int j = ran.nextInt(9);
        String decutRandom_number = datetime + i + j;
        Log.e("0099", "decutRandom_number: " + decutRandom_number);
        Map<String, Object> account_number = new HashMap<String, Object>();
        account_number.put("trans_type", "0");
        account_number.put("account_number", userIdPadded);
        account_number.put("card_number", "");
        account_number.put("uln", AppConfig.LOCATION_CODE);
        account_number.put("uuid", decutRandom_number);
        Log.e("0099", "account_number: " + account_number);
        // The JSON payload is encrypted, then the result is split: everything but the last 24
        // characters is sent as encryption_data, and those last 24 characters are kept as key to
        // decode the response below.
        String account_numberStringData = Encrypt.encryString(JSON.toJSONString(account_number));
        String enc2 = account_numberStringData.substring(0, account_numberStringData.length() - 24);
        String key = account_numberStringData.substring(account_numberStringData.length() - 24, account_numberStringData.length());
        // The public key is Base64-decoded and its line breaks removed, then the first 26 and last
        // 24 characters are cut off. A 300-character decoded string gives the 250 characters from
        // index 26 to 275, which become the RSA key material.
        String strPublicKey = new String(Base64.decode(AppConfig.USER_PUBLIC_KEY, Base64.NO_WRAP));
        strPublicKey = strPublicKey.replaceAll("(\\\r\\\n|\\\r|\\\n|\\\n\\\r)", "");
        String headStr = strPublicKey.substring(26, strPublicKey.length() - 24);
        String time = System.currentTimeMillis() / 1000 + "";
        // The RSA input is "FF", then the current Unix time in seconds, then the same 24-character
        // key; with a 10-digit time this is 36 characters.
        time = "FF" + time + account_numberStringData.substring(account_numberStringData.length() - 24, account_numberStringData.length());
        String cond = "";
        try {
            // If RSA encryption throws, cond stays the empty string and the request is still sent
            // with it.
            cond = Encrypt.RsaEncrypt(time, headStr);
        } catch (Exception ex) {
            Log.e("robin", "deductmoney: " + ex.toString());
            ex.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", AppConfig.USER_ID);
        params.put("encryption_data", enc2);
        params.put("trans_conditions", cond);
        params.put("token", AppConfig.USER_TOKEN);
        Callback callback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                // Each outcome passes a different number to goToNextActivity: 5 on network
                // failure, 2 on success, 3 on a non-200 reply and 4 on an exception.
                // goToNextActivity only logs the number, so every outcome continues the same way.
                runGoToNextActivity(SplashActivity.this, 5);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                JSONObject userdate = new JSONObject();
                try {
                    if (response.code() == 200) {
                        // Both wallet lists are cleared only on an HTTP 200 reply, before parsing.
                        // A parse failure after this leaves them empty.
                        AppConfig.APP_SUPPORT_WALLET_LIST.clear();
                        AppConfig.APP_SUCCESS_WALLET_LIST.clear();
                        userdate = new JSONObject(((ResponseBody) response.body()).string());
                        String message = userdate.getString("message");
                        // The message field is decrypted with the 24-character key captured from
                        // the request above, then mapped into AccountBalance by Gson.
                        String s = Encrypt.decodeString(message, key);
                        Log.e("robin", "onResponse userdate: " + s);
                        List<AccountBalance.AccountBalanceBean> account_balance = new ArrayList<>();
                        AccountBalance qq = new Gson().fromJson(s, AccountBalance.class);
                        account_balance = qq.getAccountBalance();
                        boolean main_wallet = true;
                        boolean fm_wallet = true;
                        boolean op_wallet = true;
                        Log.e("robin", "onResponseaccount_balance.size(): " + account_balance.size());
                        for (int i = 0; i < account_balance.size(); i++) {
                            // Only entries of trans type "1" change SUPPORT_KIOSOFT, true when
                            // enabled and false otherwise. With several such entries the last one
                            // wins, and the support setting is saved once per entry.
                            if ("1".equals(account_balance.get(i).getTransType()) && "enable".equals(account_balance.get(i).getPayment())) {
                                AppConfig.SUPPORT_KIOSOFT = true;
                            } else if ("1".equals(account_balance.get(i).getTransType())) {
                                AppConfig.SUPPORT_KIOSOFT = false;
                            }
                            ConfigManager.saveSupportWallet();

                            // Enabled entries join the supported list, and those also in "success"
                            // status join the success list. A disabled entry of type 1, 3 or 6
                            // clears that type's flag.
                            if ("enable".equals(account_balance.get(i).getPayment())) {
                                AppConfig.APP_SUPPORT_WALLET_LIST.add(account_balance.get(i));
                                if ("success".equals(account_balance.get(i).getStatus()))
                                    AppConfig.APP_SUCCESS_WALLET_LIST.add(account_balance.get(i));
                            } else {
                                if ("1".equals(account_balance.get(i).getTransType())) {
                                    main_wallet = false;
                                }
                                if ("3".equals(account_balance.get(i).getTransType())) {
                                    fm_wallet = false;
                                }
                                if ("6".equals(account_balance.get(i).getTransType())) {
                                    op_wallet = false;
                                }
                            }
                        }
                        // A wallet is chosen only when exactly one of the three flags is still
                        // true. For example, disabled entries for types 3 and 6 with none disabled
                        // for 1 select "1". If no type was disabled, all three stay true and the
                        // current setting is kept.
                        if (main_wallet && !fm_wallet && !op_wallet) {
                            AppConfig.APP_SETTING_WALLET = "1";
                        } else if (!main_wallet && fm_wallet && !op_wallet) {
                            AppConfig.APP_SETTING_WALLET = "3";
                        } else if (!main_wallet && !fm_wallet && op_wallet) {
                            AppConfig.APP_SETTING_WALLET = "6";
                        }
                        // selectWallet runs after the lists are filled, so it can replace a choice
                        // that is not in success status before moving on.
                        runSelectWallet(SplashActivity.this);
                        runGoToNextActivity(SplashActivity.this,2);
                    } else {
                        // A non-200 error body is parsed only as JSON; its content is not used,
                        // and the chain goes on with 3.
                        userdate = new JSONObject(response.errorBody().string());
                        runGoToNextActivity(SplashActivity.this, 3);
                    }
                } catch (Exception e) {
                    Log.e("robin", "userdateeee: " + e.toString());
                    runGoToNextActivity(SplashActivity.this, 4);
                    e.printStackTrace();
                }
            }
        };
        WbApiModule.getNewBalance(callback, params);
    }

    public final void showUpdateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.splash_newversion_title));
        builder.setMessage(getString(R.string.splash_newversion_msg));
        builder.setPositiveButton(getString(R.string.popup_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appName = getPackageName();
                startupRunning = false;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }
            }
        });
        builder.setNegativeButton(getString(R.string.popup_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                runCheckNewBtName(SplashActivity.this);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.color_button_back));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.color_button_back));
    }

    /**
     * The language callback ends the chain. Both failure and any HTTP status lead to
     * launchMainScreen, so the app always leaves the splash screen.
     */
    public Callback languageCallback = new Callback() {
        @Override
        public void onFailure(@NonNull Call call, Throwable e) {
            runLaunchMainScreen(SplashActivity.this);
            e.printStackTrace();
        }

        @Override
        public void onResponse(@NonNull Call call, Response response) {
            int status = response.code();
            String lang = "";
            // Maps the current language code to its display string; codes other than fr, es and en
            // leave it empty.
            switch (AppConfig.CURRENT_LANGUAGE) {
                case "fr":
                    lang = getString(R.string.french);
                    break;
                case "es":
                    lang = getString(R.string.spanish);
                    break;
                case "en":
                    lang = getString(R.string.english);
                    break;
            }
            Log.e("0000999", "onResponse: status " + status);
            // Only a 200 reply updates the languages: each recognised name adds its code to
            // APP_SUPPORT_LANGUAGE, unrecognised names are skipped, and the list is saved.
            if (status == 200) {
                LanguageResponse languageResponse = (LanguageResponse) response.body();
                String[] supportLang = languageResponse.getLang();

                for (int i = 0; i < supportLang.length; i++) {
                    Log.e("0000999", "onResponse:supportLang " + supportLang[i]);
                }

                for (String language : supportLang) {
                    if ("english".equals(language)) {
                        AppConfig.APP_SUPPORT_LANGUAGE.add("en");
                    } else if ("french".equals(language)) {
                        AppConfig.APP_SUPPORT_LANGUAGE.add("fr");
                    } else if ("spanish".equals(language)) {
                        AppConfig.APP_SUPPORT_LANGUAGE.add("es");
                    }
                }
                ConfigManager.saveSupportLanguage(AppConfig.APP_SUPPORT_LANGUAGE);
            }
            runLaunchMainScreen(SplashActivity.this);
        }
    };

    /**
     * The argument only appears in the log line; the path depends on USER_ID alone.
     */
    public final void goToNextActivity(int i) {
        Log.e("robin", "toNextActivity: " + attempt + "AppConfig.USER_ID==" + AppConfig.USER_ID + "--I==" + i);

        // Logged-in users fetch the supported languages before moving on
        if (!"".equals(AppConfig.USER_ID)) {
            // With a non-empty USER_ID the language query runs and its callback opens the next
            // screen; with an empty one the next screen opens at once.
            WbApiModule.checkLanguage(languageCallback);
        } else {
            launchMainScreen();
        }
    }

    public final void launchMainScreen() {
        // The default target depends on AppConfig.SRC. An empty SRC leads to a source screen (the
        // auto-scan variant for one AppDict flavour), and a non-empty SRC leads to sign-in.
        if ("".equals(AppConfig.SRC)) {
            if (AppDict.isCoinamatic()) {
                nextIntent = new Intent(SplashActivity.this, SrcAutoScanActivity.class);
            } else {
                nextIntent = new Intent(SplashActivity.this, SrcActivity.class);
            }
        } else {
            nextIntent = SignInActivity2.getCallingIntent(SplashActivity.this);
        }

        // A logged-in user overrides that default. SERVICE_ONLY "1" opens the service-only screen
        // except on PILIP builds; otherwise campus builds open the room status screen and all
        // others open MainActivity.
        if (!"".equals(AppConfig.USER_ID)) {
            if("1".equals(AppConfig.SERVICE_ONLY) && !AppDict.isPILIP()) {
                nextIntent = new Intent(SplashActivity.this, ServiceOnlyActivity.class);
            }
            else {
                if (AppConfig.APP_IS_CAMPUS) {
                    nextIntent = new Intent(SplashActivity.this, NewRoomStatusActivity.class);
                } else {
                    nextIntent = new Intent(SplashActivity.this, MainActivity.class);
                }
            }
        }

        // Saves the running version before leaving, then starts the chosen screen and finishes, so
        // Back does not return to the splash.
        ConfigManager.saveCurrentVersion(currentVersion);
        startActivity(nextIntent);
        finish();
    }
}
