/*
 * A click listener that finishes the on-device video player activity, which closes that screen.
 */
package com.zalranor.bww_android;

import android.view.View;

class OnDeviceVideoCloseListener implements View.OnClickListener {
  final OnDeviceVideoPlayActivity activity;

  OnDeviceVideoCloseListener(OnDeviceVideoPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
