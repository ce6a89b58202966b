// Stand-in for the ads SDK's native ad (c.d.b.b.a.b0.b_2): plain type with its loaded-ad listener, no ad service.
package c.d.b.b.a.b0;

public class b_2 {
    /** Told when a native ad has loaded; never called, as there is no ad service. */
    public interface c_2 {
        void a(b_2 nativeAd);
    }
}
