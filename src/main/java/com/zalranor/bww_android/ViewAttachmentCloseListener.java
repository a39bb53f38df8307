/*
 * The back-button handler for the attachment player: if a player exists, it stops it and rewinds
 * it to 0, then finishes the activity and clears the turn-screen-on window flag.
 */
package com.zalranor.bww_android;

import android.view.View;
import android.view.WindowManager;

class ViewAttachmentCloseListener implements View.OnClickListener {
  final ViewAttachmentActivity activity;

  ViewAttachmentCloseListener(ViewAttachmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.exoPlayer != null) {
      activity.exoPlayer.setPlayWhenReady(false);
      activity.exoPlayer.stop();
      activity.exoPlayer.seekTo(0L);
    }
    activity.finish();
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
  }
}
