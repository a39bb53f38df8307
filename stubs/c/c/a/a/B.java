// Stand-in for the video player library's player interface and its event listener b_2.
package c.c.a.a;

public interface B {
    interface b_2 {
        void a();

        void a(boolean isLoading);

        void a(int reason);

        void a(z playbackParameters);

        void a(h_2 error);

        void a(L timeline, Object manifest, int reason);

        void a(c.c.a.a.g.u trackGroups, c.c.a.a.i.g trackSelections);

        void b(boolean shuffleModeEnabled);

        void b(int repeatMode);

        void a(boolean playWhenReady, int playbackState);
    }
}
