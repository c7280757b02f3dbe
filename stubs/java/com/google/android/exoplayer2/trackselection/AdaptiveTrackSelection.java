// Stand-in for the player library's adaptive track selection: only its nested Factory.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection {

    /** Factory made from a bandwidth meter (not needed to play). */
    public static class Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
