// Stand-in for the video player library's TrackGroupArray, a type in the listener's signature.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
