package com.evvolin.kiosoft2.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evvolin.kiosoft2.BuildConfig;
import com.evvolin.kiosoft2.MyApplication;
import com.evvolin.kiosoft2.api.data.AccountBalance;
import com.evvolin.kiosoft2.models.QRCodeTimeoutBySave;
import com.evvolin.kiosoft2.responseModels.LocationResponse;
import com.evvolin.kiosoft2.utils.AESUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the values of AppConfig in the app's SharedPreferences. Each save* sets the AppConfig
 * field (where there is one) and stores it; initData() loads everything back into AppConfig and
 * is called by MyApplication.onCreate and again by the home screens.
 * The application context comes from MyApplication.getInstance().
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";

    private static final String PREFS_NAME = "kiosoft2_config";

    // user
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_PHONE = "user_phone";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_IS_REMEMBER_PWD = "is_remember_pwd";
    private static final String KEY_ACCOUNT_NO = "account_no";
    private static final String KEY_ACCOUNT_BALANCE = "account_balance";
    private static final String KEY_CARD_NO = "card_no";
    private static final String KEY_CARD_BALANCE = "card_balance";
    private static final String KEY_AUTO_REFILL = "auto_refill";
    private static final String KEY_IS_GET_BONUS = "is_get_bonus";
    private static final String KEY_REFERRING = "referring";
    private static final String KEY_REFERRED = "referred";
    private static final String KEY_AMOUNT_REFERRED = "amount_referred";
    private static final String KEY_THIRD_BOARD = "third_board";
    private static final String KEY_SHOW_PRIVACY = "show_privacy";
    private static final String KEY_PRIVACY_LIST = "privacy_list";
    private static final String KEY_CREDIT_BALANCE = "credit_balance";
    private static final String KEY_BONUS_BALANCE = "bonus_balance";
    private static final String KEY_USER_LEVEL = "user_level";
    private static final String KEY_ACCOUNT_POINTS_INFO = "account_points_info";

    // location
    private static final String KEY_SRC = "src";
    private static final String KEY_LOCATION_NAME = "location_name";
    private static final String KEY_LOCATION_ID = "location_id";
    private static final String KEY_LOCATION_CODE = "location_code";
    private static final String KEY_SITE_CODE = "site_code";
    private static final String KEY_ZIPCODE = "zipcode";
    private static final String KEY_DEVICE_TYPE = "device_type";
    private static final String KEY_MACHINE_METHOD = "machine_method";
    private static final String KEY_BT_CAPABILITY = "bt_capability";
    private static final String KEY_MOBIL_CAPABILITY = "mobil_capability";
    private static final String KEY_SMS_ABILITY = "sms_ability";
    private static final String KEY_BONUS_ABILITY = "bonus_ability";
    private static final String KEY_REFERAL_ABILITY = "referal_ability";
    private static final String KEY_GOOGLE_ABILITY = "google_ability";
    private static final String KEY_FACEBOOK_ABILITY = "facebook_ability";
    private static final String KEY_HIDE_REFUND = "hide_refund";
    private static final String KEY_SERVICE_ONLY = "service_only";
    private static final String KEY_OFFLINE = "offline";
    private static final String KEY_LAUNDRY_PORTAL_VERSION = "laundry_portal_version";
    private static final String KEY_LOCATION_ENCRYPTION = "location_encryption";
    private static final String KEY_LOCATION_OPEN_POINTS = "location_open_points";
    private static final String KEY_API_STATUS = "api_status";
    private static final String KEY_LOCATION_ROOM = "location_room";
    private static final String KEY_ROOM_LIST = "room_list";
    private static final String KEY_IF_HAVE_LC = "if_have_lc";
    private static final String KEY_NO_ROOMS = "no_rooms";

    // servers
    private static final String KEY_VENDOR_ID = "vendor_id";
    private static final String KEY_WASHBOARD_KEY = "washboard_key";
    private static final String KEY_WASHBOARD_URL = "washboard_url";
    private static final String KEY_VALUE_URL = "value_url";
    private static final String KEY_PUBLIC_KEY = "public_key";

    // wallets
    private static final String KEY_WALLET_SELECT = "wallet_select";
    private static final String KEY_SUPPORT_KIOSOFT = "support_kiosoft";
    private static final String KEY_SUPPORT_WALLET_LIST = "support_wallet_list";
    private static final String KEY_ATRIUM_SIGN_IN = "atrium_sign_in";
    private static final String KEY_SHOULD_REFRESH_BALANCE = "should_refresh_balance";

    // language
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_CURRENT_LANGUAGE = "current_language";
    private static final String KEY_SUPPORT_LANGUAGE = "support_language";

    // device, tokens, machine flows
    private static final String KEY_UUID = "uuid";
    private static final String KEY_SUPPORT_NEW_BT_NAME = "support_new_bt_name";
    private static final String KEY_VALUE_TOKEN = "value_token";
    private static final String KEY_VALUE_TOKEN_OLD = "value_token_old";
    private static final String KEY_VALUE_TOKEN_NEW = "value_token_new";
    private static final String KEY_TOKEN_LIST = "token_list";
    private static final String KEY_TRANSACTION_STATUS = "transaction_status";
    private static final String KEY_GUIDE_STATUS = "guide_status";
    private static final String KEY_SEND_EA_TIME = "send_ea_time";
    private static final String KEY_CYCLE_LIST = "cycle_list";
    private static final String KEY_QR_CODE_TIMEOUT = "qr_code_timeout";
    private static final String KEY_NEED_SHOW_DIALOG = "need_show_dialog";
    private static final String KEY_CAN_RATING = "can_rating";
    private static final String KEY_SUCC_TIMES = "succ_times";
    private static final String KEY_UPDATE_TIME = "update_time";
    private static final String KEY_CURRENT_VERSION = "current_version";
    private static final String KEY_MY_REQUEST_SERVICE = "my_request_service";

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor editor() {
        return prefs().edit();
    }

    /**
     * Loads every saved value into AppConfig. Values never saved keep the defaults AppConfig
     * starts with. The wallet and language lists are only filled while they are empty, so lists
     * a screen has just filled from the server are not replaced by older saved ones.
     */
    public static void initData() {
        SharedPreferences sp = prefs();

        // user
        AppConfig.USER_ID = sp.getString(KEY_USER_ID, "");
        AppConfig.USER_NAME = sp.getString(KEY_USER_NAME, "");
        AppConfig.USER_EMAIL = sp.getString(KEY_USER_EMAIL, "");
        AppConfig.USER_PHONE = sp.getString(KEY_USER_PHONE, "");
        AppConfig.USER_TOKEN = sp.getString(KEY_USER_TOKEN, "");
        AppConfig.IS_REMEMBER_PWD = sp.getBoolean(KEY_IS_REMEMBER_PWD, false);
        AppConfig.PWD = readPassword(sp);
        AppConfig.ACCOUNT_NO = sp.getString(KEY_ACCOUNT_NO, "");
        AppConfig.ACCOUNT_BALANCE = sp.getString(KEY_ACCOUNT_BALANCE, "0");
        AppConfig.CARD_NO = sp.getString(KEY_CARD_NO, "");
        AppConfig.CARD_BALANCE = sp.getString(KEY_CARD_BALANCE, "");
        AppConfig.AUTO_REFILL = sp.getString(KEY_AUTO_REFILL, "");
        AppConfig.IS_GET_BONUS = sp.getString(KEY_IS_GET_BONUS, "");
        AppConfig.REFERRING = sp.getString(KEY_REFERRING, "");
        AppConfig.REFERRED = sp.getString(KEY_REFERRED, "");
        AppConfig.AMOUNT_REFERRED = sp.getString(KEY_AMOUNT_REFERRED, "");
        AppConfig.THIRD_BOARD = sp.getString(KEY_THIRD_BOARD, "0");
        AppConfig.SHOW_PIRVACY = sp.getString(KEY_SHOW_PRIVACY, "");
        AppConfig.CREDIT_BALANCE = sp.getString(KEY_CREDIT_BALANCE, "0");
        AppConfig.BONUS_BALANCE = sp.getString(KEY_BONUS_BALANCE, "0");

        // location
        AppConfig.SRC = sp.getString(KEY_SRC, "");
        AppConfig.LOCATION_NAME = sp.getString(KEY_LOCATION_NAME, "");
        AppConfig.LOCATION_ID = sp.getString(KEY_LOCATION_ID, "");
        AppConfig.LOCATION_CODE = sp.getString(KEY_LOCATION_CODE, "");
        AppConfig.SITE_CODE = sp.getString(KEY_SITE_CODE, "");
        AppConfig.ZIPCODE = sp.getString(KEY_ZIPCODE, "");
        AppConfig.DEVICE_TYPE = sp.getString(KEY_DEVICE_TYPE, "");
        AppConfig.MACHINE_METHOD = sp.getString(KEY_MACHINE_METHOD, "");
        AppConfig.BT_CAPABILITY = sp.getString(KEY_BT_CAPABILITY, "");
        AppConfig.MOBIL_CAPABILITY = sp.getString(KEY_MOBIL_CAPABILITY, "");
        AppConfig.SMS_Ability = sp.getString(KEY_SMS_ABILITY, "");
        AppConfig.BONUS_Ability = sp.getString(KEY_BONUS_ABILITY, "");
        AppConfig.REFERAL_Ability = sp.getString(KEY_REFERAL_ABILITY, "");
        AppConfig.GOOGLE_ABILITY = sp.getString(KEY_GOOGLE_ABILITY, "");
        AppConfig.FACEBOOK_ABILITY = sp.getString(KEY_FACEBOOK_ABILITY, "");
        AppConfig.HIDE_REFUND = sp.getString(KEY_HIDE_REFUND, "");
        AppConfig.SERVICE_ONLY = sp.getString(KEY_SERVICE_ONLY, "");
        AppConfig.OFFLINE = sp.getString(KEY_OFFLINE, "");
        AppConfig.LAUNDRY_PORTAL_VERSION = sp.getString(KEY_LAUNDRY_PORTAL_VERSION, "");
        AppConfig.LOCATION_ENCRYPTION = sp.getString(KEY_LOCATION_ENCRYPTION, "0");
        AppConfig.LOCATION_OPEN_POINTS = sp.getBoolean(KEY_LOCATION_OPEN_POINTS, false);
        AppConfig.API_STATUS = sp.getString(KEY_API_STATUS, "");
        Map<String, String> locationRoom = getLocationRoom();
        String room = locationRoom == null ? null : locationRoom.get(AppConfig.LOCATION_ID);
        AppConfig.USER_ROOM = room == null ? "" : room;

        // servers
        AppConfig.VENDOR_ID = sp.getString(KEY_VENDOR_ID, "");
        AppConfig.WASHBOARD_KEY = sp.getString(KEY_WASHBOARD_KEY, "");
        AppConfig.WASHBOARD_URL = sp.getString(KEY_WASHBOARD_URL, "");
        AppConfig.VALUE_URL = sp.getString(KEY_VALUE_URL, "");
        AppConfig.USER_PUBLIC_KEY = sp.getString(KEY_PUBLIC_KEY, "");

        // wallets
        AppConfig.APP_SETTING_WALLET = sp.getString(KEY_WALLET_SELECT, "1");
        AppConfig.SUPPORT_KIOSOFT = sp.getBoolean(KEY_SUPPORT_KIOSOFT, true);
        AppConfig.ATRIUM_SIGN_IN = sp.getBoolean(KEY_ATRIUM_SIGN_IN, false);
        if (AppConfig.APP_SUPPORT_WALLET_LIST.isEmpty()) {
            List<AccountBalance.AccountBalanceBean> wallets = fromJson(sp.getString(KEY_SUPPORT_WALLET_LIST, null),
                    new TypeToken<List<AccountBalance.AccountBalanceBean>>() {
                    }.getType());
            if (wallets != null) {
                AppConfig.APP_SUCCESS_WALLET_LIST.clear();
                for (AccountBalance.AccountBalanceBean wallet : wallets) {
                    if (wallet == null) {
                        continue;
                    }
                    AppConfig.APP_SUPPORT_WALLET_LIST.add(wallet);
                    if ("success".equals(wallet.getStatus())) {
                        AppConfig.APP_SUCCESS_WALLET_LIST.add(wallet);
                    }
                }
            }
        }

        // language
        AppConfig.APP_SETTING_LANGUAGE = sp.getString(KEY_LANGUAGE, systemLanguage());
        AppConfig.CURRENT_LANGUAGE = sp.getString(KEY_CURRENT_LANGUAGE, AppConfig.APP_SETTING_LANGUAGE);
        if (AppConfig.APP_SUPPORT_LANGUAGE.isEmpty()) {
            List<String> languages = fromJson(sp.getString(KEY_SUPPORT_LANGUAGE, null),
                    new TypeToken<List<String>>() {
                    }.getType());
            if (languages != null) {
                AppConfig.APP_SUPPORT_LANGUAGE.addAll(languages);
            }
        }

        // device, tokens, machine flows
        AppConfig.DEVICE_UUID = sp.getString(KEY_UUID, "");
        AppConfig.SUPPORT_NEW_BT_NAME = sp.getBoolean(KEY_SUPPORT_NEW_BT_NAME, false);
        AppConfig.VALUE_TOKEN = sp.getString(KEY_VALUE_TOKEN, "");
        AppConfig.VALUE_TOKEN_OLD = sp.getString(KEY_VALUE_TOKEN_OLD, "");
        AppConfig.VALUE_TOKEN_NEW = sp.getString(KEY_VALUE_TOKEN_NEW, "");
        AppConfig.TOKEN_LIST = sp.getString(KEY_TOKEN_LIST, "");
        AppConfig.APP_TRANSACTION_STATUS = sp.getInt(KEY_TRANSACTION_STATUS, 1);
        AppConfig.APP_GUIDE_STATUS = sp.getInt(KEY_GUIDE_STATUS, 0);
        AppConfig.APP_SENDEATIME = sp.getLong(KEY_SEND_EA_TIME, 0L);
    }

    // ---------------------------------------------------------------- user

    /** Stores the signed-in user: ids, token, balances, password and the flags of the sign-in reply. */
    public static void saveUserInfo() {
        editor().putString(KEY_USER_ID, AppConfig.USER_ID)
                .putString(KEY_USER_NAME, AppConfig.USER_NAME)
                .putString(KEY_USER_EMAIL, AppConfig.USER_EMAIL)
                .putString(KEY_USER_PHONE, AppConfig.USER_PHONE)
                .putString(KEY_USER_TOKEN, AppConfig.USER_TOKEN)
                .putBoolean(KEY_IS_REMEMBER_PWD, AppConfig.IS_REMEMBER_PWD)
                .putString(KEY_PWD, passwordToStore())
                .putString(KEY_ACCOUNT_NO, AppConfig.ACCOUNT_NO)
                .putString(KEY_ACCOUNT_BALANCE, AppConfig.ACCOUNT_BALANCE)
                .putString(KEY_CARD_NO, AppConfig.CARD_NO)
                .putString(KEY_CARD_BALANCE, AppConfig.CARD_BALANCE)
                .putString(KEY_AUTO_REFILL, AppConfig.AUTO_REFILL)
                .putString(KEY_IS_GET_BONUS, AppConfig.IS_GET_BONUS)
                .putString(KEY_REFERRING, AppConfig.REFERRING)
                .putString(KEY_REFERRED, AppConfig.REFERRED)
                .putString(KEY_AMOUNT_REFERRED, AppConfig.AMOUNT_REFERRED)
                .putString(KEY_THIRD_BOARD, AppConfig.THIRD_BOARD)
                .putString(KEY_SHOW_PRIVACY, AppConfig.SHOW_PIRVACY)
                .apply();
    }

    /**
     * Signs the user out (BaseActivity.logout): the account, its balances, tokens, wallets, saved
     * cycles and QR code are dropped. The login name, the login type and a remembered password
     * stay, so the sign-in screen can fill them in again.
     */
    public static void removeUser() {
        AppConfig.USER_ID = "";
        AppConfig.USER_TOKEN = "";
        AppConfig.USER_PHONE = "";
        if (!AppConfig.IS_REMEMBER_PWD) {
            AppConfig.PWD = "";
        }
        AppConfig.ACCOUNT_NO = "";
        AppConfig.ACCOUNT_BALANCE = "0";
        AppConfig.CARD_NO = "";
        AppConfig.CARD_BALANCE = "";
        AppConfig.CREDIT_BALANCE = "0";
        AppConfig.BONUS_BALANCE = "0";
        AppConfig.AUTO_REFILL = "";
        AppConfig.IS_GET_BONUS = "";
        AppConfig.REFERRING = "";
        AppConfig.REFERRED = "";
        AppConfig.AMOUNT_REFERRED = "";
        AppConfig.VALUE_TOKEN = "";
        AppConfig.VALUE_TOKEN_OLD = "";
        AppConfig.VALUE_TOKEN_NEW = "";
        AppConfig.USER_PUBLIC_KEY = "";
        AppConfig.ATRIUM_SIGN_IN = false;
        AppConfig.APP_SETTING_WALLET = "1";
        AppConfig.APP_SUPPORT_WALLET_LIST.clear();
        AppConfig.APP_SUCCESS_WALLET_LIST.clear();
        saveUserInfo();
        editor().putString(KEY_CREDIT_BALANCE, AppConfig.CREDIT_BALANCE)
                .putString(KEY_BONUS_BALANCE, AppConfig.BONUS_BALANCE)
                .remove(KEY_USER_LEVEL)
                .remove(KEY_VALUE_TOKEN)
                .remove(KEY_VALUE_TOKEN_OLD)
                .remove(KEY_VALUE_TOKEN_NEW)
                .remove(KEY_PUBLIC_KEY)
                .remove(KEY_ACCOUNT_POINTS_INFO)
                .remove(KEY_ATRIUM_SIGN_IN)
                .putString(KEY_WALLET_SELECT, AppConfig.APP_SETTING_WALLET)
                .remove(KEY_SUPPORT_WALLET_LIST)
                .remove(KEY_CYCLE_LIST)
                .remove(KEY_QR_CODE_TIMEOUT)
                .apply();
    }

    /**
     * The password goes to storage encrypted: a remembered one already is (AppConfig.PWD holds
     * the AES text), a plain one is encrypted here so no clear text is written.
     */
    private static String passwordToStore() {
        String pwd = AppConfig.PWD;
        if (TextUtils.isEmpty(pwd) || AppConfig.IS_REMEMBER_PWD) {
            return pwd;
        }
        try {
            return AESUtils.encrypt(AppConfig.APP_AES_KEY, pwd);
        } catch (Exception e) {
            Log.e(TAG, "passwordToStore: " + e);
            return "";
        }
    }

    /** Reverse of passwordToStore: a password that was not remembered is decrypted again. */
    private static String readPassword(SharedPreferences sp) {
        String stored = sp.getString(KEY_PWD, "");
        if (TextUtils.isEmpty(stored) || AppConfig.IS_REMEMBER_PWD) {
            return stored;
        }
        try {
            String pwd = AESUtils.decrypt(AppConfig.APP_AES_KEY, stored);
            return pwd == null ? "" : pwd;
        } catch (Exception e) {
            Log.e(TAG, "readPassword: " + e);
            return "";
        }
    }

    public static void saveAcntBalance(String balance) {
        AppConfig.ACCOUNT_BALANCE = balance;
        editor().putString(KEY_ACCOUNT_BALANCE, balance).apply();
    }

    public static void saveCreditBalance(String balance) {
        AppConfig.CREDIT_BALANCE = balance;
        editor().putString(KEY_CREDIT_BALANCE, balance).apply();
    }

    public static void saveBonusBalance(String balance) {
        AppConfig.BONUS_BALANCE = balance;
        editor().putString(KEY_BONUS_BALANCE, balance).apply();
    }

    /** "1" once the sign-up bonus was claimed, "0" when the claim failed. */
    public static void saveIsGetBonus(String isGetBonus) {
        AppConfig.IS_GET_BONUS = isGetBonus;
        editor().putString(KEY_IS_GET_BONUS, isGetBonus).apply();
    }

    /** Marks the referral as used: the user was referred and the referral amount was granted. */
    public static void saveReferred(String referred, String amountReferred) {
        AppConfig.REFERRED = referred;
        AppConfig.AMOUNT_REFERRED = amountReferred;
        editor().putString(KEY_REFERRED, referred)
                .putString(KEY_AMOUNT_REFERRED, amountReferred)
                .apply();
    }

    /** User level of the sign-in reply ("1" and "11" are location admins). */
    public static void saveUserLevel(String userLevel) {
        editor().putString(KEY_USER_LEVEL, userLevel).apply();
    }

    public static String getUserLevel() {
        return prefs().getString(KEY_USER_LEVEL, "");
    }

    /** JSON of the user's AccountPoints, "" when none is stored. */
    public static String getAccountPointsInfo() {
        return prefs().getString(KEY_ACCOUNT_POINTS_INFO, "");
    }

    /** Stores the JSON of the user's AccountPoints (points and redeem rate of the balance reply). */
    public static void saveAccountPointsInfo(String accountPointsInfo) {
        editor().putString(KEY_ACCOUNT_POINTS_INFO, accountPointsInfo).apply();
    }

    /** "0" once the user accepted the privacy terms. */
    public static void savePrivacy(String showPrivacy) {
        AppConfig.SHOW_PIRVACY = showPrivacy;
        editor().putString(KEY_SHOW_PRIVACY, showPrivacy).apply();
    }

    /** Adds a user id to the ids that accepted the privacy terms on this device. */
    public static void savePrivacyList(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        List<String> list = getPrivacyList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.contains(userId)) {
            list.add(userId);
        }
        editor().putString(KEY_PRIVACY_LIST, GSON.toJson(list)).apply();
    }

    /** The user ids that accepted the privacy terms, null when none did yet. */
    public static List<String> getPrivacyList() {
        return fromJson(prefs().getString(KEY_PRIVACY_LIST, null), new TypeToken<List<String>>() {
        }.getType());
    }

    // ---------------------------------------------------------------- location

    public static void saveSrc(String src) {
        AppConfig.SRC = src == null ? "" : src;
        editor().putString(KEY_SRC, AppConfig.SRC).apply();
    }

    /** Forgets the location code, so the next start asks for one again. */
    public static void removeSrc() {
        AppConfig.SRC = "";
        editor().remove(KEY_SRC).apply();
    }

    /** Stores the location fields taken from the location reply. */
    public static void saveLocationInfo() {
        editor().putString(KEY_LOCATION_NAME, AppConfig.LOCATION_NAME)
                .putString(KEY_LOCATION_ID, AppConfig.LOCATION_ID)
                .putString(KEY_LOCATION_CODE, AppConfig.LOCATION_CODE)
                .putString(KEY_SITE_CODE, AppConfig.SITE_CODE)
                .putString(KEY_ZIPCODE, AppConfig.ZIPCODE)
                .putString(KEY_DEVICE_TYPE, AppConfig.DEVICE_TYPE)
                .putString(KEY_MACHINE_METHOD, AppConfig.MACHINE_METHOD)
                .putString(KEY_BT_CAPABILITY, AppConfig.BT_CAPABILITY)
                .putString(KEY_MOBIL_CAPABILITY, AppConfig.MOBIL_CAPABILITY)
                .putString(KEY_SMS_ABILITY, AppConfig.SMS_Ability)
                .putString(KEY_BONUS_ABILITY, AppConfig.BONUS_Ability)
                .putString(KEY_REFERAL_ABILITY, AppConfig.REFERAL_Ability)
                .putString(KEY_GOOGLE_ABILITY, AppConfig.GOOGLE_ABILITY)
                .putString(KEY_FACEBOOK_ABILITY, AppConfig.FACEBOOK_ABILITY)
                .putString(KEY_HIDE_REFUND, AppConfig.HIDE_REFUND)
                .putString(KEY_SERVICE_ONLY, AppConfig.SERVICE_ONLY)
                .putString(KEY_OFFLINE, AppConfig.OFFLINE)
                .putString(KEY_LAUNDRY_PORTAL_VERSION, AppConfig.LAUNDRY_PORTAL_VERSION)
                .putString(KEY_LOCATION_ENCRYPTION, AppConfig.LOCATION_ENCRYPTION)
                .putBoolean(KEY_LOCATION_OPEN_POINTS, AppConfig.LOCATION_OPEN_POINTS)
                .apply();
    }

    /** API generation of the location: "V0", "V1" or "V2". */
    public static void saveIsNewApi(String apiStatus) {
        AppConfig.API_STATUS = apiStatus;
        editor().putString(KEY_API_STATUS, apiStatus).apply();
    }

    /** The room chosen at each location: location id to room id. */
    public static void saveLocationRoom(Map<String, String> locationRoom) {
        if (locationRoom == null) {
            editor().remove(KEY_LOCATION_ROOM).apply();
        } else {
            editor().putString(KEY_LOCATION_ROOM, GSON.toJson(locationRoom)).apply();
        }
    }

    /** Location id to room id, null when nothing was stored yet. */
    public static Map<String, String> getLocationRoom() {
        return fromJson(prefs().getString(KEY_LOCATION_ROOM, null), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /** Remembers roomId as the chosen room of locationId. */
    public static void saveRoom(String locationId, String roomId) {
        AppConfig.USER_ROOM = roomId == null ? "" : roomId;
        if (TextUtils.isEmpty(locationId)) {
            return;
        }
        Map<String, String> locationRoom = getLocationRoom();
        if (locationRoom == null) {
            locationRoom = new HashMap<>();
        }
        locationRoom.put(locationId, AppConfig.USER_ROOM);
        saveLocationRoom(locationRoom);
    }

    public static void saveRoomList(List<LocationResponse.Room> roomList) {
        if (roomList == null) {
            editor().remove(KEY_ROOM_LIST).apply();
        } else {
            editor().putString(KEY_ROOM_LIST, GSON.toJson(roomList)).apply();
        }
    }

    /** The rooms of the location, empty (never null) when none are stored. */
    public static List<LocationResponse.Room> getRoomList() {
        List<LocationResponse.Room> rooms = fromJson(prefs().getString(KEY_ROOM_LIST, null),
                new TypeToken<List<LocationResponse.Room>>() {
                }.getType());
        return rooms == null ? new ArrayList<>() : rooms;
    }

    /** Whether the location has a room whose name starts with ":LC:". */
    public static void saveIfHaveLC(boolean ifHaveLC) {
        editor().putBoolean(KEY_IF_HAVE_LC, ifHaveLC).apply();
    }

    /** "empty" or "not_empty": whether the location has rooms. */
    public static void saveNoRooms(String noRooms) {
        editor().putString(KEY_NO_ROOMS, noRooms).apply();
    }

    // ---------------------------------------------------------------- servers

    public static void saveVendorId(String vendorId) {
        AppConfig.VENDOR_ID = vendorId == null ? "" : vendorId;
        editor().putString(KEY_VENDOR_ID, AppConfig.VENDOR_ID).apply();
    }

    /** Stores the washboard API key, the washboard URL and the value-code URL. */
    public static void saveWashboardConfig() {
        editor().putString(KEY_WASHBOARD_KEY, AppConfig.WASHBOARD_KEY)
                .putString(KEY_WASHBOARD_URL, AppConfig.WASHBOARD_URL)
                .putString(KEY_VALUE_URL, AppConfig.VALUE_URL)
                .apply();
    }

    /** The server's public key (Base64 of its PEM text); "" clears it. */
    public static void savePublicKey(String publicKey) {
        AppConfig.USER_PUBLIC_KEY = publicKey == null ? "" : publicKey;
        editor().putString(KEY_PUBLIC_KEY, AppConfig.USER_PUBLIC_KEY).apply();
    }

    /** The stored public key, "" when there is none. */
    public static String getLocalPublicKey() {
        return prefs().getString(KEY_PUBLIC_KEY, "");
    }

    // ---------------------------------------------------------------- wallets

    /** Selects a wallet; source only tells in the log which flow chose it. */
    public static void saveWallentSelect(String wallet, int source) {
        Log.e(TAG, "saveWallentSelect(" + source + "): " + wallet);
        AppConfig.APP_SETTING_WALLET = wallet;
        editor().putString(KEY_WALLET_SELECT, wallet).apply();
    }

    /** Stores whether the main account wallet (trans type "1") is enabled. */
    public static void saveSupportWallet() {
        editor().putBoolean(KEY_SUPPORT_KIOSOFT, AppConfig.SUPPORT_KIOSOFT).apply();
    }

    public static void saveSupportWalletList(List<AccountBalance.AccountBalanceBean> walletList) {
        if (walletList == null) {
            editor().remove(KEY_SUPPORT_WALLET_LIST).apply();
        } else {
            editor().putString(KEY_SUPPORT_WALLET_LIST, GSON.toJson(walletList)).apply();
        }
    }

    public static void saveAttriumSignin(boolean atriumSignIn) {
        AppConfig.ATRIUM_SIGN_IN = atriumSignIn;
        editor().putBoolean(KEY_ATRIUM_SIGN_IN, atriumSignIn).apply();
    }

    public static void saveShouldRefreshBalance(boolean shouldRefresh) {
        editor().putBoolean(KEY_SHOULD_REFRESH_BALANCE, shouldRefresh).apply();
    }

    // ---------------------------------------------------------------- language

    /** The language chosen in the settings. */
    public static void saveLanguage(String language) {
        AppConfig.APP_SETTING_LANGUAGE = language;
        editor().putString(KEY_LANGUAGE, language).apply();
    }

    /** The language the app shows now. */
    public static void saveCurrentLanguage(String language) {
        AppConfig.CURRENT_LANGUAGE = language;
        editor().putString(KEY_CURRENT_LANGUAGE, language).apply();
    }

    /** Stores the languages the location supports, each once. */
    public static void saveSupportLanguage(List<String> languages) {
        List<String> unique = languages == null ? new ArrayList<>() : new ArrayList<>(new LinkedHashSet<>(languages));
        AppConfig.APP_SUPPORT_LANGUAGE.clear();
        AppConfig.APP_SUPPORT_LANGUAGE.addAll(unique);
        editor().putString(KEY_SUPPORT_LANGUAGE, GSON.toJson(unique)).apply();
    }

    /** The device language when the app has it ("fr", "es"), else "en". */
    private static String systemLanguage() {
        String language = Locale.getDefault().getLanguage();
        if ("fr".equals(language) || "es".equals(language)) {
            return language;
        }
        return "en";
    }

    // ---------------------------------------------------------------- device, tokens, machine flows

    public static void saveUuid(String uuid) {
        AppConfig.DEVICE_UUID = uuid;
        editor().putString(KEY_UUID, uuid).apply();
    }

    public static void saveSupportNewBTName(boolean supportNewBtName) {
        AppConfig.SUPPORT_NEW_BT_NAME = supportNewBtName;
        editor().putBoolean(KEY_SUPPORT_NEW_BT_NAME, supportNewBtName).apply();
    }

    public static boolean getSupportNewBTName() {
        return prefs().getBoolean(KEY_SUPPORT_NEW_BT_NAME, false);
    }

    /**
     * Stores the value token read back from a reader. It becomes the current token and the old
     * token, whose first two bytes are what the reader took (onVerifySuccess deducts them); the
     * encrypted flow (not deviceReady) also goes on from it as its new token.
     */
    public static void saveValueToken(String token, boolean deviceReady) {
        String value = token == null ? "" : token;
        AppConfig.VALUE_TOKEN = value;
        AppConfig.VALUE_TOKEN_OLD = value;
        SharedPreferences.Editor editor = editor().putString(KEY_VALUE_TOKEN, value).putString(KEY_VALUE_TOKEN_OLD, value);
        if (!deviceReady) {
            AppConfig.VALUE_TOKEN_NEW = value;
            editor.putString(KEY_VALUE_TOKEN_NEW, value);
        }
        editor.apply();
    }

    /** Hex of the last scanned reader token that still has to be verified. */
    public static void saveTokenList(String tokenList) {
        AppConfig.TOKEN_LIST = tokenList == null ? "" : tokenList;
        editor().putString(KEY_TOKEN_LIST, AppConfig.TOKEN_LIST).apply();
    }

    public static void saveTranSactionStatus(int status) {
        AppConfig.APP_TRANSACTION_STATUS = status;
        editor().putInt(KEY_TRANSACTION_STATUS, status).apply();
    }

    public static void saveguideStatus(int guideStatus) {
        AppConfig.APP_GUIDE_STATUS = guideStatus;
        editor().putInt(KEY_GUIDE_STATUS, guideStatus).apply();
    }

    public static void saveSendEATime(long time) {
        AppConfig.APP_SENDEATIME = time;
        editor().putLong(KEY_SEND_EA_TIME, time).apply();
    }

    /** Running cycles, stored as "cycles json/=0=/save time in ms". */
    public static void saveCycleList(String cycleList) {
        editor().putString(KEY_CYCLE_LIST, cycleList).apply();
    }

    /** The stored cycles, null when none were stored. */
    public static String getCycleList() {
        return prefs().getString(KEY_CYCLE_LIST, null);
    }

    /** The QR code shown for a payment and its validity; null clears it. */
    public static void saveQRCodeTimeout(QRCodeTimeoutBySave qrCodeTimeout) {
        if (qrCodeTimeout == null) {
            editor().remove(KEY_QR_CODE_TIMEOUT).apply();
        } else {
            editor().putString(KEY_QR_CODE_TIMEOUT, GSON.toJson(qrCodeTimeout)).apply();
        }
    }

    public static QRCodeTimeoutBySave getQRCodeTimeout() {
        return fromJson(prefs().getString(KEY_QR_CODE_TIMEOUT, null), QRCodeTimeoutBySave.class);
    }

    public static void saveNeedShowDialog(boolean needShowDialog) {
        editor().putBoolean(KEY_NEED_SHOW_DIALOG, needShowDialog).apply();
    }

    /** A start was verified online since the home screen last asked for a rating. */
    public static boolean getNeedShowDialog() {
        return prefs().getBoolean(KEY_NEED_SHOW_DIALOG, false);
    }

    /** false once the rating prompt was offered. */
    public static void saveCanRating(boolean canRating) {
        editor().putBoolean(KEY_CAN_RATING, canRating).apply();
    }

    /** The app may still ask for a rating (true until a rating prompt was answered). */
    public static boolean getCanRating() {
        return prefs().getBoolean(KEY_CAN_RATING, true);
    }

    /** How many machine starts succeeded on this device. */
    public static int getSuccTimes() {
        return prefs().getInt(KEY_SUCC_TIMES, 0);
    }

    public static void saveSuccTimes(int succTimes) {
        editor().putInt(KEY_SUCC_TIMES, succTimes).apply();
    }

    /** Update time sent with the new-message request, "-1" when none is stored. */
    public static String getUpdateTime() {
        return prefs().getString(KEY_UPDATE_TIME, "-1");
    }

    public static void saveCurrentVersion(String version) {
        editor().putString(KEY_CURRENT_VERSION, version).apply();
    }

    /** The app version saved at start, this build's version before any was saved. */
    public static String getCurrentVersion() {
        return prefs().getString(KEY_CURRENT_VERSION, BuildConfig.VERSION_NAME);
    }

    /** Service request texts that could not be sent. */
    public static void saveMyRequestService(String requests) {
        editor().putString(KEY_MY_REQUEST_SERVICE, requests).apply();
    }

    public static String getMyRequestService() {
        return prefs().getString(KEY_MY_REQUEST_SERVICE, "");
    }

    // ----------------------------------------------------------------

    private static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            // A value that no longer parses (e.g. a model changed) counts as not stored.
            Log.e(TAG, "fromJson: " + e);
            return null;
        }
    }
}
