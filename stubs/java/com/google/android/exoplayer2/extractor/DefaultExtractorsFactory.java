// Stand-in for the player library's default extractors factory (MediaPlayer does the extracting).
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
