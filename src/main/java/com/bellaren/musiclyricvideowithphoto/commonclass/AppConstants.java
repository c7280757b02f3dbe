/*
 * Shared static values: intent keys for media type and video path, and a folder path under
 * external storage built when the class loads.
 */
package com.bellaren.musiclyricvideowithphoto.commonclass;

import android.os.Environment;

public class AppConstants {
    public static String mediaTypeKey = "MediaTypeVideo";
    public static String videoPathKey = "VIDEOPATH";
    public static String storageDirectory =
            Environment.getExternalStorageDirectory().getPath() + "/WonderVideoStatus";

}
