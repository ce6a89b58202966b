// Stand-in for the material library's alert dialog builder (c.d.b.c.n.b_2): the app-compat builder.
package c.d.b.c.n;

import android.content.Context;

import b.b.c.j;

public class b_2 extends j.a_2 {
    public b_2(Context context, int themeResId) {
        // This adds no material theme overlay or background shape, unlike
        // MaterialAlertDialogBuilder.
        super(context, themeResId);
    }
}
