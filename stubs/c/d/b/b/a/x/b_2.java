// Stand-in for the ads SDK's initialization status (c.d.b.b.a.x.b_2): plain type, no ad service.
package c.d.b.b.a.x;

public class b_2 {
}
