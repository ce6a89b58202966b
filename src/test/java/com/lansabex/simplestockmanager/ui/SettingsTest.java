/*
 * Robolectric tests drive the settings list of a fresh ActivityMain. Each test seeds rows straight
 * into the SQLite tables, opens the settings screen and clicks a row by position. It then acts on
 * the AlertDialog the click opens and checks toasts, stored preferences, files in the backup
 * folder and what other screens show. Storage permission and mount state are set through shadows
 * before the screen opens. The static database singleton and the date pattern are reset around
 * each test, so no test sees another's state.
 */
package com.lansabex.simplestockmanager.ui;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.backup.BarcodeUtils;
import app.backup.StockDatabase;

import com.lansabex.simplestockmanager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The settings screen: its rows, backup, restore, clearing transactions and the date format. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Built afresh for each test; the helpers read its preferences, application and shown fragment
     * from it.
     */
    ActivityMain main;
    /**
     * Set only by openSettings, so click and the row checks must come after that call.
     */
    ListView rows;

    @Before
    public void start() {
        // Clears the static database singleton, so the activity built next and every later
        // getInstance call work on a helper made for this test rather than one left from an
        // earlier test.
        StockDatabase.instance = null;
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    @After
    public void resetDatePattern() {
        // The pattern is a static field that the date format test changes through the settings
        // dialog. Resetting it keeps later tests in the same JVM on the default that the row
        // summaries expect.
        BarcodeUtils.datePattern = "dd-MMM-yyyy";
    }

    void openSettings() {
        rows = (ListView) Screens.open(main, R.id.nav_settings).getView();
    }

    static String text(ListView list, int position, int textId) {
        // Builds the row view afresh from the adapter rather than reading a child of the list, so
        // it works even if the list was never laid out; textId picks the title or the summary
        // line.
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(textId)).getText().toString();
    }

    /** Clicks a settings row; returns the dialog it opened, or null. */
    AlertDialog click(int position) {
        // Robolectric keeps the last shown dialog, so comparing it before and after the click
        // tells whether this row opened a new one; the permission test relies on the null result.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The position doubles as the row id.
        rows.performItemClick(null, position, position);
        Screens.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == before ? null : dialog;
    }

    void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        Screens.idle();
    }

    /** Waits (15 s at most) for the backup's progress thread to enable CLOSE, and presses it; no
     *  looper run meanwhile, as the thread touches the dialog from its own thread. */
    /** Waits for the backup's progress steps, which change the dialog only on the UI thread, then presses CLOSE. */
    void closeWhenDone(AlertDialog dialog) throws InterruptedException {
        ProgressBar progress = ((FragmentSettings) Screens.shown(main)).progressBar;
        // One 15 s deadline is shared by both wait loops below.
        long end = System.currentTimeMillis() + 15000;
        while (progress.getProgress() < progress.getMax() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // A short pause once the bar is full. The looper has not run since, so the assertion
        // expects CLOSE to stay disabled until the queued UI-thread steps run in the loop below.
        Thread.sleep(200);
        assertFalse(dialog.getButton(BUTTON_POSITIVE).isEnabled());
        // Each pass runs the main looper so the queued steps can enable CLOSE; if the deadline
        // passes first, the assertion after the loop fails.
        while (!dialog.getButton(BUTTON_POSITIVE).isEnabled() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            Screens.idle();
        }
        assertTrue(dialog.getButton(BUTTON_POSITIVE).isEnabled());
        press(dialog, BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    void allowStorage() {
        // Backup and restore need both the granted permissions and mounted storage.
        shadowOf(main.getApplication()).grantPermissions(BarcodeUtils.storagePermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    File backupFolder() {
        // Must match the summary of the Backup Path row, which the first test compares with this
        // folder's absolute path.
        return new File(Environment.getExternalStorageDirectory(), "Stock Keeper");
    }

    String pref(int key) {
        // Returns null when the key was never stored, which the unmounted-storage test uses to
        // prove no backup time was saved.
        return PreferenceManager.getDefaultSharedPreferences(main).getString(main.getString(key), null);
    }

    SQLiteDatabase db() {
        return StockDatabase.getInstance(main).getWritableDatabase();
    }

    /** A category with one sub-category and item, and a transaction of today for the item. */
    void seed(String category, int transType, double qty) {
        // Each insert links to the row just inserted through last_insert_rowid, so the statements
        // must run in this order: category, sub-category, item, then the transaction.
        SQLiteDatabase db = db();
        db.execSQL("INSERT INTO MstCategory(Name,Active) VALUES(?,1)", new Object[]{category});
        db.execSQL("INSERT INTO MstSubCategory(IdCat,Name,Active) VALUES(last_insert_rowid(),?,1)", new Object[]{category + " sub"});
        db.execSQL("INSERT INTO MstItem(IdSubCat,Name,MinStockValue,Active) VALUES(last_insert_rowid(),?,0,1)", new Object[]{category + " item"});
        // TransDate is today as a yyyyMMdd integer, such as 20240105, so the row counts as today's
        // on the dashboard and the report.
        db.execSQL("INSERT INTO TrnStockInOut(TransType,TransDate,IdItem,Qty,Price) VALUES(?,?,last_insert_rowid(),?,2)",
                new Object[]{transType, Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())), qty});
    }

    File copyDatabase(String name, long modified) throws Exception {
        File database = new File(db().getPath()), copy = new File(backupFolder(), name);
        // Closes the helper before the file is copied; the next db() call reopens it through the
        // same instance.
        StockDatabase.instance.close();
        // Files.copy throws if the target already exists, so each call needs a new name.
        Files.copy(database.toPath(), copy.toPath());
        // The modified time, not the date in the name, decides the order the restore picker shows.
        assertTrue(copy.setLastModified(modified));
        return copy;
    }

    @Test
    public void settingsShowsItsRowsWithTheBackupFolder() {
        openSettings();
        // Five rows in this order; the click positions used below (1 backup, 2 restore, 3 clear, 4
        // date format) depend on it.
        String[] titles = {"Backup Path", "Backup Database", "Restore Database", "Clear Transactions", "Date Format"};
        String[] summaries = {backupFolder().getAbsolutePath(), "Not Yet Taken", "Restore from a backup", "", "dd-MMM-yyyy"};
        assertEquals(titles.length, rows.getAdapter().getCount());
        for (int n = 0; n < titles.length; n++) {
            assertEquals(titles[n], text(rows, n, android.R.id.text1));
            assertEquals(summaries[n], text(rows, n, android.R.id.text2));
        }
    }

    @Test
    public void backupCopiesTheDatabaseAndTellsWhenItWasTaken() throws Exception {
        allowStorage();
        seed("Tea", 1, 5);
        openSettings();
        AlertDialog dialog = click(1);
        assertEquals("Backup Database", shadowOf(dialog).getTitle().toString().trim());
        assertEquals("Do you want to Backup your Database now?", shadowOf(dialog).getMessage().toString());
        // Clicked without running the looper, so the dialog still shows its first in-progress
        // state with a disabled CLOSE button.
        dialog.getButton(BUTTON_POSITIVE).performClick();
        assertEquals("Starting Process..", shadowOf(dialog).getMessage().toString());
        assertEquals("CLOSE", dialog.getButton(BUTTON_POSITIVE).getText().toString());
        assertFalse(dialog.getButton(BUTTON_POSITIVE).isEnabled());

        // The backup file already exists here, before any looper run, so the copy is made during
        // the click itself.
        String[] files = backupFolder().list();
        assertEquals(1, files.length);
        assertTrue(files[0], files[0].matches("DB_\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d_Bkp\\.zip"));
        File database = new File(StockDatabase.instance.getReadableDatabase().getPath());
        // The .zip file holds the database bytes unchanged.
        assertArrayEquals(Files.readAllBytes(database.toPath()), Files.readAllBytes(new File(backupFolder(), files[0]).toPath()));
        // Characters 3 to 19 of a name such as DB_2024-01-05 14:30_Bkp.zip give 2024-01-05 14:30,
        // the time that the row summary and the stored preference both show.
        String taken = "Backup Taken On " + files[0].substring(3, 19);
        assertEquals(taken, text(rows, 1, android.R.id.text2));
        assertEquals(taken, pref(R.string.backup_database_key));

        closeWhenDone(dialog);
        assertEquals("Backup Process Completed.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void restoreListsBackupsNewestFirstAndBringsBackThePickedOne() throws Exception {
        allowStorage();
        assertTrue(backupFolder().mkdirs());
        seed("Tea", 1, 5);
        // The older copy holds only Tea; the newer one adds Coffee; Sugar comes after both copies
        // and must vanish once a backup is restored.
        File older = copyDatabase("DB_2024-01-05 14:30_Bkp.zip", 1_700_000_000_000L);
        seed("Coffee", 1, 3);
        // Named with an earlier date than the first copy but modified 100 s later, so the picker
        // must list it first.
        File newer = copyDatabase("DB_2023-12-01 09:00_Bkp.zip", 1_700_000_100_000L);
        // A file that is not a backup, which the picker must leave out.
        Files.write(new File(backupFolder(), "notes.txt").toPath(), new byte[]{1});
        seed("Sugar", 2, -1);

        openSettings();
        AlertDialog confirm = click(2);
        assertEquals("Restore Database", shadowOf(confirm).getTitle().toString().trim());
        press(confirm, BUTTON_POSITIVE);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select File to Restore:", shadowOf(picker).getTitle().toString());
        ListView files = (ListView) shadowOf(picker).getView();
        // Two entries: notes.txt is not listed, and the copy with the later modified time comes
        // first.
        assertEquals(2, files.getAdapter().getCount());
        assertEquals(newer.getName(), files.getAdapter().getItem(0));
        assertEquals(older.getName(), files.getAdapter().getItem(1));
        // Position 1 is the older copy, which holds only Tea with 5 stocked in.
        files.performItemClick(null, 1, 1);
        Screens.idle();
        assertEquals("Restore Completed", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isShowing());

        FragmentMasterCategory categories = Screens.open(main, R.id.nav_master_category);
        // Coffee and Sugar are gone, so one category remains and the dashboard's stock in hand is
        // Tea's single move of 5.0.
        assertEquals(1, categories.categoryList.getAdapter().getCount());
        assertEquals("Tea", text(categories.categoryList, 0, R.id.tvName));
        FragmentDashboard dashboard = Screens.open(main, R.id.nav_dashboard);
        assertEquals("1", dashboard.categoriesCountText.getText().toString());
        assertEquals("5.0", dashboard.stockInHandCountText.getText().toString());
    }

    @Test
    public void clearDeletesTheChosenTransactionTypes() {
        seed("Tea", 1, 5);
        seed("Coffee", 2, -2);
        openSettings();
        AlertDialog dialog = click(3);
        ListView types = dialog.getListView();
        assertEquals("Stock In Transactions", types.getAdapter().getItem(0).toString());
        // Checks only the first type; the seeded type 2 row must survive, so the query returns
        // just 2.
        types.performItemClick(null, 0, 0);
        press(dialog, BUTTON_POSITIVE);
        assertEquals("2", DatabaseUtils.stringForQuery(db(), "SELECT group_concat(TransType) FROM TrnStockInOut", null));
    }

    @Test
    public void dateFormatIsStoredAndShownOnTheDashboardAndReports() {
        seed("Tea", 1, 5);
        openSettings();
        AlertDialog dialog = click(4);
        // The fourth entry is the yyyy-MM-dd pattern, as the next assertions check.
        dialog.getListView().performItemClick(null, 3, 3);
        Screens.idle();
        assertEquals("yyyy-MM-dd", pref(R.string.date_format_key));
        assertEquals("yyyy-MM-dd", text(rows, 4, android.R.id.text2));

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        FragmentDashboard dashboard = Screens.open(main, R.id.nav_dashboard);
        // Dashboard and report rows show the date followed by a newline and more text, so only the
        // prefix is compared.
        assertTrue(text(dashboard.transactionList, 0, R.id.tvTransDate).startsWith(today + "\n"));

        FragmentReportStockTransaction report = Screens.open(main, R.id.nav_reports_stocktransaction);
        assertEquals("From Date " + today, report.fromDateView.getText().toString());
        assertTrue(text(report.transactionList, 0, R.id.tvTransDate).startsWith(today + "\n"));
    }

    @Test
    public void withoutStoragePermissionBackupAndRestoreAskForItOnly() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openSettings();
        // Holds the previous request, so each pass can prove its click made a new one.
        ShadowActivity.PermissionsRequest before = null;
        for (int position : new int[]{1, 2}) {
            // No dialog opens without the permission; the click only requests it.
            assertNull(click(position));
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            assertTrue(request != null && request != before);
            assertEquals(101, request.requestCode);
            assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
            before = request;
        }
        // Nothing was written and no backup time was recorded.
        assertFalse(backupFolder().exists());
        assertEquals("Not Yet Taken", text(rows, 1, android.R.id.text2));
    }

    @Test
    public void storageNotMountedOrNoBackupFolderGiveTheirToasts() throws Exception {
        allowStorage();
        // Permissions are granted but storage is unmounted, so the backup fails with a toast, yet
        // the dialog still runs to CLOSE.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        openSettings();
        AlertDialog backup = click(1);
        backup.getButton(BUTTON_POSITIVE).performClick();
        assertEquals("SD Card is not available. Retry", ShadowToast.getTextOfLatestToast());
        closeWhenDone(backup);
        assertFalse(backupFolder().exists());
        assertEquals("Not Yet Taken", text(rows, 1, android.R.id.text2));
        assertNull(pref(R.string.backup_database_key));

        String[] toasts = {"SD Card is not available. Retry", "Backup folder not present.\nDo a backup before a restore!"};
        // The first pass runs unmounted. Storage is then mounted, so the second pass reaches the
        // folder check and finds no folder, since the failed backup made none.
        for (String toast : toasts) {
            ShadowToast.reset();
            AlertDialog confirm = click(2);
            press(confirm, BUTTON_POSITIVE);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            // The confirm dialog is still the latest, so no file picker opened.
            assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
    }
}
