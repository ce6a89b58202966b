// Stand-in for the ads SDK's native ad video options (c.d.b.b.a.t): plain holder, no ad service.
package c.d.b.b.a;

public class t {
    /** Whether video starts muted, taken from the builder. */
    public final boolean a;

    public t(a_2 builder) {
        a = builder.a;
    }

    public static class a_2 {
        public boolean a;
    }
}
