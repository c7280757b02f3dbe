// Stand-in for the player library's http data source factory; MediaPlayer fetches the URL itself.
package com.google.android.exoplayer2.j;

public class n {

    public n(String userAgent) {
    }
}
