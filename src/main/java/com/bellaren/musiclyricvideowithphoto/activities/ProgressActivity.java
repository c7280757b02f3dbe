/*
 * Shows a wave-style loading animation fixed at half full: the view gets a 3000 ms animation
 * duration and a progress value of 50, and nothing here changes it afterwards.
 */
package com.bellaren.musiclyricvideowithphoto.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bellaren.musiclyricvideowithphoto.R;

import me.itangqi.waveloadingview.WaveLoadingView;

public class ProgressActivity extends AppCompatActivity {

    private WaveLoadingView waveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_activity);


        waveView = findViewById(R.id.waveLoadingView);
        waveView.setAnimDuration(3000);
        waveView.setProgressValue(50);
    }
}
