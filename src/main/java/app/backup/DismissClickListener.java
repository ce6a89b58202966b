/*
 * Dialog button handler that dismisses the dialog, whichever button was pressed; owner is unused.
 */
package app.backup;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener{

	public DismissClickListener(StockDatabase owner) {
	}
	
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();        
    }
}
