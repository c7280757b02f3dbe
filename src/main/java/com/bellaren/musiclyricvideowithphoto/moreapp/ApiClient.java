package com.bellaren.musiclyricvideowithphoto.moreapp;

import android.os.Handler;
import android.os.Looper;

import com.bellaren.musiclyricvideowithphoto.commonclass.AppPreferences;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the server setting (AppPreferences.getUrl()), rebuilt when the setting changes.
 * Callbacks are delivered on the main thread.
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static String lastUrl;

    public static synchronized Retrofit getClient() {
        String baseUrl = AppPreferences.getUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        if (retrofit == null || !baseUrl.equals(lastUrl)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
            lastUrl = baseUrl;
        }
        return retrofit;
    }
}
