/*
 * Restores a chosen backup by copying it over the live database file, then reopens the database.
 * The clicked index picks the file from the array given at construction. The shared instance is
 * closed before the copy and replaced after it.
 */
package app.backup;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

public class RestoreClickListener implements DialogInterface.OnClickListener  {
	public final File[] backups;
	public final StockDatabase owner;
	
	public RestoreClickListener (StockDatabase owner, File[] backups) {
		this.owner=owner;
		this.backups=backups;
	}

	public void onClick(DialogInterface dialog, int which) {
		
		try {
			// A which outside the array throws and is reported by the failure toast below.
			String filename=backups[which].getPath(); //get file name by selected which
			String dbname=StockDatabase.instance.getReadableDatabase().getPath(); //get database name path	
		
			File originalFile=new File(dbname);
			File backupFile=new File(filename);
			// Closed first so no open handle still points at the file being overwritten.
			StockDatabase.instance.close();
		
			owner.copyFile(backupFile,originalFile);
			// A fresh helper makes later queries open the restored file.
			StockDatabase.instance = new StockDatabase(StockDatabase.context);
			Toast.makeText(StockDatabase.context, "Restore Completed", Toast.LENGTH_SHORT).show();
			
			
		} catch (Exception e) {			
			Toast.makeText(StockDatabase.context, "Unable to restore. Retry", Toast.LENGTH_SHORT).show();
		}
	}
}
