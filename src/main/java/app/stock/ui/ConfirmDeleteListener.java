/*
 * Runs when YES is pressed on the delete confirmation. It deletes the transaction's TrnStockInOut
 * row by id, removes the same record from the report adapter's list, refreshes the list and shows
 * a short toast. It reaches the adapter and the record through the DeleteClickListener that built
 * it.
 */
package app.stock.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import app.backup.StockDatabase;
import app.model.Record;
import app.util.StringHelper;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    private final DeleteClickListener deleteListener;
    public ConfirmDeleteListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SQLiteOpenHelper stockDatabase = StockDatabase.
                getInstance(deleteListener.adapter.context);
        Record recItem = deleteListener.record;
        SQLiteDatabase sqLiteDatabase = stockDatabase.getWritableDatabase();
        // The statement is assigned to StockDatabase.lastSql and that same string is executed. The
        // record's id is appended as it stands.
        sqLiteDatabase.execSQL(
                StockDatabase.lastSql = StringHelper.newStringBuilder("DELETE FROM TrnStockInOut WHERE Id=").
                        append(recItem.id).
                        toString()
        );
        // The database delete runs first, so if execSQL throws, the list is left unchanged.
        // Removal matches the record by the list's own equality.
        deleteListener.adapter.items.remove(deleteListener.record);
        deleteListener.adapter.notifyDataSetChanged();
        Toast.makeText(deleteListener.adapter.context,
                "Transaction Deleted Successfully", Toast.LENGTH_SHORT).show();
    }
}
