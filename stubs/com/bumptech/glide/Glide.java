// Stand-in for the image loading library's Glide: with(context) gives the request manager for a
// context.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
