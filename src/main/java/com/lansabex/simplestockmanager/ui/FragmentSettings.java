/*
 * Provides the settings screen that shows the backup folder, backs up the stock database file,
 * restores from saved backups, and deletes chosen transaction types. H0 inflates the preference
 * hierarchy from XML and picks up the shared StockDatabase, which every later action uses. T looks
 * up four preferences by their string-resource keys and builds a progress bar and banner layout
 * that each backup dialog reuses. It also attaches the click and change listeners. The backup copy
 * runs on the UI thread; a worker thread only steps the progress bar and the dialog's status text
 * afterwards.
 */
package com.lansabex.simplestockmanager.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.backup.BackupFileFilter;
import app.backup.BarcodeUtils;
import app.backup.DismissClickListener;
import app.backup.FileDateComparator;
import app.backup.RestoreClickListener;
import app.backup.StockDatabase;

import b.b.c.j;
import b.t.f_2;
import b.t.i;

import c.d.b.b.a.g_2;
import c.d.b.c.n.b_2;

import com.lansabex.simplestockmanager.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;

public class FragmentSettings extends f_2 {
    /**
     * Assigned at the end of H0 and used by the backup copy, the restore file filter, sorter and
     * listeners, and the transaction delete.
     */
    public StockDatabase databaseHelper;
    public Preference backupPathPreference;
    public Preference backupDatabasePreference;
    public Preference restoreDatabasePreference;
    /**
     * Holds the progress bar and the ad view, and is handed to each backup dialog as its custom
     * view.
     */
    public LinearLayout contentLayout;
    public AdView adView;
    /**
     * Written from both the UI thread and the worker thread started by the backup flow.
     */
    public ProgressBar progressBar;
    public MultiSelectListPreference clearDatabasePreference;

    public FragmentSettings(){}

