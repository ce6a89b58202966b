// Stand-in for the ads SDK's client registry (c.d.b.b.j.a.mu2): one shared instance holding the client factory.
package c.d.b.b.j.a;

public class mu2 {
    public static final mu2 a = new mu2();

    public final ku2 c = new ku2();
}
