/*
 * Lists the videos already made in a two-column grid and hands a tapped one to playVideo.
 * loadVideos reads the folder, sorts it by age and builds a new adapter each time. The tap handler
 * reads paths from that adapter, and a RESULT_OK for PREVIEW_REQUEST_CODE reloads the list.
 */
package com.bellaren.musiclyricvideowithphoto.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.adapter.VideoThemeAdapter;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppFolders;
import com.bellaren.musiclyricvideowithphoto.commonclass.BaseActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The videos made so far (AppFolders.createVideoDir), newest first. A tap opens the preview for a
 * result; a delete there (RESULT_OK) reloads the list.
 */
public class VideoCreationActivity extends BaseActivity {
    /**
     * onActivityResult reloads the list only for this request code together with RESULT_OK.
     */
    public static final int PREVIEW_REQUEST_CODE = 101;
    RecyclerView videoRecycler;
    VideoThemeAdapter videoAdapter;
    CustomTextView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videocreation_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before loadVideos, so createVideoDir is set when the folder is listed.
        AppFolders.createFolders();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        noDataText = (CustomTextView) findViewById(R.id.txtnodatafound);
        videoRecycler = (RecyclerView) findViewById(R.id.rv_videos);
        videoRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter sets no click listener, so each item view gets one when it is attached.
        videoRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up at click time rather than bound once, so it
                        // stays correct after the list changes. NO_POSITION occurs for a view that
                        // is being removed.
                        int position = videoRecycler.getChildAdapterPosition(v);
                        if (position != RecyclerView.NO_POSITION) {
                            // The path comes from the adapter's own list, so it follows the
                            // reversed order shown on screen.
                            playVideo(null, videoAdapter.imagePaths.get(position));
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        loadVideos();
    }

    /**
     * Lists the .mp4 files oldest first; VideoThemeAdapter reverses the list, so the newest shows
     * first.
     */
    void loadVideos() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(AppFolders.createVideoDir).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Files with equal modification times fall back to name order, so repeated
                    // loads give the same order.
                    int byTime = Long.compare(a.lastModified(), b.lastModified());
                    return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
                }
            });
            for (File current : files) {
                // Only regular files ending in .mp4, in any letter case, are listed; other entries
                // in the folder are ignored.
                if (current.isFile() && current.getName().toLowerCase().endsWith(".mp4")) {
                    paths.add(current.getAbsolutePath());
                }
            }
        }
        // Each load builds a fresh adapter, so the click handler always reads the current list.
        // The second list is passed empty.
        videoAdapter = new VideoThemeAdapter(this, paths, new ArrayList<String>());
        videoRecycler.setAdapter(videoAdapter);
        noDataText.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PREVIEW_REQUEST_CODE && resultCode == RESULT_OK) {
            loadVideos();
        }
    }
}
