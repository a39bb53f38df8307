// Stand-in for the video player library's TrackSelectionArray, a type in the listener's signature.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
