// Stand-in for the video player library's DefaultTrackSelector; MediaPlayer picks the tracks.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
