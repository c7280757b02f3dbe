/*
 * Plain data holder for one template category as parsed from the server: id, display name,
 * thumbnail and creation value, all kept as strings. Every field is null until it is set or filled
 * by parsing.
 */
package com.bellaren.musiclyricvideowithphoto.model;

/**
 * A template category as the server lists it.
 */
public class Category {
    private String id;
    private String name;
    private String thumb;
    private String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
