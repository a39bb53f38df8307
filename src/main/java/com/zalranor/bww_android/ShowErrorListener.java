/*
 * On a media player error, dismisses the loading dialog, shows a long toast, and finishes the
 * activity one second later through a posted runnable.
 */
package com.zalranor.bww_android;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Toast;

class ShowErrorListener implements MediaPlayer.OnErrorListener {
  final OnDeviceVideoPlayActivity activity;

  ShowErrorListener(OnDeviceVideoPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    activity.loadingDialog.dismiss();
    Toast.makeText(activity, "Cannot play video!", Toast.LENGTH_LONG).show();

    /* Wait 1 second then finish activity */
    (new Handler()).postDelayed(new FinishActivityRunnable(this), 1000);
    // Returning true marks the error as handled, so MediaPlayer does not also call the completion
    // listener.
    return true;
  }
}
