// Stand-in for the image loading library's RequestManager: asBitmap() gives a request for a Bitmap.
package com.bumptech.glide;

import android.graphics.Bitmap;

public class RequestManager {
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>();
    }
}
