// Stand-in for the core library's ActivityCompat (b.i.b.a_2), over the framework's Activity.
package b.i.b;

import android.app.Activity;

public class a_2 {
    /** Asks for the permissions; the answer comes to onRequestPermissionsResult with requestCode. */
    public static void d(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
