// Stand-in for the ads SDK's ad listener wrapper (c.d.b.b.j.a.gt2): plain holder, no ad service.
package c.d.b.b.j.a;

public class gt2 {
    public final c.d.b.b.a.c_2 a;

    public gt2(c.d.b.b.a.c_2 listener) {
        a = listener;
    }
}
