// Stand-in for the ads SDK's ad client factory (c.d.b.b.j.a.ku2): plain type, no ad service.
package c.d.b.b.j.a;

public class ku2 {
}
