// Stand-in for the preference library's Preference (androidx.preference.Preference), kept in the default SharedPreferences.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class Preference {
    /** Click listener: true means the click is handled. */
    public interface e_2 {
        boolean a(Preference preference);
    }

    /** Change listener: true lets the new value be stored. */
    public interface d_2 {
        boolean a(Preference preference, Object newValue);
    }

    public e_2 g;
    public d_2 f;
    public Context context;
    public b.t.j manager;
    public String key;
    public CharSequence title;
    public CharSequence summary;
    public String defaultValue;

    public Preference(Context context) {
        this.context = context;
    }

    /** Attaches to the manager. */
    public void D(b.t.j manager) {
        this.manager = manager;
    }

    /** Sets the summary. */
    public void T(CharSequence summary) {
        this.summary = summary;
        changed();
    }

    public void performClick() {
        // A listener returning true skips onClick here; the library runs onClick first and skips
        // disabled preferences.
        if (g != null && g.a(this)) {
            return;
        }
        onClick();
    }

    /** The preference's own click, when no listener takes it. */
    public void onClick() {
    }

    public boolean callChangeListener(Object newValue) {
        return f == null || f.a(this, newValue);
    }

    public SharedPreferences prefs() {
        return b.t.j.a(context);
    }

    /** Stores a String or a Set of Strings under the key (into the pending editor while inflating). */
    @SuppressWarnings("unchecked")
    public void persist(Object value) {
        SharedPreferences.Editor editor = manager != null ? manager.editor() : prefs().edit();
        if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, (String) value);
        }
        if (manager == null || !manager.e) {
            editor.apply();
        }
        changed();
    }

    /** Tells the shown list that this row changed. */
    public void changed() {
        if (manager != null && manager.changed != null) {
            manager.changed.run();
        }
    }
}
