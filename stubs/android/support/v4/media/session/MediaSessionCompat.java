// Stand-in for the support library's MediaSessionCompat: it holds the callback, whether it is active
// and the playback state; MediaControllerCompat's controls reach the callback through it.
// Callback: b() is pause, c() is play; a(boolean) sets the session active.
package android.support.v4.media.session;

import android.content.Context;

public class MediaSessionCompat {
    Callback callback;
    private boolean active;
    private int playbackState;

    public MediaSessionCompat(Context context, String tag) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void a(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setPlaybackState(int state) {
        playbackState = state;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void release() {
        active = false;
        callback = null;
    }

    public abstract static class Callback {
        public void a() {
        }

        public void a(long id) {
        }

        public void b() {
        }

        public void c() {
        }

        public void e() {
        }

        public void f() {
        }

        public void g() {
        }

        public void h() {
        }
    }
}
