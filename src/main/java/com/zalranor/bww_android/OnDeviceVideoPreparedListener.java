/*
 * Dismisses the activity's loading dialog once the media player reports that it is prepared; the
 * player is not started here.
 */
package com.zalranor.bww_android;

import android.media.MediaPlayer;

class OnDeviceVideoPreparedListener implements MediaPlayer.OnPreparedListener {
  final OnDeviceVideoPlayActivity activity;

  OnDeviceVideoPreparedListener(OnDeviceVideoPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPrepared(MediaPlayer mediaplayer) {
    activity.loadingDialog.dismiss();
  }
}
