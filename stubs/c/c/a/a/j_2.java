// Stand-in for the video player library's factory: a(renderers, track selector, load control) gives a
// new player.
package c.c.a.a;

public class j_2 {
    public static J a(g_2 renderersFactory, c.c.a.a.i.c_2 trackSelector, e_2 loadControl) {
        return new J();
    }
}
