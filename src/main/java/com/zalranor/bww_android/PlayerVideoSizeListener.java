/*
 * Picks how the player view scales the video each time ExoPlayer reports a new video size: fill
 * for mid-size videos in landscape, and fit in every other case.
 */
package com.zalranor.bww_android;

import android.content.res.Configuration;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.video.VideoListener;

class PlayerVideoSizeListener implements VideoListener {
  final ViewAttachmentActivity activity;

  PlayerVideoSizeListener(ViewAttachmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // Fill applies only when the video is wider than 800 px and at most 1080 px tall; for
      // example, 1280x720 fills, while 1920x1200 or 640x480 fit.
      if (width > 800 && height <= 1080) {
        activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
      } else {
        activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
      }
    } else {
      activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }
  }

  @Override
  public void onRenderedFirstFrame() {
  }
}
