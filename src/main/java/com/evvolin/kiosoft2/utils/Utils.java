package com.evvolin.kiosoft2.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.LocaleList;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.evvolin.kiosoft2.MyApplication;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.AccountPoints;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import retrofit2.Response;

/**
 * Helpers shared by the screens: language, navigation, network and location checks, money and
 * version formats, the reader token bytes, server error texts, and small files.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * Vendor id of this build's brand, used where the vendor is not looked up from the location
     * (every flavour except CleanPay and KioSoft campus). The real id is assigned by the
     * operator; this is a placeholder of the same form (short ASCII text).
     */
    private static final String VENDOR_ID = "ACME0001";

    /** Minimum time between two accepted taps, see {@link #isFastClick()}. */
    private static final long FAST_CLICK_INTERVAL_MS = 1000;
    private static long lastClickTime = 0;

    /** Offline vend records waiting for upload (JSON map bluetooth code -> records). */
    private static final String OFFLINE_RECORDS_FILE = "offline_records.json";

    /** Request codes of the location settings screen opened by checkLocation: 333 + type. */
    private static final int REQUEST_LOCATION_SETTINGS = 333;

    /* ---------------- language ---------------- */

    /**
     * The context an activity should run in: its configuration carries the language the app shows
     * now (AppConfig.CURRENT_LANGUAGE; the system language when none or "auto" is set).
     */
    public static Context attachBaseContext(Context base) {
        String language = AppConfig.CURRENT_LANGUAGE;
        if (TextUtils.isEmpty(language) || "auto".equals(language)) {
            language = AppConfig.APP_SETTING_LANGUAGE;
        }
        Locale locale = localeOf(language);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        setLocale(config, locale);
        return base.createConfigurationContext(config);
    }

    /**
     * Switches the given context (the application) to the language "en", "fr" or "es", and makes
     * it the default locale of the process. Screens opened afterwards pick it up through
     * {@link #attachBaseContext}.
     */
    public static void SwitchLanguage(Context context, String language) {
        Locale locale = localeOf(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        setLocale(config, locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** The device's language code ("en", "fr" ...), whatever language the app shows. */
    public static String GetSysDefaultLanguage() {
        return localeOf(Resources.getSystem().getConfiguration()).getLanguage();
    }

    /** The language code the given context shows its texts in. */
    public static String GetAppLocalLanguage(Context context) {
        return localeOf(context.getResources().getConfiguration()).getLanguage();
    }

    private static Locale localeOf(String language) {
        if (TextUtils.isEmpty(language) || "auto".equals(language)) {
            return localeOf(Resources.getSystem().getConfiguration());
        }
        return new Locale(language);
    }

    private static Locale localeOf(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    private static void setLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        }
    }

    /* ---------------- navigation, input ---------------- */

    /** Opens the screen; when called from a screen, that screen closes (it is replaced). */
    public static void changeActivity(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * True when this tap comes within a second of the last accepted one, so the caller ignores it;
     * a tap that returns false is the new reference.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Disables the view for the given time so a double tap cannot act twice. */
    public static void preventCritClick(final View view, int millis) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), millis);
    }

    /** A screen reader (touch exploration) is on. */
    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp2px(dp, context) + 0.5f);
    }

    public static float dp2px(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /* ---------------- network, location ---------------- */

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Bluetooth scans need the location permission and, from Android 6.0, location turned on.
     * Returns true when both hold. Otherwise it asks: the permission with request code type
     * (answered in onRequestPermissionsResult), or, through a dialog, the location settings with
     * request code 333 + type (answered in onActivityResult); and returns false. Callers use
     * type 0 for a start by QR code and 1 for a start by number / SRC scan.
     */
    public static boolean checkLocation(final Activity activity, final int type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, type);
            return false;
        }
        if (isLocationEnabled(activity)) {
            return true;
        }
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.unable_use_bt)
                    .setMessage(R.string.location_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                        dialog.dismiss();
                        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                REQUEST_LOCATION_SETTINGS + type);
                    })
                    .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        }
        return false;
    }

    private static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /* ---------------- money ---------------- */

    /**
     * An amount in cents as money text, e.g. "1250" gives "$12.50" (in French "12.50 $": the sign
     * goes after). Text that is not a number counts as 0.
     */
    public static String formatMoney(String cents) {
        return money(parseAmount(cents).movePointLeft(2));
    }

    /**
     * A wallet balance as whole cents: a decimal amount ("12.5", as some wallets report dollars)
     * becomes cents ("1250"), a whole number stays as it is, and empty or "null" gives "0".
     */
    public static String formatTouchBalance(String balance) {
        if (balance == null) {
            return "0";
        }
        String text = balance.trim().replace(",", "");
        if (text.isEmpty() || "null".equalsIgnoreCase(text)) {
            return "0";
        }
        try {
            BigDecimal value = new BigDecimal(text);
            if (text.contains(".")) {
                value = value.movePointRight(2);
            }
            return value.setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            Log.e(TAG, "formatTouchBalance: " + balance);
            return "0";
        }
    }

    /** A history amount given in dollars ("-2.5", "3") as money text ("-$2.50", "$3.00"). */
    public static String toCurrency(String dollars) {
        BigDecimal value;
        try {
            value = TextUtils.isEmpty(dollars) ? BigDecimal.ZERO : new BigDecimal(dollars.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            value = BigDecimal.ZERO;
        }
        return money(value);
    }

    /**
     * The loyalty points a price costs: amount in cents times pointsPerDollar / 100, rounded up.
     * Without a rate the account's redeem rate is used; without that either, one point a cent.
     */
    public static String formatPoints(int amount, int pointsPerDollar) {
        int rate = pointsPerDollar;
        if (rate <= 0) {
            AccountPoints points = AppConfig.accountPointsInfo;
            rate = points == null ? 0 : points.getRedeem_points();
        }
        if (rate <= 0) {
            return String.valueOf(amount);
        }
        long needed = ((long) amount * rate + 99) / 100;
        return String.valueOf(needed);
    }

    /**
     * Whether the wallet that pays can cover the amount (cents). The main account pays from the
     * selected wallet (ACCOUNT_BALANCE for wallet "1", else APP_SETTING_BALANCE); a sub account
     * always from its account balance (ACCOUNT_BALANCE).
     */
    public static boolean ChangeBalanceEn(String amount, boolean isMainAccount) {
        String balance = isMainAccount && !"1".equals(AppConfig.APP_SETTING_WALLET)
                ? AppConfig.APP_SETTING_BALANCE : AppConfig.ACCOUNT_BALANCE;
        try {
            return parseAmount(balance).compareTo(new BigDecimal(amount.trim())) >= 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "ChangeBalanceEn: " + amount + " / " + balance);
            return false;
        }
    }

    /**
     * Whether the balance (cents) covers the price. When points take part in this vend (hasSession)
     * and there are points on offer (counter > 0), they pay bonusRate cents of it and only the
     * rest must come from the balance.
     */
    public static boolean enoughBalanceWithPoints(String balance, String amount, int bonusRate, int counter,
                                                  boolean hasSession) {
        try {
            BigDecimal due = new BigDecimal(amount.trim());
            if (hasSession && counter > 0) {
                due = due.subtract(BigDecimal.valueOf(bonusRate)).max(BigDecimal.ZERO);
            }
            return parseAmount(balance).compareTo(due) >= 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "enoughBalanceWithPoints: " + amount + " / " + balance);
            return false;
        }
    }

    private static BigDecimal parseAmount(String text) {
        if (TextUtils.isEmpty(text)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal dollars) {
        BigDecimal value = dollars.setScale(2, RoundingMode.HALF_UP);
        String sign = value.signum() < 0 ? "-" : "";
        String number = value.abs().toPlainString();
        String currency = currencySign();
        if ("fr".equals(AppConfig.CURRENT_LANGUAGE)) {
            return sign + number + currency;
        }
        return sign + currency + number;
    }

    private static String currencySign() {
        MyApplication app = MyApplication.getInstance();
        if (app != null) {
            try {
                return app.getString(R.string.currency_sign);
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "currency_sign missing");
            }
        }
        return "$";
    }

    /* ---------------- reader tokens ---------------- */

    /**
     * The balance (cents) a value token carries: bytes 6..9, least significant first unless
     * bigEndian. Without a token of 10 bytes the balance known now is kept.
     */
    public static String getBalanceFromValue(byte[] token, boolean bigEndian) {
        if (token == null || token.length < 10) {
            return TextUtils.isEmpty(AppConfig.ACCOUNT_BALANCE) ? "0" : AppConfig.ACCOUNT_BALANCE;
        }
        long value = 0;
        for (int i = 0; i < 4; i++) {
            int b = token[bigEndian ? 6 + i : 9 - i] & 0xFF;
            value = (value << 8) | b;
        }
        return String.valueOf(value);
    }

    /** The token as the hex text it is stored as. */
    public static String getMyTFromTs(byte[] token) {
        return ByteUtils.byteArrayToHexString(token);
    }

    /**
     * The token of a vend reply: the data part when a whole frame (STX, length, type, data, LRC,
     * ETX) is given, else a copy of the bytes as they are.
     */
    public static byte[] packVerify(byte[] reply) {
        if (reply == null) {
            return new byte[0];
        }
        int length = reply.length;
        if (length >= 7 && reply[0] == 0x02 && reply[length - 1] == 0x03
                && (((reply[1] & 0xFF) << 8) | (reply[2] & 0xFF)) == length - 5) {
            return ByteUtils.subByteArray(reply, 5, length - 2);
        }
        return reply.clone();
    }

    /** The first two bytes as an unsigned big-endian number (the price of SE commands). */
    public static int twoBytesToInt(byte[] data) {
        if (data == null || data.length == 0) {
            return 0;
        }
        if (data.length == 1) {
            return data[0] & 0xFF;
        }
        return ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
    }

    /** The bytes cut into pieces of at most size bytes (the Bluetooth write size), in order. */
    public static byte[][] divideBytes(byte[] data, int size) {
        if (data == null || data.length == 0 || size <= 0) {
            return new byte[0][];
        }
        int count = (data.length + size - 1) / size;
        byte[][] pieces = new byte[count][];
        for (int i = 0; i < count; i++) {
            pieces[i] = ByteUtils.subByteArray(data, i * size, Math.min(data.length, (i + 1) * size));
        }
        return pieces;
    }

    /** The plain frame of a command (STX, length, type, data, LRC, ETX), for the log. */
    public static byte[] packetFormater(byte[] data, String type) {
        byte[] body = data == null ? new byte[0] : data;
        byte[] typeBytes = type == null ? new byte[0] : type.toUpperCase(Locale.ROOT).getBytes(StandardCharsets.US_ASCII);
        int length = typeBytes.length + body.length;
        byte[] lengthBytes = {(byte) ((length >> 8) & 0xFF), (byte) (length & 0xFF)};
        byte[] preLrc = ByteUtils.joinByteArray(lengthBytes, typeBytes, body);
        return ByteUtils.joinByteArray(new byte[]{0x02}, preLrc, new byte[]{ByteUtils.calculateLrc(preLrc)}, new byte[]{0x03});
    }

    public static void printByteAsHex(byte[] data, String label) {
        if (data == null) {
            Log.d(TAG, label + ": null");
            return;
        }
        StringBuilder builder = new StringBuilder(data.length * 3);
        for (byte b : data) {
            builder.append(String.format("%02X ", b & 0xFF));
        }
        Log.d(TAG, label + " (" + data.length + "): " + builder.toString().trim());
    }

    /* ---------------- server replies ---------------- */

    /**
     * The error text of a reply: "" for a successful one; for a failed one the "message" (or
     * "error", "msg", "errors") of its JSON body, the body text itself when it is not JSON, or the
     * HTTP reason. The body is only peeked at, so the caller can still read it.
     */
    public static String getErrorFromResponse(Response<?> response) {
        if (response == null || response.isSuccessful()) {
            return "";
        }
        String text = peekBody(response.errorBody());
        if (!TextUtils.isEmpty(text)) {
            String trimmed = text.trim();
            if (trimmed.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(trimmed);
                    for (String key : new String[]{"message", "error", "msg", "errors"}) {
                        String message = textOf(json.opt(key));
                        if (!TextUtils.isEmpty(message)) {
                            return message;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getErrorFromResponse: " + e);
                }
            } else if (!trimmed.startsWith("<")) {
                return trimmed;
            }
        }
        return response.message() == null ? "" : response.message();
    }

    private static String peekBody(ResponseBody body) {
        if (body == null) {
            return "";
        }
        try {
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);
            MediaType type = body.contentType();
            Charset charset = type == null ? StandardCharsets.UTF_8 : type.charset(StandardCharsets.UTF_8);
            return source.buffer().clone().readString(charset);
        } catch (IOException e) {
            Log.e(TAG, "peekBody: " + e);
            return "";
        }
    }

    /** Text of a JSON value: strings as they are, arrays and objects as their texts joined by lines. */
    private static String textOf(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<String> parts = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String part = textOf(array.opt(i));
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
            return TextUtils.join("\n", parts);
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            JSONArray names = object.names();
            List<String> parts = new ArrayList<>();
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    String part = textOf(object.opt(names.optString(i)));
                    if (!part.isEmpty()) {
                        parts.add(part);
                    }
                }
            }
            return TextUtils.join("\n", parts);
        }
        return String.valueOf(value).trim();
    }

    /* ---------------- versions ---------------- */

    /**
     * A portal version as the number the screens compare with 2100, 2380, 2420:
     * major * 1000 + minor * 10 + patch, e.g. "2.38.0.0" gives 2380 and "2.22.3.0" gives 2223.
     * Further parts are ignored; no digits give 0.
     */
    public static long getNumberFromString(String version) {
        long[] parts = versionParts(version);
        long major = parts.length > 0 ? parts[0] : 0;
        long minor = parts.length > 1 ? parts[1] : 0;
        long patch = parts.length > 2 ? parts[2] : 0;
        return major * 1000 + minor * 10 + patch;
    }

    /** The portal version is at least minVersion (dotted versions, compared part by part). */
    public static boolean getSuitableversion(String minVersion, String portalVersion) {
        if (TextUtils.isEmpty(portalVersion)) {
            return false;
        }
        return compareVersions(portalVersion, minVersion) >= 0;
    }

    /** The store has a newer version than the installed one. */
    public static boolean updateRequired(String currentVersion, String storeVersion) {
        if (TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(storeVersion)) {
            return false;
        }
        return compareVersions(storeVersion, currentVersion) > 0;
    }

    public static String getCurrentVersion(Context context) {
        return AppUtils.getVersionName(context);
    }

    private static int compareVersions(String a, String b) {
        long[] left = versionParts(a);
        long[] right = versionParts(b);
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length ? left[i] : 0;
            long r = i < right.length ? right[i] : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    /** The numbers of a dotted version ("2.38.0.1" gives 2, 38, 0, 1). */
    private static long[] versionParts(String version) {
        if (version == null) {
            return new long[0];
        }
        Matcher matcher = Pattern.compile("\\d+").matcher(version);
        List<Long> parts = new ArrayList<>();
        while (matcher.find()) {
            try {
                parts.add(Long.parseLong(matcher.group()));
            } catch (NumberFormatException e) {
                parts.add(Long.MAX_VALUE);
            }
        }
        long[] result = new long[parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = parts.get(i);
        }
        return result;
    }

    public static String getVendorId() {
        return VENDOR_ID;
    }

    /* ---------------- files ---------------- */

    /** Text of a file in the app's assets (e.g. "country.json"); "" when it cannot be read. */
    public static String getJson(String fileName) {
        MyApplication app = MyApplication.getInstance();
        if (app == null) {
            Log.e(TAG, "getJson: no application yet");
            return "";
        }
        try (InputStream in = app.getAssets().open(fileName)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "getJson: " + fileName + ": " + e);
            return "";
        }
    }

    /** The saved offline vend records (JSON), "" when there are none. */
    public static String readStringFromFile() {
        File file = offlineRecordsFile();
        if (file == null || !file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "readStringFromFile: " + e);
            return "";
        }
    }

    /** Replaces the saved offline vend records with the given JSON. */
    public static void writeStringToFile(String json) {
        File file = offlineRecordsFile();
        if (file == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "writeStringToFile: " + e);
        }
    }

    private static File offlineRecordsFile() {
        MyApplication app = MyApplication.getInstance();
        if (app == null) {
            Log.e(TAG, "offline records: no application yet");
            return null;
        }
        return new File(app.getFilesDir(), OFFLINE_RECORDS_FILE);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
