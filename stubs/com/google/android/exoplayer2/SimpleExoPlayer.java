// Stand-in for the video player library's SimpleExoPlayer. A renderer is not rebuilt here: the source
// goes to android.media.MediaPlayer, and its state changes, errors and video size go to the listeners;
// the duration is negative until it is known.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final MediaPlayer player = new MediaPlayer();
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final List<VideoListener> videoListeners = new ArrayList<>();
    private boolean playWhenReady;
    private boolean prepared;
    private int state = STATE_IDLE;
    private long position;

    SimpleExoPlayer() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (position > 0) {
                mp.seekTo((int) position);
            }
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        player.setOnCompletionListener(mp -> setState(STATE_ENDED));
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            for (Player.EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerError(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra));
            }
            setState(STATE_IDLE);
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (VideoListener listener : new ArrayList<>(videoListeners)) {
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
    }

    private void setState(int newState) {
        state = newState;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void prepare(ExtractorMediaSource source) {
        try {
            prepared = false;
            player.reset();
            player.setDataSource(source.uri.toString());
            player.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (java.io.IOException e) {
            // A source that fails to open reports its error during this call here; the library
            // reports load errors later, through its playback thread.
            for (Player.EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerError(new ExoPlaybackException(e.toString()));
            }
            setState(STATE_IDLE);
        }
    }

    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        if (prepared && state == STATE_READY) {
            if (play) {
                player.start();
            } else if (player.isPlaying()) {
                player.pause();
            }
        }
        // Listeners hear onPlayerStateChanged on every call here, even when nothing changed; the
        // library notifies them only when playWhenReady actually changes.
        setState(state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        if (prepared) {
            player.seekTo((int) positionMs);
        }
    }

    public long getDuration() {
        // Gives -1 while the source isn't prepared; the library gives C.TIME_UNSET when the
        // duration is unknown.
        return prepared ? player.getDuration() : -1L;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : position;
    }

    public void stop() {
        if (prepared) {
            position = player.getCurrentPosition();
            player.stop();
            prepared = false;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        prepared = false;
        player.release();
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        player.setDisplay(holder);
    }
}
