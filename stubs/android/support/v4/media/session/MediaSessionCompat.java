// Stand-in for the support library's MediaSessionCompat: it holds the callback, whether it is active
// and the playback state; MediaControllerCompat's controls reach the callback through it.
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

    public void setActive(boolean active) {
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
        public void onFastForward() {
        }

        public void onSeekTo(long position) {
        }

        public void onPause() {
        }

        public void onPlay() {
        }

        public void onRewind() {
        }

        public void onSkipToNext() {
        }

        public void onSkipToPrevious() {
        }

        public void onStop() {
        }
    }
}
