/*
 * Gives the more-apps code a Retrofit for the server address stored in AppPreferences, passing
 * api.ApiClient the address read at each call.
 */
package com.bellaren.musiclyricvideowithphoto.moreapp;

import com.bellaren.musiclyricvideowithphoto.commonclass.AppPreferences;

import retrofit2.Retrofit;

/**
 * Retrofit on the server setting (AppPreferences.getUrl()): the one api.ApiClient keeps.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return com.bellaren.musiclyricvideowithphoto.api.ApiClient.getRetrofit(AppPreferences.getUrl());
    }
}
