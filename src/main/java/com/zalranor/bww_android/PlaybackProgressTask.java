/*
 * Updates playback progress for each timer tick, which ProgressTimerTask posts through
 * MainActivity.mainHandler. While MainActivity.mediaPlayer is playing, it pushes the position into
 * the media notification and into the WebView page. Which page elements are written depends on
 * shared MainActivity state: playingId against currentItemId, playingFromLocal, and useLocalFile.
 * Any exception is caught and logged, so a failing tick does not propagate out of the posted
 * runnable.
 */
package com.zalranor.bww_android;

class PlaybackProgressTask implements Runnable {
    final ProgressTimerTask owner;
    PlaybackProgressTask(ProgressTimerTask _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        try {
            if (MainActivity.mediaPlayer != null && MainActivity.mediaPlayer.isPlaying()) {
                // The notification is updated only once the position is above zero.
                if (MainActivity.mediaPlayer.getCurrentPosition() > 0) {
                    try {
                        String myCurrentStrSubtitle = MainActivity.currentSubtitle;
                        // A subtitle over 11 chars is cut to its first 9 plus "..", so "Episode
                        // Twelve" (14) becomes "Episode T.." (11); exactly 11 chars stays
                        // unchanged.
                        if (myCurrentStrSubtitle.length() > 11) {
                            myCurrentStrSubtitle = myCurrentStrSubtitle.substring(0, 9) + "..";
                        }
                        MediaPlayerService.notificationBuilder.setProgress(MainActivity.mediaPlayer.getDuration(), MainActivity.mediaPlayer.getCurrentPosition(), false);
                        MediaPlayerService.notificationBuilder.setContentText(myCurrentStrSubtitle + " " + MainActivity.formatTime(MainActivity.mediaPlayer.getCurrentPosition()));
                        // Reusing id 1 updates the same notification on each tick instead of
                        // posting a new one.
                        MediaPlayerService.notificationManager.notify(1, MediaPlayerService.notificationBuilder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The page's audio sliders are driven only when a playing id is set and matches
                // the current item, compared ignoring case.
                if (!MainActivity.playingId.isEmpty() && MainActivity.currentItemId.equalsIgnoreCase(MainActivity.playingId)) {
                    // Slider values are the raw position in milliseconds.
                    MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('audioinputrange').value = '" + MainActivity.mediaPlayer.getCurrentPosition() + "';})()");
                    MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').value = '" + MainActivity.mediaPlayer.getCurrentPosition() + "';})()");
                    if (MainActivity.useLocalFile) {
                        // Remaining time is duration minus position: duration 300000 and position
                        // 120000 pass 180000 to formatTime.
                        MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('playerelapsedtime').innerHTML  = '" + MainActivity.formatTime(MainActivity.mediaPlayer.getCurrentPosition()) + "';})()");
                        MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('playeremainingtime').innerHTML  = '" + MainActivity.formatTime(MainActivity.mediaPlayer.getDuration() - MainActivity.mediaPlayer.getCurrentPosition()) + "';})()");
                        MainActivity.webView.loadUrl("javascript:updateaudiotime('" + MainActivity.formatTime(MainActivity.mediaPlayer.getDuration() - MainActivity.mediaPlayer.getCurrentPosition()) + "', '" + MainActivity.formatTime(MainActivity.mediaPlayer.getCurrentPosition()) + "','" + jsString(MainActivity.currentItemId) + "','" + String.valueOf(MainActivity.mediaPlayer.getCurrentPosition()) + "');");
                    }
                } else if (MainActivity.playingFromLocal && !MainActivity.currentItemId.isEmpty()) {
                    MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('fplayerslider').value = '" + MainActivity.mediaPlayer.getCurrentPosition() + "';})()");
                    MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('playerelapsedtime').innerHTML  = '" + MainActivity.formatTime(MainActivity.mediaPlayer.getCurrentPosition()) + "';})()");
                    MainActivity.webView.loadUrl("javascript:(function(){document.getElementById('playeremainingtime').innerHTML  = '" + MainActivity.formatTime(MainActivity.mediaPlayer.getDuration() - MainActivity.mediaPlayer.getCurrentPosition()) + "';})()");
                }
                // This runs after either branch. With useLocalFile false, updateaudiotime is
                // called here. With it true, updateaudiotime was only called above, inside the
                // matching-id branch.
                if (!MainActivity.useLocalFile)
                    MainActivity.webView.loadUrl("javascript:updateaudiotime('" + MainActivity.formatTime(MainActivity.mediaPlayer.getDuration() - MainActivity.mediaPlayer.getCurrentPosition()) + "', '" + MainActivity.formatTime(MainActivity.mediaPlayer.getCurrentPosition()) + "','" + jsString(MainActivity.currentItemId) + "','" + String.valueOf(MainActivity.mediaPlayer.getCurrentPosition()) + "');");
            }
        } catch (Exception ex) {
            MainActivity.logError(ex.toString());
        }
    }

    static String jsString(Object value) {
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
