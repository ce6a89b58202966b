// Stand-in for the ads SDK's load-ad error (c.d.b.b.a.l): plain type, no ad service.
package c.d.b.b.a;

public class l {
}
