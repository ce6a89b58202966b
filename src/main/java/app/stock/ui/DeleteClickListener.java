/*
 * Opens a YES/NO confirmation dialog when a report row's delete icon is tapped. The adapter and
 * record are public final fields because ConfirmDeleteListener reads both when YES is pressed. NO
 * has no listener attached.
 */
package app.stock.ui;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.app.AlertController;

import b.b.c.j;

import app.model.Record;

import com.lansabex.simplestockmanager.R;

public class DeleteClickListener implements View.OnClickListener {
    public final ReportListAdapter adapter;
    public final Record record;
    public DeleteClickListener(ReportListAdapter adapter, Record record) {
        this.adapter = adapter;
        this.record = record;
    }
    @Override
    public void onClick(View v) {
        j.a_2 deleteDialog = new c.d.b.c.n.b_2(adapter.context, R.style.AlertDialogCustomTheme);
        Spanned title = Html.fromHtml("<h2>Delete Transaction</h2>", null, null);
        deleteDialog.a.d = title;
        Spanned message = Html.fromHtml("Do you want to Delete this transaction?", null, null);
        AlertController.b_2 dialogParams = deleteDialog.a;
        dialogParams.f = message;
        // The confirm listener is given this whole object rather than just the record, so it can
        // also reach the adapter and update the displayed list.
        ConfirmDeleteListener confirmListener = new ConfirmDeleteListener(this);
        dialogParams.g = "YES";
        dialogParams.h = confirmListener;
        dialogParams.i = "NO";
        dialogParams.j = null;
        deleteDialog.i();
    }
}
