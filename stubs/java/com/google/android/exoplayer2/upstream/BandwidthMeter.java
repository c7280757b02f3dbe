// Stand-in for the player library's bandwidth meter: only its bitrate estimate, getBitrateEstimate().
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {

    long getBitrateEstimate();
}
