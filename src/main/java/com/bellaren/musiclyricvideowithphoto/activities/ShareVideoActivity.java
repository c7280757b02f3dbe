/*
 * Shows the video just saved, full screen and looping, with a share button that passes the same
 * path to shareVideo. onCreate registers the looping listener before setting the path and starting
 * playback. onPause and onResume then pause and restart playback.
 */
package com.bellaren.musiclyricvideowithphoto.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppKeys;
import com.bellaren.musiclyricvideowithphoto.commonclass.BaseActivity;

/**
 * Plays the video just made (extra AppKeys.savedFilePathKey) in a loop and shares it.
 */
public class ShareVideoActivity extends BaseActivity {
    VideoView videoView;
    String savedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharevideo_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        savedPath = getIntent().getStringExtra(AppKeys.savedFilePathKey);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVideo(savedPath);
            }
        });

        videoView = (VideoView) findViewById(R.id.videoView);
        // Looping is set on the MediaPlayer, which exists only once the video is prepared. That is
        // why the listener is registered before setVideoPath.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
        videoView.setVideoPath(savedPath);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so leaving the screen and returning resumes the loop; this also
        // runs right after onCreate.
        videoView.start();
    }
}
