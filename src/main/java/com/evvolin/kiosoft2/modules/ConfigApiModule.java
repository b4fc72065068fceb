package com.evvolin.kiosoft2.modules;

import android.util.Log;

import com.evvolin.kiosoft2.BuildConfig;
import com.evvolin.kiosoft2.api.BaseApiService;
import com.evvolin.kiosoft2.api.ServiceGenerator;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.responseModels.VendorIdResponse;
import com.evvolin.kiosoft2.responseModels.WashboardKeyResponse;
import com.evvolin.kiosoft2.responseModels.WashboardUrlResponse;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The configuration calls in callback style, made before a washboard is known.
 * <p>
 * Vendor id, washboard API key and washboard URLs come from ServiceGenerator's vendor service
 * (the same endpoints RemoteDataRepository uses); the Bluetooth-name flag comes from the central
 * server BuildConfig.DATA_CONNECTING, through a client built here the way ServiceGenerator builds
 * its clients (30 s timeouts, Cache-Control: no-cache). Replies reach the callbacks on the main
 * thread.
 */
public final class ConfigApiModule {
    private static final String TAG = "ConfigApiModule";

    private static BaseApiService centralService;

    private ConfigApiModule() {
    }

    /** params: app_name. Reply {"status_code": 200, "data": "1"} when the new BT names apply. */
    public static void getAppSupportNewBTName(Callback<ResponseBody> callback, Map<String, String> params) {
        BaseApiService service;
        try {
            service = centralService();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "central url not usable: " + BuildConfig.DATA_CONNECTING, e);
            WbApiModule.failLater(callback, e);
            return;
        }
        service.getAppSupportNewBTName(WbApiModule.clean(params)).enqueue(WbApiModule.onMainThread(callback));
    }

    /** Vendor id of the location code AppConfig.SRC. */
    public static void getVendorId(Callback<VendorIdResponse> callback) {
        vendorService().getVendorId(AppConfig.SRC).enqueue(WbApiModule.onMainThread(callback));
    }

    /** Washboard API key of the vendor AppConfig.VENDOR_ID. */
    public static void getWashboardKey(Callback<WashboardKeyResponse> callback) {
        vendorService().getWashboardKey(AppConfig.VENDOR_ID).enqueue(WbApiModule.onMainThread(callback));
    }

    /** Washboard and value-code URLs and ports of the vendor AppConfig.VENDOR_ID. */
    public static void getWashboardUrls(Callback<WashboardUrlResponse> callback) {
        vendorService().getWashboardUrls(AppConfig.VENDOR_ID).enqueue(WbApiModule.onMainThread(callback));
    }

    private static BaseApiService vendorService() {
        return ServiceGenerator.getInstance().getBaseApiService();
    }

    private static synchronized BaseApiService centralService() {
        if (centralService == null) {
            String central = ServiceGenerator.serviceUrl(BuildConfig.DATA_CONNECTING);
            String baseUrl = central.endsWith("/") ? central : central + "/";
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .addHeader("Cache-Control", "no-cache").build()))
                    .build();
            centralService = new Retrofit.Builder().client(client)
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(BaseApiService.class);
        }
        return centralService;
    }
}
