package com.evvolin.kiosoft2.api;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evvolin.kiosoft2.api.data.AccountBalance;
import com.evvolin.kiosoft2.api.data.AccountInfo;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.api.data.SMSCode;
import com.evvolin.kiosoft2.api.data.SelectLanguageResponse;
import com.evvolin.kiosoft2.api.data.SupportLanguage;
import com.evvolin.kiosoft2.api.data.ThirdPartyLoginResult;
import com.evvolin.kiosoft2.api.data.VerifyPhoneNumResult;
import com.evvolin.kiosoft2.api.data.WashboardUrl;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.models.HistoryPoints;
import com.evvolin.kiosoft2.responseModels.TokenResponse;
import com.evvolin.kiosoft2.responseModels.VendorIdResponse;
import com.evvolin.kiosoft2.responseModels.WashboardKeyResponse;
import com.evvolin.kiosoft2.utils.Encrypt;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The Rx side of the network layer. Every method returns an Observable that runs its request on
 * the io scheduler and delivers the single reply on the main thread, so observers may touch views.
 * <p>
 * Washboard calls use ServiceGenerator's washboard clients; when the API key is empty or no
 * washboard URL is known they fail with {@link UnsetException}. HTTP errors arrive as
 * retrofit2.HttpException. Vendor calls use ServiceGenerator's vendor client.
 */
public final class RemoteDataRepository {
    private static final String TAG = "RemoteDataRepository";

    private static final class Holder {
        private static final RemoteDataRepository INSTANCE = new RemoteDataRepository();
    }

    public static RemoteDataRepository getInstance() {
        return Holder.INSTANCE;
    }

    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();

    private RemoteDataRepository() {
    }

    /* ---------------- sign in ---------------- */

    public Observable<AccountInfo> login(String apiKey, String email, String password, String appVersion) {
        return washboard(apiKey, false, service -> service.login(apiKey, email, password, appVersion));
    }

    public Observable<AccountInfo> philippinesMarketLogin(String apiKey, String userName, String password,
                                                          String appVersion, String src) {
        return washboard(apiKey, false,
                service -> service.philippinesMarketLogin(apiKey, userName, password, appVersion, src));
    }

    /**
     * loginType is the "source" of the third-party account: "1" Facebook, "2" Google, "4" Atrium.
     * The reply status is "200" (signed in), "206" (no e-mail yet, only the user id) or an error.
     */
    public Observable<ThirdPartyLoginResult> thirdLogin(String apiKey, String userId, String userName,
                                                        String appVersion, String loginType) {
        return washboard(apiKey, false, service -> service.thirdLogin(apiKey, userId, userName, appVersion, loginType));
    }

    public Observable<ThirdPartyLoginResult> philippinesMarketThirdLogin(String apiKey, String userId, String userName,
                                                                         String appVersion, String loginType,
                                                                         String src) {
        return washboard(apiKey, false,
                service -> service.philippinesMarketThirdLogin(apiKey, userId, userName, appVersion, loginType, src));
    }

    /* ---------------- phone and SMS ---------------- */

    /**
     * With an empty phone this is the probe of the location's API generation: the server answers
     * with an error whose body may carry "message" and "sms_status". The body of the reply,
     * successful or not, is read into the SMSCode; a body that is not JSON gives an empty one.
     */
    public Observable<SMSCode> getSMSVerifyCode(String apiKey, String phone, int countryCode) {
        return washboard(apiKey, false,
                service -> service.getSMSVerifyCode(apiKey, phone, countryCode).map(this::toSmsCode));
    }

    public Observable<VerifyPhoneNumResult> verifyPhoneNumber(String apiKey, String phone, int countryCode) {
        return washboard(apiKey, false, service -> service.verifyPhoneNumber(apiKey, phone, countryCode));
    }

    /* ---------------- languages, location, ads ---------------- */

    public Observable<SupportLanguage> getSupportLanguageList(String apiKey) {
        return washboard(apiKey, false, service -> service.getSupportLanguageList(apiKey));
    }

    public Observable<SelectLanguageResponse> selectLanguage(String apiKey, String userId, String language) {
        return washboard(apiKey, false, service -> service.selectLanguage(apiKey, userId, language));
    }

    /**
     * The whole HTTP response: the caller reads the JSON text itself and shows response.message()
     * when the location is not found.
     */
    public Observable<Response<ResponseBody>> getLocation(String apiKey, String src) {
        return washboard(apiKey, false, service -> service.getLocationResult(apiKey, src));
    }

    public Observable<AdLevel> getAdsConfig(String apiKey, String uln) {
        return washboard(apiKey, false, service -> service.getAdsConfig(apiKey, uln));
    }

    /* ---------------- vendor configuration ---------------- */

    public Observable<String> getVendorID(String src) {
        return vendor(service -> service.getVendorID(src).map(VendorIdResponse::getVendorId));
    }

    public Observable<String> getApiKey(String vendorId) {
        return vendor(service -> service.getApiKey(vendorId).map(WashboardKeyResponse::getWashboardApiKey));
    }

    public Observable<WashboardUrl> getWashboardUrl(String vendorId) {
        return vendor(service -> service.getWashboardUrl(vendorId));
    }

    /* ---------------- wallets, tokens, history ---------------- */

