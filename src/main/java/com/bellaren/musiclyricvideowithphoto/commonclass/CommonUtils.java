/*
 * Small static helpers used across the app: a connectivity check, app folders for downloaded and
 * unpacked packs, a pack name taken from its URL, dp to pixel conversion and an image width read
 * from the file header alone. No state is kept between calls. Each folder getter creates its
 * folder when asked and returns it with a trailing separator, so callers can append a file name
 * directly.
 */
package com.bellaren.musiclyricvideowithphoto.commonclass;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class CommonUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, the device is treated as offline instead of failing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Having no active network at all also counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Folder of unpacked template packs, one subfolder per pack. Ends with a separator.
     */
    public static String getSavedDirectory(Context context) {
        return appFolder(context, "saved");
    }

    /**
     * Folder of packs still being downloaded. Ends with a separator.
     */
    public static String getDownloadDirectory(Context context) {
        return appFolder(context, "download");
    }

    private static String appFolder(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available, so internal
        // files storage is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        File folder = new File(base, name);
        // The result of mkdirs is ignored, because it is false both on failure and when the folder
        // already exists.
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }

    /**
     * The pack's name: the URL's last path segment without its extension, e.g.
     * ".../files/packs/love_1.zip" gives "love_1".
     */
    public static String getFolderName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // The test dot > 0 keeps a leading-dot name such as ".hidden" whole, and only the last
        // extension is cut, so "a.b.zip" gives "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static int dpToPx(Activity activity, float dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26 px.
        return Math.round(dp * density);
    }

    /**
     * Reads only the image header; 0 when the file cannot be decoded.
     */
    public static int getImageWidth(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // outWidth is -1 when decoding fails, so it is clamped to 0.
        return Math.max(options.outWidth, 0);
    }
}
