// Stand-in for the player library's bandwidth meter: a() is the bitrate estimate.
package com.google.android.exoplayer2.j;

public interface d {

    long a();
}
