// Stand-in for the player library's player factory: makes the MediaPlayer-backed player af.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.i.h;

public final class j_2 {

    private j_2() {
    }

    public static af a(Context context, h trackSelector) {
        return new af(context);
    }
}
