/*
 * Shows the categories as labels with the selected one highlighted. selectedPosition starts at 0
 * and moves when an item is tapped. The adapter then rebinds every item to recolour it and tells
 * CreateVideoActivity which index was picked.
 */
package com.bellaren.musiclyricvideowithphoto.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.activities.CreateVideoActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;
import com.bellaren.musiclyricvideowithphoto.model.Category;

import java.util.ArrayList;

/**
 * The category names in a row; a tap selects that category in CreateVideoActivity and highlights
 * it.
 */
public class CategoryAdapter extends RecyclerView.Adapter {
    ArrayList<Category> categories;
    CreateVideoActivity activity;
    /**
     * Index of the highlighted item; the first category is highlighted before any tap.
     */
    int selectedPosition = 0;

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        CustomTextView name;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.name = (CustomTextView) itemView.findViewById(R.id.txt_category);
        }
    }

    public CategoryAdapter(ArrayList<Category> categories, CreateVideoActivity activity) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        categoryHolder.name.setText(this.categories.get(position).getName());
        // Pink marks the selected position and blue every other one. Every bind sets one of the
        // two colours, so a recycled view never keeps a stale highlight.
        categoryHolder.name.setBackgroundColor(Color.parseColor(position == this.selectedPosition ? "#FF4081" : "#3F51B5"));
        categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time. notifyDataSetChanged rebinds every
                // item, so the old highlight is cleared.
                CategoryAdapter.this.selectedPosition = position;
                notifyDataSetChanged();
                CategoryAdapter.this.activity.selectCategory(position);
            }
        });
    }
}
