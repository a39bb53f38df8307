// Stand-in for the video player library's player. A renderer is not rebuilt here: the source goes to
// android.media.MediaPlayer, and its state changes (1 idle, 2 buffering, 3 ready, 4 ended), errors and
// video size go to the listeners. a(source) prepares, b(boolean) sets play-when-ready and f() reads
// it, b() is the state, a(long) seeks, e() releases; the duration is negative until it is known.
package c.c.a.a;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public class J implements B {
    private final MediaPlayer player = new MediaPlayer();
    private final List<B.b_2> listeners = new ArrayList<>();
    private final List<c.c.a.a.l.j> videoListeners = new ArrayList<>();
    private boolean playWhenReady;
    private boolean prepared;
    private int state = 1;
    private long position;

    J() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (position > 0) {
                mp.seekTo((int) position);
            }
            if (playWhenReady) {
                mp.start();
            }
            setState(3);
        });
        player.setOnCompletionListener(mp -> setState(4));
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            for (B.b_2 listener : new ArrayList<>(listeners)) {
                listener.a(new h_2("MediaPlayer error " + what + ", " + extra));
            }
            setState(1);
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (c.c.a.a.l.j listener : new ArrayList<>(videoListeners)) {
                listener.a(width, height, 0, 1f);
            }
        });
    }

    private void setState(int newState) {
        state = newState;
        for (B.b_2 listener : new ArrayList<>(listeners)) {
            listener.a(playWhenReady, state);
        }
    }

    public void a(c.c.a.a.g.f_2 source) {
        try {
            prepared = false;
            player.reset();
            player.setDataSource(source.uri.toString());
            player.prepareAsync();
            setState(2);
        } catch (java.io.IOException e) {
            for (B.b_2 listener : new ArrayList<>(listeners)) {
                listener.a(new h_2(e.toString()));
            }
            setState(1);
        }
    }

    public void b(boolean play) {
        playWhenReady = play;
        if (prepared && state == 3) {
            if (play) {
                player.start();
            } else if (player.isPlaying()) {
                player.pause();
            }
        }
        setState(state);
    }

    public boolean f() {
        return playWhenReady;
    }

    public int b() {
        return state;
    }

    public void a(long positionMs) {
        position = positionMs;
        if (prepared) {
            player.seekTo((int) positionMs);
        }
    }

    public long getDuration() {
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
        setState(1);
    }

    public void e() {
        prepared = false;
        player.release();
    }

    public void a(B.b_2 listener) {
        listeners.add(listener);
    }

    public void a(c.c.a.a.l.j listener) {
        videoListeners.add(listener);
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        player.setDisplay(holder);
    }
}
