// Stand-in for the video player library's extractors factory; MediaPlayer reads the container itself.
package c.c.a.a.d;

public class c_2 {
}
