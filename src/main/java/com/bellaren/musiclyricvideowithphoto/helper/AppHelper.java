/*
 * Keeps one instance whose creation starts the interstitial load. Later getInstance calls, with
 * any activity, return that instance and load nothing.
 */
package com.bellaren.musiclyricvideowithphoto.helper;

import android.app.Activity;

import com.bellaren.musiclyricvideowithphoto.commonclass.AdManager;

/**
 * One per process. Making it starts loading the interstitial, so the first screen to open loads
 * the ad.
 */
public class AppHelper {

    private static AppHelper instance;

    private AppHelper(Activity activity) {
        AdManager.getInstance().loadInterstitial(activity);
    }

    public static synchronized AppHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new AppHelper(activity);
        }
        return instance;
    }
}
