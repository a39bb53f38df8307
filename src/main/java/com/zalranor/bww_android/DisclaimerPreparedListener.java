/*
 * When the disclaimer audio is prepared, starts it along with the shared progress timer and the
 * player UI, then attaches the completion listener that undoes the local-file state.
 */
package com.zalranor.bww_android;

import android.media.MediaPlayer;

class DisclaimerPreparedListener implements MediaPlayer.OnPreparedListener {
    final MainActivity activity;
    DisclaimerPreparedListener(MainActivity _activity) {
        this.activity =_activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Set before playback starts, so the progress timer's ticks take PlaybackProgressTask's
        // useLocalFile branch.
        MainActivity.useLocalFile=true;
        player.start();
        MainActivity.startProgressTimer();
        activity.updatePlayerUi();
        player.setOnCompletionListener(new DisclaimerCompletionListener(this));
    }
}
