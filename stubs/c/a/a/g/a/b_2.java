// Stand-in for the image loading library's ImageView target: a(bitmap, transition) shows the image,
// a(drawable) shows the error drawable when loading failed.
package c.a.a.g.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class b_2 {
    protected final ImageView view;

    public b_2(ImageView view) {
        this.view = view;
    }

    public void a(Bitmap resource, c.a.a.g.b.b_2<? super Bitmap> transition) {
        view.setImageBitmap(resource);
    }

    public void a(Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }
}
