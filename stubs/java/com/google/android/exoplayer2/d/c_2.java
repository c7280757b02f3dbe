// Stand-in for the player library's default extractors factory (MediaPlayer does the extracting).
package com.google.android.exoplayer2.d;

public class c_2 implements h {
}
