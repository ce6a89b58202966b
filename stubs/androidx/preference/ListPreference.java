// Stand-in for the preference library's ListPreference (androidx.preference.ListPreference): one string chosen in a dialog.
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;

public class ListPreference extends Preference {
    public CharSequence[] entries;
    public CharSequence[] entryValues;

    public ListPreference(Context context) {
        super(context);
    }

    /** The stored value, else the default. */
    public String value() {
        return prefs().getString(key, defaultValue);
    }

    public int indexOf(String value) {
        for (int n = 0; entryValues != null && n < entryValues.length; n++) {
            if (entryValues[n].toString().equals(value)) {
                return n;
            }
        }
        return -1;
    }

    /** Stores the default when nothing is stored, and shows the chosen entry. */
    @Override
    public void D(b.t.j manager) {
        super.D(manager);
        if (defaultValue != null && !prefs().contains(key)) {
            persist(defaultValue);
        }
        int index = indexOf(value());
        if (index >= 0) {
            // The summary is always replaced by the chosen entry here, which the real
            // ListPreference does only when its simple summary provider is set.
            summary = entries[index];
        }
    }

    @Override
    public void onClick() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(entries, indexOf(value()), (dialog, which) -> {
                    dialog.dismiss();
                    String chosen = entryValues[which].toString();
                    if (callChangeListener(chosen)) {
                        summary = entries[which];
                        persist(chosen);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
