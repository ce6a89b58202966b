// Stand-in for the preference library's PreferenceGroup (androidx.preference.PreferenceGroup): a preference holding others.
package androidx.preference;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PreferenceGroup extends Preference {
    public List<Preference> children = new ArrayList<>();

    public PreferenceGroup(Context context) {
        super(context);
    }

    /** Finds the preference with this key, here or below; null if none. */
    public Preference W(CharSequence key) {
        // A null key throws NullPointerException here, unlike the library, which throws
        // IllegalArgumentException.
        if (key.toString().equals(this.key)) {
            return this;
        }
        for (Preference child : children) {
            Preference found = child instanceof PreferenceGroup ? ((PreferenceGroup) child).W(key)
                    : key.toString().equals(child.key) ? child : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void D(b.t.j manager) {
        super.D(manager);
        for (Preference child : children) {
            child.D(manager);
        }
    }

    /** Detaches this group and its children from the manager. */
    public void H() {
        manager = null;
        for (Preference child : children) {
            if (child instanceof PreferenceGroup) {
                ((PreferenceGroup) child).H();
            } else {
                child.manager = null;
            }
        }
    }
}
