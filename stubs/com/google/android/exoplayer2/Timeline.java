// Stand-in for the video player library's Timeline, a type in the listener's signature.
package com.google.android.exoplayer2;

public class Timeline {
}
