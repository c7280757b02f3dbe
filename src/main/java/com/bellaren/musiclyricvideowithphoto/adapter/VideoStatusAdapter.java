/*
 * Shows remote video statuses as cards with a name and a thumbnail that Picasso loads from a URL.
 * A tap opens VideoPlayActivity and passes the video's URL and name as string extras. The list is
 * read by position both when binding and when clicked. Holders are marked non-recyclable, so
 * RecyclerView does not reuse a bound card for another position.
 */
package com.bellaren.musiclyricvideowithphoto.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.activities.VideoPlayActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;
import com.bellaren.musiclyricvideowithphoto.videos.VideoStatus;

import java.util.ArrayList;

public class VideoStatusAdapter extends RecyclerView.Adapter {
    Activity activity;
    ArrayList<VideoStatus> videos;

    public class VideoStatusViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView thumbnail;
         CustomTextView title;

        public VideoStatusViewHolder(View itemView) {
            super(itemView);
            this.container = (RelativeLayout) itemView.findViewById(R.id.rel_mainlayout);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.img_videothumb);
            this.title = (CustomTextView) itemView.findViewById(R.id.txt_videotitle);
        }
    }

    public VideoStatusAdapter(ArrayList<VideoStatus> videos, Activity activity) {
        this.videos = videos;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new VideoStatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.videostatus_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only VideoStatusViewHolder instances are created, so this check passes for every holder
        // from this adapter.
        if (holder instanceof VideoStatusViewHolder) {
            VideoStatusViewHolder videoHolder = (VideoStatusViewHolder) holder;
            // This stops reuse, so the title, image and listener set below stay tied to this
            // position. The cost is that new holders are inflated instead of reused.
            videoHolder.setIsRecyclable(false);
            try {
                videoHolder.title.setText(this.videos.get(position).name);
                // Picasso throws IllegalArgumentException for an unusable path. The catch logs the
                // error, keeps the title already set, and leaves the thumbnail unloaded.
                Picasso.with(this.activity).load(this.videos.get(position).thumbnailUrl).into(videoHolder.thumbnail);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            videoHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL and name are read at click time, so they come from whatever entry
                    // sits at that index then.
                    String videourl = VideoStatusAdapter.this.videos.get(position).videoUrl;
                    String videoname = VideoStatusAdapter.this.videos.get(position).name;
                    Intent i = new Intent(VideoStatusAdapter.this.activity, VideoPlayActivity.class);
                    // The keys are plain literals, so the receiving activity has to read exactly
                    // "videourl" and "videoname".
                    i.putExtra("videourl", videourl);
                    i.putExtra("videoname", videoname);
                    VideoStatusAdapter.this.activity.startActivity(i);
                }
            });
        }
    }
}
