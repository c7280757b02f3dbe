/*
 * Shows a Frame list, handed in through the constructor, as thumbnail cards with titles for
 * CreateVideoActivity, using one layout for every row. Thumbnails in the "magic" category get a
 * height from half the screen width and the frame's width. Other categories let the image set the
 * height. A tap calls playVideo on the context, which must be a CreateVideoActivity. An
 * IndexOutOfBoundsException while binding is caught and shown as a toast rather than ending the
 * bind with an exception.
 */
package com.bellaren.musiclyricvideowithphoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.activities.CreateVideoActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class VideoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * The empty default is always replaced in the constructor by the caller's list, which is kept
     * by reference.
     */
    List<com.bellaren.musiclyricvideowithphoto.model.Frame> items = new ArrayList<>();

    class VideoItemViewHolder extends RecyclerView.ViewHolder {
         CustomTextView title;
         ImageView thumbnail;

        VideoItemViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.iv_theme_image);
            this.title = (CustomTextView) view.findViewById(R.id.tv_theme_name);
        }
    }

    public VideoItemAdapter(Context context, List<com.bellaren.musiclyricvideowithphoto.model.Frame> items) {
        this.context = context;
        this.items = items;
    }

    // Width 540 means a portrait (9:16) item, anything else is treated as landscape (16:9)
    private int getThumbnailHeight(int width, int dispalyWidth) {
        // For a column 360 px wide, portrait gives 5760/9 = 640 and landscape gives 3240/16 = 202,
        // because integer division drops the remainder.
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
    public int getItemViewType(int position) {
        // Every position reports type 2, so the check in onBindViewHolder always passes and one
        // holder class serves all rows.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because only one row layout exists.
        return new VideoItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.allvideo_listadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 2) {
            VideoItemViewHolder p_holder = (VideoItemViewHolder) holder;
            // The try covers the list lookup and all the binding. If the position is out of range,
            // the holder keeps whatever it showed last.
            try {
                final com.bellaren.musiclyricvideowithphoto.model.Frame frame = (com.bellaren.musiclyricvideowithphoto.model.Frame) this.items.get(position);
                ViewGroup.LayoutParams thumbnailLayoutParam;
                if (CreateVideoActivity.category.equals("magic")) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // The column width is half the screen width minus 16 dp converted to pixels.
                    int dispalyWidth = (displayMetrics.widthPixels / 2) - com.bellaren.musiclyricvideowithphoto.commonclass.CommonUtils.dpToPx((Activity) this.context, 16.0f);
                    thumbnailLayoutParam = p_holder.thumbnail.getLayoutParams();
                    thumbnailLayoutParam.height = getThumbnailHeight(frame.getWidth(), dispalyWidth);
                } else {
                    // Both branches assign params because holders are recycled. The image decides
                    // its own height.
                    thumbnailLayoutParam = p_holder.thumbnail.getLayoutParams();
                    thumbnailLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    thumbnailLayoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // The params are applied once after either branch, so recycled holders lose any
                // height set for a different category.
                p_holder.thumbnail.setLayoutParams(thumbnailLayoutParam);
                int width = frame.getWidth();
                // Every frame gets the horizontal placeholder, whatever its width.
                com.bumptech.glide.Glide.with(this.context).load(frame.getVideoThumb()).placeholder(R.drawable.horizontal_placeholder).into(p_holder.thumbnail);
                p_holder.title.setText(frame.getTitle());
                // On click, the frame is fetched again by the position captured at bind time.
                p_holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((CreateVideoActivity) VideoItemAdapter.this.context).playVideo((com.bellaren.musiclyricvideowithphoto.model.Frame) VideoItemAdapter.this.items.get(position), "");
                    }
                });
            } catch (IndexOutOfBoundsException unused) {
                // The user sees this message and the row stays as previously bound.
                Toast.makeText(this.context, "Index out of Bound Exception", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
