/*
 * Hands out one shared Retrofit ApiService per base URL. getClient goes through getRetrofit, which
 * normalises the URL. It rebuilds the HTTP client, the Gson converter and the service only when
 * the URL differs from the last one. Both methods are synchronized on the class, so the three
 * static fields always change together.
 */
package com.bellaren.musiclyricvideowithphoto.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit and the ApiService for a base URL. The last ones are kept and reused while the
 * URL stays the same. Callbacks are delivered on the main thread.
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static ApiService service;
    private static String lastUrl;

    public static synchronized ApiService getClient(String baseUrl) {
        getRetrofit(baseUrl);
        return service;
    }

    public static synchronized Retrofit getRetrofit(String baseUrl) {
        // Retrofit needs the base URL to end with a slash.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        if (retrofit == null || !baseUrl.equals(lastUrl)) {
            // 30 s connect and read timeouts; a slower server ends in the caller's onFailure.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
            service = retrofit.create(ApiService.class);
            lastUrl = baseUrl;
        }
        return retrofit;
    }
}
