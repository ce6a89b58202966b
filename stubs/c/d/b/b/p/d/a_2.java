// Stand-in for the vision library's barcode (c.d.b.b.p.d.a_2): the value read from a code.
package c.d.b.b.p.d;

public class a_2 {
    /** The value. */
    public String d;
    /** A second value holder; the ZXing detector leaves it null. */
    public e_2 g;

    public static class e_2 {
        public String c_4;
    }
}
