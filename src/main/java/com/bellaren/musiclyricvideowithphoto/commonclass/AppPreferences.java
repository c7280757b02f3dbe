/*
 * Static getters and setters over one private SharedPreferences file, each tied to a fixed key
 * holding a string. Each getter returns an empty string for a key that was never set, so an unset
 * key looks the same as a stored empty value. Setters use apply(), which writes to disk in the
 * background, and getters see the new value at once. getFcmId reads a key that no method here
 * writes.
 */
package com.bellaren.musiclyricvideowithphoto.commonclass;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellaren.musiclyricvideowithphoto.Application;

public class AppPreferences {

    public static String getUrl() {
        return preferences().getString("url", "");
    }

    public static void setUrl(String url) {
        preferences().edit().putString("url", url).apply();
    }

    public static String getDataUrl() {
        return preferences().getString("data_url", "");
    }

    public static void setDataUrl(String url) {
        preferences().edit().putString("data_url", url).apply();
    }

    public static String getCategory() {
        return preferences().getString("getcat", "");
    }

    public static void setCategory(String catname) {
        preferences().edit().putString("getcat", catname).apply();
    }

    public static String getVideo() {
        return preferences().getString("video", "");
    }

    public static void setVideo(String videopath) {
        preferences().edit().putString("video", videopath).apply();
    }

    public static String getComplete() {
        return preferences().getString("complete", "");
    }

    public static void setComplete(String status) {
        preferences().edit().putString("complete", status).apply();
    }

    public static String getFcmId() {
        return preferences().getString("fcm_id", "");
    }

    /**
     * Looked up through the Application instance on each call rather than cached. The platform
     * returns the same object for the same file name.
     */
    private static SharedPreferences preferences() {
        return Application.getInstance().getSharedPreferences("Application", Context.MODE_PRIVATE);
    }
}
