/*
 * Sets up app-wide state when the process starts. onCreate stores this instance for static access,
 * fills any empty server setting from string resources, then initialises the connectivity checker
 * with this context.
 */
package com.bellaren.musiclyricvideowithphoto;

import com.bellaren.musiclyricvideowithphoto.commonclass.AppPreferences;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

/**
 * The app's Application. It is kept in a static field so AppPreferences can reach it, seeds the
 * server settings on first start and hands the connectivity listener its context.
 */
public class Application extends android.app.Application {

    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before seedPreferences runs, so anything that reads getInstance while seeding
        // already sees this object.
        instance = this;
        seedPreferences();
        InternetAvailabilityChecker.init(this);
    }

    /**
     * Only empty settings are filled, so a url set by a run or a test stays as it is.
     */
    private void seedPreferences() {
        // Each of the five settings is checked on its own, and an empty string counts as unset. A
        // setting cleared to empty is therefore refilled from resources on the next start.
        if (AppPreferences.getUrl().isEmpty()) {
            AppPreferences.setUrl(getString(R.string.server_url));
        }
        if (AppPreferences.getCategory().isEmpty()) {
            AppPreferences.setCategory(getString(R.string.category_path));
        }
        if (AppPreferences.getVideo().isEmpty()) {
            AppPreferences.setVideo(getString(R.string.video_path));
        }
        if (AppPreferences.getComplete().isEmpty()) {
            AppPreferences.setComplete(getString(R.string.complete_path));
        }
        if (AppPreferences.getDataUrl().isEmpty()) {
            AppPreferences.setDataUrl(getString(R.string.data_url));
        }
    }
}
