/*
 * Base activity with navigation helpers shared by the app's screens. Each helper records the
 * chosen Frame in the static currentVideo and sets a PendingAction, then starts the next screen.
 * videoPath goes into the intent extra under AppKeys.savedFilePathKey. It must therefore be set,
 * as openSavedVideo and playVideo do, before openSharedVideo or openVideoPreview runs. shareVideo
 * hands a file to other apps through a FileProvider URI, and onStop drops anything still posted to
 * handler.
 */
package com.bellaren.musiclyricvideowithphoto.commonclass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bellaren.musiclyricvideowithphoto.activities.SelectPhotosActivity;
import com.bellaren.musiclyricvideowithphoto.activities.ShareVideoActivity;
import com.bellaren.musiclyricvideowithphoto.activities.VideoCreationActivity;
import com.bellaren.musiclyricvideowithphoto.activities.VideoPreviewActivity;
import com.bellaren.musiclyricvideowithphoto.model.Frame;

import java.io.File;

public class BaseActivity extends AppCompatActivity {
    /**
     * Null until openSavedVideo or playVideo sets it; the open methods pass it on as it is.
     */
    String videoPath;

    public enum PendingAction {
        CREATE_VIDEO,
        VIDEO_PLAYER,
        SAVED_VIDEO,
        MUSIC_LIST,
        NONE
    }

    /**
     * Static, so the frame chosen on one screen is still readable in the activity it opens.
     */
    public static Frame currentVideo;
    Handler handler = new Handler();
    /**
     * Starts as NONE. Only CREATE_VIDEO, VIDEO_PLAYER and SAVED_VIDEO are set by methods in this
     * class.
     */
    PendingAction pendingAction = PendingAction.NONE;

    public void openSelectPhotos() {
        Intent intent = new Intent(this, SelectPhotosActivity.class);
       startActivity(intent);

    }
    public void openSharedVideo() {


        Intent nextIntent = new Intent(getApplicationContext(), ShareVideoActivity.class);

        nextIntent.putExtra(AppKeys.savedFilePathKey, videoPath);

        startActivity(nextIntent);
    }
    public void openVideoPreview() {
        Intent intent = new Intent(this, VideoPreviewActivity.class);
        intent.putExtra(AppKeys.savedFilePathKey, videoPath);
        // Only VideoCreationActivity waits for a result, keyed by its PREVIEW_REQUEST_CODE. Other
        // screens start the preview without one.
        if (this instanceof VideoCreationActivity) {
            startActivityForResult(intent, VideoCreationActivity.PREVIEW_REQUEST_CODE);
        } else
            startActivity(intent);

    }
    public void openSavedVideo(Frame video, String filePath) {

        videoPath = filePath;
        currentVideo = video;
        pendingAction = PendingAction.SAVED_VIDEO;

        openSharedVideo();

    }

    public com.bellaren.musiclyricvideowithphoto.helper.AppHelper adLoader;
    public void startCreateVideo(Frame frame) {


        pendingAction = PendingAction.CREATE_VIDEO;
        currentVideo = frame;
        openSelectPhotos();
    }

    public void playVideo(Frame video, String fileVideoPath) {
        pendingAction = PendingAction.VIDEO_PLAYER;
        currentVideo = video;
        videoPath = fileVideoPath;
        openVideoPreview();
    }

    public void shareVideo(String videoPath) {

        Context applicationContext = getApplicationContext();

        // The authority must match a provider declared as the package name plus ".provider", or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(applicationContext, applicationContext.getPackageName() + ".provider", new File(videoPath));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "share an Video");
        String shareMessage=AppKeys.shareText;
        // The share text gets a store link built from this app's package name.
        String storeLink = "\n https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        shareMessage = shareMessage + storeLink;

        intent.putExtra(Intent.EXTRA_TEXT,  shareMessage);

        startActivity(Intent.createChooser(intent, "Share File Using!"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adLoader comes from AppHelper.getInstance(this) on every SDK level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            adLoader = com.bellaren.musiclyricvideowithphoto.helper.AppHelper.getInstance(this);
        } else adLoader = com.bellaren.musiclyricvideowithphoto.helper.AppHelper.getInstance(this) ;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A null token removes every callback and message posted to handler, so delayed work does
        // not run after the activity stops.
        handler.removeCallbacksAndMessages(null);
    }
}
