/*
 * Reply of the category list: a status string and the categories. There are no setters, so only
 * parsing fills them, and a missing list stays null.
 */
package com.bellaren.musiclyricvideowithphoto.response;

import com.bellaren.musiclyricvideowithphoto.model.Category;

import java.util.List;

/**
 * Reply of the category list.
 */
public class CategoryResponse {
    private String status;
    private List<Category> data;

    public String getStatus() {
        return status;
    }

    public List<Category> getData() {
        return data;
    }
}
