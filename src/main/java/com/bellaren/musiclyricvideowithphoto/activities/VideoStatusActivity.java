/*
 * Fetches the list of status videos from the server and shows it in a two-column grid. The adapter
 * is created once over the videos list. loadVideos refills that same list in the Retrofit callback
 * and then notifies the adapter. A Downloads button opens the saved videos.
 */
package com.bellaren.musiclyricvideowithphoto.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.adapter.VideoStatusAdapter;
import com.bellaren.musiclyricvideowithphoto.api.ApiClient;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppPreferences;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;
import com.bellaren.musiclyricvideowithphoto.response.ApiResponse;
import com.bellaren.musiclyricvideowithphoto.videos.VideoStatus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The online status videos in a grid; a tap plays one (VideoStatusAdapter), Downloads opens the
 * saved ones.
 */
public class VideoStatusActivity extends AppCompatActivity {
    RecyclerView statusRecycler;
    ProgressBar progressBar;
    CustomTextView noDataText;
    VideoStatusAdapter statusAdapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than replaced.
     */
    ArrayList<VideoStatus> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videostatus_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VideoStatusActivity.this, DownloadedVideoStatusActivity.class));
            }
        });
        statusRecycler = (RecyclerView) findViewById(R.id.rv_status);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        noDataText = (CustomTextView) findViewById(R.id.txtnodatafound);
        statusRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        statusAdapter = new VideoStatusAdapter(videos, this);
        statusRecycler.setAdapter(statusAdapter);
        loadVideos();
    }

    void loadVideos() {
        progressBar.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);
        // Both the base URL and the path come from AppPreferences, which are seeded at app start.
        // enqueue runs the request off the main thread, and ApiClient delivers the callback on the
        // main thread.
        ApiClient.getClient(AppPreferences.getUrl()).getStatusVideos(AppPreferences.getDataUrl()).enqueue(new Callback<ApiResponse<List<VideoStatus>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<VideoStatus>>> call, Response<ApiResponse<List<VideoStatus>>> response) {
                progressBar.setVisibility(View.GONE);
                // The list is cleared even when the reply is an error, so a failed reload shows
                // the no-data text instead of the old items.
                videos.clear();
                // A non-2xx reply, a missing body or a null data field each leave the list empty.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    videos.addAll(response.body().getData());
                }
                statusAdapter.notifyDataSetChanged();
                noDataText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<ApiResponse<List<VideoStatus>>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // On a network failure the list and adapter are left as they were, and only the
                // no-data text is shown.
                noDataText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
