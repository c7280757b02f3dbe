/*
 * Groups image items under a folder name.
 */
package com.bellaren.musiclyricvideowithphoto.model;

import java.util.ArrayList;

/**
 * A folder of images: its name and the photos in it.
 */
public class VideoFolder {
    private String name;
    /**
     * Starts as an empty list, so getItems is not null unless the two-argument constructor or
     * setItems is given null.
     */
    private ArrayList<PhotoItem> items = new ArrayList<>();

    public VideoFolder() {
    }

    public VideoFolder(String name, ArrayList<PhotoItem> items) {
        this.name = name;
        // The caller's list is kept as it is, not copied, so later changes to it show here.
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PhotoItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<PhotoItem> items) {
        this.items = items;
    }
}
