// Stand-in for the player library's playback error, reported to the listener's onPlayerError.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    /**
     * Any cause is wrapped here with no error type, whereas ExoPlayer builds these through static
     * factories that set one.
     */
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
