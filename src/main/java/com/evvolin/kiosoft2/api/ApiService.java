/*
 * Declares the washboard REST endpoints as a Retrofit interface; Retrofit builds the
 * implementation, and each method's annotations decide its method, relative path, header and
 * parameters. Most operations appear twice, as a Call that sends nothing until the caller runs
 * execute or enqueue, and as an Observable for RxJava subscribers. A plain Observable of a body
 * type delivers a non-2xx reply to onError as an HttpException, while Observable of Response and
 * Call deliver every HTTP reply as a response whose code the caller checks. The same user_id and
 * token pair is passed on most calls after sign-in.
 */
package com.evvolin.kiosoft2.api;

import com.evvolin.kiosoft2.RoomStatus.RoomStatesBean;
import com.evvolin.kiosoft2.api.data.AccountInfo;
import com.evvolin.kiosoft2.api.data.AdLevel;
import com.evvolin.kiosoft2.api.data.SupportLanguage;
import com.evvolin.kiosoft2.api.data.ThirdPartyLoginResult;
import com.evvolin.kiosoft2.api.data.VerifyPhoneNumResult;
import com.evvolin.kiosoft2.models.ChangeAccountResponse;
import com.evvolin.kiosoft2.models.CheckInviteResponse;
import com.evvolin.kiosoft2.models.HistoryPoints;
import com.evvolin.kiosoft2.models.RegisterWithPhoneRepository;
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

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The washboard API (base URL = AppConfig.WASHBOARD_URL, "http(s)://host:port" without a path, see
 * ServiceGenerator.initWashboardRetrofit). Every call carries the washboard API key in the
 * {@link #API_KEY} header; a 403 reply means the key was refused, a 401 reply that the user
 * token expired.
 * <p>
 * Methods returning {@code Call} serve the callback style of modules.WbApiModule, methods returning
 * {@code Observable} serve {@link RemoteDataRepository}. Where both styles do the same job they use
 * the same path. Reads are GET with query parameters, everything that sends or changes data is a
 * form-encoded POST.
 */
public interface ApiService {

    String API_KEY = "X-Api-Key";

    /* ---------------- location and start-up ---------------- */

    @GET("api/location")
    Call<ResponseBody> getLocationSigin(@Header(API_KEY) String apiKey, @Query("src") String src);

    /**
     * Same path as getLocationSigin, but the converter parses the body into LocationResponse,
     * whereas the ResponseBody variant leaves the parsing to its caller.
     */
    @GET("api/location")
    Call<LocationResponse> getLocation(@Header(API_KEY) String apiKey, @Query("src") String src);

    /**
     * Wrapping the body in Response means a 401 or 403 reply arrives in onNext with its code
     * rather than in onError, so the subscriber can tell a refused key from an expired token.
     */
    @GET("api/location")
    Observable<Response<ResponseBody>> getLocationResult(@Header(API_KEY) String apiKey, @Query("src") String src);

    /**
     * The Java parameter is named locationCode, but it is sent as the query key uln.
     */
    @GET("api/verify_active_location")
    Call<ResponseBody> verifyActiveLocation(@Header(API_KEY) String apiKey, @Query("uln") String locationCode);

    /**
     * Takes only the API key header, so the request has no query string at all.
     */
    @GET("api/check_language")
    Call<LanguageResponse> checkLanguage(@Header(API_KEY) String apiKey);

    /**
     * Any non-2xx reply reaches the subscriber's onError rather than onNext, so an APIObserver
     * subclass sees it after the base class logs it.
     */
    @GET("api/support_language")
    Observable<SupportLanguage> getSupportLanguageList(@Header(API_KEY) String apiKey);

    /**
     * Written with its full package name because a second SelectLanguageResponse, in api.data, is
     * used by selectLanguage below, and only one of the two can be imported.
     */
    @FormUrlEncoded
    @POST("api/select_language")
    Call<com.evvolin.kiosoft2.models.SelectLanguageResponse> selectLanguageRequest(@Header(API_KEY) String apiKey,
                                                                                   @FieldMap Map<String, String> params);

    /**
     * A null userId or language makes Retrofit leave that field out of the form, so the server
     * receives fewer fields rather than empty ones.
     */
    @FormUrlEncoded
    @POST("api/select_language")
    Observable<com.evvolin.kiosoft2.api.data.SelectLanguageResponse> selectLanguage(@Header(API_KEY) String apiKey,
                                                                                    @Field("user_id") String userId,
                                                                                    @Field("language") String language);

    /**
     * Every entry of the map becomes a query parameter, and a null key or value there makes
     * Retrofit throw when the request is built.
     */
    @GET("api/ad_level")
    Call<AdLevel> getAdLevel(@Header(API_KEY) String apiKey, @QueryMap Map<String, String> params);

    /**
     * Same path as getAdLevel, but only the uln query parameter is sent.
     */
    @GET("api/ad_level")
    Observable<AdLevel> getAdsConfig(@Header(API_KEY) String apiKey, @Query("uln") String uln);

    /**
     * Reads the version for the user identified by the user_id and token pair, and returns the raw
     * body for its caller to parse.
     */
    @GET("api/pptc_version")
    Call<ResponseBody> getPPTCversion(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                      @Query("token") String token);

    /**
     * Keyed by vendor_id rather than by user, so it needs no sign-in token.
     */
    @GET("api/cut_off_date")
    Call<ResponseBody> getCutOffDate(@Header(API_KEY) String apiKey, @Query("vendor_id") String vendorId);

    /**
     * Sends only the API key header.
     */
    @GET("api/help_link")
    Call<HelpLinkResponse> getHelpLink(@Header(API_KEY) String apiKey);

    /* ---------------- sign in ---------------- */

    @FormUrlEncoded
    @POST("api/signin")
    Call<SigninResponse> signinRequest(@Header(API_KEY) String apiKey, @FieldMap Map<String, String> params);

    /**
     * Reaches the same path as signinRequest with exactly three named fields, and the reply is
     * parsed into AccountInfo.
     */
    @FormUrlEncoded
    @POST("api/signin")
    Observable<AccountInfo> login(@Header(API_KEY) String apiKey, @Field("login") String login,
                                  @Field("password") String password, @Field("app_version") String appVersion);

    /**
     * Differs from signinRequest only in its path; the map decides which fields are sent.
     */
    @FormUrlEncoded
    @POST("api/signin_ph")
    Call<SigninResponse> signinPHRequest(@Header(API_KEY) String apiKey, @FieldMap Map<String, String> params);

    /**
     * Same fields as login, plus the srcode field filled from src.
     */
    @FormUrlEncoded
    @POST("api/signin_ph")
    Observable<AccountInfo> philippinesMarketLogin(@Header(API_KEY) String apiKey, @Field("login") String login,
                                                   @Field("password") String password,
                                                   @Field("app_version") String appVersion,
                                                   @Field("srcode") String src);

    /**
     * The map's keys must match what third_party_signin expects, as thirdLogin below spells them.
     */
    @FormUrlEncoded
    @POST("api/third_party_signin")
    Call<ThirdPartySigninResponse> thirdPartySigninRequest(@Header(API_KEY) String apiKey,
                                                           @FieldMap Map<String, String> params);

    /**
     * The field is spelled userid with no underscore, unlike the user_id used by most other calls,
     * and the name must match exactly.
     */
    @FormUrlEncoded
    @POST("api/third_party_signin")
    Observable<ThirdPartyLoginResult> thirdLogin(@Header(API_KEY) String apiKey, @Field("userid") String userId,
                                                 @Field("name") String userName,
                                                 @Field("app_version") String appVersion,
                                                 @Field("source") String loginType);

    /**
     * Uses the same map layout as thirdPartySigninRequest but goes to the _ph path.
     */
    @FormUrlEncoded
    @POST("api/third_party_signin_ph")
    Call<ThirdPartySigninResponse> thirdPartyPHSigninRequest(@Header(API_KEY) String apiKey,
                                                             @FieldMap Map<String, String> params);

    /**
     * Same fields as thirdLogin, plus srcode.
     */
    @FormUrlEncoded
    @POST("api/third_party_signin_ph")
    Observable<ThirdPartyLoginResult> philippinesMarketThirdLogin(@Header(API_KEY) String apiKey,
                                                                  @Field("userid") String userId,
                                                                  @Field("name") String userName,
                                                                  @Field("app_version") String appVersion,
                                                                  @Field("source") String loginType,
                                                                  @Field("srcode") String src);

    /* ---------------- registration and phone ---------------- */

    @FormUrlEncoded
    @POST("api/sms_verify")
    Call<ResponseBody> getSMSVerify(@Header(API_KEY) String apiKey, @Field("phone") String phone,
                                    @Field("country_code") Integer countryCode);

    /**
     * Same path and fields as getSMSVerify; wrapping in Response lets the subscriber read the HTTP
     * code of a failed send in onNext.
     */
    @FormUrlEncoded
    @POST("api/sms_verify")
    Observable<Response<ResponseBody>> getSMSVerifyCode(@Header(API_KEY) String apiKey, @Field("phone") String phone,
                                                        @Field("country_code") Integer countryCode);

    /**
     * The Integer country code is sent as its decimal text, for example 1 becomes country_code=1,
     * and a null value leaves the field out.
     */
    @FormUrlEncoded
    @POST("api/validate_phone")
    Call<ResponseBody> validatePhone(@Header(API_KEY) String apiKey, @Field("phone") String phone,
                                     @Field("country_code") Integer countryCode, @Field("language") String language);

    /**
     * Same path as validatePhone, but it sends no language field, so only phone and country_code
     * reach the server.
     */
    @FormUrlEncoded
    @POST("api/validate_phone")
    Observable<VerifyPhoneNumResult> verifyPhoneNumber(@Header(API_KEY) String apiKey, @Field("phone") String phone,
                                                       @Field("country_code") Integer countryCode);

    /**
     * The reply type is shared with delSubAccounts and modifySubAccounts.
     */
    @FormUrlEncoded
    @POST("api/validate_user")
    Call<ValidateUserResponse> validateUser(@Header(API_KEY) String apiKey, @FieldMap Map<String, String> params);

    /**
     * Shares its reply type with bindUserPhone below; only the path differs.
     */
    @FormUrlEncoded
    @POST("api/register_with_phone")
    Call<RegisterWithPhoneRepository> registerWithPhone(@Header(API_KEY) String apiKey,
                                                        @FieldMap Map<String, String> params);

    /**
     * All fields come from the map, so the caller must fill it with the keys this path expects.
     */
    @FormUrlEncoded
    @POST("api/bind_user_phone")
    Call<RegisterWithPhoneRepository> bindUserPhone(@Header(API_KEY) String apiKey,
                                                    @FieldMap Map<String, String> params);

    /**
     * Uses the form-encoded map style of the other registration calls; the fields come entirely
     * from the map.
     */
    @FormUrlEncoded
    @POST("api/third_party_register")
    Call<ThirdPartyRegisterResponse> thirdPartyRegisterRequest(@Header(API_KEY) String apiKey,
                                                               @FieldMap Map<String, String> params);

    /** action is "register" or "register_verficasion" (the callers' names). */
    @FormUrlEncoded
    @POST("api/{action}")
    Call<RegisterResponse> register(@Header(API_KEY) String apiKey, @Path("action") String action,
                                    @FieldMap Map<String, String> params);

    /**
     * Sends the verification code as ver_code together with the phone number and the user's token
     * pair.
     */
    @FormUrlEncoded
    @POST("api/update_user_bonus")
    Call<ResponseBody> updateUserBonus(@Header(API_KEY) String apiKey, @Field("user_id") String userId,
                                       @Field("token") String token, @Field("ver_code") String verifyCode,
                                       @Field("phone") String phone);

    /* ---------------- keys, wallets, account ---------------- */

    @FormUrlEncoded
    @POST("api/new_balance")
    Call<ResponseBody> getNewBalance(@Header(API_KEY) String apiKey, @FieldMap Map<String, String> params);

    /**
     * Same path as getNewBalance; the raw body goes to onNext only for a 2xx reply, and any other
     * code goes to onError as an HttpException.
     */
    @FormUrlEncoded
    @POST("api/new_balance")
    Observable<ResponseBody> getBalance(@Header(API_KEY) String apiKey, @Field("user_id") String userId,
                                        @Field("encryption_data") String encryptionData,
                                        @Field("trans_conditions") String transConditions,
                                        @Field("token") String token);

    /**
     * Query parameters come only from the map, and an empty map sends the bare path.
     */
    @GET("api/client_public_key")
    Call<ResponseBody> getClientPublicKey(@Header(API_KEY) String apiKey, @QueryMap Map<String, String> params);

    /**
     * Built the same way as getClientPublicKey, with a different path.
     */
    @GET("api/certificate_public_key")
    Call<ResponseBody> getCertificatePublicKey(@Header(API_KEY) String apiKey, @QueryMap Map<String, String> params);

    /**
     * The reply is parsed into the same AccountInfo type that login returns.
     */
    @GET("api/account_info")
    Call<AccountInfo> getAccountInfo(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                     @Query("token") String token);

    /**
     * update_time is passed through as the caller's string, with no formatting applied here.
     */
    @GET("api/new_message")
    Call<ResponseBody> getNewMessage(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                     @Query("token") String token, @Query("uln") String uln,
                                     @Query("update_time") String updateTime);

    /**
     * Reads with the user's token pair, and the reply is parsed into ChangeAccountResponse.
     */
    @GET("api/main_account")
    Call<ChangeAccountResponse> getMainAccount(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                               @Query("token") String token);

    /* ---------------- machine tokens and payment ---------------- */

    @GET("api/token")
    Call<TokenResponse> getToken(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                 @Query("token") String token, @Query("main_id") String mainId,
                                 @Query("uln") String uln);

    /**
     * The four token methods take identical parameters and reply types and differ only in their
     * paths.
     */
    @GET("api/token_old")
    Call<TokenResponse> getTokenold(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                    @Query("token") String token, @Query("main_id") String mainId,
                                    @Query("uln") String uln);

    /**
     * Same parameters as getToken, including main_id and uln.
     */
    @GET("api/token_main_account")
    Call<TokenResponse> getTokenMainAccount(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                            @Query("token") String token, @Query("main_id") String mainId,
                                            @Query("uln") String uln);

    /**
     * Same parameters and reply type again, on the token_old_main_account path.
     */
    @GET("api/token_old_main_account")
    Call<TokenResponse> getTokenoldMainAccount(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                               @Query("token") String token, @Query("main_id") String mainId,
                                               @Query("uln") String uln);

    /**
     * The Java parameter names differ from the keys sent: deviceUuid goes as uuid and
     * locationEncryption goes as encryption.
     */
    @GET("api/token_quick")
    Observable<TokenResponse> getTokenQuick(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                            @Query("uuid") String deviceUuid,
                                            @Query("encryption") String locationEncryption,
                                            @Query("token") String token,
                                            @Query("acnt_trans_id") String acntTransId);

    /**
     * The whole token list travels as the single form field token_list, so the caller must encode
     * it into one string.
     */
    @FormUrlEncoded
    @POST("api/verify_token")
    Call<ResponseBody> verifyToken(@Header(API_KEY) String apiKey, @Field("user_id") String userId,
                                   @Field("token") String token, @Field("uln") String uln,
                                   @Field("token_list") String tokenList);

    /**
     * The key comes back as a raw body, selected by the token pair and uln.
     */
    @GET("api/shell_key")
    Call<ResponseBody> getShellKey(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                   @Query("token") String token, @Query("uln") String uln);

    @FormUrlEncoded
    @POST("api/machine_offline")
    Call<ResponseBody> machineOffline(@Header(API_KEY) String apiKey, @FieldMap Map<String, String> params);

    /**
     * The Java parameter hexData is sent as the form field data.
     */
    @FormUrlEncoded
    @POST("api/coin_collection")
    Call<ResponseBody> doCoinCollection(@Header(API_KEY) String apiKey, @Field("user_id") String userId,
                                        @Field("token") String token, @Field("uln") String uln,
                                        @Field("data") String hexData);

    /* ---------------- readers and machines ---------------- */

    @GET("api/current_token")
    Call<UploadReaderInfo> getCurrentToken(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                           @Query("token") String token);

    /**
     * Shares the UploadReaderInfo reply type with getCurrentToken.
     */
    @GET("api/machine_type")
    Call<UploadReaderInfo> getMachineType(@Header(API_KEY) String apiKey, @QueryMap Map<String, String> params);

    /**
     * The upload fields come entirely from the map.
     */
    @FormUrlEncoded
    @POST("api/upload_reader_data")
    Call<ResponseBody> uploadReaderData(@Header(API_KEY) String apiKey, @FieldMap Map<String, String> params);

    /**
     * Built the same way as uploadReaderData, on the upload_reader_transaction path.
     */
    @FormUrlEncoded
    @POST("api/upload_reader_transaction")
    Call<ResponseBody> uploadReaderTrandsation(@Header(API_KEY) String apiKey, @FieldMap Map<String, String> params);

    /**
     * Also map-driven, on the upload_check_machine path.
     */
    @FormUrlEncoded
    @POST("api/upload_check_machine")
    Call<ResponseBody> uploadCheckMachine(@Header(API_KEY) String apiKey, @FieldMap Map<String, String> params);

    /* ---------------- referral ---------------- */

    @GET("api/referring")
    Call<ResponseBody> getReferring(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                    @Query("token") String token);

    /**
     * Sends only the token pair, with nothing about the referral itself.
     */
    @FormUrlEncoded
    @POST("api/update_referring")
    Call<ResponseBody> updateReferring(@Header(API_KEY) String apiKey, @Field("user_id") String userId,
                                       @Field("token") String token);

    /**
     * Sends the same two fields as updateReferring, to a different path.
     */
    @FormUrlEncoded
    @POST("api/referred_mark")
    Call<ResponseBody> setReferredMark(@Header(API_KEY) String apiKey, @Field("user_id") String userId,
                                       @Field("token") String token);

    /* ---------------- sub-accounts ---------------- */

    @GET("api/sub_accounts")
    Call<SubAccountsList> getSubAccounts(@Header(API_KEY) String apiKey, @QueryMap Map<String, String> params);

    /**
     * Parsed into the same SubAccountsList type as getSubAccounts, so both lists can be handled
     * the same way.
     */
    @GET("api/history_account")
    Call<SubAccountsList> getHistoryAccount(@Header(API_KEY) String apiKey, @QueryMap Map<String, String> params);

    /**
     * The reply is a raw body, unlike delete and modify, which are parsed.
     */
    @FormUrlEncoded
    @POST("api/add_sub_account")
    Call<ResponseBody> addSubAccounts(@Header(API_KEY) String apiKey, @FieldMap Map<String, String> params);

    /**
     * Uses the same reply type as validateUser.
     */
    @FormUrlEncoded
    @POST("api/del_sub_account")
    Call<ValidateUserResponse> delSubAccounts(@Header(API_KEY) String apiKey, @FieldMap Map<String, String> params);

    /**
     * Built like delSubAccounts, on the modify_sub_account path.
     */
    @FormUrlEncoded
    @POST("api/modify_sub_account")
    Call<ValidateUserResponse> modifySubAccounts(@Header(API_KEY) String apiKey, @FieldMap Map<String, String> params);

    /** Invitations to become a sub-account of another account that wait for the user's answer. */
    @GET("api/check_invite")
    Call<CheckInviteResponse> checkInvite(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                          @Query("token") String token);

    /** accept: "1" accepts the invitation apply_id, "0" declines it. */
    @FormUrlEncoded
    @POST("api/answer_invite")
    Call<ResponseBody> answerInvite(@Header(API_KEY) String apiKey, @Field("user_id") String userId,
                                    @Field("token") String token, @Field("apply_id") String applyId,
                                    @Field("accept") String accept);

    /**
     * All query parameters come from the map.
     */
    @GET("api/history_record")
    Call<HistoryRecord> getHistoryRecord(@Header(API_KEY) String apiKey, @QueryMap Map<String, String> params);

    /* ---------------- histories and messages ---------------- */

    @GET("api/transaction_history")
    Call<TransactionResponse> getTrasactionHistory(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                                   @Query("token") String token);

    /**
     * Takes the same three inputs as the transaction and refund history calls, each parsed into
     * its own type.
     */
    @GET("api/usage_history")
    Call<UsageResponse> getUsageHistory(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                        @Query("token") String token);

    /**
     * Built like getUsageHistory, with the RefundResponse reply type.
     */
    @GET("api/refund_history")
    Call<RefundResponse> getRefundHistory(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                          @Query("token") String token);

    /**
     * Paging values are strings, and a null one is left out of the query; this call is keyed by
     * account_number rather than user_id.
     */
    @GET("api/points_history")
    Observable<HistoryPoints> getPointsHistory(@Header(API_KEY) String apiKey,
                                               @Query("account_number") String accountNumber,
                                               @Query("token") String token, @Query("type") String type,
                                               @Query("page") String page, @Query("page_size") String pageSize,
                                               @Query("sub_account_number") String subAccountNumber);

    /**
     * offset and pageSize are primitives and so are always sent; for example, 20 and 10 give
     * offset=20&page_size=10.
     */
    @GET("api/history_message")
    Call<HistoryMessageResponse> getHistoryMessage(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                                   @Query("token") String token, @Query("uln") String uln,
                                                   @Query("offset") int offset, @Query("page_size") int pageSize);

    /**
     * Picks a single message by msg_id for the signed-in user.
     */
    @GET("api/detail_message")
    Call<DetailMessageResponse> getDetailMessage(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                                 @Query("token") String token, @Query("msg_id") String msgId);

    /* ---------------- rooms ---------------- */

    @GET("api/room_status")
    Call<RoomStatusResponse> getRoomStatus(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                           @Query("token") String token, @Query("location_id") String locationId,
                                           @Query("room_id") String roomId);

    /**
     * Takes the same parameters as getRoomStatus, but the reply is parsed into RoomStatesBean from
     * the RoomStatus class.
     */
    @GET("api/new_room_status")
    Call<RoomStatesBean> getNewRoomStatus(@Header(API_KEY) String apiKey, @Query("user_id") String userId,
                                          @Query("token") String token, @Query("location_id") String locationId,
                                          @Query("room_id") String roomId);

    /* ---------------- service requests and feedback ---------------- */

    @FormUrlEncoded
    @POST("api/send_problem")
    Call<ResponseBody> sendProblem(@Header(API_KEY) String apiKey, @Field("user_id") String userId,
                                   @Field("token") String token, @Field("location_id") String locationId,
                                   @Field("problem") String problem, @Field("comments") String comments,
                                   @Field("serial_number") String serialNumber, @Field("room_id") String roomId,
                                   @Field("machine_type") String machineType, @Field("label_id") String labelId);

    /**
     * Unlike sendProblem, this sends appliance_type and problem_type and omits problem,
     * serial_number, room_id and machine_type.
     */
    @FormUrlEncoded
    @POST("api/send_problem_new")
    Call<ResponseBody> sendProblemNew(@Header(API_KEY) String apiKey, @Field("user_id") String userId,
                                      @Field("token") String token, @Field("location_id") String locationId,
                                      @Field("appliance_type") String applianceType,
                                      @Field("problem_type") String problemType,
                                      @Field("comments") String comments, @Field("label_id") String labelId);

    /**
     * The feedback text is form-encoded, so spaces and symbols are escaped automatically.
     */
    @FormUrlEncoded
    @POST("api/send_feedback")
    Call<ResponseBody> sendFeedback(@Header(API_KEY) String apiKey, @Field("user_id") String userId,
                                    @Field("token") String token, @Field("uln") String uln,
                                    @Field("feedback") String feedback);
}