    /**
     * Balances of all wallets, over the encrypted envelope the other balance callers use: the
     * request JSON is encrypted with Encrypt.encryString, whose last 24 characters are the key
     * of this exchange; "FF" + epoch seconds + that key goes RSA-encrypted with the user's public
     * key (publicKeyBody is the PEM body without header, footer and line breaks). The reply
     * {"error_type", "message"} carries the balance JSON in "message", encrypted with the same key.
     * A key that cannot encrypt, or error_type "2", gives {@link InvalidPublicKeyException}.
     */
    public Observable<AccountBalance> getBalance(String apiKey, String userId, String locationCode, String userToken,
                                                 String publicKeyBody) {
        return washboard(apiKey, false, service -> {
            if (TextUtils.isEmpty(publicKeyBody)) {
                return Observable.error(new InvalidPublicKeyException("no public key"));
            }
            StringBuilder accountNumber = new StringBuilder(userId == null ? "" : userId);
            while (accountNumber.length() < 12) {
                accountNumber.insert(0, "0");
            }
            Map<String, String> request = new HashMap<>();
            request.put("trans_type", "0");
            request.put("account_number", accountNumber.toString());
            request.put("card_number", "");
            request.put("uln", locationCode);
            request.put("uuid", newRequestId());
            String encrypted = Encrypt.encryString(JSON.toJSONString(request));
            if (encrypted == null || encrypted.length() <= 24) {
                return Observable.error(new IllegalStateException("balance request could not be encrypted"));
            }
            String key = encrypted.substring(encrypted.length() - 24);
            String encryptionData = encrypted.substring(0, encrypted.length() - 24);
            String conditions;
            try {
                conditions = Encrypt.RsaEncrypt("FF" + System.currentTimeMillis() / 1000 + key, publicKeyBody);
            } catch (Exception e) {
                return Observable.error(new InvalidPublicKeyException("public key cannot encrypt", e));
            }
            return service.getBalance(apiKey, userId, encryptionData, conditions, userToken)
                    .map(body -> decodeBalance(body, key));
        });
    }

    /**
     * The machine token of the account (hex; bytes 6..9 hold the balance), on the short-timeout
     * client.
     */
    public Observable<TokenResponse> getTokenQuick(String apiKey, String userId, String deviceUuid,
                                                   String locationEncryption, String userToken, String acntTransId) {
        return washboard(apiKey, true, service ->
                service.getTokenQuick(apiKey, userId, deviceUuid, locationEncryption, userToken, acntTransId));
    }

    /**
     * type "0" all, "1" refills, "2" usage; accountNumber is the user id padded to 12 digits.
     */
    public Observable<HistoryPoints> getPointsHistory(String apiKey, String accountNumber, String token, String type,
                                                      String page, String pageSize, String subAccountNumber) {
        return washboard(apiKey, false, service ->
                service.getPointsHistory(apiKey, accountNumber, token, type, page, pageSize, subAccountNumber));
    }

    /* ---------------- helpers ---------------- */

    private static <T> Observable<T> washboard(String apiKey, boolean tokenClient,
                                               Function<ApiService, Observable<T>> request) {
        return Observable.defer(() -> {
            ApiService service = washboardService(tokenClient);
            if (TextUtils.isEmpty(apiKey) || service == null) {
                return Observable.<T>error(new UnsetException());
            }
            return request.apply(service);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> Observable<T> vendor(Function<BaseApiService, Observable<T>> request) {
        return Observable.defer(() -> request.apply(ServiceGenerator.getInstance().getBaseApiService()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The washboard clients exist once a washboard URL was configured in this process; after a
     * restart the URL kept in AppConfig builds them again.
     */
    private static ApiService washboardService(boolean tokenClient) {
        ServiceGenerator generator = ServiceGenerator.getInstance();
        ApiService service = tokenClient ? generator.getApiService4Token() : generator.getApiService();
        if (service == null && !TextUtils.isEmpty(AppConfig.WASHBOARD_URL)) {
            try {
                generator.initWashboardRetrofit(AppConfig.WASHBOARD_URL);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "washboard url not usable: " + AppConfig.WASHBOARD_URL, e);
                return null;
            }
            service = tokenClient ? generator.getApiService4Token() : generator.getApiService();
        }
        return service;
    }

    private SMSCode toSmsCode(Response<ResponseBody> response) throws java.io.IOException {
        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
        String text = body == null ? "" : body.string();
        SMSCode code = null;
        try {
            code = gson.fromJson(text, SMSCode.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "sms reply is not json: " + text);
        }
        return code != null ? code : gson.fromJson("{}", SMSCode.class);
    }

    private AccountBalance decodeBalance(ResponseBody body, String key) throws Exception {
        JSONObject reply = new JSONObject(body.string());
        if ("2".equals(reply.optString("error_type"))) {
            throw new InvalidPublicKeyException(reply.optString("message"));
        }
        String plain = Encrypt.decodeString(reply.getString("message"), key);
        AccountBalance balance = gson.fromJson(plain, AccountBalance.class);
        if (balance == null) {
            throw new IllegalStateException("empty balance reply");
        }
        return balance;
    }

    /**
     * yyyyMMddHHmmss plus two digits 0..8, the request id form the balance callers send as "uuid".
     */
    private String newRequestId() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return time + random.nextInt(9) + random.nextInt(9);
    }
}
