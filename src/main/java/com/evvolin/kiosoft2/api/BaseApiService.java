package com.evvolin.kiosoft2.api;

import com.evvolin.kiosoft2.api.data.WashboardUrl;
import com.evvolin.kiosoft2.responseModels.VendorIdResponse;
import com.evvolin.kiosoft2.responseModels.WashboardKeyResponse;
import com.evvolin.kiosoft2.responseModels.WashboardUrlResponse;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The configuration calls made before any washboard is known.
 * <p>
 * The vendor calls run on ServiceGenerator's vendor client (base ".../api/vendors/", so the
 * relative paths below resolve under it): location code (SRC) → vendor id → washboard API key
 * and washboard / value-code URLs. The callback style serves modules.ConfigApiModule, the
 * Observable style {@link RemoteDataRepository}; both use the same paths.
 * <p>
 * {@link #getAppSupportNewBTName} is asked of the central server (BuildConfig.DATA_CONNECTING),
 * through the client ConfigApiModule builds for that base.
 */
public interface BaseApiService {

    @GET("vendor_id")
    Call<VendorIdResponse> getVendorId(@Query("src") String src);

    @GET("vendor_id")
    Observable<VendorIdResponse> getVendorID(@Query("src") String src);

    @GET("api_key")
    Call<WashboardKeyResponse> getWashboardKey(@Query("vendor_id") String vendorId);

    @GET("api_key")
    Observable<WashboardKeyResponse> getApiKey(@Query("vendor_id") String vendorId);

    @GET("washboard_url")
    Call<WashboardUrlResponse> getWashboardUrls(@Query("vendor_id") String vendorId);

    @GET("washboard_url")
    Observable<WashboardUrl> getWashboardUrl(@Query("vendor_id") String vendorId);

    @GET("api/app_support_new_bt_name")
    Call<ResponseBody> getAppSupportNewBTName(@QueryMap Map<String, String> params);
}
