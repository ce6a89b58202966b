/*
 * SQLite storage for a stock register: categories, subcategories under them, items under those,
 * and stock-in/out transactions against items. One shared helper from getInstance builds the
 * schema, upgrades version-1 files, and runs queries that turn cursor rows into SimpleItem,
 * GroupedItem, DetailedItem and Record objects. Each load method and deleteTransactions first
 * stores its SQL text in the static lastSql, so that field holds the statement run most recently
 * by any caller. Stock in hand is not a column; queries derive it by summing an item's transaction
 * quantities. saveEntity writes categories, subcategories and items back by insert or update.
 */
package app.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.DetailedItem;
import app.model.GroupedItem;
import app.model.Item;
import app.model.Record;
import app.model.SimpleItem;
import app.util.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class StockDatabase extends SQLiteOpenHelper {
    /**
     * Created once by getInstance and reused by every later call.
     */
    public static StockDatabase instance;
    public static Context context;
    public static String lastSql;

    /**
     * One shared helper is built from the application context. context still holds whatever
     * context was passed last, which may be an Activity.
     */
    public static synchronized StockDatabase getInstance(Context context) {
        if (instance == null) {
            // Use the application context, which will ensure that
            // this not leaked.
            instance = new StockDatabase(context.getApplicationContext());
        }
        StockDatabase.context = context;
        return instance;
    }

    public StockDatabase(Context context) {
        // Version 2 makes SQLiteOpenHelper call onCreate for a new file and onUpgrade for a file
        // still at version 1.
        super(context, "stockmgmt", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are dropped child first and created parent first. Any exception is printed and
        // swallowed, so statements after a failing one are skipped, and lastSql then names the
        // statement that failed.
        try {
            // Drop existing tables, if any
            lastSql = "DROP TABLE IF EXISTS TrnStockInOut";
            db.execSQL(lastSql);

            lastSql = "DROP TABLE IF EXISTS MstItem";
            db.execSQL(lastSql);

            lastSql = "DROP TABLE IF EXISTS MstSubCategory";
            db.execSQL(lastSql);

            lastSql = "DROP TABLE IF EXISTS MstCategory";
            db.execSQL(lastSql);

            // create all tables
            lastSql = "CREATE TABLE IF NOT EXISTS MstCategory(Id INTEGER PRIMARY KEY,Name TEXT,Active INTEGER)";
            db.execSQL(lastSql);

            lastSql = "CREATE TABLE IF NOT EXISTS MstSubCategory(Id INTEGER PRIMARY KEY,IdCat INTEGER,Name TEXT,Active INTEGER)";
            db.execSQL(lastSql);

            lastSql = "CREATE TABLE IF NOT EXISTS MstItem(Id INTEGER PRIMARY KEY,IdSubCat INTEGER,Name TEXT,MinStockValue REAL,SellingPrice REAL,Active INTEGER,BarcodeNo TEXT)";
            db.execSQL(lastSql);

            lastSql = "CREATE TABLE IF NOT EXISTS TrnStockInOut(Id INTEGER PRIMARY KEY,TransType INTEGER,TransDate INTEGER,IdCat INTEGER,IdSubCat INTEGER,IdItem INTEGER,Qty REAL,Price REAL,Remark TEXT)";
            db.execSQL(lastSql);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 2 adds the barcode column to the item table
        if (newVersion > oldVersion) {
            if (newVersion == 2) {
                // Fresh installs already get BarcodeNo from onCreate. When the column is added
                // here, existing rows get the empty string as their barcode.
                db.execSQL("ALTER TABLE MstItem ADD COLUMN BarcodeNo TEXT DEFAULT ('')");
            }
        }
    }

    public ArrayList<Item> loadCategories(Boolean isFilter, Boolean loadNoOfStock) {
        ArrayList<Item> categories = new ArrayList<>();

        // A filter list starts with an "All" placeholder ahead of the database rows.
        if (isFilter) {
            categories.add(new SimpleItem("All"));
        }

        // The stock variant counts only active rows and uses COUNT(DISTINCT S.Id), because joining
        // items and transactions repeats each subcategory once per matching row. The plain variant
        // joins subcategories only, so COUNT(S.Id) is exact, and inactive rows are included. SUM
        // adds Qty as stored, signs included: rows of 10 and -3 give 7.
        lastSql = loadNoOfStock ? " SELECT C.Id,C.Name,C.Active, IFNULL(COUNT(DISTINCT S.Id),0) NoOfSubCategory, IFNULL(SUM(T.Qty),0) StockInHand FROM (SELECT * FROM MstCategory WHERE Active=1) C  LEFT JOIN (SELECT * FROM MstSubCategory WHERE Active=1) S ON C.Id=S.IdCat LEFT JOIN (SELECT * FROM MstItem WHERE Active=1) I ON S.Id=I.IdSubCat LEFT JOIN TrnStockInOut T ON T.IdItem=I.Id GROUP BY C.Id,C.Name,C.Active ORDER BY C.Name"
                : " SELECT C.Id,C.Name,C.Active, IFNULL(COUNT(S.Id),0) NoOfSubCategory FROM MstCategory C LEFT JOIN MstSubCategory S ON C.Id=S.IdCat GROUP BY C.Id,C.Name,C.Active ORDER BY C.Name";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(lastSql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by alias, and StockInHand is read only when the stock query
                    // produced it.
                    Item item = new SimpleItem(cursor.getInt(cursor.getColumnIndexOrThrow("Id")), cursor.getString(cursor.getColumnIndexOrThrow("Name")), cursor.getInt(cursor.getColumnIndexOrThrow("Active")), cursor.getInt(cursor.getColumnIndexOrThrow("NoOfSubCategory")), loadNoOfStock ? cursor.getDouble(cursor.getColumnIndexOrThrow("StockInHand")) : 0.0);
                    categories.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return categories;
    }

    public void loadSubCategories(ArrayList<Item> items, SimpleItem parent, Boolean isFilter, Boolean loadNoOfStock) {
        // The caller's list is refilled in place, so any reference the caller holds to it sees the
        // new rows.
        items.clear();

        if (isFilter) {
            items.add(new GroupedItem("All", parent));
        }

        // Rows are limited to subcategories of parent.id. In the stock variant, a transaction
        // counts only when both its IdSubCat and its IdItem match the joined row.
        StringBuilder sb = StringHelper.newStringBuilder(loadNoOfStock ? " SELECT S.Id,S.Name,S.Active, IFNULL(COUNT(DISTINCT I.Id),0) NoOfItem, IFNULL(SUM(T.Qty),0) StockInHand FROM (SELECT * FROM MstSubCategory WHERE Active=1) S LEFT JOIN (SELECT * FROM MstItem WHERE Active=1) I ON S.Id=I.IdSubCat LEFT JOIN TrnStockInOut T ON S.Id=T.IdSubCat AND  I.Id=T.IdItem WHERE S.IdCat=" : " SELECT S.Id,S.Name,S.Active, IFNULL(COUNT(I.Id),0) NoOfItem FROM MstSubCategory S LEFT JOIN MstItem I ON S.Id=I.IdSubCat WHERE S.IdCat=");
        sb.append(parent.id).append(" GROUP BY S.");
        sb.append("Id").append(",S.");
        StringHelper.appendAllParts(sb, "Name", ",S.", "Active", " ORDER BY S.");
        sb.append("Name");
        lastSql = sb.toString();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(lastSql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Every row keeps a reference to the same parent object.
                    Item item = new GroupedItem(cursor.getInt(cursor.getColumnIndexOrThrow("Id")), cursor.getString(cursor.getColumnIndexOrThrow("Name")), cursor.getInt(cursor.getColumnIndexOrThrow("Active")), parent, cursor.getInt(cursor.getColumnIndexOrThrow("NoOfItem")), loadNoOfStock ? cursor.getDouble(cursor.getColumnIndexOrThrow("StockInHand")) : 0.0);
                    items.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public void loadItems(final ArrayList<Item> items, Integer idCat, Integer idSubCat, Boolean loadNoOfStock) {
        items.clear();

        // Both variants inner-join active categories, subcategories and items, so an item is
        // listed only when all three are active.
        lastSql = loadNoOfStock ? " SELECT I.Id,I.Name,I.MinStockValue,I.SellingPrice,I.Active,S.Id,S.Name,C.Id,C.Name, IFNULL(SUM(T.Qty),0) StockInHand,I.BarcodeNo FROM MstCategory C INNER JOIN MstSubCategory S ON C.Id=S.IdCat AND C.Active=1 AND S.Active=1 INNER JOIN MstItem I ON I.IdSubCat=S.Id AND I.Active=1 LEFT JOIN TrnStockInOut T ON I.Id=T.IdItem" : " SELECT I.Id,I.Name,I.MinStockValue,I.SellingPrice,I.Active,S.Id,S.Name,C.Id,C.Name,I.BarcodeNo FROM MstCategory C INNER JOIN MstSubCategory S ON C.Id=S.IdCat AND C.Active=1 AND S.Active=1 INNER JOIN MstItem I ON I.IdSubCat=S.Id AND I.Active=1";
        // Ids of zero or less mean no filter: idCat 3 with idSubCat 0 appends only " WHERE
        // C.Id=3". A null Integer throws on unboxing.
        if (idCat > 0 && idSubCat > 0) {
            lastSql += " WHERE C.Id=" + idCat + " AND S.Id=" + idSubCat;
        } else if (idCat > 0) {
            lastSql += " WHERE C.Id=" + idCat;
        } else if (idSubCat > 0) {
            lastSql += " WHERE S.Id=" + idSubCat;
        }

        // GROUP BY is needed only when SUM is in the select list, and it must come after any WHERE
        // clause.
        if (loadNoOfStock) {
            lastSql = StringHelper.appendTwo(new StringBuilder(), lastSql, " GROUP BY I.Id,I.Name,I.MinStockValue,I.SellingPrice,I.Active,I.BarcodeNo,S.Id,S.Name,C.Id,C.Name");
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(lastSql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Columns 0 to 8 are read by position because Id and Name each appear three
                    // times. StockInHand and BarcodeNo are read by name, since their positions
                    // differ between the two variants.
                    DetailedItem item = new DetailedItem(cursor.getInt(0), cursor.getString(1), cursor.getDouble(2), cursor.getDouble(3), cursor.getInt(4),
                            new GroupedItem(cursor.getInt(5), cursor.getString(6), new SimpleItem(cursor.getInt(7), cursor.getString(8))),
                            loadNoOfStock ? cursor.getDouble(cursor.getColumnIndexOrThrow("StockInHand")) : 0.0);
                    item.barcode = cursor.getString(cursor.getColumnIndexOrThrow("BarcodeNo"));
                    items.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public ArrayList<DetailedItem> loadLowStockItems() {
        ArrayList<DetailedItem> items = new ArrayList<>();
        // HAVING keeps items whose net stock is at or below the minimum: with a minimum of 5, a
        // net of 5 or 4 is listed and a net of 6 is not. An item without transactions sums to 0,
        // so a minimum of 0 lists it.
        lastSql = " SELECT I.Id,I.Name,I.MinStockValue,I.SellingPrice,I.Active,S.Id,S.Name,C.Id,C.Name, IFNULL(SUM(T.Qty),0) StockInHand FROM MstCategory C INNER JOIN MstSubCategory S ON C.Id=S.IdCat AND C.Active=1 AND S.Active=1 INNER JOIN MstItem I ON I.IdSubCat=S.Id AND I.Active=1 LEFT JOIN TrnStockInOut T ON I.Id=T.IdItem GROUP BY I.Id,I.Name,I.MinStockValue,I.SellingPrice,I.Active,S.Id,S.Name,C.Id,C.Name HAVING IFNULL(SUM(T.Qty),0) <= I.MinStockValue";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(lastSql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    DetailedItem item = new DetailedItem(cursor.getInt(0), cursor.getString(1), cursor.getDouble(2), cursor.getDouble(3), cursor.getInt(4),
                            new GroupedItem(cursor.getInt(5), cursor.getString(6), new SimpleItem(cursor.getInt(7), cursor.getString(8))),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("StockInHand")));
                    items.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return items;
    }

    public void loadTransactions(ArrayList<Record> transactions, Integer from, Integer to, Integer idCat, Integer idSubCat, Integer idItem, Integer transType) {
        transactions.clear();
        // BETWEEN includes both ends of the TransDate range. No Active filter is applied, so
        // transactions of inactive items still appear. The inner joins drop transactions whose
        // item, subcategory or category row is gone.
        lastSql = " SELECT T.Id,T.TransType,T.TransDate,ABS(T.Qty),T.Price,T.Remark,I.Name,S.Name,C.Name FROM TrnStockInOut T INNER JOIN MstItem I ON I.Id=T.IdItem INNER JOIN MstSubCategory S ON I.IdSubCat=S.Id INNER JOIN MstCategory C ON C.Id=S.IdCat WHERE T.TransDate BETWEEN " + from + " AND " + to;
        if (idCat > 0) {
            lastSql += " AND C.Id=" + idCat;
        }
        if (idSubCat > 0) {
            lastSql += " AND S.Id=" + idSubCat;
        }
        if (idItem > 0) {
            lastSql += " AND I.Id=" + idItem;
        }
        // Any nonzero type filters the rows, and 0 means all types.
        if (transType != 0) {
            lastSql += " AND T.TransType=" + transType;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(lastSql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // The item chain is built from names alone. TransDate (column 2) and the
                    // absolute quantity (column 3) go to the Record.
                    Record transaction = new Record(cursor.getInt(0), cursor.getInt(1), new DetailedItem(cursor.getString(6), new GroupedItem(cursor.getString(7), new SimpleItem(cursor.getString(8)))), cursor.getInt(2), cursor.getDouble(3), cursor.getDouble(4), cursor.getString(5));
                    transactions.add(transaction);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * Dispatches on the runtime type. Operation 1 inserts and stores the new row id on the object
     * (-1 if the insert fails); any other value updates the row with the object's id. The same
     * object is returned, or null for an unknown type.
     */
    public Item saveEntity(Item item, int operation) {
        if (item instanceof SimpleItem) {
            SimpleItem category = (SimpleItem) item;
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cValues = new ContentValues();
            cValues.put("Name", category.name);
            cValues.put("Active", category.active);

            if (operation == 1) {
                category.id = (int) db.insert("MstCategory", null, cValues);
            } else {
                db.update("MstCategory", cValues, "Id = ?", new String[]{String.valueOf(category.id)});
            }
            // Closing here shuts the helper's shared connection, and the next getReadableDatabase
            // or getWritableDatabase call opens a new one.
            db.close();
            return category;
        } else if (item instanceof GroupedItem) {
            GroupedItem subCategory = (GroupedItem) item;
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cValues = new ContentValues();
            cValues.put("IdCat", subCategory.category.id);
            cValues.put("Name", subCategory.name);
            cValues.put("Active", subCategory.active);

            if (operation == 1) {
                subCategory.id = (int) db.insert("MstSubCategory", null, cValues);
            } else {
                db.update("MstSubCategory", cValues, "Id = ?", new String[]{String.valueOf(subCategory.id)});
            }
            db.close();
            return subCategory;
        } else if (item instanceof DetailedItem) {
            DetailedItem detailedItem = (DetailedItem) item;
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cValues = new ContentValues();
            cValues.put("IdSubCat", detailedItem.subCategory.id);
            cValues.put("Name", detailedItem.name);
            cValues.put("BarcodeNo", detailedItem.barcode);
            cValues.put("MinStockValue", detailedItem.minStockValue);
            cValues.put("SellingPrice", detailedItem.sellingPrice);
            cValues.put("Active", detailedItem.active);

            if (operation == 1) {
                detailedItem.id = (int) db.insert("MstItem", null, cValues);
            } else {
                db.update("MstItem", cValues, "Id = ?", new String[]{String.valueOf(detailedItem.id)});
            }
            db.close();
            return detailedItem;
        }
        return null;
    }

    public void deleteTransactions(int transType) {
        SQLiteDatabase db = this.getWritableDatabase();
        // transType 0 empties the whole table; any other value deletes only rows of that type.
        lastSql = transType != 0 ? StringHelper.concatStringInt("DELETE FROM TrnStockInOut WHERE TransType=", transType) : "DELETE FROM TrnStockInOut";
        db.execSQL(lastSql);
    }

    /**
     * Copies the whole file in one transferTo call, starting at offset 0. If the output stream
     * fails to open, the input channel is still closed.
     */
    public final boolean copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try {
            // FileOutputStream creates dst, or truncates it, before the copy.
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
        // Failures surface as IOException, so reaching this line means the copy ran without error.
        return true;
    }

}
