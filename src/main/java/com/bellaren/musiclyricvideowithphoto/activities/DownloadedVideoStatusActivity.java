/*
 * Lists the files in the app's storage folder on a background thread and shows them in a grid,
 * with a no-data message when none are found. onCreate looks up the views and starts
 * LoadDownloadsTask. Its doInBackground fills the task's list, and onPostExecute then runs on the
 * main thread: it reverses the list, attaches the adapter and sets the message's visibility. The
 * back key and the back image both finish the activity.
 */
package com.bellaren.musiclyricvideowithphoto.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.adapter.DownloadedVideoAdapter;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppConstants;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;
import com.bellaren.musiclyricvideowithphoto.videos.DownloadedVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DownloadedVideoStatusActivity extends AppCompatActivity{
    GridView videoGrid;
    DownloadedVideoAdapter downloadAdapter;
    ProgressBar progressBar;
    CustomTextView noDataText;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadedvideostatus_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        videoGrid = findViewById(R.id.myGridView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        noDataText = (CustomTextView) findViewById(R.id.txtnodatafound);

        // Load the saved videos in the background
        new LoadDownloadsTask().execute();
    }


    /**
     * The String result is not used: doInBackground returns null, and onPostExecute reads the
     * videos list that the background step has finished writing.
     */
    private class LoadDownloadsTask extends AsyncTask<String, Void, String> {
        /**
         * Written only in doInBackground and read in onPostExecute.
         */
        ArrayList<DownloadedVideo> videos = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            File file = new File(AppConstants.storageDirectory);
            File[] files = file.listFiles();
            // A missing folder, or one that cannot be listed, leaves videos empty, so the no-data
            // text shows.
            if (files != null) {
                for (File current : files) {
                    // Subfolders are skipped. Each file gets the same mediaTypeKey type and its
                    // own path.
                    if (!current.isDirectory() && current.exists()) {
                        DownloadedVideo downloadDetails = new DownloadedVideo();
                        downloadDetails.setType(AppConstants.mediaTypeKey);
                        downloadDetails.setPath(current.getPath());
                        videos.add(downloadDetails);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            // Reverses the order that listFiles returned; no sort by name or date is applied.
            Collections.reverse(videos);

            downloadAdapter = new DownloadedVideoAdapter(DownloadedVideoStatusActivity.this, videos);
            videoGrid.setAdapter(downloadAdapter);

            noDataText.setVisibility(videos.size() > 0 ? View.GONE : View.VISIBLE);
        }

    }

}
