/*
 * Shows Frame items as thumbnail cards with titles for CreateVideoActivity, and a tap calls that
 * activity's playVideo with the tapped frame. In the "magic" category, each thumbnail's height is
 * worked out from half the screen width and the frame's width, which gives portrait or landscape
 * cells in two columns. Other categories let the image size the thumbnail. The context is cast
 * both to Activity (for display metrics) and to CreateVideoActivity (on click), so it has to be
 * that activity. setItems swaps in the backing list, and every count and bind reads from that
 * list.
 */
package com.bellaren.musiclyricvideowithphoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.activities.CreateVideoActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;
import com.bellaren.musiclyricvideowithphoto.model.Frame;

import java.util.ArrayList;
import java.util.List;

public class MagicVideoAdapter extends RecyclerView.Adapter {
    /**
     * Filled with a copy of items by setItems, but getItemCount and binding never read it.
     */
    private List<Frame> displayedItems = new ArrayList<>();
    /**
     * Replaced wholesale by setItems without copying, so later changes the caller makes to that
     * list show through here.
     */
    private List<Frame> items = new ArrayList<>();
    Context context;

    public MagicVideoAdapter(Context context) {
        this.context = context;
    }

    // Width 540 means a portrait (9:16) item, anything else is treated as landscape (16:9)
    private int getThumbnailHeight(int width, int dispalyWidth) {
        // Integer division truncates. For a column 500 px wide, portrait gives 8000/9 = 888 and
        // landscape gives 4500/16 = 281.
        if (width == 540) {
            return (dispalyWidth * 16) / 9;
        }
        return (dispalyWidth * 9) / 16;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMagicViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMagicItem((MagicVideoViewHolder) holder, position);
    }

    public void bindMagicItem(MagicVideoViewHolder p_holder, final int pos) {
        final Frame frame = this.items.get(pos);

        ViewGroup.LayoutParams thumbnailLayoutParam;
        // The static category is checked on every bind, so a category change only affects rows
        // bound after it.
        if (CreateVideoActivity.category.equals("magic")) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The column width is half the screen width in pixels, minus 16 dp converted to pixels
            // by CommonUtils.dpToPx.
            int dispalyWidth = (displayMetrics.widthPixels / 2) - com.bellaren.musiclyricvideowithphoto.commonclass.CommonUtils.dpToPx((Activity) this.context, 16.0f);
            thumbnailLayoutParam = p_holder.thumbnail.getLayoutParams();
            thumbnailLayoutParam.height = getThumbnailHeight(frame.getWidth(), dispalyWidth);
            p_holder.thumbnail.setLayoutParams(thumbnailLayoutParam);
        } else {
            // They are set each time because holders are recycled.
            thumbnailLayoutParam = p_holder.thumbnail.getLayoutParams();
            thumbnailLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
            thumbnailLayoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            p_holder.thumbnail.setLayoutParams(thumbnailLayoutParam);
        }
        int width = frame.getWidth();
        int defaultImage = R.drawable.horizontal_placeholder;
        // Only a width of exactly 960 gets the horizontal placeholder. Every other width,
        // including 540, gets the vertical one.
        if (width != 960) {
            defaultImage = R.drawable.vertical_placeholder;
        }
        com.bumptech.glide.Glide.with(this.context).load(frame.getVideoThumb()).placeholder(defaultImage).into(p_holder.thumbnail);
        p_holder.title.setText(frame.getTitle());

        // The click looks the frame up again in items using the position captured at bind time,
        // rather than using the local frame variable.
        p_holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CreateVideoActivity) MagicVideoAdapter.this.context).playVideo(MagicVideoAdapter.this.items.get(pos), "");
            }
        });
    }



    /**
     * The RecyclerView is not notified here, so the caller has to refresh the adapter afterwards
     * for the new items to appear.
     */
    public void setItems(List<Frame> items) {
        this.items = items;
        this.displayedItems.clear();
        this.displayedItems.addAll(this.items);
    }

    public MagicVideoViewHolder createMagicViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false uses the parent only for layout params and leaves
        // adding the view to the RecyclerView.
        return new MagicVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.magicvideo_listadapter, parent, false));
    }

    class MagicVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
         CustomTextView title;

        MagicVideoViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_theme_image);
            this.title = (CustomTextView) itemView.findViewById(R.id.tv_theme_name);
        }
    }
}
