/*
 * Record with public fields for one status video: its name, thumbnail URL and video URL.
 */
package com.bellaren.musiclyricvideowithphoto.videos;

/**
 * One status video from the server.
 */
public class VideoStatus {
    public String name;
    public String thumbnailUrl;
    public String videoUrl;
}
