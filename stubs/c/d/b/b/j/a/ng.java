// Stand-in for the ads SDK's native-ad listener wrapper (c.d.b.b.j.a.ng): plain holder, no ad service.
package c.d.b.b.j.a;

public class ng {
    public final c.d.b.b.a.b0.b_2.c_2 a;

    public ng(c.d.b.b.a.b0.b_2.c_2 listener) {
        a = listener;
    }
}
