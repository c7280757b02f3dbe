// Stand-in for the player library's player: hands playback on to android.media.MediaPlayer and
// reports the buffering, ready and ended states to its listeners on the main looper.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SimpleExoPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean playWhenReady;
    private boolean prepared;
    private boolean released;
    private long pendingSeekMs;
    private int videoScalingMode;

    SimpleExoPlayer(Context context) {
    }

    /** Prepares the source: sets the data source, reports buffering, then ready when prepared. */
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        // resetPosition and resetState are ignored, so a seek stored earlier carries over to the
        // new source, whereas ExoPlayer starts from the default position when resetPosition is
        // true.
        releaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                try {
                    if (pendingSeekMs > 0) {
                        mp.seekTo((int) pendingSeekMs);
                    }
                    if (playWhenReady) {
                        mp.start();
                    }
                } catch (IllegalStateException e) {
                    reportError(e);
                }
                reportState(Player.STATE_READY);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    reportState(Player.STATE_ENDED);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    reportError(new IOException("MediaPlayer error " + what + ", " + extra));
                }
                return true;
            }
        });
        try {
            if (surface != null) {
                player.setSurface(surface);
            }
            Uri uri = source.getUri();
            String scheme = uri.getScheme();
            player.setDataSource(scheme == null || scheme.equals("file") ? uri.getPath() : uri.toString());
        } catch (IOException | IllegalStateException | IllegalArgumentException | SecurityException e) {
            reportError(e);
            return;
        }
        reportState(Player.STATE_BUFFERING);
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            reportError(e);
        }
    }

    /** Video scaling mode; only stored. */
    public void setVideoScalingMode(int mode) {
        // ExoPlayer hands the mode to its video renderers, changing how frames are scaled; here it
        // has no effect on the MediaPlayer output.
        videoScalingMode = mode;
    }

    /** Play when ready: starts or pauses a prepared player. */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer == null || !prepared) {
            return;
        }
        try {
            if (playWhenReady && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            reportError(e);
        }
    }

    /** Whether the MediaPlayer is playing now. */
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Adds a listener. */
    public void addListener(Player.EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Seeks to a position (there is only one window); applied once prepared if not yet. */
    public void seekTo(int windowIndex, long positionMs) {
        // windowIndex is ignored, whereas ExoPlayer throws IllegalSeekPositionException for an
        // index outside a non-empty timeline.
        pendingSeekMs = positionMs;
        if (mediaPlayer == null || !prepared) {
            return;
        }
        try {
            mediaPlayer.seekTo((int) positionMs);
        } catch (IllegalStateException e) {
            reportError(e);
        }
    }

    /** Stops playback. */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // not started yet
        }
        // No state change is reported here, whereas ExoPlayer moves to STATE_IDLE on stop and
        // tells its listeners through onPlayerStateChanged.
        prepared = false;
    }

    /** Releases the player; nothing more is reported. */
    public void release() {
        released = true;
        releaseMediaPlayer();
        listeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** The surface the video is drawn on (given by PlayerView), or null. */
    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (IllegalStateException e) {
                // released
            }
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void reportState(final int state) {
        report(listener -> listener.onPlayerStateChanged(playWhenReady, state));
    }

    private void reportError(Exception e) {
        final ExoPlaybackException error = new ExoPlaybackException(e);
        report(listener -> listener.onPlayerError(error));
    }

    /** Tells each listener of the event on the main looper, unless released by then. */
    private void report(final Consumer<Player.EventListener> event) {
        mainHandler.post(() -> {
            if (released) {
                return;
            }
            for (Player.EventListener listener : new ArrayList<>(listeners)) {
                event.accept(listener);
            }
        });
    }
}
