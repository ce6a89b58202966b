// Stand-in for the vision library's native barcode detector (c.d.b.b.j.l.k4): keeps the context and options.
package c.d.b.b.j.l;

import android.content.Context;

public class k4 {
    public Context a;
    public r2 b;

    public k4(Context context, r2 options) {
        a = context;
        b = options;
    }
}
