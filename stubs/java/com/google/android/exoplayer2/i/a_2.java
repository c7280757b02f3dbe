// Stand-in for the player library's adaptive track selection: only its nested factory a_3.
package com.google.android.exoplayer2.i;

import com.google.android.exoplayer2.j.d;

public class a_2 {

    /** Factory made from a bandwidth meter (not needed to play). */
    public static class a_3 {

        public a_3(d bandwidthMeter) {
        }
    }
}
