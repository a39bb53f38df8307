/*
 * When the fallback podcast audio ends, plays the disclaimer file if MainActivity.localFilePath is
 * set; otherwise it passes the player to the activity's normal completion handling. The activity
 * is reached through the prepared listener's owner field.
 */
package com.zalranor.bww_android;

import android.media.MediaPlayer;
import android.util.Log;

class PodcastFallbackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PodcastFallbackPreparedListener owner;
    PodcastFallbackCompletionListener(PodcastFallbackPreparedListener _owner) {
        this.owner =_owner;
    }
    @Override
    public void onCompletion(MediaPlayer player) {
        MainActivity.logError("ON_COMPLETE_AUDIO 13");
        Log.e("MainActivity", "######## ON_AUDIO_COMPLETE_INIT_MP_NULL 2 #########");
        if (MainActivity.localFilePath != null) {
            owner.owner.playDisclaimerUrl(MainActivity.localFilePath);
        }
        else {
            owner.owner.onPlaybackComplete(player);
        }
    }
}
