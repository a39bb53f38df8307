package com.zalranor.bww_android;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Image target that hides the page's progress bar when loading ends.
 */
class ImageLoadTarget extends c.a.a.g.a.b_2 {
  final ImagePagerAdapter adapter;
  final ProgressBar progressBar;

  ImageLoadTarget(ImagePagerAdapter adapter, ImageView view, ProgressBar progressBar) {
    super(view);
    this.adapter = adapter;
    this.progressBar = progressBar;
  }

  @Override
  public void a(Bitmap resource, c.a.a.g.b.b_2<? super Bitmap> transition) {
    super.a(resource, transition);
    // Hidden on success.
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void a(Drawable errorDrawable) {
    super.a(errorDrawable);
    // Also hidden on failure, so the spinner never stays visible.
    progressBar.setVisibility(View.GONE);
  }
}
