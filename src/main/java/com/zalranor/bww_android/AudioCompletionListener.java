package com.zalranor.bww_android;

import android.media.MediaPlayer;

/**
 * When the main audio ends, plays the disclaimer if one is set, else completes playback.
 */
class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlaybackCommandTask owner;

    AudioCompletionListener(PlaybackCommandTask _owner) {
        this.owner = _owner;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (MainActivity.localFilePath != null) {
            owner.owner.mainActivity.playDisclaimerUrl(MainActivity.localFilePath);
        } else {
            owner.owner.mainActivity.onPlaybackComplete(player);
        }
    }
}
