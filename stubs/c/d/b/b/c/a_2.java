// Stand-in for the ads SDK's logger (c.d.b.b.c.a_2): logs through android.util.Log.
package c.d.b.b.c;

import android.util.Log;

public class a_2 {
    public static final String TAG = "Ads";

    /** Logs an error. */
    public static void j4(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** Logs a warning. */
    public static void X3(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
