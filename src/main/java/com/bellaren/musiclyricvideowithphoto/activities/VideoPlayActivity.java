/*
 * Plays a video in a full-screen player, using a URL and display name passed in as intent extras,
 * and shows a native ad and a back button. The download button first calls AdManager's
 * interstitial method, and a DownloadTask starts only from that call's dismiss callback. The task
 * runs downloadVideo on a background thread, which saves the stream as the video name plus ".mp4"
 * in a folder on external storage. It then dismisses its progress dialog and shows a toast with
 * the result. onPause releases every player, and the back press goes to the player before the
 * activity finishes.
 */
package com.bellaren.musiclyricvideowithphoto.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;
import com.bellaren.musiclyricvideowithphoto.commonclass.AdManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoPlayActivity extends AppCompatActivity {
    JCVideoPlayerStandard videoPlayer;
    String videoUrl;
    String videoName;
    CustomTextView videoNameText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.videoplay_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.admobNativeLarge);
        AdManager.getInstance().showNativeAd(this, frameLayout);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayActivity.this.onBackPressed();
            }
        });
        // The extras must hold "videourl" and "videoname" as strings. The name is used both as the
        // shown title and as the base of the saved file name.
        Bundle extras = getIntent().getExtras();
        this.videoUrl = (String) extras.get("videourl");
        this.videoName = (String) extras.get("videoname");
        this.videoNameText = (CustomTextView) findViewById(R.id.txt_videoname);
        this.videoNameText.setText(this.videoName);
        this.videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        this.videoPlayer.setUp(this.videoUrl, 0, new Object[]{""});
        // Preparation starts as soon as setUp has given the player its URL.
        this.videoPlayer.prepareMediaPlayer();
        findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance().showInterstitialAd(VideoPlayActivity.this, new AdManager.AdDismissListener() {
                    @Override
                    public void onDismissed() {
                        // The "" argument is ignored, because doInBackground reads videoUrl and
                        // videoName from the activity.
                        new DownloadTask().execute("");
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player here stops playback whenever the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // the player handles the back press itself when it needs to
        if (JCVideoPlayer.backPress()) {
            return;
        }
        finish();
    }

    private boolean downloadVideo(String url, String fileName) {
        try {
            // mkdir's result is not checked, because the folder may already exist from an earlier
            // download.
            File folderFile = new File(Environment.getExternalStorageDirectory() + File.separator + "WonderVideoStatus");
            folderFile.mkdir();
            File outputFile = new File(folderFile, fileName);
            // The trailing separator makes the prefix test match only paths inside the folder, not
            // a sibling such as "WonderVideoStatusX". A name like "../a" becomes "../a.mp4", which
            // resolves outside the folder, so the method throws and returns false before any
            // network call.
            String folderPath = folderFile.getCanonicalPath() + File.separator;
            if (!outputFile.getCanonicalPath().startsWith(folderPath)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            InputStream inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            // The loop copies the body in chunks of up to 1024 bytes. read returns -1 at end of
            // stream, which closes everything and reports success.
            while (true) {
                int read = inputStream.read(buffer);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileOutputStream.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Downloads the current video into the app folder while a progress dialog shows, then reports
     * success or failure in a toast.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        /**
         * The dialog is created in onPreExecute on the UI thread and dismissed in
         * onDownloadComplete after the background work ends.
         */
        ProgressDialog progressDialog;

        private DownloadTask() {
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = ProgressDialog.show(VideoPlayActivity.this, null, "Please Wait ! Video Downloading ...", true);
            // A cancel only closes the dialog; the download keeps running and the toast still
            // appears when it ends.
            this.progressDialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // The file name is the video name plus ".mp4". downloadVideo catches IOException
            // itself, so the task always reaches onPostExecute, with null when it failed.
            return downloadVideo(VideoPlayActivity.this.videoUrl, VideoPlayActivity.this.videoName + ".mp4") ? VideoPlayActivity.this.videoName : null;
        }

        @Override
        protected void onPostExecute(String str) {
            // str is null when the download failed.
            onDownloadComplete(str);
        }

        private void onDownloadComplete(String str) {
            this.progressDialog.dismiss();
            Toast.makeText(VideoPlayActivity.this, str != null ? "Video Download Successfully ..." : "Video Download Failed ...", Toast.LENGTH_SHORT).show();
        }
    }
}
