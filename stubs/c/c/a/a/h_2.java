// Stand-in for the video player library's playback error.
package c.c.a.a;

public class h_2 extends Exception {
    public h_2(String message) {
        super(message);
    }
}
