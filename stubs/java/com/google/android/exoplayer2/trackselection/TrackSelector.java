// Stand-in for the player library's track selector type (the player stand-in does not select tracks).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
