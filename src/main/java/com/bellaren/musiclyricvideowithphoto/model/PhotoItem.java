/*
 * Wraps the path of one image on the device; the empty constructor leaves it null until setPath
 * fills it.
 */
package com.bellaren.musiclyricvideowithphoto.model;

/**
 * One image file on the device.
 */
public class PhotoItem {
    private String path;

    public PhotoItem() {
    }

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
