/*
 * Save-button handler for an edit dialog: it checks the form fields, copies them into the bound
 * entry, updates that entry in the database, then refreshes a label and closes the dialog.
 * Validation stops at the first blank field, marks that field with an error and saves nothing.
 */
package app.backup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.model.DetailedItem;
import app.model.Item;

public class SaveDialogClickListener implements View.OnClickListener {
    public final EditText nameField;
    public final Item entry;
    public final EditText priceField;
    public final EditText minStockField;
    public final EditText barcodeField;
    public final Context context;
    public final TextView label;
    public final b.b.c.j dialog;

    public SaveDialogClickListener(EditText pNameField, Item pEntry, EditText pPriceField, EditText pMinStockField, EditText pBarcodeField, Context pContext, TextView pLabel, b.b.c.j pDialog) {
        nameField = pNameField;
        entry = pEntry;
        priceField = pPriceField;
        minStockField = pMinStockField;
        barcodeField = pBarcodeField;
        context = pContext;
        label = pLabel;
        dialog = pDialog;
    }

    @Override
    public void onClick(View v) {
        // Only the empty string is rejected, so a name made of spaces passes.
        if (nameField.getText().toString().equals("")) {
            nameField.setError("Name cannot be Blank");
            return;
        }
        // Only items need a price and a minimum stock. The leading "0" lets a lone decimal point
        // parse as 0.
        if (entry instanceof DetailedItem) {
            if (priceField.getText().toString().equals("")) {
                priceField.setError("Selling Price cannot be Blank");
                return;
            }
            if (minStockField.getText().toString().equals("")) {
                minStockField.setError("Min Stock Value cannot be Blank");
                return;
            }
            ((DetailedItem) entry).sellingPrice = Double.parseDouble("0" + priceField.getText().toString());
            ((DetailedItem) entry).minStockValue = Double.parseDouble("0" + minStockField.getText().toString());
            ((DetailedItem) entry).barcode = barcodeField.getText().toString();
        }
        // Every field write happens after all checks, so a rejected form leaves the entry
        // untouched.
        entry.name = nameField.getText().toString();
        // Operation 2 takes the update branch of saveEntity, which writes to the row with the
        // entry's existing id.
        StockDatabase.getInstance(context).saveEntity(entry, 2);
        label.setText(entry.name);
        // The tag keeps a reference to the saved entry itself, so code reading the label's tag
        // sees the new values.
        label.setTag(entry);
        dialog.dismiss();
    }
}
