/*
 * The single instance builds one OkHttp client and one Retrofit at first use, and obtainService
 * creates service proxies that all share them.
 */
package com.garrebex.tv.plugins.http;

import com.garrebex.tv.plugins.http.interceptor.HttpHeadInterceptor;
import com.garrebex.tv.utils.Settings;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend's Retrofit services (RxJava2, Gson) on the base URL of the setting
 * backend.url; every request carries the headers of HttpHeadInterceptor.
 */
public class HTTPManager {

    /**
     * The holder class is initialised on the first getInstance, and JVM class initialisation
     * ensures only one instance is built even when threads race.
     */
    private static final class SingleHolder {
        private static final HTTPManager INSTANCE = new HTTPManager();
    }

    public static HTTPManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    private final Retrofit mRetrofit;

    private HTTPManager() {
        // Connect and read time out after 15 seconds each; a timeout reaches callers as an error.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpHeadInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // backend.url is read only once, so a later change to the setting does not reach this
        // instance; Retrofit also rejects a base URL whose path does not end in '/'.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Settings.get("backend.url"))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public <T> T obtainService(Class<T> service) {
        // Each call creates a new proxy; callers can keep and reuse the one they get.
        return mRetrofit.create(service);
    }
}
