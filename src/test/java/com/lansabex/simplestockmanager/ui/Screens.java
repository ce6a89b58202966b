package com.lansabex.simplestockmanager.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import app.backup.StockDatabase;

import com.lansabex.simplestockmanager.R;

import org.robolectric.RuntimeEnvironment;

/** What the screen tests share: the main menu, the shown screen, dropdown choices and database rows. */
final class Screens {
    private Screens() {
    }

    /**
     * Runs queued main-looper work such as pending navigation and list updates.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the main activity shows. */
    static Fragment shown(ActivityMain main) {
        // Idles first so a pending navigation has replaced the fragment before the container is
        // read.
        idle();
        return main.getFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Opens a screen from the main menu. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(ActivityMain main, int menuId) {
        // Fails the test if the menu has no handled entry with this id.
        assertTrue(shadowOf(main).clickMenuItem(menuId));
        return (T) shown(main);
    }

    /** Opens the field's dropdown and taps the named entry. */
    static void pick(AutoCompleteTextView field, String label) {
        field.showDropDown();
        // The dropdown is the latest popup, and its content view is the list of choices.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int at = 0;
        while (!list.getItemAtPosition(at).toString().equals(label)) at++;
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        idle();
    }

    /** The query's rows, columns joined by '|', each row ended by ';' (decimals as doubles). */
    static String query(StockDatabase db, String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext())
                for (int i = 0; i < c.getColumnCount(); i++)
                    out.append(c.getType(i) == Cursor.FIELD_TYPE_FLOAT ? "" + c.getDouble(i) : c.getString(i))
                            .append(i + 1 < c.getColumnCount() ? '|' : ';');
        }
        return out.toString();
    }
}
