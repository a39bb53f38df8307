// Stand-in for the video player library's DefaultRenderersFactory; the stand-in player renders through
// MediaPlayer and needs nothing of it.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
