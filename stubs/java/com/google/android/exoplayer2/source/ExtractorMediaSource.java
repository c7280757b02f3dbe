// Stand-in for the player library's extractor media source: a media source for one Uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;

public class ExtractorMediaSource implements MediaSource {

    private final Uri uri;

    /** The data source factory, extractors, handler and event listener are not needed to play. */
    public ExtractorMediaSource(Uri uri, Object dataSourceFactory, ExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
