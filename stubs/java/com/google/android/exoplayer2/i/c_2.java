// Stand-in for the player library's default track selector, made from an adaptive selection factory.
package com.google.android.exoplayer2.i;

public class c_2 extends h {

    /** The factory is not needed: the player stand-in plays the one track MediaPlayer picks. */
    public c_2(a_2.a_3 selectionFactory) {
    }
}
