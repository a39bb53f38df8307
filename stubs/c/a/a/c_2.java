// Stand-in for the image loading library, under the names the app calls: b(context) gives the loader
// for a context, d() a request for a Bitmap.
package c.a.a;

import android.content.Context;
import android.graphics.Bitmap;

public class c_2 {
    public static c_2 b(Context context) {
        return new c_2();
    }

    public k<Bitmap> d() {
        return new k<>();
    }
}
