/*
 * Shows one downloaded video full screen in a JC player. onCreate reads the path extra and
 * prepares the player, and onPause releases every player. A back press first lets the player leave
 * full screen, and only then finishes the activity.
 */
package com.bellaren.musiclyricvideowithphoto.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppConstants;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Plays a downloaded status video (extra AppConstants.videoPathKey).
 */
public class DownloadedVideoPlayActivity extends AppCompatActivity {
    JCVideoPlayerStandard videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadedvideoplay_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        String videoPath = getIntent().getStringExtra(AppConstants.videoPathKey);
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        videoPlayer.setUp(videoPath, 0, new Object[]{""});
        videoPlayer.prepareMediaPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players stops playback when the screen leaves. Only onCreate sets the
        // player up, so coming back to the activity does not restart the video by itself.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // the player handles the back press itself when it is full screen
        if (JCVideoPlayer.backPress()) {
            return;
        }
        finish();
    }
}
