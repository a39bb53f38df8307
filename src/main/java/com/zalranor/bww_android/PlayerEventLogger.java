/*
 * Listens to ExoPlayer events for ViewAttachmentActivity. Most callbacks only log under the
 * activity's tag, while playback-state changes drive the activity. Buffering shows its progress
 * bar and ready hides it. Ready also records playWhenReady in the static wasPlaying and, when
 * paused, syncs the main progress. Idle on a "PlaywebinarVideo" screen reports the current
 * position to the page as the webinar's resume time. Ended clears playWhenReady.
 */
package com.zalranor.bww_android;

import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

class PlayerEventLogger implements Player.EventListener {
    final ViewAttachmentActivity activity;
    PlayerEventLogger(ViewAttachmentActivity _activity)  {
       this.activity = _activity;
    }

    @Override
    public void onSeekProcessed() {
        Log.e(activity.tag, "onCreate: ");
        Log.e(activity.tag, "onCreate: ");
    }

    @Override
    public void onLoadingChanged(boolean b) {
        Log.e(activity.tag, "onLoadingChanged");
    }

    @Override
    public void onPositionDiscontinuity(int i) {
        Log.e(activity.tag, "onPositionDiscontinuity: ");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.e(activity.tag, "onPlaybackParametersChanged: ");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(activity.tag, "onPlayerError: ");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.e(activity.tag, "onTimelineChanged: "+timeline);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.e(activity.tag, "onTracksChanged");
    }


    @Override
    public void onShuffleModeEnabledChanged(boolean b) {
        Log.e(activity.tag, "onShuffleModeEnabledChanged: ");
    }

    @Override
    public void onRepeatModeChanged(int i) {
        Log.e(activity.tag, "onRepeatModeChanged: " + i);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // playbackState is logged as its Player constant: 1 idle, 2 buffering, 3 ready, 4 ended.
        Log.e(this.activity.tag, "onPlayerStateChanged: " + playbackState + " playwhenready " + playWhenReady);
        switch (playbackState) {
            case Player.STATE_IDLE:
                Log.e("EventListenerState", "Playback STATE_IDLE ");
                Log.e("EventListenerState", "Playback STATE_IDLE ");
                // The class name is compared ignoring case. videoId is escaped, and the position
                // is sent in milliseconds.
                if (activity.className.equalsIgnoreCase("PlaywebinarVideo")) {
                    MainActivity.webView.loadUrl("javascript:updatetheWebinarVideoResumeTime('" + jsString(this.activity.videoId) + "', '" + this.activity.exoPlayer.getCurrentPosition() + "');");
                }
                break;
            case Player.STATE_BUFFERING:
                Log.e("EventListenerState", "Playback buffering");
                this.activity.progressBar.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                Log.e("EventListenerState", "Playback State Ready!");
                this.activity.progressBar.setVisibility(View.GONE);
                // wasPlaying is static, so one value is shared by every ViewAttachmentActivity
                // instance.
                ViewAttachmentActivity.wasPlaying = playWhenReady;
                // Only a ready-but-paused player pushes its duration and position, in
                // milliseconds, to syncMainProgress; while playing, this is skipped.
                if (!ViewAttachmentActivity.wasPlaying) {
                    this.activity.syncMainProgress(this.activity.exoPlayer.getDuration(), this.activity.exoPlayer.getCurrentPosition());
                }
                break;
            case Player.STATE_ENDED:
                Log.e("EventListenerState", "Playback ended!");
                // Clearing playWhenReady at the end leaves the player paused, so it does not start
                // again by itself when it next becomes ready.
                this.activity.exoPlayer.setPlayWhenReady(false);
                break;
        }
    }

    private static String jsString(Object value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_' || c == '.') {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }
}
