/*
 * A click listener that finishes the image slider activity it was given, which closes that screen.
 */
package com.zalranor.bww_android;

import android.view.View;

class ImageSliderCloseListener implements View.OnClickListener {
  final ImageSliderActivity activity;

  ImageSliderCloseListener(ImageSliderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
