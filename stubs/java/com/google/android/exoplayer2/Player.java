// Stand-in for the player library's player interface: only its nested EventListener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {

    /** Player events; the player stand-in reports onPlayerStateChanged and onPlayerError. */
    interface EventListener {
        /** Timeline changed. */
        void onTimelineChanged(Timeline timeline, Object manifest, int reason);

        /** Tracks changed. */
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /** Loading changed. */
        void onLoadingChanged(boolean isLoading);

        /** Player state changed: 2 buffering, 3 ready, 4 ended. */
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
