// Stand-in for the player library's player interface: its playback states and nested EventListener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Player events; the player stand-in reports onPlayerStateChanged and onPlayerError. */
    interface EventListener {
        /** Timeline changed. */
        void onTimelineChanged(Timeline timeline, Object manifest, int reason);

        /** Tracks changed. */
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /** Loading changed. */
        void onLoadingChanged(boolean isLoading);

        /** Player state changed: buffering, ready or ended. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /** Repeat mode changed. */
        void onRepeatModeChanged(int repeatMode);

        /** Shuffle mode changed. */
        void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

        /** Player error. */
        void onPlayerError(ExoPlaybackException error);

        /** Position discontinuity. */
        void onPositionDiscontinuity(int reason);

        /** Seek processed. */
        void onSeekProcessed();

        /** Playback parameters changed. */
        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    }
}
