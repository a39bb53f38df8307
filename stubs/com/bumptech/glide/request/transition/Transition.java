// Stand-in for the image loading library's Transition; the stand-in loader shows images at once.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
