// Stand-in for the ads SDK's ad listener (c.d.b.b.a.c_2): callbacks to override, none called here.
package c.d.b.b.a;

public abstract class c_2 {
    /** Called when an ad fails to load; never called, as there is no ad service. */
    public void c(l error) {
    }
}
