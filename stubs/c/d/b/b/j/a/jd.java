// Stand-in for the ads SDK's mediation adapter creator (c.d.b.b.j.a.jd): plain type, no ad service.
package c.d.b.b.j.a;

public class jd {
}
