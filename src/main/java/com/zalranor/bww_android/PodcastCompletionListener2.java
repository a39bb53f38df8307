package com.zalranor.bww_android;

import android.media.MediaPlayer;

class PodcastCompletionListener2 implements MediaPlayer.OnCompletionListener {
    final PodcastPreparedListener2 owner;
    PodcastCompletionListener2(PodcastPreparedListener2 _owner){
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
