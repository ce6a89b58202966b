// Stand-in for the ads SDK's ad size (c.d.b.b.a.g_2): plain holder of a width and height in dp, no ad service.
package c.d.b.b.a;

public class g_2 {
    /** Medium rectangle, 300 x 250 dp. */
    public static final g_2 e = new g_2(300, 250);

    public final int a;
    public final int b;

    public g_2(int width, int height) {
        a = width;
        b = height;
    }
}
