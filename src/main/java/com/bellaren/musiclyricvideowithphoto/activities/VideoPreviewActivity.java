/*
 * Plays a preview of either a saved video or a downloadable effect, and runs the
 * download-then-create flow for effects. onCreate binds the views, takes the effect and calls
 * loadEffect. With no effect, the intent's file path plays at once and the share and delete
 * actions are shown. With an effect, a background task first looks for an already created
 * output.mp4 under the saved directory, and then initPlayer builds the player. The player listener
 * reveals the create button on the first ready state; its click goes through handleCreateClick to
 * startDownload, which either reuses a saved folder or downloads, moves and reports the pack
 * before startCreateVideo, while the static exoPlayer and the downloader are shared by the
 * playback, lifecycle and exit methods.
 */
package com.bellaren.musiclyricvideowithphoto.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.bellaren.musiclyricvideowithphoto.network.DownloadEvents;
import com.bellaren.musiclyricvideowithphoto.download.DownloadTracker;
import com.bellaren.musiclyricvideowithphoto.model.Frame;
import com.bellaren.musiclyricvideowithphoto.commonclass.AdManager;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppKeys;
import com.bellaren.musiclyricvideowithphoto.commonclass.AppPreferences;
import com.bellaren.musiclyricvideowithphoto.commonclass.BaseActivity;
import com.bellaren.musiclyricvideowithphoto.commonclass.CommonUtils;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;
import com.bellaren.musiclyricvideowithphoto.commonclass.FileMover;
import com.bellaren.musiclyricvideowithphoto.response.ApiResponse;
import com.bellaren.musiclyricvideowithphoto.api.ApiClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Preview screen for either a saved video (no effect) or a Frame effect that can be downloaded
 * before creation. The player sits in a static field that onStop releases and clears and onRestart
 * builds again, so the other methods must cope with it being null.
 */
public class VideoPreviewActivity extends BaseActivity {
    /**
     * Shared player. onStop and releasePlayer both stop and release it, but only onStop sets it
     * back to null, so later code checks it for null before use.
     */
    public static SimpleExoPlayer exoPlayer;
    ProgressBar loadingBar;
    Handler hideHandler = new Handler();
    Handler delayHandler = new Handler();
    MediaSource mediaSource;
    PlayerView playerView;
    TrackSelector trackSelector;
    /**
     * This is never changed from 0, so every seek targets the first window of the single
     * ExtractorMediaSource.
     */
    int windowIndex = 0;
    /**
     * The lookup task fills this from the effect URL through CommonUtils.getFolderName.
     * startDownload appends it to both the saved and the download directory, so it has to be set
     * before any download starts.
     */
    String videoFolderName = "";
    /**
     * Starts true because initPlayer starts playback with setPlayWhenReady(true). Only
     * togglePlayback changes it; the player's own state is not read back.
     */
    boolean isPlaying = true;
    /**
     * Set after the first STATE_READY that has an effect, so the create button is revealed only
     * once.
     */
    boolean playerReady = false;
    /**
     * Percentage last drawn on the download bar. The next progress animation starts from this
     * value.
     */
    int lastProgress = 0;
    /**
     * Position used by the seek in attachPlayerListeners. This class only ever assigns it 0, so a
     * rebuilt player starts from the beginning.
     */
    long playbackPosition = 0L;
    /**
     * Source to play. It starts as the saved file from the intent; for an effect it is replaced by
     * the effect's path, and then by a local output.mp4 if the lookup finds one. deleteVideo and
     * shareCurrentVideo also act on whatever it holds.
     */
    String videoPath = "";
    ImageView pauseIcon;
    ImageView playIcon;
    LinearLayout actionLayout;
    LinearLayout progressContainer;
    Button fullPlayerButton;
    RelativeLayout createButton;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorFactory;
    Dialog downloadDialog;
    ImageView deleteIcon;
    ImageView shareIcon;
    ImageView backIcon;
    /**
     * Built only by setupDownloader when an effect is present, so it stays null for saved-video
     * previews.
     */
    DownloadManager downloader;
    RoundedHorizontalProgressBar downloadProgressBar;
    Frame effect;
    /**
     * Id returned by downloader.add. The dialog's cancel paths use it, and it keeps its last value
     * after a download ends.
     */
    int downloadId;

