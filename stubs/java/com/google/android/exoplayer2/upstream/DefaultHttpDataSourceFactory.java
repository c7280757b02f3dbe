// Stand-in for the player library's http data source factory; MediaPlayer fetches the URL itself.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {

    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}
