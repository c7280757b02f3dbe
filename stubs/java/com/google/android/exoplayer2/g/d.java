// Stand-in for the player library's extractor media source: a media source for one Uri.
package com.google.android.exoplayer2.g;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.d.h;

public class d implements f {

    private final Uri uri;

    /** The data source factory, extractors, handler and event listener are not needed to play. */
    public d(Uri uri, Object dataSourceFactory, h extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
