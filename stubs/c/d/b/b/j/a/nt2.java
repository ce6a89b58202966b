// Stand-in for the ads SDK's request mapper (c.d.b.b.j.a.nt2): hands the request on unchanged, no ad service.
package c.d.b.b.j.a;

import android.content.Context;

public class nt2 {
    public static final nt2 a = new nt2();

    /** The request in the form the loader takes: here the same request. */
    public k1 a(Context context, k1 adRequest) {
        return adRequest;
    }
}
