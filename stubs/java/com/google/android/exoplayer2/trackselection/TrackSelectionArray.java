// Stand-in for the player library's track selection array (only passed to the listener; no members).
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
