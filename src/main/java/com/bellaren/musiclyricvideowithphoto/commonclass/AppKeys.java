/*
 * Static strings: the text for sharing, and the intent extra key that carries a saved video file
 * path.
 */
package com.bellaren.musiclyricvideowithphoto.commonclass;

public class AppKeys {

    public static String shareText= "Wonder Video Download Now";
    public static String savedFilePathKey = "saved_file_path";

}
