package com.evvolin.kiosoft2.config;

import com.evvolin.kiosoft2.BuildConfig;
import com.evvolin.kiosoft2.api.data.AccountBalance;
import com.evvolin.kiosoft2.models.AccountPoints;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App-wide state shared by all screens: the signed-in user, the chosen location and its
 * abilities, the wallet selection, the language and the values the Bluetooth flows need.
 * The fields are read and written directly; ConfigManager persists them and loads them back
 * in initData() when the application starts.
 * Strings start out empty (never null) because the screens compare them with "".equals / .equals.
 */
public class AppConfig {

    /** Key of AESUtils for the remembered password and of Encrypt.aesDecode: 16 ASCII characters (AES-128). */
    public static final String APP_AES_KEY = "Q7m2Vx9LpR4tZc8N";

    /** Campus builds use the room status screen as their home; taken from the build flavour. */
    public static final boolean APP_IS_CAMPUS = BuildConfig.FLAVOR.toLowerCase(Locale.ROOT).contains("campus");

    // ---- user / account (ConfigManager.saveUserInfo) ----
    public static String USER_ID = "";
    public static String USER_NAME = "";
    public static String USER_EMAIL = "";
    public static String USER_PHONE = "";
    public static String USER_TOKEN = "";
    /** The password: AES-encrypted with APP_AES_KEY when IS_REMEMBER_PWD, else plain. */
    public static String PWD = "";
    public static boolean IS_REMEMBER_PWD = false;
    /** Remember-password choice made on the sign-in screen before registering (not persisted). */
    public static boolean IS_REMEMBER_PWD_FOR_REGISTER = false;
    public static String ACCOUNT_NO = "";
    /** Balance of the main account in cents, parsed with Integer.parseInt. */
    public static String ACCOUNT_BALANCE = "0";
    public static String CARD_NO = "";
    public static String CARD_BALANCE = "";
    public static String AUTO_REFILL = "";
    public static String IS_GET_BONUS = "";
    public static String REFERRING = "";
    public static String REFERRED = "";
    public static String AMOUNT_REFERRED = "";
    /** "0" for an e-mail sign-in, else the third-party login type. */
    public static String THIRD_BOARD = "0";
    /** "1" forces the privacy dialog; "0" once accepted. */
    public static String SHOW_PIRVACY = "";
    public static String CREDIT_BALANCE = "0";
    public static String BONUS_BALANCE = "0";
    /** True while paying as the main account (not a sub account). */
    public static boolean IS_MAIN_ACCOUNT = true;
    public static AccountPoints accountPointsInfo = new AccountPoints();

    // ---- location (ConfigManager.saveLocationInfo) ----
    /** The location code (SRC) scanned or typed in; "" when none is chosen yet. */
    public static String SRC = "";
    public static String LOCATION_NAME = "";
    public static String LOCATION_ID = "";
    /** The location's uln. */
    public static String LOCATION_CODE = "";
    public static String SITE_CODE = "";
    public static String ZIPCODE = "";
    public static String DEVICE_TYPE = "";
    public static String MACHINE_METHOD = "";
    public static String BT_CAPABILITY = "";
    public static String MOBIL_CAPABILITY = "";
    public static String SMS_Ability = "";
    public static String BONUS_Ability = "";
    public static String REFERAL_Ability = "";
    public static String GOOGLE_ABILITY = "";
    public static String FACEBOOK_ABILITY = "";
    public static String HIDE_REFUND = "";
    public static String SERVICE_ONLY = "";
    public static String OFFLINE = "";
    /** Laundry portal version of the location, e.g. "2.22.3.0". */
    public static String LAUNDRY_PORTAL_VERSION = "";
    /** "1" when the location encrypts machine traffic, else "0". */
    public static String LOCATION_ENCRYPTION = "0";
    public static boolean LOCATION_OPEN_POINTS = false;
    /** API generation of the location: "V0", "V1" or "V2". */
    public static String API_STATUS = "";
    /** Room chosen at this location. */
    public static String USER_ROOM = "";
    /** Index of the chosen room in the room spinner. */
    public static int ROOM_NUM = 0;

    // ---- servers (ConfigManager.saveWashboardConfig / saveVendorId / savePublicKey) ----
    public static String VENDOR_ID = "";
    public static String WASHBOARD_KEY = "";
    public static String WASHBOARD_URL = "";
    public static String VALUE_URL = "";
    /** Base64 of the PEM text of the server's RSA public key. */
    public static String USER_PUBLIC_KEY = "";
    public static String UPLOADREADER_TOKEN = "";

    // ---- wallets ----
    /** Trans type of the selected wallet: "1" (main account), "3", "6" ... */
    public static String APP_SETTING_WALLET = "1";
    public static String APP_SETTING_WALLETNAME = "";
    public static String APP_SETTING_BALANCE = "";
    public static String APP_SETTING_CARDNUM = "";
    public static boolean APP_WALLETCARD_SUCCESS = false;
    public static boolean APP_WALLET_HAVEATRIUM = false;
    /** Trans type "1" (the main account wallet) is enabled at this location. */
    public static boolean SUPPORT_KIOSOFT = true;
    public static boolean ATRIUM_SIGN_IN = false;
    /** Enabled wallets of the last balance reply. */
    public static final List<AccountBalance.AccountBalanceBean> APP_SUPPORT_WALLET_LIST = new ArrayList<>();
    /** Enabled wallets whose status is "success". */
    public static final List<AccountBalance.AccountBalanceBean> APP_SUCCESS_WALLET_LIST = new ArrayList<>();
    /** The home screen fetches the balance on its next chance. */
    public static boolean IS_GETBALANCE = false;

    // ---- language ----
    /** Language chosen in the settings: "en", "fr" or "es". */
    public static String APP_SETTING_LANGUAGE = "en";
    /** Language the app shows now: "en", "fr" or "es". */
    public static String CURRENT_LANGUAGE = "en";
    /** Languages the location supports ("en", "fr", "es"). */
    public static final List<String> APP_SUPPORT_LANGUAGE = new ArrayList<>();

    // ---- device, tokens and machine flows ----
    /** Random id of this installation, made once by SplashActivity. */
    public static String DEVICE_UUID = "";
    public static boolean SUPPORT_NEW_BT_NAME = false;
    /** Hex of the last value token read from a reader. */
    public static String VALUE_TOKEN = "";
    /** Hex of the token for the plain (non-encrypted) reader flow. */
    public static String VALUE_TOKEN_OLD = "";
    /** Hex of the token for the encrypted reader flow. */
    public static String VALUE_TOKEN_NEW = "";
    /** Hex of the last token scanned from a reader; "" when none waits to be verified. */
    public static String TOKEN_LIST = "";
    /** Reader shell key (38 characters) and its encrypted form in hex; null until received. */
    public static String SHELL_KEY = null;
    public static String SHELL_KEY_ENCRYPT = null;
    /** Status of the last transaction: 2/4 warn, 3/5 unverified, else verified. */
    public static int APP_TRANSACTION_STATUS = 1;
    /** 0 until the start-machine guide has been shown. */
    public static int APP_GUIDE_STATUS = 0;
    /** Time in ms (System.currentTimeMillis) of the last EA (get price) frame sent to a reader. */
    public static long APP_SENDEATIME = 0L;
}
