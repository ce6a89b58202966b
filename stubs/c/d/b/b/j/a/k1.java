// Stand-in for the ads SDK's ad request (c.d.b.b.j.a.k1): plain holder, no ad service.
package c.d.b.b.j.a;

import java.util.ArrayList;
import java.util.List;

public class k1 {
    /** Test device ids, copied from the builder. */
    public final List<String> d;

    public k1(j1 builder) {
        d = new ArrayList<>(builder.d);
    }
}
