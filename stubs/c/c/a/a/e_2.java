// Stand-in for the video player library's load control; MediaPlayer does its own buffering.
package c.c.a.a;

public class e_2 {
}
