// Stand-in for the image loading library's transition type; the stand-in loader shows images at once.
package c.a.a.g.b;

public interface b_2<R> {
}
