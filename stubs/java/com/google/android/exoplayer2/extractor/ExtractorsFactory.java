// Stand-in for the player library's extractors factory type.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