    @Override
    public void H0(Bundle savedInstanceState, String rootKey) {
        // Inflate the preference hierarchy and attach it as the root screen
        b.t.j manager = Y;
        if (manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = l();
        manager.e = true;
        i preferenceInflater = new i(context, manager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.root_preferences);
        Preference inflated;
        // The parser is closed in the finally block, so it is released even when inflation throws.
        try {
            inflated = preferenceInflater.c(parser, null);
        } finally {
            parser.close();
        }
        PreferenceScreen root = (PreferenceScreen) inflated;
        Preference target = root;
        target.D(manager);
        SharedPreferences.Editor editor = manager.d;
        if (editor != null) {
            editor.apply();
        }
        boolean changed = false;
        manager.e = false;
        // A non-null rootKey must name a nested PreferenceScreen; any other preference type, or a
        // missing key, ends in IllegalArgumentException.
        if (rootKey != null) {
            target = root.W(rootKey);
            if (!(target instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
            }
        }
        PreferenceScreen screen = (PreferenceScreen) target;
        b.t.j current = Y;
        PreferenceGroup previous = current.g;
        // The screen is only swapped, and the previous one handed to H(), when it differs from the
        // current one, so re-running with the same screen leaves changed false.
        if (screen != previous) {
            if (previous != null) {
                previous.H();
            }
            current.g = screen;
            changed = true;
        }
        if (changed && screen != null) {
            a0 = true;
            // Message 1 is only queued when none is pending, so repeated screen changes do not
            // stack duplicate messages.
            if (b0 && !d0.hasMessages(1)) {
                d0.obtainMessage(1).sendToTarget();
            }
        }
        z0(true);
        databaseHelper = StockDatabase.getInstance(l());
    }

    @Override
    public View T(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All four keys must exist in the inflated XML. The cast below also requires the clear
        // entry to be a MultiSelectListPreference, or a ClassCastException follows.
        backupPathPreference = b(D(R.string.backup_path_key));
        backupDatabasePreference = b(D(R.string.backup_database_key));
        restoreDatabasePreference = b(D(R.string.restore_database_key));
        clearDatabasePreference = (MultiSelectListPreference) b(D(R.string.clear_database_key));

        // Horizontal, determinate bar from 0 to 100, scaled five times taller so it stays visible
        // inside the dialog.
        progressBar = new ProgressBar(l(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(false);
        progressBar.setScaleY(5);
        progressBar.setPadding(0, 0, 0, 10);
        progressBar.setMax(100);

        contentLayout = new LinearLayout(l());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        adView = new AdView(l());
        adView.setAdUnitId(D(R.string.banner_ad_unit_id));
        adView.setAdSize(g_2.e);
        // Index 0 puts the progress bar above the ad at index 1.
        contentLayout.addView(progressBar,0);
        contentLayout.addView(adView,1);

        if(BarcodeUtils.spendCoinsForNoAds(l())) {
            c.d.b.b.a.f_2 adRequest = new c.d.b.b.a.f_2(new c.d.b.b.a.f_2.a_2());
            adView.b(adRequest);
        }

        // The summary shows external storage plus the app name, the same folder the backup writes
        // into and the restore lists.
        backupPathPreference.T(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + D(R.string.app_name));
        // Shows the last stored backup time, with a fallback string passed in for when none has
        // been saved.
        backupDatabasePreference.T(BarcodeUtils.getPreference(l(),D(R.string.backup_database_key),"Not Yet Taken"));

        backupDatabasePreference.g = new Preference.e_2() {
            @Override
            public boolean a(Preference preference) {
                if(BarcodeUtils.ensureStoragePermissions(h())) {
                    // A View can only have one parent, so the layout is detached from the previous
                    // backup dialog before a new dialog reuses it; Android would otherwise throw
                    // IllegalStateException.
                    if(contentLayout.getParent() != null ) {
                        ((ViewGroup)contentLayout.getParent()).removeView(contentLayout);
                    }
                    // Resetting to 0 lets the worker loop run again on a second backup. Left at
                    // 100, the loop would exit at once and CLOSE would stay disabled.
                    progressBar.setProgress(0);

                    b_2 builder = new b_2(l(), R.style.AlertDialogCustomTheme);
                    Spanned title = Html.fromHtml("<h2>Backup Database</h2>", null, null);
                    builder.a.d = title;
                    builder.a.f = Html.fromHtml("Do you want to Backup your Database now?", null, null);
                    builder.a.g = "YES";
                    builder.a.h = null;
                    builder.a.i = "NO";
                    builder.a.j = null;
                    builder.j(contentLayout);
                    // The positive listener is replaced after the dialog is built, so the first
                    // YES tap runs the backup inside the dialog instead of closing it.
                    j dialog = builder.i();
                    dialog.c(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.c(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
                            dialog.c(DialogInterface.BUTTON_POSITIVE).setText("CLOSE");
                            boolean backupCopied = false;
                            // CLOSE stays disabled until the worker thread reaches the maximum
                            // progress, then it is re-enabled on the UI thread.
                            dialog.c(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                            // Swapping the listener means a second tap only dismisses the dialog
                            // rather than starting another backup.
                            dialog.c(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.e(Html.fromHtml("Starting Process..",null,null));
                            SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String dateTime = currentDate.format(new Date());

                            // The name is "DB_", then the formatted minute-resolution timestamp,
                            // then "_Bkp.zip". A second backup within the same minute produces the
                            // same path.
                            String zipfileName="DB_" + dateTime + "_Bkp.zip";

                            String errorMessage = null;
                            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                errorMessage = "SD Card is not available. Retry";
                            } else {
                                String backupDir = Environment.getExternalStorageDirectory() + File.separator
                                        + StockDatabase.context.getString(R.string.app_name) + File.separator;
                                File folder = new File(Environment.getExternalStorageDirectory(),
                                        StockDatabase.context.getString(R.string.app_name));
                                String dbPath = databaseHelper.getReadableDatabase().getPath();
                                // Short-circuit: mkdirs is only attempted when the folder is
                                // missing, and failure of both selects the directory error.
                                if (folder.exists() || folder.mkdirs()) {
                                    String backupPath = backupDir + zipfileName;
                                    try {
                                        File backupFile = new File(backupPath);
                                        // The copy runs synchronously here, before the progress
                                        // thread starts, so the staged messages below only pace
                                        // the text shown.
                                        databaseHelper.copyFile(new File(dbPath), backupFile);
                                        backupCopied = true;
                                    } catch (Exception e) {
                                        errorMessage = "Unable to backup database. Retry";
                                    }
                                } else {
                                    errorMessage = "Unable to create directory. Retry";
                                }
                            }
                            // Only the first failure is reported. The progress thread below still
                            // starts whether or not the copy succeeded.
                            if (errorMessage != null) {
                                Toast.makeText(StockDatabase.context, errorMessage, Toast.LENGTH_SHORT).show();
                            }

                            // The summary and the stored text change only on success, so a failed
                            // attempt keeps showing the previous backup time.
                            if(backupCopied) {
                                backupDatabasePreference.T("Backup Taken On " + dateTime);
                                BarcodeUtils.savePreference(l(),D(R.string.backup_database_key),"Backup Taken On " + dateTime);
                            }
                            // Step through progress messages while the dialog is shown
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Sleeps on the worker thread; the dialog changes run
                                        // on the UI thread.
                                        while (progressBar.getProgress() < progressBar.getMax()) {
                                            Thread.sleep(500);
                                            progressBar.incrementProgressBy(10);
                                            // Captured into a final local because the UI runnable
                                            // runs later, when the bar may already have advanced.
                                            final int progress = progressBar.getProgress();
                                            h().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                            // Only the even steps 20, 40, 60, 80 and 100 change
                                            // the text; the odd steps 10, 30 and so on keep the
                                            // previous message.
                                            switch (progress) {
                                                case 20:
                                                    dialog.e(Html.fromHtml("Disconnecting Database..",null,null));
                                                    break;
                                                case 40:
                                                    dialog.e(Html.fromHtml("Creating Backup...",null,null));
                                                    break;
                                                case 60:
                                                    dialog.e(Html.fromHtml("Encoding Database...",null,null));
                                                    break;
                                                case 80:
                                                    dialog.e(Html.fromHtml("Compressing File...",null,null));
                                                    break;
                                                case 100:
                                                    dialog.e(Html.fromHtml("Copying to Backup Location",null,null));
                                                    break;
                                            }
                                            // At 100 the "Copying" text set just above is
                                            // immediately replaced by the completion text, and
                                            // CLOSE is enabled.
                                            if(progress == progressBar.getMax()) {
                                                dialog.e(Html.fromHtml("Backup Process Completed.",null,null));
                                                dialog.c(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                                            }
                                            }
                                            });
                                        }
                                    } catch (Exception e) {
                                        // An interruption or a failure posting to the UI thread
                                        // ends the loop early, which leaves CLOSE disabled.
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    });
                }
                return true;
            }
        };

        restoreDatabasePreference.g = new Preference.e_2() {
            @Override
            public boolean a(Preference preference) {
                if(BarcodeUtils.ensureStoragePermissions(h())) {
                    j.a_2 builder = new b_2(l(), R.style.AlertDialogCustomTheme);
                    Spanned title = Html.fromHtml("<h2>Restore Database</h2>", null, null);
                    builder.a.d = title;
                    builder.a.f = Html.fromHtml("Restoring Database will delete your Current Database. " +
                            "Do you want to continue?",null,null);
                    builder.a.i = "NO";
                    builder.a.j = null;
                    builder.a.g = "YES";
                    builder.a.h = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Either a file chooser is shown and the method returns, or one of two
                            // error toasts is shown.
                            String errorMessage;
                            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                errorMessage = "SD Card is not available. Retry";
                            } else {
                                File folder = new File(Environment.getExternalStorageDirectory(),
                                        StockDatabase.context.getString(R.string.app_name));
                                if (folder.exists()) {
                                    // Only files accepted by BackupFileFilter are listed, then
                                    // ordered by FileDateComparator.
                                    File[] files = folder.listFiles(new BackupFileFilter(databaseHelper));
                                    Arrays.sort(files, new FileDateComparator(databaseHelper));
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(StockDatabase.context,
                                            android.R.layout.select_dialog_item);
                                    // Names are added in the sorted array's order, so list
                                    // position n matches files[n], which RestoreClickListener
                                    // receives along with the array.
                                    for (File file : files) {
                                        adapter.add(file.getName());
                                    }
                                    j.a_2 fileBuilder = new j.a_2(StockDatabase.context);
                                    AlertController.b_2 params = fileBuilder.a;
                                    params.d = "Select File to Restore:";
                                    params.i = "cancel";
                                    params.j = new DismissClickListener(databaseHelper);
                                    params.p = adapter;
                                    params.q = new RestoreClickListener(databaseHelper, files);
                                    fileBuilder.i();
                                    return;
                                }
                                // Reached only when the backup folder is missing, so no backup has
                                // ever created it.
                                errorMessage = "Backup folder not present.\nDo a backup before a restore!";
                            }
                            Toast.makeText(StockDatabase.context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    };
                    // The confirm dialog itself has no custom view; its YES handler above does all
                    // the work.
                    builder.i();
                }
                return false;
            }
        };
        // Clear flow: the chosen transaction types (1 stock in, 2 stock out) are deleted.
        clearDatabasePreference.f = new Preference.d_2() {
            @Override
            public boolean a(Preference preference, Object newValue) {
                // Each selected entry value is parsed as an int type code and its transactions
                // deleted one type at a time. An empty selection deletes nothing, and a
                // non-numeric value throws NumberFormatException.
                for (Object transType : (Set<?>) newValue) {
                    databaseHelper.deleteTransactions(Integer.parseInt(transType.toString()));
                }
                return true;
            }
        };

        // The content layout is not placed in this view; it only appears inside the backup dialog.
        return super.T(inflater, container, savedInstanceState);
    }

    @Override
    public void S(Menu menu, MenuInflater menuInflater) {
        // Whatever was inflated into the menu before is removed, so it ends up with no items.
        menu.clear();
    }
}
