// Stand-in for the video player library's timeline, a type in the listener's signature.
package c.c.a.a;

public class L {
}
