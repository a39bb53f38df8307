/*
 * Media session callback for the attachment video player that logs every call and lets onPause
 * toggle the ExoPlayer.
 */
package com.zalranor.bww_android;

import android.media.session.MediaSession;
import android.util.Log;

class VideoSessionCallback extends MediaSession.Callback{
    final ViewAttachmentActivity activity;
    VideoSessionCallback(ViewAttachmentActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onPlay() {
        Log.e(activity.tag, "onPlay: ");
    }



    @Override
    public void onPause() {
        Log.e(activity.tag, "onPause: "  + ViewAttachmentActivity.wasPlaying);
        // If wasPlaying is set, a pause stops playback and clears the flag; any other pause
        // resumes, so two pause events in a row pause and then play.
        if(ViewAttachmentActivity.wasPlaying) {
            this.activity.exoPlayer.setPlayWhenReady(false);
            ViewAttachmentActivity.wasPlaying=false;
        }
        else{
            this.activity.exoPlayer.setPlayWhenReady(true);
        }
    }
}
