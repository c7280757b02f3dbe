// Stand-in for the player library's constants: only the video scaling mode the app sets.
package com.google.android.exoplayer2;

public final class C {

    /** Scales the video to fill the surface, cropping what overflows. */
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    private C() {
    }
}
