// Stand-in for the video player library's video listener: a(width, height, rotation, ratio) when the
// video's size is known.
package c.c.a.a.l;

public interface j {
    void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void b();
}
