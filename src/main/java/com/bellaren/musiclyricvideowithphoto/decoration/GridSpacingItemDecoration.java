/*
 * Gives every RecyclerView item the same inset on all four sides, converting the dp value to
 * pixels once, when the decoration is built.
 */
package com.bellaren.musiclyricvideowithphoto.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same spacing, given in dp, on every side of each item.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingItemDecoration(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Fixed at construction: 8 dp at density 3 gives 24 px.
        this.spacing = Math.round(dp * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own inset, so the gap between two items is twice the
        // gap at the edges.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
