/*
 * Reads a whole text file into one string.
 */
package com.bellaren.musiclyricvideowithphoto.commonclass;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    public static String readFileText(final String path) {
        try (InputStream inputStream = new FileInputStream(new File(path))) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops line endings and lines are appended with no separator, so a file with
            // "a" and "b" on two lines reads back as "ab".
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();

        } catch (Throwable t) {
            // Any failure, such as a missing file, is logged and returns an empty string, the same
            // result as an empty file.
            Log.e("FileException>>>>", Log.getStackTraceString(t));
            return "";
        }
    }
}
