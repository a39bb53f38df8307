/*
 * Chooses how to recover from a MediaPlayer error. I/O, server-died and timed-out errors restart
 * the player through the activity; any other error pauses it with the UI updated. Returning true
 * marks the error handled, so the player does not go on to call its completion listener.
 */
package com.zalranor.bww_android;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final MainActivity activity;
    MediaErrorListener(MainActivity _activity){
        this.activity = _activity;
    }
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // A dead media server is told in what; the other errors in extra.
        switch (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ? what : extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                activity.restartPlayer(player);
                break;
            default:
                activity.pauseWithUi(player);
                break;
        }
        return true;
    }
}
