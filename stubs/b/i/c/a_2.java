// Stand-in for the core library's ContextCompat (b.i.c.a_2), over the framework's Context.
package b.i.c;

import android.content.Context;

public class a_2 {
    /** Whether the permission is granted (PackageManager.PERMISSION_GRANTED or _DENIED). */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** The colour of a colour resource. */
    public static int b(Context context, int colorResId) {
        return context.getColor(colorResId);
    }
}
