// Stand-in for the ads SDK's ad loader (c.d.b.b.a.e_2): plain holder of what it is given, no ad service.
package c.d.b.b.a;

import android.content.Context;
import c.d.b.b.j.a.nt2;
import c.d.b.b.j.a.y1;

public class e_2 {
    /** Turns an ad request into the form the loader takes. */
    public final nt2 a;
    public final Context b;
    /** The underlying loader. */
    public final y1 c_4;

    public e_2(Context context, y1 loader, nt2 requestMapper) {
        a = requestMapper;
        b = context;
        c_4 = loader;
    }
}
