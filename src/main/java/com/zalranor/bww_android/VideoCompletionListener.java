/*
 * When playback completes, logs the event and passes the finished player to the owning listener's
 * activity through onPlaybackComplete.
 */
package com.zalranor.bww_android;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
  final MediaPrepareListener owner;

  VideoCompletionListener(MediaPrepareListener owner) {
    this.owner = owner;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    MainActivity.logError("ON_COMPLETE_AUDIO 15");
    owner.activity.onPlaybackComplete(mp);
  }
}
