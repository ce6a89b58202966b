// Stand-in for the ads SDK's video options parcel (c.d.b.b.j.a.n2): plain holder, no ad service.
package c.d.b.b.j.a;

public class n2 {
    public final boolean a;

    public n2(c.d.b.b.a.t options) {
        a = options.a;
    }
}
