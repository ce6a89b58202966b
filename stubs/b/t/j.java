// Stand-in for the preference library's PreferenceManager (b.t.j), over the default SharedPreferences.
package b.t;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceScreen;

public class j {
    public Context context;
    /** True while a hierarchy is inflated: edits wait in d instead of being applied. */
    public boolean e;
    /** The pending editor used while e is set; may stay null. */
    public SharedPreferences.Editor d;
    /** The screen shown. */
    public PreferenceScreen g;
    /** Told when a preference's summary or value changes (the fragment refreshes its rows). */
    public Runnable changed;

    public j(Context context) {
        this.context = context;
    }

    /** The default shared preferences. */
    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** An editor: the pending one while e is set, else a fresh one the caller applies. */
    public SharedPreferences.Editor editor() {
        if (!e) {
            return a(context).edit();
        }
        if (d == null) {
            d = a(context).edit();
        }
        return d;
    }
}
