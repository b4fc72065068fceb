/*
 * Holds one shared instance that builds Retrofit clients for several backends, each on its own
 * OkHttp client with equal connect, read and write timeouts and a no-cache header on every
 * request. The vendor client is built in the constructor, and its service is created on first
 * request and cached. The main and token clients exist only after initWashboardRetrofit gets a
 * non-empty base URL, and the wash client only after initWashRetrofit, so their getters return
 * null until then.
 */
package com.evvolin.kiosoft2.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ServiceGenerator {
    
    /**
     * The JVM does not initialize this nested class until getInstance first reaches it, so the
     * private constructor runs then, and only once.
     */
    public abstract static class SingletonHolder {
        public static final ServiceGenerator instance = new ServiceGenerator();
        
        public static ServiceGenerator getInstance4() {
            return instance;
        }
    }
    
    public static ServiceGenerator getInstance() {
        return SingletonHolder.getInstance4();
    }

    /**
     * The one setting that points the app's fixed service addresses at another server, such as
     * the stand-in server on this machine: the system property "kiosoft.server" (e.g.
     * http://127.0.0.1:8080) replaces the scheme, host and port of url. Unset, url stays as it is.
     */
    public static String serviceUrl(String url) {
        String server = System.getProperty("kiosoft.server");
        return TextUtils.isEmpty(server) ? url : server + url.replaceFirst("^https?://[^/]+", "");
    }
    
    /****** API ******/
    private       BaseApiService balanceProvider;
    /**
     * Built once in the constructor and never reassigned, so getBaseApiService can rely on it
     * being non-null.
     */
    private final Retrofit       vendorRetrofit;
    
    private ServiceGenerator() {
        OkHttpClient.Builder okHttpClientBuilder = createClientBuilder(30);
        Gson gson = new GsonBuilder().create();
        vendorRetrofit = new Retrofit.Builder().client(okHttpClientBuilder.build())
                .baseUrl(serviceUrl("https://vendor-api.example:7005/api/vendors/"))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
    
    /**
     * Returns a new builder on each call, so every Retrofit gets its own client; the one value
     * sets all three timeouts.
     */
    private OkHttpClient.Builder createClientBuilder(final long seconds) {
        return new OkHttpClient.Builder()
                .connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS)
                .addInterceptor(ServiceGenerator::addNoCacheHeader);
    }
    
    /**
     * addHeader appends rather than replaces, so a request that already has Cache-Control keeps it
     * alongside this value.
     */
    private static Response addNoCacheHeader(Interceptor.Chain chain) throws IOException {
        Request request = chain.request().newBuilder().addHeader("Cache-Control", "no-cache").build();
        return chain.proceed(request);
    }
    
    /****** API Bindings ******/
    private       Retrofit apiRetrofit;
    // same base url as apiRetrofit, but with a shorter timeout
    private       Retrofit tokenRetrofit;
    
    /**
     * Null until initWashboardRetrofit has run with a non-empty URL; otherwise a new service proxy
     * is created on every call.
     */
    public ApiService getApiService() {
        return apiRetrofit == null ? null : apiRetrofit.create(ApiService.class);
    }
    
    public ApiService getApiService4Token() {
        return tokenRetrofit == null ? null : tokenRetrofit.create(ApiService.class);
    }
    
    /**
     * Created from vendorRetrofit on the first call and the same proxy is returned afterwards.
     */
    public BaseApiService getBaseApiService() {
        if (balanceProvider == null) {
            balanceProvider = vendorRetrofit.create(BaseApiService.class);
        }
        return balanceProvider;
    }
    
    private       Retrofit washRetrofit;
    
    /**
     * A null or empty URL returns early and leaves any earlier clients in place; a later call
     * replaces both clients. The URL is used as given, without serviceUrl.
     */
    public void initWashboardRetrofit(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        OkHttpClient.Builder okHttpClientBuilder = createClientBuilder(30);
        Gson gson = new GsonBuilder().create();
        apiRetrofit = new Retrofit.Builder().client(okHttpClientBuilder.build())
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // Same base URL and Gson as apiRetrofit, but with 7-second timeouts.
        tokenRetrofit = new Retrofit.Builder().client(createClientBuilder(7).build())
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
    
    /**
     * Each call builds a new client and replaces the previous one.
     */
    public void initWashRetrofit() {
        OkHttpClient.Builder okHttpClientBuilder = createClientBuilder(30);
        Gson gson = new GsonBuilder().create();
        washRetrofit = new Retrofit.Builder().client(okHttpClientBuilder.build())
                .baseUrl(serviceUrl("https://wash-functions.example/"))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
    
    /**
     * Null until initWashRetrofit has been called.
     */
    public ApiService getWashApiService() {
        return washRetrofit == null ? null : washRetrofit.create(ApiService.class);
    }
}
