package app.stock.core.util;

import android.os.Bundle;

/**
 * Reads the category and sub-category chosen on an earlier screen from a fragment's arguments;
 * -1 when absent.
 */
public class SettingsHelper {
    public final Bundle arguments;

    public SettingsHelper(Bundle arguments) {
        // A null bundle becomes an empty one, so both getters return -1 instead of failing.
        this.arguments = arguments == null ? new Bundle() : arguments;
    }

    public static SettingsHelper getInstance(Bundle arguments) {
        return new SettingsHelper(arguments);
    }

    public int getSelectedCategoryId() {
        return arguments.getInt("IdCategory", -1);
    }

    public int getSelectedSubCategoryId() {
        return arguments.getInt("IdSubCategory", -1);
    }
}
