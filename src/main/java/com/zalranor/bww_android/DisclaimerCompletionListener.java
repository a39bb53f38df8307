/*
 * When the disclaimer audio ends, clears the shared local-file state (useLocalFile, localFilePath)
 * and then passes the player to the activity's normal completion handling.
 */
package com.zalranor.bww_android;

import android.media.MediaPlayer;

class DisclaimerCompletionListener implements MediaPlayer.OnCompletionListener {
    final DisclaimerPreparedListener owner;
    DisclaimerCompletionListener(DisclaimerPreparedListener _owner) {
        this.owner =_owner;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        MainActivity.logError("DISCLAIMER_AUDIO_COMPLETED");
        MainActivity.useLocalFile=false;
        MainActivity.localFilePath=null;
        owner.activity.onPlaybackComplete(player);
    }
}
