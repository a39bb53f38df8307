/*
 * When the player is prepared, hands it with the stored index to the activity to start playback
 * and show the UI. It then attaches a VideoCompletionListener, which gets this listener as its
 * owner.
 */
package com.zalranor.bww_android;

import android.media.MediaPlayer;

class MediaPrepareListener implements MediaPlayer.OnPreparedListener {
    final MainActivity activity;
    final int index;
    MediaPrepareListener(MainActivity _activity, int _index) {
        this.activity =_activity;
        this.index =_index;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        activity.playAndShowUi(index, player);
        player.setOnCompletionListener(new VideoCompletionListener(this));
    }
}
