/*
 * Ends playback of a main item. After logging a marker, it plays the disclaimer if MainActivity
 * holds a local file path; otherwise it passes the player to the activity's completion handling.
 */
package com.zalranor.bww_android;

import android.media.MediaPlayer;

class PodcastCompletionListener implements MediaPlayer.OnCompletionListener {
    final PodcastPreparedListener owner;
    PodcastCompletionListener(PodcastPreparedListener _owner){
        this.owner =_owner;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        MainActivity.logError("ON_COMPLETE_AUDIO 12");
        if (MainActivity.localFilePath != null ) {
            owner.activity.playDisclaimerUrl(MainActivity.localFilePath);
        }
        else {
            owner.activity.onPlaybackComplete(player);
        }
    }
}
