// Stand-in for the video player library's playback parameters, a type in the listener's signature.
package c.c.a.a;

public class z {
}
