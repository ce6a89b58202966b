/*
 * Orders File objects newest first by last-modified time, for sorting backup listings.
 */
package app.backup;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator {
@Override
public int compare (Object lhs, Object rhs) {
	// Comparing anything other than a File fails here with a ClassCastException.
	File obj1 = (File)lhs;
	File obj2= (File)rhs;
	// returns listFiles latest first
	return Long.valueOf(obj2.lastModified()).compareTo(obj1.lastModified());         
}

public FileDateComparator(StockDatabase owner) {
}
}
