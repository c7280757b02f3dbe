/*
 * Writes a bitmap to a file path as a JPEG. Any I/O error is printed, not thrown.
 */
package com.bellaren.musiclyricvideowithphoto.image;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    /**
     * Writes the bitmap to path as a JPEG at quality 100, replacing any file there.
     */
    public static void save(String path, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality runs from 0 to 100; 100 keeps the most detail at the largest file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // out stays null when the file could not be opened, so there is nothing to close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
