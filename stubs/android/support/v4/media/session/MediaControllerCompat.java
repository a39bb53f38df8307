// Stand-in for the support library's MediaControllerCompat: a() gives the transport controls,
// whose a() pauses (the session callback's b()) and b() plays (its c()).
package android.support.v4.media.session;

import android.content.Context;

public class MediaControllerCompat {
    private final MediaSessionCompat session;

    public MediaControllerCompat(Context context, MediaSessionCompat session) {
        this.session = session;
    }

    public TransportControls a() {
        return new TransportControls(session);
    }

    public static class TransportControls {
        private final MediaSessionCompat session;

        TransportControls(MediaSessionCompat session) {
            this.session = session;
        }

        public void a() {
            if (session.callback != null) {
                session.callback.b();
            }
        }

        public void b() {
            if (session.callback != null) {
                session.callback.c();
            }
        }
    }
}
