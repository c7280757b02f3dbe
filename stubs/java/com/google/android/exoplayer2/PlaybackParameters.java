// Stand-in for the player library's playback parameters type (only passed to the listener; no members).
package com.google.android.exoplayer2;

/**
 * ExoPlayer's carries speed and pitch; this one carries neither.
 */
public class PlaybackParameters {
}
