/*
 * Holds only the file path of one photo prepared for a video; the path is null until setPath is
 * called.
 */
package com.bellaren.musiclyricvideowithphoto.image;

/**
 * A prepared photo (imagesDir/i.jpg) handed to video creation.
 */
public class PhotoEntry {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
