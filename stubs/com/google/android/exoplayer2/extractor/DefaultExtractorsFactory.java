// Stand-in for the video player library's DefaultExtractorsFactory; MediaPlayer reads the container itself.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
