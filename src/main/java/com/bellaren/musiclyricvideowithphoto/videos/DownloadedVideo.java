/*
 * Holds the media type and the path of one downloaded status video, both plain strings that stay
 * null until their setters are called.
 */
package com.bellaren.musiclyricvideowithphoto.videos;

/**
 * A downloaded status video: its media type and file path.
 */
public class DownloadedVideo {
    private String type;
    private String path;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
