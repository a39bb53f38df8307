// Stand-in for the video player library's track groups, a type in the listener's signature.
package c.c.a.a.g;

public class u {
}
