// Stand-in for the player library's extractors factory type.
package com.google.android.exoplayer2.d;

public interface h {
}
