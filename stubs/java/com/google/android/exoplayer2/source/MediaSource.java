// Stand-in for the player library's media source type: something the player can prepare.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    /** Where the media is: a local path or an http(s) URL. */
    Uri getUri();
}
