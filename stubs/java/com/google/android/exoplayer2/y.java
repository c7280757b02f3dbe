// Stand-in for the player library's player interface: only its nested event listener b_2.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.g.n;
import com.google.android.exoplayer2.i.g;

public interface y {

    /** Player events; the player stand-in reports a(boolean, int) and a(h_2). */
    interface b_2 {
        /** Timeline changed. */
        void a(ag timeline, Object manifest, int reason);

        /** Tracks changed. */
        void a(n trackGroups, g trackSelections);

        /** Loading changed. */
        void a(boolean isLoading);

        /** Player state changed: 2 buffering, 3 ready, 4 ended. */
        void a(boolean playWhenReady, int playbackState);

        /** Repeat mode changed. */
        void a(int repeatMode);

        /** Shuffle mode changed. */
        void b(boolean shuffleModeEnabled);

        /** Player error. */
        void a(h_2 error);

        /** Position discontinuity. */
        void b(int reason);

        /** Seek processed. */
        void a();

        /** Playback parameters changed. */
        void a(w playbackParameters);
    }
}
