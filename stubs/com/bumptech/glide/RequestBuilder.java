// Stand-in for the image loading library's RequestBuilder: load(url) names the image (http, https or
// file), into(target) loads and decodes it off the main thread and hands the bitmap, or the failure, to the
// target on the main thread.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder<T> {
    private static final ExecutorService loader = Executors.newCachedThreadPool();
    private String url;

    public RequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    public BitmapImageViewTarget into(final BitmapImageViewTarget target) {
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
                            target.onResourceReady(loaded, null);
                        } else {
                            target.onLoadFailed(null);
                        }
                    }
                });
            }
        });
        return target;
    }
}
