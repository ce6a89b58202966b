// Stand-in for the ads SDK's full-screen ad type (c.d.b.b.a.s): holds only its callback type, no ad service.
package c.d.b.b.a;

public class s {
    /** Callback for a closed ad; never called, as no ad is shown. */
    public abstract static class a_2 {
        public void a() {
        }
    }
}
