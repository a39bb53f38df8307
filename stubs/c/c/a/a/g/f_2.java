// Stand-in for the video player library's media source: the URI (a URL or a file path) that the
// stand-in player hands to MediaPlayer.
package c.c.a.a.g;

import android.net.Uri;
import android.os.Handler;

public class f_2 {
    public final Uri uri;

    public f_2(Uri uri, c.c.a.a.j.k dataSourceFactory, c.c.a.a.d.c_2 extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }
}
