// Stand-in for the ads SDK's ad request (c.d.b.b.a.f_2): plain holder, no ad service.
package c.d.b.b.a;

public class f_2 {
    public final a_2 a;

    public f_2(a_2 builder) {
        a = builder;
    }

    /** The request builder: holds nothing, as the callers set nothing. */
    public static class a_2 {
    }
}
