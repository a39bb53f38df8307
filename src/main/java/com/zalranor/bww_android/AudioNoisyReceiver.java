/*
 * Pauses the service's media player when this broadcast arrives, but only if a player exists and
 * is playing; otherwise the broadcast is ignored.
 */
package com.zalranor.bww_android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AudioNoisyReceiver extends BroadcastReceiver {
  final MediaPlayerService service;

  AudioNoisyReceiver(MediaPlayerService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
      service.mediaPlayer.pause();
    }
  }
}
