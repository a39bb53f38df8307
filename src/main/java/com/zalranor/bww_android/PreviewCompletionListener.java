/*
 * When playback completes, logs the event, then plays the disclaimer from MainActivity's local
 * file path if one is set, and otherwise hands completion to the main activity's
 * onPlaybackComplete.
 */
package com.zalranor.bww_android;

import android.media.MediaPlayer;

class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {
  final PreviewPreparedListener owner;

  PreviewCompletionListener(PreviewPreparedListener owner) {
    this.owner = owner;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    MainActivity.logError("ON_COMPLETE_AUDIO 14");
    String filePath = MainActivity.localFilePath;
    if (filePath != null) {
      owner.activity.playDisclaimerUrl(filePath);
    } else {
      owner.activity.onPlaybackComplete(mp);
    }
  }
}
