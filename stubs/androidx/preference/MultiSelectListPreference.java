// Stand-in for the preference library's MultiSelectListPreference (androidx.preference.MultiSelectListPreference): a set of strings chosen in a dialog.
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class MultiSelectListPreference extends Preference {
    public CharSequence[] entries;
    public CharSequence[] entryValues;

    public MultiSelectListPreference(Context context) {
        super(context);
    }

    /** The stored entry values (empty when none). */
    public Set<String> values() {
        // The default value is never read or stored here, unlike the real preference, which takes
        // its default set from an array and stores it on attach.
        return new HashSet<>(prefs().getStringSet(key, new HashSet<>()));
    }

    @Override
    public void onClick() {
        Set<String> current = values();
        boolean[] checked = new boolean[entryValues.length];
        for (int n = 0; n < checked.length; n++) {
            checked[n] = current.contains(entryValues[n].toString());
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(entries, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Set<String> chosen = new HashSet<>();
                    for (int n = 0; n < checked.length; n++) {
                        if (checked[n]) {
                            chosen.add(entryValues[n].toString());
                        }
                    }
                    if (callChangeListener(chosen)) {
                        persist(chosen);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
