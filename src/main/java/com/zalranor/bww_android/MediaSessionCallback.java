/*
 * A media-session callback that turns transport controls into actions on the service. Pause and
 * play change the service's player, update the session playback state, pass a pause or play intent
 * to the service's handleAction, and redraw the notification with the opposite button. The skip
 * actions only redraw the notification with a Pause button. Stop cancels notification 1 and ends
 * the foreground service. Fast-forward, seek and rewind use only the default behaviour.
 */
package com.zalranor.bww_android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.session.PlaybackState;
import android.support.v4.media.session.MediaSessionCompat;

class MediaSessionCallback extends MediaSessionCompat.Callback {
  final MediaPlayerService service;

  MediaSessionCallback(MediaPlayerService service) {
    this.service = service;
  }

  @Override
  public void onFastForward() {
    super.onFastForward();
  }

  @Override
  public void onSeekTo(long position) {
    super.onSeekTo(position);
  }

  @Override
  public void onPause() {
    super.onPause();

    // Pauses only when MainActivity.mediaPlayer is playing. The Play action is shown either way.
    if (MainActivity.mediaPlayer.isPlaying()) {
      service.mediaPlayer.pause();
      service.updatePlaybackState(PlaybackState.STATE_PAUSED);
      Intent intent = new Intent(service.getApplicationContext(), MediaPlayerService.class);
      intent.setAction("action_pause");
      service.handleAction(intent);
    }

    service.showNotification(service.createAction(android.R.drawable.ic_media_play, "Play", "action_play"));
  }

  @Override
  public void onPlay() {
    super.onPlay();

    // The session must be active to receive media button events, so it is activated before
    // playback starts.
    service.mediaSession.setActive(true);

    service.updatePlaybackState(PlaybackState.STATE_PLAYING);
    service.mediaPlayer.start();

    // Sends action_play through the service only if MainActivity.mediaPlayer was not already playing.
    if (!MainActivity.mediaPlayer.isPlaying()) {
      Intent intent = new Intent(service.getApplicationContext(), MediaPlayerService.class);
      intent.setAction("action_play");
      service.handleAction(intent);
    }

    service.showNotification(service.createAction(android.R.drawable.ic_media_pause, "Pause", "action_pause"));
  }

  @Override
  public void onRewind() {
    super.onRewind();
  }

  @Override
  public void onSkipToNext() {
    super.onSkipToNext();
    // Only the notification changes here; it shows Pause, as if playback goes on.
    service.showNotification(service.createAction(android.R.drawable.ic_media_pause, "Pause", "action_pause"));
  }

  @Override
  public void onSkipToPrevious() {
    super.onSkipToPrevious();
    service.showNotification(service.createAction(android.R.drawable.ic_media_pause, "Pause", "action_pause"));
  }

  @Override
  public void onStop() {
    super.onStop();

    NotificationManager notificationManager = (NotificationManager) service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancel(1);


    Intent intent = new Intent(service.getApplicationContext(), MediaPlayerService.class);
    // stopForeground(true) leaves the foreground state and removes its notification, and then
    // stopSelf ends the service.
    service.stopForeground(true);
    service.stopSelf();
  }
}
