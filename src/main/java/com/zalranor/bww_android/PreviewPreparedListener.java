/*
 * Starts the prepared audio only while MainActivity marks playback as active, and can resume it at
 * a saved offset. It then updates the web page: it shows the play symbol, sets the slider range to
 * the track duration, and for the item marked as playing also resets the audio range input.
 * Finally it installs the completion handler, clears all notifications and starts the media
 * service with action_play.
 */
package com.zalranor.bww_android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;

class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {
  /**
   * Caller-supplied values; only index 6 is read, when present, as a start position in
   * milliseconds.
   */
  final String[] params;
  final MainActivity activity;

  PreviewPreparedListener(MainActivity activity, String[] params) {
    this.activity = activity;
    this.params = params;
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    if (MainActivity.playbackActive) {
      mediaPlayer.start();
      if (params.length > 6) {
        // Seeking right after start resumes playback at that offset; a non-numeric value makes
        // parseInt throw NumberFormatException.
        mediaPlayer.seekTo(Integer.parseInt(params[6]));
      }
      MainActivity.audioPlaying = true;
      String trackName = MainActivity.currentTitle + "(" + MainActivity.currentItemId + ")>>>" + MainActivity.currentSubtitle;
      // Quotes are stripped and the rest escaped because the values sit inside a single-quoted JavaScript string.
      MainActivity.webView.loadUrl("javascript:" + "showplaysymbol('" + PlaybackProgressTask.jsString(MainActivity.currentItemId.replace("'", "")) + "-" + PlaybackProgressTask.jsString(MainActivity.currentTitle.replace("'", "")) + ">>>" + PlaybackProgressTask.jsString(MainActivity.currentSubtitle.replace("'", "")) + "');");
      MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').min = '0';})()");
      MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').max = '" + mediaPlayer.getDuration() + "';})()");
      // This check ignores case, and the audio range controls are reset only when the prepared
      // item is the one marked as playing.
      if (MainActivity.currentItemId.equalsIgnoreCase(MainActivity.playingId)) {
        MainActivity.webView.loadUrl("javascript:(function(){$('#audiocurrenttime').removeAttr(\"style\");})()");
        MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').min = '0';})()");
        MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').max = '" + mediaPlayer.getDuration() + "';})()");
      }
      mediaPlayer.setOnCompletionListener(new PreviewCompletionListener(this));
      NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancelAll();
      MainActivity.serviceIntent = new Intent(activity.getApplicationContext(), MediaPlayerService.class);
      MainActivity.serviceIntent.setAction("action_play");
      // From Android 8.0 a background caller must use startForegroundService, and the service must
      // then call startForeground promptly.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        activity.appContext.startForegroundService(MainActivity.serviceIntent);
      }  else {
        activity.appContext.startService(MainActivity.serviceIntent);
      }
    }

  }
}
