// Stand-in for the video player library's data source factory; MediaPlayer reads the source itself.
package c.c.a.a.j;

import android.content.Context;

public class k {
    public k(Context context, String userAgent) {
    }
}
