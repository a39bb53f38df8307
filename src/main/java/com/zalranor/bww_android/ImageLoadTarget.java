/*
 * A Glide target that puts a loaded bitmap into its ImageView and hides the page's progress bar
 * once loading ends, whether the load succeeded or failed.
 */
package com.zalranor.bww_android;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

class ImageLoadTarget extends BitmapImageViewTarget {
  final ImagePagerAdapter adapter;
  final ProgressBar progressBar;

  ImageLoadTarget(ImagePagerAdapter adapter, ImageView view, ProgressBar progressBar) {
    super(view);
    this.adapter = adapter;
    this.progressBar = progressBar;
  }

  @Override
  public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
    // The superclass puts the bitmap on the view first, and then the spinner is hidden.
    super.onResourceReady(resource, transition);
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    super.onLoadFailed(errorDrawable);
    // Hiding the spinner on failure as well keeps it from staying visible when a URL cannot be
    // loaded.
    progressBar.setVisibility(View.GONE);
  }
}
