// Stand-in for the player library's playback error, reported to the listener's a(h_2).
package com.google.android.exoplayer2;

public class h_2 extends Exception {

    public h_2(Throwable cause) {
        super(cause);
    }
}