    @SuppressLint("Range")
    private boolean hasStoragePermission() {
        // Both the read and the write permission must be granted; if either is missing,
        // handleCreateClick shows the no-permission toast instead of downloading.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint({"WrongConstant"})
    void initPlayer() {
        try {
            // bandwidth meter that always reports a zero bitrate estimate
            this.trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new BandwidthMeter() {
                @Override
                public long getBitrateEstimate() {
                    return 0L;
                }
            }));
            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, this.trackSelector);
        } catch (Exception e) {
            Log.e("videoActivity", "exp_player" + e.toString());
        }
        this.dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        this.extractorFactory = new DefaultExtractorsFactory();
        // The path string is tested as a file on disk. An existing file is read through
        // DefaultDataSourceFactory, which handles local URIs. Anything else, such as an effect
        // URL, goes through the HTTP factory with the "exoplayer_video" user agent.
        Uri videoFile = Uri.parse(this.videoPath);
        if (new File(videoFile.toString()).exists()) {
            this.mediaSource = new ExtractorMediaSource(videoFile, new DefaultDataSourceFactory(this, "ua"), new DefaultExtractorsFactory(), null, null);
        } else {
            this.mediaSource = new ExtractorMediaSource(videoFile, this.dataSourceFactory, this.extractorFactory, null, null);
        }
        this.playerView.setPlayer(exoPlayer);
        // Prepared with resetPosition true and resetState false. attachPlayerListeners then seeks
        // and prepares again with the same source.
        exoPlayer.prepare(this.mediaSource, true, false);
        exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        // Playback begins as soon as enough is buffered; the listener's buffering and ready states
        // toggle the loading bar meanwhile.
        exoPlayer.setPlayWhenReady(true);
        // Has to run after exoPlayer is assigned, because it adds the listener and seeks on the
        // static field directly.
        attachPlayerListeners();
    }

    /**
     * Only onPlayerStateChanged acts; the other callbacks just log. After registering, it seeks to
     * windowIndex and playbackPosition and prepares again, so with both at 0 playback restarts
     * from the source's beginning.
     */
    public void attachPlayerListeners() {
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerABC", "onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerABC", "onLoadingChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    if (VideoPreviewActivity.exoPlayer != null) {
                        switch (playbackState) {
                            case Player.STATE_BUFFERING:
                                // The loading bar is shown while buffering and hidden again in the
                                // ready state below.
                                VideoPreviewActivity.this.loadingBar.setVisibility(View.VISIBLE);
                                return;
                            case Player.STATE_READY:
                                // The create button appears once, the first time the player is
                                // ready with an effect; playerReady stops later ready events
                                // from repeating it. Saved-video previews never show it.
                                if (!VideoPreviewActivity.this.playerReady && VideoPreviewActivity.this.effect != null) {
                                    VideoPreviewActivity.this.playerReady = true;
                                    VideoPreviewActivity.this.createButton.setVisibility(View.VISIBLE);
                                }
                                VideoPreviewActivity.this.loadingBar.setVisibility(View.GONE);
                                return;
                            case Player.STATE_ENDED:
                                // At the end the position is reset to 0 in the current window and
                                // the paused icons are shown, so the preview rests at its start
                                // instead of looping.
                                if (VideoPreviewActivity.exoPlayer != null) {
                                    VideoPreviewActivity.this.playbackPosition = 0;
                                    VideoPreviewActivity.exoPlayer.seekTo(VideoPreviewActivity.this.windowIndex, VideoPreviewActivity.this.playbackPosition);
                                    VideoPreviewActivity.exoPlayer.setPlayWhenReady(false);
                                    VideoPreviewActivity.this.showPausedState();
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    } else {
                        return;
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onSeekProcessed() {
                Log.d("PlayerABC", "onSeekProcessed");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }
        });
        exoPlayer.seekTo(this.windowIndex, this.playbackPosition);
        exoPlayer.prepare(this.mediaSource, true, false);
    }

    void loadEffect(final Frame selectedEffect) {
        // A null effect means a saved video. Its share and delete actions are shown, the create
        // button is hidden, and the intent's path plays at once with no lookup.
        if (selectedEffect == null) {
            this.actionLayout.setVisibility(View.VISIBLE);
            this.createButton.setVisibility(View.GONE);
            initPlayer();
        } else if (isOnline(this)) {
            // The effect's own path is the fallback source. The lookup task may swap it for a
            // local output.mp4 before onPostExecute calls initPlayer.
            this.videoPath = selectedEffect.getPath();
            this.actionLayout.setVisibility(View.GONE);
            new LocalVideoLookupTask().execute(new Void[0]);
        } else {
            // A retry dialog that cannot be cancelled. Tapping its card dismisses it and calls
            // loadEffect again with the same effect.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(com.bellaren.musiclyricvideowithphoto.R.layout.dialog_nointernet);
            dialog.setCancelable(false);
            ((CardView) dialog.findViewById(com.bellaren.musiclyricvideowithphoto.R.id.dialog_ll)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    VideoPreviewActivity.this.loadEffect(selectedEffect);
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns true for every context, so each caller takes its online branch.
     */
    public boolean isOnline(Context context) {
        return true;
    }

    /**
     * Pauses the preview, then either goes straight to creation when this effect's saved folder
     * already exists, or downloads the pack into the download directory and creates once it has
     * been moved and reported.
     */
    public void startDownload() {
        SimpleExoPlayer player = exoPlayer;
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(CommonUtils.getSavedDirectory(this));
        sb.append(this.videoFolderName);
        File f = new File(sb.toString());
        // Only the folder's existence is tested; its contents are not checked here.
        if (f.exists()) {
            startCreateVideo(this.effect);
            return;
        }
        // setupDownloader made this dialog immune to back presses and outside touches. Only its
        // cancel button or the download callbacks close it.
        this.downloadDialog.show();
        // Retries up to 5 times at 2-second intervals, reports progress once a second and is
        // queued at high priority.
        DownloadRequest.Builder request = new DownloadRequest.Builder().url(this.effect.getUrl()).retryTime(5).retryInterval(2L, TimeUnit.SECONDS).progressInterval(1L, TimeUnit.SECONDS).priority(Priority.HIGH).allowedNetworkTypes(1);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(CommonUtils.getDownloadDirectory(this));
        sb2.append(this.videoFolderName);
        // The id is kept so the dialog's dismiss listener and its cancel button can cancel this
        // exact request.
        this.downloadId = this.downloader.add(request.destinationFilePath(sb2.toString()).downloadCallback(new DownloadCallback() {
            @Override
            public void onRetry(int id) {
                Log.e("onRetry: ", "");
            }

            @Override
            public void onFailure(int id, int responseCode, String errorMessage) {
                Log.e("Failed Download: ", errorMessage);
                // Failure stops the tracker and closes the dialog. Dismissing also runs the
                // dismiss listener, which calls cancel with the same download id.
                DownloadTracker.getInstance(VideoPreviewActivity.this).release();
                VideoPreviewActivity.this.downloadDialog.dismiss();
                Toast.makeText(VideoPreviewActivity.this, "Video Download Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int id, String file) {
                // The download is over, so its connectivity monitors stop.
                DownloadTracker.getInstance(VideoPreviewActivity.this).release();
                // The move, the report call and creation all run inside the dismissal callback
                // passed to showInterstitialAd.
                AdManager.getInstance().showInterstitialAd(VideoPreviewActivity.this, new AdManager.AdDismissListener() {
                    @Override
                    public void onDismissed() {
                        try {
                            Toast.makeText(VideoPreviewActivity.this, "Video Downloaded Successfully", Toast.LENGTH_SHORT).show();
                            StringBuilder sb = new StringBuilder();
                            sb.append(CommonUtils.getSavedDirectory(VideoPreviewActivity.this));
                            sb.append(VideoPreviewActivity.this.videoFolderName);
                            sb.append(File.separator);
                            // Moves the file into saved directory plus folder name, which is the
                            // folder that startDownload and the lookup task test for. The
                            // downloaded source path is then deleted.
                            FileMover.moveFile(file, sb.toString());
                            new File(file).delete();
                            VideoPreviewActivity.this.showProgressContainer();
                            // Creation starts once the report call responds or fails; the pack is
                            // already saved either way.
                            ApiClient.getClient(AppPreferences.getUrl()).reportDownload(AppPreferences.getComplete(), VideoPreviewActivity.this.effect.getVideoId()).enqueue(new retrofit2.Callback<ApiResponse>() {
                                @Override
                                public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
                                    VideoPreviewActivity.this.hideProgressContainer();
                                    VideoPreviewActivity.this.startCreateVideo(VideoPreviewActivity.this.effect);
                                }

                                @Override
                                public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                                    Log.e("spideronerror: ", t.getMessage());
                                    VideoPreviewActivity.this.hideProgressContainer();
                                    VideoPreviewActivity.this.startCreateVideo(VideoPreviewActivity.this.effect);
                                }
                            });
                            // Closing the dialog runs its dismiss listener, which calls cancel
                            // with the id of the download that has just finished.
                            VideoPreviewActivity.this.downloadDialog.dismiss();
                        } catch (Error err) {
                            err.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onStart(int id, long total) {
                Log.e("onStart: ", "");
            }

            @Override
            public void onProgress(int id, long downloaded, long total) {
                // Holds the byte count from when this callback is registered; each progress report
                // replaces the callback of the one before with its own count.
                final long downloadedBytes = downloaded;
                // On every progress report, the tracker is released and a fresh callback is added.
                DownloadTracker.getInstance(VideoPreviewActivity.this).release();
                DownloadTracker.getInstance(VideoPreviewActivity.this).addCallback(new DownloadEvents.DownloadCallback() {
                    @Override
                    public void onDownloadUpdate(int id, boolean success, boolean failed) {
                        if (success) {
                            // Percentage of bytes so far over effect.getSize(). For example, 500
                            // of 1000 gives 50. A complete 1000 of 1000 gives 100, which the next
                            // line resets to 0.
                            int progress = (int) ((((float) downloadedBytes) * 100.0f) / ((float) VideoPreviewActivity.this.effect.getSize()));
                            if (progress == 100) {
                                progress = 0;
                            }
                            Log.d("DOWNLOAD_PROGRESS", " " + progress);
                            // Animates from the previous value to the new one, for example from 30
                            // to 45, and then stores 45 as the start of the next animation.
                            VideoPreviewActivity.this.downloadProgressBar.animateProgress(0, VideoPreviewActivity.this.lastProgress, progress);
                            VideoPreviewActivity.this.lastProgress = progress;
                            return;
                        }
                        // When the tracker reports no success, the download is cancelled and its
                        // dialog closed. A no-internet dialog is then offered, whose card restarts
                        // through handleCreateClick, which checks permission again before
                        // startDownload.
                        VideoPreviewActivity.this.downloader.cancel(VideoPreviewActivity.this.downloadId);
                        VideoPreviewActivity.this.downloadDialog.cancel();
                        final Dialog dialog = new Dialog(VideoPreviewActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(com.bellaren.musiclyricvideowithphoto.R.layout.dialog_nointernet);
                        ((CardView) dialog.findViewById(com.bellaren.musiclyricvideowithphoto.R.id.dialog_ll)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                VideoPreviewActivity.this.handleCreateClick();
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }).build());
    }

    /**
     * Shown while the download report call is pending. hideProgressContainer hides it again in
     * both the response and the failure callback.
     */
    void showProgressContainer() {
        this.progressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // releasePlayer ends in finish(), so the back key always leaves the screen; super is not
        // called.
        releasePlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bellaren.musiclyricvideowithphoto.R.layout.videopreview_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // setSystemUiVisibility replaces rather than adds flags, so these flags override the one set
        // just above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        LinearLayout adContainer = (LinearLayout) findViewById(com.bellaren.musiclyricvideowithphoto.R.id.admobBanner);
        // The banner is placed in the admobBanner container before the other views are bound.
        AdManager.getInstance().showBannerAd(this, adContainer);
        this.loadingBar = (ProgressBar) findViewById(com.bellaren.musiclyricvideowithphoto.R.id.pb_loader);
        this.pauseIcon = (ImageView) findViewById(com.bellaren.musiclyricvideowithphoto.R.id.iv_pause);
        this.playIcon = (ImageView) findViewById(com.bellaren.musiclyricvideowithphoto.R.id.iv_play);
        this.playerView = (PlayerView) findViewById(com.bellaren.musiclyricvideowithphoto.R.id.pv_video_player);
        this.actionLayout = (LinearLayout) findViewById(com.bellaren.musiclyricvideowithphoto.R.id.ll_video_action);
        this.createButton = (RelativeLayout) findViewById(com.bellaren.musiclyricvideowithphoto.R.id.create_button);
        this.backIcon = (ImageView) findViewById(com.bellaren.musiclyricvideowithphoto.R.id.ib_icon_back);
        this.fullPlayerButton = (Button) findViewById(com.bellaren.musiclyricvideowithphoto.R.id.bt_full_player);
        this.shareIcon = (ImageView) findViewById(com.bellaren.musiclyricvideowithphoto.R.id.cv_share);
        this.deleteIcon = (ImageView) findViewById(com.bellaren.musiclyricvideowithphoto.R.id.cv_delete);
        this.progressContainer = (LinearLayout) findViewById(com.bellaren.musiclyricvideowithphoto.R.id.lv_progress_container);
        // The display stays on during the preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The effect comes from currentVideo. A null value selects the saved-video path in
        // loadEffect and makes setupDownloader do nothing.
        this.effect = currentVideo;
        // Read before loadEffect, which plays this path directly when there is no effect and
        // overwrites it otherwise.
        this.videoPath = getIntent().getStringExtra(AppKeys.savedFilePathKey);
        loadEffect(this.effect);
        // loadEffect only starts playback or the lookup task. Player callbacks therefore arrive
        // after onCreate returns, so the downloader and dialog built here exist before the create
        // button can appear.
        setupDownloader();
        this.createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPreviewActivity.this.handleCreateClick();
            }
        });
        this.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPreviewActivity.this.exitPreview();
            }
        });
        this.fullPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPreviewActivity.this.togglePlayback();
            }
        });
        this.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPreviewActivity.this.shareCurrentVideo();
            }
        });
        // Delete asks for confirmation first. "Yes" closes the dialog and calls deleteVideo;
        // "cancel" only closes it.
        this.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(VideoPreviewActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(com.bellaren.musiclyricvideowithphoto.R.layout.dialog_delete);
                ((Button) dialog.findViewById(com.bellaren.musiclyricvideowithphoto.R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ((Button) dialog.findViewById(com.bellaren.musiclyricvideowithphoto.R.id.bt_yes)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        VideoPreviewActivity.this.deleteVideo();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending messages on the two field handlers when the activity is destroyed.
        this.hideHandler.removeCallbacksAndMessages(null);
        this.delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pausePlayback does nothing when onStop has already cleared the player.
        pausePlayback();
    }

    @Override
    protected void onStop() {
        // The tracker is released before super.onStop; the player is then stopped, released and
        // cleared, and onRestart builds it again.
        DownloadTracker.getInstance(this).release();
        super.onStop();
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
        }
        exoPlayer = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the player that onStop released, from the current videoPath and starting at
        // position 0, and attaches a fresh listener.
        initPlayer();
    }

    void hideProgressContainer() {
        this.progressContainer.setVisibility(View.GONE);
    }

    /**
     * Always ends in finish(). The downloader is cancelled even when exoPlayer is already null.
     */
    void releasePlayer() {
        pausePlayback();
        try {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
            }
            DownloadManager currentDownloader = this.downloader;
            if (currentDownloader != null) {
                // The downloader exists only for effect previews; a saved-video preview skips this
                // step.
                currentDownloader.release();
            }
            if (exoPlayer != null) {
                exoPlayer.stop();
                exoPlayer.release();
            }
        } catch (NullPointerException exp) {
            exp.printStackTrace();
        }
        finish();
    }

    void exitPreview() {
        // The back arrow and the back key share this release-and-finish path.
        releasePlayer();
    }

    void togglePlayback() {
        // Decides from the isPlaying flag rather than asking the player, then pauses or resumes
        // through the matching helper.
        if (this.isPlaying) {
            this.isPlaying = false;
            pausePlayback();
            return;
        }
        this.isPlaying = true;
        resumePlayback();
    }

    void deleteVideo() {
        // Deletes whatever videoPath holds. For a saved-video preview this is the path taken from
        // the intent.
        File videoFile = new File(this.videoPath);
        if (videoFile.exists()) {
            videoFile.delete();
        }
        // RESULT_OK is returned even if the file was missing or the delete failed.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    void shareCurrentVideo() {
        // Shares the videoPath current at the time of the tap.
        shareVideo(this.videoPath);
    }

    void handleCreateClick() {
        // Gate before startDownload: permission is checked first, then connectivity. Each failure
        // ends in a toast or in a retry dialog that calls this method again.
        if (!hasStoragePermission()) {
            Toast.makeText(this, getString(com.bellaren.musiclyricvideowithphoto.R.string.no_permission_text), Toast.LENGTH_SHORT).show();
        } else if (isOnline(this)) {
            startDownload();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(com.bellaren.musiclyricvideowithphoto.R.layout.dialog_nointernet);
            ((CardView) dialog.findViewById(com.bellaren.musiclyricvideowithphoto.R.id.dialog_ll)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    VideoPreviewActivity.this.handleCreateClick();
                }
            });
            dialog.show();
        }
    }

    void pausePlayback() {
        // Without a player nothing changes. Otherwise the play icon shows for one second as a
        // pause indicator and is then hidden.
        if (exoPlayer != null) {
            this.pauseIcon.setVisibility(View.GONE);
            this.playIcon.setVisibility(View.VISIBLE);
            exoPlayer.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoPreviewActivity.this.playIcon.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    void resumePlayback() {
        // The icons change even without a player, because only the setPlayWhenReady call is
        // guarded. The pause icon then hides after one second.
        this.playIcon.setVisibility(View.GONE);
        this.pauseIcon.setVisibility(View.VISIBLE);
        try {
            exoPlayer.setPlayWhenReady(true);
        } catch (NullPointerException exp) {
            exp.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoPreviewActivity.this.pauseIcon.setVisibility(View.GONE);
            }
        }, 1000);
    }

    void showPausedState() {
        // Unlike pausePlayback, this leaves the play icon visible with no timer. The
        // end-of-playback listener uses it.
        if (exoPlayer != null) {
            this.pauseIcon.setVisibility(View.GONE);
            this.playIcon.setVisibility(View.VISIBLE);
            exoPlayer.setPlayWhenReady(false);
        }
    }

    public void setupDownloader() {
        if (this.effect != null) {
            // Backed by OkHttp with a pool of three download threads.
            this.downloader = new DownloadManager.Builder().context(this).downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build())).threadPoolSize(3).build();
            this.downloadDialog = new Dialog(this);
            this.downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.downloadDialog.setContentView(com.bellaren.musiclyricvideowithphoto.R.layout.download_dialog);
            this.downloadDialog.setCanceledOnTouchOutside(false);
            this.downloadDialog.setCancelable(false);
            // Any dismissal, including cancel() and the dismiss calls in startDownload's
            // callbacks, cancels the current download id.
            this.downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    VideoPreviewActivity.this.downloader.cancel(VideoPreviewActivity.this.downloadId);
                }
            });
            ((CustomTextView) this.downloadDialog.findViewById(com.bellaren.musiclyricvideowithphoto.R.id.tv_effect_name)).setText(this.effect.getName());
            this.downloadProgressBar = (RoundedHorizontalProgressBar) this.downloadDialog.findViewById(com.bellaren.musiclyricvideowithphoto.R.id.rh_progress_bar);
            ((CustomTextView) this.downloadDialog.findViewById(com.bellaren.musiclyricvideowithphoto.R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog.cancel() also dismisses the dialog, so the dismiss listener cancels
                    // the same id a second time.
                    VideoPreviewActivity.this.downloader.cancel(VideoPreviewActivity.this.downloadId);
                    VideoPreviewActivity.this.downloadDialog.cancel();
                }
            });
        }
    }

    /**
     * Runs the folder lookup off the main thread, then builds the player on the main thread in
     * onPostExecute.
     */
    private class LocalVideoLookupTask extends AsyncTask<Void, Void, Void> {
        private LocalVideoLookupTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            return findLocalVideo(params);
        }

        @Override
        protected void onPostExecute(Void param) {
            onLocalVideoChecked(param);
        }

        protected Void findLocalVideo(Void... params) {
            if (VideoPreviewActivity.this.effect != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(VideoPreviewActivity.this.effect.getUrl());
                Log.d("checkUrl", sb.toString());
                // This folder name is stored in the field, where startDownload later reuses it for
                // both directories.
                VideoPreviewActivity.this.videoFolderName = CommonUtils.getFolderName(VideoPreviewActivity.this.effect.getUrl());
                StringBuilder sb2 = new StringBuilder();
                sb2.append(CommonUtils.getSavedDirectory(VideoPreviewActivity.this));
                sb2.append(VideoPreviewActivity.this.videoFolderName);
                File f = new File(sb2.toString());
                // Scans the folder for an entry named output.mp4. The first match becomes
                // videoPath; without a match, the effect's own path stays.
                if (f.exists()) {
                    File[] files = f.listFiles();
                    int length = files.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        }
                        File file = files[i];
                        if (file.getName().equals("output.mp4")) {
                            VideoPreviewActivity.this.videoPath = file.getAbsolutePath();
                            break;
                        }
                        i++;
                    }
                }
            }
            return null;
        }

        protected void onLocalVideoChecked(Void param) {
            // Runs on the main thread once the lookup has finished, so the player reads the final
            // videoPath.
            VideoPreviewActivity.this.initPlayer();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
