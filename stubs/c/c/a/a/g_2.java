// Stand-in for the video player library's renderers factory; the stand-in player renders through
// MediaPlayer and needs nothing of it.
package c.c.a.a;

import android.content.Context;

public class g_2 {
    public g_2(Context context) {
    }
}
