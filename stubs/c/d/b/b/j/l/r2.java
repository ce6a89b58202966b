// Stand-in for the vision library's barcode detector options (c.d.b.b.j.l.r2).
package c.d.b.b.j.l;

public class r2 {
    /** Barcode formats (the vision library's bit flags), 0 = all. */
    public int b;
}
