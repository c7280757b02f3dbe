// Stand-in for the player library's timeline type (only passed to the listener; no members).
package com.google.android.exoplayer2;

public class Timeline {
}
