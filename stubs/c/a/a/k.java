// Stand-in for the image loading library's request: a(url) names the image (http, https or file),
// a(target) loads and decodes it off the main thread and hands the bitmap, or the failure, to the
// target on the main thread.
package c.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class k<T> {
    private static final ExecutorService loader = Executors.newCachedThreadPool();
    private String url;

    public k<T> a(String url) {
        this.url = url;
        return this;
    }

    public c.a.a.g.a.b_2 a(final c.a.a.g.a.b_2 target) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String source = url;
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(source).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // Not loaded: the target hears of the failure.
                }
                final Bitmap loaded = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            target.a(loaded, null);
                        } else {
                            target.a((Drawable) null);
                        }
                    }
                });
            }
        });
        return target;
    }
}
