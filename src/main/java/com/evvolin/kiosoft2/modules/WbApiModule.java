package com.evvolin.kiosoft2.modules;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evvolin.kiosoft2.RoomStatus.RoomStatesBean;
import com.evvolin.kiosoft2.api.ApiService;
import com.evvolin.kiosoft2.api.ServiceGenerator;
import com.evvolin.kiosoft2.api.UnsetException;
import com.evvolin.kiosoft2.api.data.AccountInfo;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.ChangeAccountResponse;
import com.evvolin.kiosoft2.models.CheckInviteResponse;
import com.evvolin.kiosoft2.models.RegisterWithPhoneRepository;
import com.evvolin.kiosoft2.models.SelectLanguageResponse;
import com.evvolin.kiosoft2.models.UploadReaderInfo;
import com.evvolin.kiosoft2.models.ValidateUserResponse;
import com.evvolin.kiosoft2.responseModels.DetailMessageResponse;
import com.evvolin.kiosoft2.responseModels.HelpLinkResponse;
import com.evvolin.kiosoft2.responseModels.HistoryMessageResponse;
import com.evvolin.kiosoft2.responseModels.HistoryRecord;
import com.evvolin.kiosoft2.responseModels.LanguageResponse;
import com.evvolin.kiosoft2.responseModels.LocationResponse;
import com.evvolin.kiosoft2.responseModels.RefundResponse;
import com.evvolin.kiosoft2.responseModels.RegisterResponse;
import com.evvolin.kiosoft2.responseModels.RoomStatusResponse;
import com.evvolin.kiosoft2.responseModels.SigninResponse;
import com.evvolin.kiosoft2.responseModels.SubAccountsList;
import com.evvolin.kiosoft2.responseModels.ThirdPartyRegisterResponse;
import com.evvolin.kiosoft2.responseModels.ThirdPartySigninResponse;
import com.evvolin.kiosoft2.responseModels.TokenResponse;
import com.evvolin.kiosoft2.responseModels.TransactionResponse;
import com.evvolin.kiosoft2.responseModels.UsageResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The washboard API in callback style. Every method sends one request through ServiceGenerator's
 * washboard client (built from AppConfig.WASHBOARD_URL) with AppConfig.WASHBOARD_KEY, and hands
 * the reply to the caller's Callback on the main thread. The logged-in user travels as
 * AppConfig.USER_ID / AppConfig.USER_TOKEN where the caller gives no parameter map.
 * <p>
 * When no washboard URL is known the request cannot be sent: the boolean methods then return
 * false without calling back, the others call onFailure with an UnsetException.
 */
public final class WbApiModule {
    private static final String TAG = "WbApiModule";

    private WbApiModule() {
    }

