/*
 * Runs as a started, unbound service that mirrors MainActivity's shared player. The first start
 * command creates a media session, a static controller over it and a receiver for
 * audio-becoming-noisy broadcasts. Every command then turns an action_play or action_pause intent
 * into a transport control on that session. showNotification posts a low-importance notification
 * with one button, built by createAction as a pending intent back to this service, and moves the
 * service to the foreground. onDestroy unregisters the receiver and releases the session.
 */
package com.zalranor.bww_android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Keeps MainActivity's player in the foreground with a media notification and a media session.
 */
public class MediaPlayerService extends Service {
    static final String CHANNEL_ID = "bww_player";
    /**
     * Static so that code outside the service can send transport controls. It stays null until the
     * first start command creates the session.
     */
    public static MediaControllerCompat controller;
    public static NotificationCompat.Builder notificationBuilder;
    public static NotificationManager notificationManager;
    MediaPlayer mediaPlayer;
    MediaSessionCompat mediaSession;
    AudioNoisyReceiver noisyReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-read on every command, because MainActivity may replace or clear its static player
        // between commands.
        mediaPlayer = MainActivity.mediaPlayer;
        // The session, controller and receiver are made once per service instance and reused by
        // later commands, so the receiver is registered only once.
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(getApplicationContext(), "MediaPlayerService");
            mediaSession.setCallback(new MediaSessionCallback(this));
            controller = new MediaControllerCompat(getApplicationContext(), mediaSession);
            noisyReceiver = new AudioNoisyReceiver(this);
            registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        }
        handleAction(intent);
        return START_NOT_STICKY;
    }

    void handleAction(Intent intent) {
        // Commands with no intent, no action or no controller yet are ignored. Action names match
        // in any letter case, and any other action does nothing.
        if (intent == null || intent.getAction() == null || controller == null) {
            return;
        }
        if (intent.getAction().equalsIgnoreCase("action_play")) {
            controller.getTransportControls().play();
        } else if (intent.getAction().equalsIgnoreCase("action_pause")) {
            controller.getTransportControls().pause();
        }
    }

    void updatePlaybackState(int state) {
        mediaSession.setPlaybackState(state);
    }

    Notification.Action createAction(int icon, String title, String intentAction) {
        Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);
        intent.setAction(intentAction);
        // Every button uses request code 1. Because the intents differ by action, the system keeps
        // separate pending intents, and FLAG_UPDATE_CURRENT refreshes an existing one.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Action.Builder(icon, title, pendingIntent).build();
    }

    void showNotification(Notification.Action action) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on, and the channel must exist before a
        // notification is posted to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW));
        }
        Intent openApp = new Intent(getApplicationContext(), MainActivity.class);
        // SINGLE_TOP reuses MainActivity when it is already on top instead of stacking a second
        // copy.
        openApp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, openApp,
                PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(MainActivity.currentTitle)
                .setContentText(MainActivity.currentSubtitle)
                .setContentIntent(contentIntent)
                .addAction(action);
        // Notification id 1; a later post with the same id replaces this notification.
        startForeground(1, notificationBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no start command has run, in which case there is nothing to unregister.
        if (noisyReceiver != null) {
            unregisterReceiver(noisyReceiver);
        }
        if (mediaSession != null) {
            mediaSession.release();
        }
    }
}
