/*
 * Click handler that opens the barcode scanner for the bound text field. It casts the stored
 * context to an Activity, so a non-Activity context throws ClassCastException.
 */
package app.backup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

public class EditTextClickListener implements View.OnClickListener {
    public final Context context;
    public final EditText textField;

    public EditTextClickListener(Context pContext, EditText pTextField) {
        context = pContext;
        textField = pTextField;
    }

    @Override
    public void onClick(View v) {
        BarcodeUtils.showBarcodeScanner((Activity) context, textField);
    }
}