    /** Builds the washboard clients for the AppConfig.WASHBOARD_URL just configured. */
    public static void initRetrofit() {
        if (TextUtils.isEmpty(AppConfig.WASHBOARD_URL)) {
            Log.e(TAG, "initRetrofit: no washboard url");
            return;
        }
        try {
            ServiceGenerator.getInstance().initWashboardRetrofit(AppConfig.WASHBOARD_URL);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "initRetrofit: washboard url not usable: " + AppConfig.WASHBOARD_URL, e);
        }
    }

    /* ---------------- location and start-up ---------------- */

    /** Location of AppConfig.SRC as raw JSON (the caller reads payment_method itself). */
    public static boolean getLocationSigin(Callback<ResponseBody> callback) {
        return send(false, callback, (service, key) -> service.getLocationSigin(key, AppConfig.SRC));
    }

    public static void getLocation(Callback<LocationResponse> callback) {
        getLocation(callback, AppConfig.SRC);
    }

    public static void getLocation(Callback<LocationResponse> callback, String src) {
        enqueue(callback, (service, key) -> service.getLocation(key, src));
    }

    public static void verifyActiveLocation(Callback<ResponseBody> callback, String locationCode) {
        enqueue(callback, (service, key) -> service.verifyActiveLocation(key, locationCode));
    }

    public static void checkLanguage(Callback<LanguageResponse> callback) {
        enqueue(callback, (service, key) -> service.checkLanguage(key));
    }

    /** params: user_id, language ("1" en, "2" fr, "5" es). */
    public static void selectLanguageRequest(Callback<SelectLanguageResponse> callback, Map<String, String> params) {
        enqueue(callback, (service, key) -> service.selectLanguageRequest(key, clean(params)));
    }

    /** params: uln. */
    public static void getAdLevel(Callback<AdLevel> callback, Map<String, String> params) {
        enqueue(callback, (service, key) -> service.getAdLevel(key, clean(params)));
    }

    public static void getPPTCversion(Callback<ResponseBody> callback) {
        enqueue(callback, (service, key) -> service.getPPTCversion(key, AppConfig.USER_ID, AppConfig.USER_TOKEN));
    }

    /** Reply {"status_code": 200, "data": true|false}: whether the network is busy for the vendor. */
    public static void getCutOffDate(Callback<ResponseBody> callback, String vendorId) {
        enqueue(callback, (service, key) -> service.getCutOffDate(key, vendorId));
    }

    public static void getHelpLink(Callback<HelpLinkResponse> callback) {
        enqueue(callback, (service, key) -> service.getHelpLink(key));
    }

    /* ---------------- sign in ---------------- */

    /** params: login, password, app_version, language. */
    public static boolean signinRequest(Callback<SigninResponse> callback, Map<String, String> params) {
        return send(false, callback, (service, key) -> service.signinRequest(key, clean(params)));
    }

    /** params: login, password, app_version, language, srcode. */
    public static boolean signinPHRequest(Callback<SigninResponse> callback, Map<String, String> params) {
        return send(false, callback, (service, key) -> service.signinPHRequest(key, clean(params)));
    }

    /** params: userid, name, app_version, source, language. */
    public static boolean thirdPartySigninRequest(Callback<ThirdPartySigninResponse> callback,
                                                  Map<String, String> params) {
        return send(false, callback, (service, key) -> service.thirdPartySigninRequest(key, clean(params)));
    }

    /** params: userid, name, app_version, source, language, srcode. */
    public static boolean thirdPartyPHSigninRequest(Callback<ThirdPartySigninResponse> callback,
                                                    Map<String, String> params) {
        return send(false, callback, (service, key) -> service.thirdPartyPHSigninRequest(key, clean(params)));
    }

    /* ---------------- registration and phone ---------------- */

    /** Sends a verification code to the phone; an empty phone probes the location's API version. */
    public static void getSMSVerify(Callback<ResponseBody> callback, String phone) {
        enqueue(callback, (service, key) -> service.getSMSVerify(key, phone, null));
    }

    public static void getSMSVerify(Callback<ResponseBody> callback, String phone, int countryCode) {
        enqueue(callback, (service, key) -> service.getSMSVerify(key, phone, countryCode));
    }

    /** language may be null (not sent). */
    public static void validatePhone(Callback<ResponseBody> callback, String phone, int countryCode, String language) {
        enqueue(callback, (service, key) -> service.validatePhone(key, phone, countryCode, language));
    }

    public static void validateUser(Callback<ValidateUserResponse> callback, Map<String, String> params) {
        enqueue(callback, (service, key) -> service.validateUser(key, clean(params)));
    }

    public static void registerWithPhone(Callback<RegisterWithPhoneRepository> callback, Map<String, String> params) {
        enqueue(callback, (service, key) -> service.registerWithPhone(key, clean(params)));
    }

    public static void bindUserPhone(Callback<RegisterWithPhoneRepository> callback, Map<String, String> params) {
        enqueue(callback, (service, key) -> service.bindUserPhone(key, clean(params)));
    }

    public static void thirdPartyRegisterRequest(Callback<ThirdPartyRegisterResponse> callback,
                                                 Map<String, String> params) {
        enqueue(callback, (service, key) -> service.thirdPartyRegisterRequest(key, clean(params)));
    }

    /** action: "register" (API V0) or "register_verficasion" (with SMS code). */
    public static void register(Callback<RegisterResponse> callback, String action, Map<String, String> params) {
        enqueue(callback, (service, key) -> service.register(key, action, clean(params)));
    }

    public static void updateUserBonus(Callback<ResponseBody> callback, String verifyCode, String phone) {
        enqueue(callback, (service, key) ->
                service.updateUserBonus(key, AppConfig.USER_ID, AppConfig.USER_TOKEN, verifyCode, phone));
    }

    /* ---------------- keys, wallets, account ---------------- */

    /** params: user_id, encryption_data, trans_conditions, token (the encrypted envelope). */
    public static void getNewBalance(Callback<ResponseBody> callback, Map<String, String> params) {
        enqueue(callback, (service, key) -> service.getNewBalance(key, clean(params)));
    }

    /** params: user_id, token. Reply {"status": 200, "message": Base64 of the PEM public key}. */
    public static void getClientPublicKey(Callback<ResponseBody> callback, Map<String, String> params) {
        enqueue(callback, (service, key) -> service.getClientPublicKey(key, clean(params)));
    }

    /** params: user_id, token. Reply {"status": 200, "message": the PEM public key, AES-encrypted}. */
    public static void getCertificatePublicKey(Callback<ResponseBody> callback, Map<String, String> params) {
        enqueue(callback, (service, key) -> service.getCertificatePublicKey(key, clean(params)));
    }

    public static void getAccountInfo(Callback<AccountInfo> callback) {
        enqueue(callback, (service, key) -> service.getAccountInfo(key, AppConfig.USER_ID, AppConfig.USER_TOKEN));
    }

    /** Announcements of the location newer than updateTime ("1" = all). */
    public static void getNewMessage(Callback<ResponseBody> callback, String updateTime) {
        enqueue(callback, (service, key) -> service.getNewMessage(key, AppConfig.USER_ID, AppConfig.USER_TOKEN,
                AppConfig.LOCATION_CODE, updateTime));
    }

    public static void getMainAccount(Callback<ChangeAccountResponse> callback) {
        enqueue(callback, (service, key) -> service.getMainAccount(key, AppConfig.USER_ID, AppConfig.USER_TOKEN));
    }

    /* ---------------- machine tokens and payment ---------------- */

    public static void getToken(Callback<TokenResponse> callback, String mainId) {
        enqueueToken(callback, (service, key) -> service.getToken(key, AppConfig.USER_ID, AppConfig.USER_TOKEN,
                mainId, AppConfig.LOCATION_CODE));
    }

    public static void getTokenold(Callback<TokenResponse> callback, String mainId) {
        enqueueToken(callback, (service, key) -> service.getTokenold(key, AppConfig.USER_ID, AppConfig.USER_TOKEN,
                mainId, AppConfig.LOCATION_CODE));
    }

    public static void getTokenMainAccount(Callback<TokenResponse> callback, String mainId) {
        enqueueToken(callback, (service, key) -> service.getTokenMainAccount(key, AppConfig.USER_ID,
                AppConfig.USER_TOKEN, mainId, AppConfig.LOCATION_CODE));
    }

    public static void getTokenoldMainAccount(Callback<TokenResponse> callback, String mainId) {
        enqueueToken(callback, (service, key) -> service.getTokenoldMainAccount(key, AppConfig.USER_ID,
                AppConfig.USER_TOKEN, mainId, AppConfig.LOCATION_CODE));
    }

    /**
     * Reports the machine token read back from the reader after a vend (AppConfig.TOKEN_LIST, hex)
     * so the server can verify and book it; 200 = verified.
     */
    public static void verifyToken(Callback<ResponseBody> callback) {
        enqueueToken(callback, (service, key) -> service.verifyToken(key, AppConfig.USER_ID, AppConfig.USER_TOKEN,
                AppConfig.LOCATION_CODE, AppConfig.TOKEN_LIST));
    }

    public static void getShellKey(Callback<ResponseBody> callback) {
        enqueue(callback, (service, key) -> service.getShellKey(key, AppConfig.USER_ID, AppConfig.USER_TOKEN,
                AppConfig.LOCATION_CODE));
    }

    /**
     * Deducts a payment: params user_id, encryption_data, trans_conditions, token [, main_id].
     * Values may be of any type; they are sent as text.
     */
    public static void machineOffline(Callback<ResponseBody> callback, Map<String, ?> params) {
        enqueue(callback, (service, key) -> service.machineOffline(key, clean(params)));
    }

    /** hexData: the coin-collection record read from the reader, as hex. */
    public static void doCoinCollection(Callback<ResponseBody> callback, String hexData) {
        enqueue(callback, (service, key) -> service.doCoinCollection(key, AppConfig.USER_ID, AppConfig.USER_TOKEN,
                AppConfig.LOCATION_CODE, hexData));
    }

    /* ---------------- readers and machines ---------------- */

    /** The token that authorises the reader uploads (kept in AppConfig.UPLOADREADER_TOKEN). */
    public static void getCurrentToken(Callback<UploadReaderInfo> callback) {
        enqueue(callback, (service, key) -> service.getCurrentToken(key, AppConfig.USER_ID, AppConfig.USER_TOKEN));
    }

    /** params: token, uln, room_id, label_id, device_type. */
    public static void getMachineType(Callback<UploadReaderInfo> callback, Map<String, String> params) {
        enqueue(callback, (service, key) -> service.getMachineType(key, clean(params)));
    }

    public static void uploadReaderData(Callback<ResponseBody> callback, Map<String, String> params) {
        enqueue(callback, (service, key) -> service.uploadReaderData(key, withReaderToken(params)));
    }

    public static void uploadReaderTrandsation(Callback<ResponseBody> callback, Map<String, String> params) {
        enqueue(callback, (service, key) -> service.uploadReaderTrandsation(key, withReaderToken(params)));
    }

    public static void uploadCheckMachine(Callback<ResponseBody> callback, Map<String, String> params) {
        enqueue(callback, (service, key) -> service.uploadCheckMachine(key, withReaderToken(params)));
    }

    /* ---------------- referral ---------------- */

    /** Reply {"success": "true", "amount": cents}. */
    public static void getReferring(Callback<ResponseBody> callback) {
        enqueue(callback, (service, key) -> service.getReferring(key, AppConfig.USER_ID, AppConfig.USER_TOKEN));
    }

    public static void updateReferring(Callback<ResponseBody> callback) {
        enqueue(callback, (service, key) -> service.updateReferring(key, AppConfig.USER_ID, AppConfig.USER_TOKEN));
    }

    public static void setReferredMark(Callback<ResponseBody> callback) {
        enqueue(callback, (service, key) -> service.setReferredMark(key, AppConfig.USER_ID, AppConfig.USER_TOKEN));
    }

    /* ---------------- sub-accounts (parameters first) ---------------- */

    public static void getSubAccounts(Map<String, String> params, Callback<SubAccountsList> callback) {
        enqueue(callback, (service, key) -> service.getSubAccounts(key, clean(params)));
    }

    public static void getHistoryAccount(Map<String, String> params, Callback<SubAccountsList> callback) {
        enqueue(callback, (service, key) -> service.getHistoryAccount(key, clean(params)));
    }

    /** params: user_id, token, nickname, phone or email. 400 = already invited. */
    public static void addSubAccounts(Map<String, String> params, Callback<ResponseBody> callback) {
        enqueue(callback, (service, key) -> service.addSubAccounts(key, clean(params)));
    }

    public static void delSubAccounts(Map<String, String> params, Callback<ValidateUserResponse> callback) {
        enqueue(callback, (service, key) -> service.delSubAccounts(key, clean(params)));
    }

    public static void modifySubAccounts(Map<String, String> params, Callback<ValidateUserResponse> callback) {
        enqueue(callback, (service, key) -> service.modifySubAccounts(key, clean(params)));
    }

    /** The invitations of other accounts waiting for the signed-in user's answer. */
    public static void checkInvite(Callback<CheckInviteResponse> callback) {
        enqueue(callback, (service, key) -> service.checkInvite(key, AppConfig.USER_ID, AppConfig.USER_TOKEN));
    }

    /** Accepts or declines the invitation applyId. */
    public static void answerInvite(Callback<ResponseBody> callback, String applyId, boolean accept) {
        enqueue(callback, (service, key) ->
                service.answerInvite(key, AppConfig.USER_ID, AppConfig.USER_TOKEN, applyId, accept ? "1" : "0"));
    }

    /** params: user_id, token, sub_id, page, limit. */
    public static void getHistoryRecord(Map<String, String> params, Callback<HistoryRecord> callback) {
        enqueue(callback, (service, key) -> service.getHistoryRecord(key, clean(params)));
    }

    /* ---------------- histories and messages ---------------- */

    public static void getTrasactionHistory(Callback<TransactionResponse> callback) {
        enqueue(callback, (service, key) -> service.getTrasactionHistory(key, AppConfig.USER_ID, AppConfig.USER_TOKEN));
    }

    public static void getUsageHistory(Callback<UsageResponse> callback) {
        enqueue(callback, (service, key) -> service.getUsageHistory(key, AppConfig.USER_ID, AppConfig.USER_TOKEN));
    }

    public static void getRefundHistory(Callback<RefundResponse> callback) {
        enqueue(callback, (service, key) -> service.getRefundHistory(key, AppConfig.USER_ID, AppConfig.USER_TOKEN));
    }

    public static void getHistoryMessage(Callback<HistoryMessageResponse> callback, int offset, int pageSize) {
        enqueue(callback, (service, key) -> service.getHistoryMessage(key, AppConfig.USER_ID, AppConfig.USER_TOKEN,
                AppConfig.LOCATION_CODE, offset, pageSize));
    }

    public static void getDetailMessage(Callback<DetailMessageResponse> callback, String msgId) {
        enqueue(callback, (service, key) -> service.getDetailMessage(key, AppConfig.USER_ID, AppConfig.USER_TOKEN,
                msgId));
    }

    /* ---------------- rooms ---------------- */

    public static void getRoomStatus(Callback<RoomStatusResponse> callback, String roomId) {
        enqueue(callback, (service, key) -> service.getRoomStatus(key, AppConfig.USER_ID, AppConfig.USER_TOKEN,
                AppConfig.LOCATION_ID, roomId));
    }

    public static void getNewRoomStatus(Callback<RoomStatesBean> callback, String locationId, String roomId) {
        enqueue(callback, (service, key) -> service.getNewRoomStatus(key, AppConfig.USER_ID, AppConfig.USER_TOKEN,
                locationId, roomId));
    }

    /* ---------------- service requests and feedback ---------------- */

    /** A service request for the current location (AppConfig.LOCATION_ID). */
    public static void sendProblem(Callback<ResponseBody> callback, String problem, String comments, String serialNumber,
                                   String roomId, String machineType, String labelId) {
        sendProblem(callback, problem, comments, serialNumber, roomId, machineType, labelId, AppConfig.LOCATION_ID);
    }

    public static void sendProblem(Callback<ResponseBody> callback, String problem, String comments, String serialNumber,
                                   String roomId, String machineType, String labelId, String locationId) {
        enqueue(callback, (service, key) -> service.sendProblem(key, AppConfig.USER_ID, AppConfig.USER_TOKEN,
                locationId, problem, comments, serialNumber, roomId, machineType, labelId));
    }

    /** applianceType "Washer" or "Dryer". */
    public static void sendProblemNew(Callback<ResponseBody> callback, String applianceType, String problemType,
                                      String comments, String labelId) {
        enqueue(callback, (service, key) -> service.sendProblemNew(key, AppConfig.USER_ID, AppConfig.USER_TOKEN,
                AppConfig.LOCATION_ID, applianceType, problemType, comments, labelId));
    }

    public static void sendFeedback(Callback<ResponseBody> callback, String feedback) {
        enqueue(callback, (service, key) -> service.sendFeedback(key, AppConfig.USER_ID, AppConfig.USER_TOKEN,
                AppConfig.LOCATION_CODE, feedback));
    }

    /* ---------------- helpers ---------------- */

    private interface Request<T> {
        Call<T> create(ApiService service, String apiKey);
    }

    private static <T> void enqueue(Callback<T> callback, Request<T> request) {
        if (!send(false, callback, request)) {
            failLater(callback, new UnsetException());
        }
    }

    /** Token requests use the short-timeout client. */
    private static <T> void enqueueToken(Callback<T> callback, Request<T> request) {
        if (!send(true, callback, request)) {
            failLater(callback, new UnsetException());
        }
    }

    private static <T> boolean send(boolean tokenClient, Callback<T> callback, Request<T> request) {
        ApiService service = service(tokenClient);
        if (service == null) {
            Log.e(TAG, "no washboard service, url: " + AppConfig.WASHBOARD_URL);
            return false;
        }
        request.create(service, AppConfig.WASHBOARD_KEY).enqueue(onMainThread(callback));
        return true;
    }

    /**
     * The washboard clients exist once initRetrofit ran in this process; after a restart they are
     * built again from the URL kept in AppConfig.
     */
    private static ApiService service(boolean tokenClient) {
        ServiceGenerator generator = ServiceGenerator.getInstance();
        ApiService service = tokenClient ? generator.getApiService4Token() : generator.getApiService();
        if (service == null) {
            initRetrofit();
            service = tokenClient ? generator.getApiService4Token() : generator.getApiService();
        }
        return service;
    }

    /**
     * Hands the reply to the caller's callback on the main thread (the callers update views from
     * it). A null callback only drops the reply.
     */
    static <T> Callback<T> onMainThread(final Callback<T> callback) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "onResponse: " + response.code() + " " + call.request().url());
                }
                runOnMain(() -> {
                    if (callback != null) {
                        callback.onResponse(call, response);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Log.e(TAG, "onFailure: " + call.request().url() + " " + t);
                runOnMain(() -> {
                    if (callback != null) {
                        callback.onFailure(call, t);
                    }
                });
            }
        };
    }

    /** Reports a request that could not be sent, after the caller's own code has returned. */
    static <T> void failLater(final Callback<T> callback, final Throwable t) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(null, t));
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    /**
     * A copy for a form or query map: Retrofit refuses null keys and values, so null keys are left
     * out and null values are sent empty; other values are sent as their text.
     */
    static Map<String, String> clean(Map<String, ?> params) {
        Map<String, String> copy = new LinkedHashMap<>();
        if (params == null) {
            return copy;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                copy.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return copy;
    }

    /** Reader uploads are authorised by the token getCurrentToken gave, unless the caller sends one. */
    private static Map<String, String> withReaderToken(Map<String, String> params) {
        Map<String, String> copy = clean(params);
        if (!copy.containsKey("token") && !TextUtils.isEmpty(AppConfig.UPLOADREADER_TOKEN)) {
            copy.put("token", AppConfig.UPLOADREADER_TOKEN);
        }
        return copy;
    }
}
