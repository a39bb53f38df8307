package com.zalranor.bww_android;

import android.util.Log;
import android.view.View;

import c.c.a.a.h_2;

class PlayerEventLogger implements c.c.a.a.B.b_2 {
    final ViewAttachmentActivity activity;
    PlayerEventLogger(ViewAttachmentActivity _activity)  {
       this.activity = _activity;
    }

    @Override
    public void a() {
        Log.e(activity.tag, "onCreate: ");
        Log.e(activity.tag, "onCreate: ");
    }

    @Override
    public void a(boolean b) {
        Log.e(activity.tag, "onLoadingChanged");
    }

    @Override
    public void a(int i) {
        Log.e(activity.tag, "onPositionDiscontinuity: ");
    }

    @Override
    public void a(c.c.a.a.z playbackParameters) {
        Log.e(activity.tag, "onPlaybackParametersChanged: ");
    }

    @Override
    public void a(h_2 error) {
        Log.e(activity.tag, "onPlayerError: ");
    }

    @Override
    public void a(c.c.a.a.L timeline, Object manifest, int reason) {
        Log.e(activity.tag, "onTimelineChanged: "+timeline);
    }

    @Override
    public void a(c.c.a.a.g.u trackGroups, c.c.a.a.i.g trackSelections) {
        Log.e(activity.tag, "onTracksChanged");
    }


    @Override
    public void b(boolean b) {
        Log.e(activity.tag, "onShuffleModeEnabledChanged: ");
    }

    @Override
    public void b(int i) {
        Log.e(activity.tag, "onRepeatModeChanged: " + i);
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        Log.e(this.activity.tag, "onPlayerStateChanged: " + playbackState + " playwhenready " + playWhenReady);
        switch (playbackState) {
            case 1: // idle
                Log.e("EventListenerState", "Playback STATE_IDLE ");
                Log.e("EventListenerState", "Playback STATE_IDLE ");
                if (activity.className.equalsIgnoreCase("PlaywebinarVideo")) {
                    MainActivity.webView.loadUrl("javascript:updatetheWebinarVideoResumeTime('" + jsString(this.activity.videoId) + "', '" + this.activity.exoPlayer.getCurrentPosition() + "');");
                }
                break;
            case 2: // buffering
                Log.e("EventListenerState", "Playback buffering");
                this.activity.progressBar.setVisibility(View.VISIBLE);
                break;
            case 3: // ready
                Log.e("EventListenerState", "Playback State Ready!");
                this.activity.progressBar.setVisibility(View.GONE);
                ViewAttachmentActivity.wasPlaying = playWhenReady;
                if (!ViewAttachmentActivity.wasPlaying) {
                    this.activity.syncMainProgress(this.activity.exoPlayer.getDuration(), this.activity.exoPlayer.getCurrentPosition());
                }
                break;
            case 4: // ended
                Log.e("EventListenerState", "Playback ended!");
                this.activity.exoPlayer.b(false);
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
