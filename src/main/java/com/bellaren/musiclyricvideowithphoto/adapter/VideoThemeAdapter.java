/*
 * Shows image paths as rounded, center-cropped cards. Each card's height comes from the image's
 * width, and its background is one of seven colors cycling by position. A check icon appears when
 * the path is also in selectedPaths, which is looked up on every bind. The constructor reverses
 * both lists in place, so the caller's own lists end up in reversed order too. Whoever owns the
 * lists has to change them and refresh the adapter for selection changes to show.
 */
package com.bellaren.musiclyricvideowithphoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bellaren.musiclyricvideowithphoto.R;

import java.util.Collections;
import java.util.List;

public class VideoThemeAdapter extends RecyclerView.Adapter {

    /**
     * Returned for every position and compared against itself in bindThemeItem, so the bind check
     * always passes.
     */
    private int viewType = 1;
    Context context;
    public List<String> imagePaths;
    public List<String> selectedPaths;


    public VideoThemeAdapter(Context context, List<String> imagePaths, List<String> selectedPaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.selectedPaths = selectedPaths;
        // Reversing in place also reorders the caller's list. Reversing selectedPaths changes only
        // its order, not the contains checks.
        Collections.reverse(this.imagePaths);
        Collections.reverse(this.selectedPaths);
    }

    // Width 540 means a portrait (9:16) item, anything else is treated as landscape (16:9)
    private int getThumbnailHeight(int width, int dispalyWidth) {
        // For a column 400 px wide, portrait gives 6400/9 = 711 and landscape gives 3600/16 = 225.
        if (width == 540) {
            return dispalyWidth * 16 / 9;
        }
        return (dispalyWidth * 9) / 16;
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThemeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThemeItem((ThemeViewHolder) holder, position);
    }

    public void bindThemeItem(ThemeViewHolder p_holder, int pos) {
        if (getItemViewType(pos) == this.viewType) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The column width is half the screen width minus 16 dp converted to pixels.
            int dispalyWidth = (displayMetrics.widthPixels / 2) - com.bellaren.musiclyricvideowithphoto.commonclass.CommonUtils.dpToPx((Activity) this.context, 16.0f);
            ViewGroup.LayoutParams thumbnailLayoutParam = p_holder.thumbnail.getLayoutParams();
            // Only an image whose width, as read by CommonUtils.getImageWidth, is exactly 540 gets
            // a tall cell. Every other width gets a wide one.
            thumbnailLayoutParam.height = getThumbnailHeight(com.bellaren.musiclyricvideowithphoto.commonclass.CommonUtils.getImageWidth(this.imagePaths.get(pos)), dispalyWidth);
            p_holder.thumbnail.setLayoutParams(thumbnailLayoutParam);

            // The color cycles every seven cards, so position 9 gives 9 % 7 = 2 and takes the
            // third color. Each case sets the color, so a recycled card never keeps an old one.
            switch (pos%7){
                case 0:
                p_holder.cardView.setCardBackgroundColor(Color.parseColor("#26C7DB"));
                    break;
                case 1:
                    p_holder.cardView.setCardBackgroundColor(Color.parseColor("#D02945"));
                    break;
                case 2:
                    p_holder.cardView.setCardBackgroundColor(Color.parseColor("#424DC9"));
                    break;
                case 3:
                    p_holder.cardView.setCardBackgroundColor(Color.parseColor("#FFCD43"));
                    break;
                case 4:
                    p_holder.cardView.setCardBackgroundColor(Color.parseColor("#36B34A"));
                    break;
                case 5:
                    p_holder.cardView.setCardBackgroundColor(Color.parseColor("#6007AB"));
                    break;
                case 6:
                    p_holder.cardView.setCardBackgroundColor(Color.parseColor("#675476"));
                    break;
            }

            // CenterCrop runs before RoundedCorners, so the 10-pixel rounding applies to the
            // cropped bitmap's corners.
            com.bumptech.glide.Glide.with(this.context).load(this.imagePaths.get(pos)).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(10)).into(p_holder.thumbnail);
            // contains compares paths with String.equals, so only an identical path string marks
            // the image selected. Visibility is set both ways because holders are reused.
            if (this.selectedPaths.contains(this.imagePaths.get(pos))) {
                p_holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                p_holder.selectIcon.setVisibility(View.GONE);
            }
        }
    }

    public ThemeViewHolder createThemeViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, while attaching is left to the RecyclerView.
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_videocreation, parent, false));
    }


    class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail,selectIcon;
        CardView cardView;

        ThemeViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_theme_image);
            this.selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            this.cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
