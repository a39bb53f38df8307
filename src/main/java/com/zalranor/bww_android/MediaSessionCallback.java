package com.zalranor.bww_android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Forwards media session events to MediaPlayerService and keeps its notification action in step.
 */
class MediaSessionCallback extends MediaSessionCompat.Callback {
  final MediaPlayerService service;

  MediaSessionCallback(MediaPlayerService service) {
    this.service = service;
  }

  @Override
  public void a() {
    super.a();
  }

  @Override
  public void a(long steps) {
    super.a(steps);
  }

  @Override
  public void b() {
    super.b();

    // Pauses only when MainActivity.player is playing. The Play action is shown either way.
    if (MainActivity.mediaPlayer.isPlaying()) {
      service.mediaPlayer.pause();
      service.updatePlaybackState(2);
      Intent intent = new Intent(service.getApplicationContext(), MediaPlayerService.class);
      intent.setAction("action_pause");
      service.handleAction(intent);
    }

    service.showNotification(service.createAction(android.R.drawable.ic_media_play, "Play", "action_play"));
  }

  @Override
  public void c() {
    super.c();

    // The session is switched on before the state update and start.
    service.mediaSession.a(true);

    service.updatePlaybackState(3);
    service.mediaPlayer.start();

    // Sends action_play through the service only if MainActivity.player was not already playing.
    if (!MainActivity.mediaPlayer.isPlaying()) {
      Intent intent = new Intent(service.getApplicationContext(), MediaPlayerService.class);
      intent.setAction("action_play");
      service.handleAction(intent);
    }

    service.showNotification(service.createAction(android.R.drawable.ic_media_pause, "Pause", "action_pause"));
  }

  @Override
  public void e() {
    super.e();
  }

  @Override
  public void f() {
    super.f();
    service.showNotification(service.createAction(android.R.drawable.ic_media_pause, "Pause", "action_pause"));
  }

  @Override
  public void g() {
    super.g();
    service.showNotification(service.createAction(android.R.drawable.ic_media_pause, "Pause", "action_pause"));
  }

  @Override
  public void h() {
    super.h();

    // Removes notification 1 and then stops the foreground service.
    NotificationManager notificationManager = (NotificationManager) service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancel(1);


    Intent intent = new Intent(service.getApplicationContext(), MediaPlayerService.class);
    service.stopForeground(true);
    service.stopSelf();
  }
}
