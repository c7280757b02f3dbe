// Stand-in for the player library's default data source factory (local files); MediaPlayer reads the file.
package com.google.android.exoplayer2.j;

import android.content.Context;

public class l {

    public l(Context context, String userAgent) {
    }
}
