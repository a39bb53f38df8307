// Stand-in for the support library's MediaControllerCompat: its transport controls pause and play
// through the session's callback.
package android.support.v4.media.session;

import android.content.Context;

public class MediaControllerCompat {
    private final MediaSessionCompat session;

    public MediaControllerCompat(Context context, MediaSessionCompat session) {
        this.session = session;
    }

    public TransportControls getTransportControls() {
        return new TransportControls(session);
    }

    public static class TransportControls {
        private final MediaSessionCompat session;

        TransportControls(MediaSessionCompat session) {
            this.session = session;
        }

        public void pause() {
            if (session.callback != null) {
                // The callback runs at once on this thread here; the library sends the command
                // through the session instead.
                session.callback.onPause();
            }
        }

        public void play() {
            if (session.callback != null) {
                session.callback.onPlay();
            }
        }
    }
}
