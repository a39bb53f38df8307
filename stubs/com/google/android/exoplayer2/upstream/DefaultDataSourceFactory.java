// Stand-in for the video player library's DefaultDataSourceFactory; MediaPlayer reads the source itself.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
