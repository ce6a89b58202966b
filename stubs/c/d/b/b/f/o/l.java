// Stand-in for the play-services null check (c.d.b.b.f.o.l.i): throws NullPointerException(message) for null.
package c.d.b.b.f.o;

public class l {
    public static <T> T i(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
