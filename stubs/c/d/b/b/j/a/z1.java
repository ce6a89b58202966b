// Stand-in for the ads SDK's empty ad loader part (c.d.b.b.j.a.z1): plain type, no ad service.
package c.d.b.b.j.a;

public class z1 {
}
