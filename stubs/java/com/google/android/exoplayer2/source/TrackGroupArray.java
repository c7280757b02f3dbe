// Stand-in for the player library's track group array (only passed to the listener; no members).
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
