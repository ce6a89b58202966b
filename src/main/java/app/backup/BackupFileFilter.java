/*
 * Accepts files whose name contains "_Bkp.zip" anywhere in it; the owner argument is ignored.
 */
package app.backup;

import java.io.File;
import java.io.FileFilter;

public class BackupFileFilter implements FileFilter {

	public BackupFileFilter(StockDatabase owner) {
	}
	
	public boolean accept (File file) {
		 if (file.getName().contains("_Bkp.zip"))
		    	return true;
		 else
			 return false;
	}

}
