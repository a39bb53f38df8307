// Stand-in for the video player library's track selections, a type in the listener's signature.
package c.c.a.a.i;

public class g {
}
