// Stand-in for the video player library's track selector; MediaPlayer picks the tracks.
package c.c.a.a.i;

public class c_2 {
}
