/*
 * Data holder for one video template as sent by the server. Gson fills each field by name from the
 * JSON, and the empty constructor lets it create the object first. Strings stay null and numbers
 * stay 0 when the reply leaves them out.
 */
package com.bellaren.musiclyricvideowithphoto.model;

/**
 * One video template from the server. Field names match the JSON keys, so Gson fills them
 * directly. path is the preview video, url the template pack.
 */
public class Frame {
    private String videoId;
    private String title;
    private String name;
    private String mode;
    private String path;
    private String url;
    private String videoThumb;
    private int width;
    /**
     * A long, so values past the int range still fit.
     */
    private long size;

    /**
     * Gson builds the object through this constructor, then sets the fields directly.
     */
    public Frame() {
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
