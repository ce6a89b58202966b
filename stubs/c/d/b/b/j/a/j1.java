// Stand-in for the ads SDK's ad request builder (c.d.b.b.j.a.j1): plain holder, no ad service.
package c.d.b.b.j.a;

import java.util.ArrayList;
import java.util.List;

public class j1 {
    /** Test device ids. */
    public final List<String> d = new ArrayList<>();
}
