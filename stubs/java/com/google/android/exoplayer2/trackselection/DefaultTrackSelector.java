// Stand-in for the player library's default track selector, made from an adaptive selection factory.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    /** The factory is not needed: the player stand-in plays the one track MediaPlayer picks. */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory selectionFactory) {
    }
}
