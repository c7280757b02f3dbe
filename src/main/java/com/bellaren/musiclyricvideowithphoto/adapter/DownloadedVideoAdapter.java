/*
 * Shows saved videos in a list, one row per DownloadedVideo, with a Glide thumbnail taken from the
 * video's file path and three actions that all use that same path. Tapping the row opens
 * DownloadedVideoPlayActivity with the path as an extra. The share icon wraps the file in a
 * FileProvider content URI and sends it with ACTION_SEND. The delete icon removes the file from
 * disk, then removes the entry from the list and refreshes the rows. The videos list is the
 * caller's own list, not a copy, so deletions here also change what the caller holds.
 */
package com.bellaren.musiclyricvideowithphoto.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.activities.DownloadedVideoPlayActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppConstants;
import com.bellaren.musiclyricvideowithphoto.videos.DownloadedVideo;

import java.io.File;
import java.util.ArrayList;

public class DownloadedVideoAdapter extends BaseAdapter {
    public Activity activity;
    private LayoutInflater inflater;
    /**
     * Read live by getCount and getView, and shrunk by the delete handler, so the row count
     * follows this list directly.
     */
    public ArrayList<DownloadedVideo> videos;

    @SuppressLint({"WrongConstant"})
    public DownloadedVideoAdapter(Activity activity, ArrayList<DownloadedVideo> videos) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return this.videos.size();
    }

    @Override
    public Object getItem(int i) {
        return this.videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so after a delete every later row's id shifts down by one.
        return (long) i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View vi = view;
        // A recycled row view is reused as it is, and a new one is inflated only when none is
        // passed in. Because the parent is null, the layout params on the XML root are not
        // applied.
        if (vi == null) {
            vi = this.inflater.inflate(R.layout.downloadedvideo_adapter, null);
        }
        RelativeLayout rel_mainlayout = (RelativeLayout) vi.findViewById(R.id.rel_mainlayout);
        ImageView img_videoshare = (ImageView) vi.findViewById(R.id.ivBtnshare);
        ImageView img_videodelete = (ImageView) vi.findViewById(R.id.ivBtnDelete);
        // Glide decodes a still frame from the local video file at this path and center-crops it
        // into the thumbnail view.
        com.bumptech.glide.Glide.with(this.activity).load(((DownloadedVideo) this.videos.get(position)).getPath()).centerCrop().into((ImageView) vi.findViewById(R.id.videoThumb));
        // Each listener captures the position from this getView call, and listeners are replaced
        // every time the row is bound, so a reused row acts on its current entry.
        rel_mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DownloadedVideoAdapter.this.activity, DownloadedVideoPlayActivity.class);
                intent.putExtra(AppConstants.videoPathKey, DownloadedVideoAdapter.this.videos.get(position).getPath());
                DownloadedVideoAdapter.this.activity.startActivity(intent);
            }
        });
        img_videoshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri contentUri;
                File videoFileToShare = new File(((DownloadedVideo) DownloadedVideoAdapter.this.videos.get(position)).getPath());
                // The authority is the package name plus ".provider", so it has to match a
                // FileProvider declared with that authority. getUriForFile throws
                // IllegalArgumentException if the file lies outside the paths that provider
                // exposes.
                contentUri = FileProvider.getUriForFile(DownloadedVideoAdapter.this.activity, DownloadedVideoAdapter.this.activity.getPackageName() + ".provider", videoFileToShare);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // The wildcard video type lets any app that accepts videos receive the stream.
                shareIntent.setType("video/*");
                DownloadedVideoAdapter.this.activity.startActivity(shareIntent);
            }
        });
        img_videodelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File videoFileToDelete = new File(((DownloadedVideo) DownloadedVideoAdapter.this.videos.get(position)).getPath());
                // Thanks to the short-circuit, delete only runs when the file exists. If either
                // step fails, the list stays as it is and no toast is shown.
                if (videoFileToDelete.exists() && videoFileToDelete.delete()) {
                    // The entry is removed before the notify call, so getCount already reports the
                    // smaller size when the list redraws.
                    DownloadedVideoAdapter.this.videos.remove(position);
                    DownloadedVideoAdapter.this.notifyDataSetChanged();
                    Toast.makeText(DownloadedVideoAdapter.this.activity, "File Delete Successfully ...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return vi;
    }
}
