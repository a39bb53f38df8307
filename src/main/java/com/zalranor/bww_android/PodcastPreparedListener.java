/*
 * Starts a main item once its player is prepared, and brings the web page, the background service
 * and analytics into line with it. It hides the preloader, sets the seek ranges in milliseconds,
 * stops any earlier service run, seeks to a saved offset, starts playback and marks the item as
 * playing. It then installs the completion listener, logs a Podcast Played event and starts
 * MediaPlayerService with action_play.
 */
package com.zalranor.bww_android;

import android.content.Intent;
import android.media.MediaPlayer;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

class PodcastPreparedListener implements MediaPlayer.OnPreparedListener {
    final MainActivity activity;
    PodcastPreparedListener(MainActivity _activity){
        this.activity =_activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        MainActivity.webView.loadUrl("javascript:(function(){BWW.hidePreloader(); hidePreloaderChanges();})()");
        // Read before the seek below, so min is the position at preparation time, normally 0.
        MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').min = '" + player.getCurrentPosition() + "';})()");
        MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').max = '" + player.getDuration() + "';})()");
        MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('currentpos').innerHTML  = '" + MainActivity.formatTime(player.getCurrentPosition()) + "';})()");
        MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('maxlength').innerHTML  = '" + MainActivity.formatTime(player.getDuration()) + "';})()");
        MainActivity.webView.loadUrl("javascript:(function(){$('#currentpos').css('visibility','visible'); $('#audiocurrenttime').removeAttr(\"style\"); $('#maxlength').css('visibility','visible');})()");
        MainActivity.webView.loadUrl("javascript:(function(){BWW.hidePreloader(); hidePreloaderChanges();})()");
        if (MainActivity.serviceIntent != null) {
            // Stops the previous run before a fresh intent is started below. Because the
            // controller is cleared here, the play call further down is skipped whenever an
            // earlier intent was stopped.
            activity.stopService(MainActivity.serviceIntent);
            MediaPlayerService.controller = null;
        }
        MainActivity.startProgressTimer();
        // lastVideoTitle holds a start offset as decimal milliseconds; for example, "15000"
        // resumes at 15 s. An empty value starts from 0, and a non-numeric one throws
        // NumberFormatException. The seek comes before start.
        if(!MainActivity.lastVideoTitle.isEmpty())
        player.seekTo(Integer.parseInt(MainActivity.lastVideoTitle));
        player.start();
        MainActivity.playbackActive = true;
        MainActivity.audioPlaying = true;
        MainActivity.webView.loadUrl("javascript:updateplaybtnstatus('"+ jsString(MainActivity.currentItemId) +"')");
        // Quotes are removed before escaping. For ID 9, title Title and subtitle Sub, the page
        // receives showplaysymbol('9-Title>>>Sub').
        MainActivity.webView.loadUrl("javascript:showplaysymbol('" + jsString(MainActivity.currentItemId.replace("'", "")) + "-" + jsString(MainActivity.currentTitle.replace("'", "")) + ">>>" + jsString(MainActivity.currentSubtitle.replace("'", "")) + "');");
        MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').min = '0';})()");
        MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').max = '" + player.getDuration() + "';})()");
        player.setOnCompletionListener(new PodcastCompletionListener(this));

        if (MediaPlayerService.controller != null) {
            MediaPlayerService.controller.getTransportControls().play();
        }
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("Podcast ID", MainActivity.podcastId);
        FlurryAgent.logEvent("Podcast Played", properties);
        // A new intent is stored each time, so the next prepared item stops exactly this run.
        MainActivity.serviceIntent = new Intent(activity.getApplicationContext(), MediaPlayerService.class);
        MainActivity.serviceIntent.setAction("action_play");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            activity.appContext.startForegroundService(MainActivity.serviceIntent);
        }
        else {
            activity.appContext.startService(MainActivity.serviceIntent);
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
