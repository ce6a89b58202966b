// Stand-in for the ads SDK's initializer (c.c.a.a.h_2): records what it is given, no ad service.
package c.c.a.a;

import android.content.Context;

public class h_2 {
    public static Context context;
    public static c.d.b.b.a.x.c_2 listener;

    /** Initializes the ads SDK: here only records the context and listener; the listener is not called. */
    public static void l(Context ctx, c.d.b.b.a.x.c_2 initListener) {
        context = ctx;
        listener = initListener;
    }
}
