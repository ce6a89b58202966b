// Stand-in for the ads SDK's initialization listener (c.d.b.b.a.x.c_2): plain interface, no ad service.
package c.d.b.b.a.x;

public interface c_2 {
    void a(b_2 status);
}
