/*
 * Creates the app's working folders on external storage and publishes their absolute paths in
 * static fields. createFolders must run before any field is read, because all of them are null
 * until then. It also empties the temp images folder on each call. Five folders sit under a hidden
 * directory named after the package, while createVideo sits directly under external storage.
 */
package com.bellaren.musiclyricvideowithphoto.commonclass;

import android.os.Environment;

import java.io.File;

public class AppFolders {

    public static String createVideoDir;
    public static String tempImagesDir;
    public static String imagesDir;
    public static String originalImagesDir;
    public static String lyricsVideoDir;

    public static void createFolders() {
        String appTempDir = Environment.getExternalStorageDirectory() + "/.com.bellaren.musiclyricvideowithphoto/";

        File mainDir = new File(appTempDir);
        File tempFolder = new File(appTempDir, "tempImages");
        File imagesDirFolder = new File(appTempDir, "images");
        File originalImagesDirFolder = new File(appTempDir, "orignalimages");
        File lyricsVideoDirFolder = new File(appTempDir, "lyricsvideo");
        File createVideoFolder = new File(Environment.getExternalStorageDirectory(), "createVideo");

        ensureDirectory(mainDir);
        ensureDirectory(tempFolder);
        ensureDirectory(imagesDirFolder);
        ensureDirectory(originalImagesDirFolder);
        ensureDirectory(lyricsVideoDirFolder);
        ensureDirectory(createVideoFolder);

        tempImagesDir = tempFolder.getAbsolutePath();
        imagesDir = imagesDirFolder.getAbsolutePath();
        originalImagesDir = originalImagesDirFolder.getAbsolutePath();
        lyricsVideoDir = lyricsVideoDirFolder.getAbsolutePath();
        createVideoDir = createVideoFolder.getAbsolutePath();
        clearTempImages();
    }

    /**
     * Acts only when the path is absent. mkdirs creates any missing parents, and mkdir then tries
     * the last level alone.
     */
    private static void ensureDirectory(File type) {
        if (!type.exists()) {
            type.mkdirs();
            type.mkdir();
        }
    }

    /**
     * Deletes the entries directly inside tempImagesDir and does nothing before createFolders has
     * set it. A missing or unreadable folder makes listFiles return null, and that case ends in
     * the outer catch. A subfolder that still holds files stays, because File.delete fails on
     * non-empty directories.
     */
    public static void clearTempImages() {
        try {
            if (tempImagesDir != null) {
                File tempFolder = new File(tempImagesDir);
                File[] allTemp = tempFolder.listFiles();
                for (int i = 0; i < allTemp.length; i++) {
                    try {
                        allTemp[i].delete();
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
