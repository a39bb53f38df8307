// Stand-in for the video player library's DefaultLoadControl; MediaPlayer does its own buffering.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
