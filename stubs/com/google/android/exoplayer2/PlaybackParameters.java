// Stand-in for the video player library's PlaybackParameters, a type in the listener's signature.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
