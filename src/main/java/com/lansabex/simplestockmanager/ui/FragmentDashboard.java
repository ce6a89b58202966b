/*
 * Builds the dashboard: today's and yesterday's inbound and outbound quantities and amounts,
 * counts of categories, subcategories, items and low-stock items, total stock in hand, and a list
 * of today's transactions. The view-creation method looks up every text view, gets the
 * StockDatabase instance, then calls loadSummary, which runs two SQL queries into a fresh Totals
 * and writes each figure to its text view. The list is filled for the current day through
 * loadTransactions, and a DataSetObserver reruns loadSummary whenever the list's adapter reports a
 * change. Each figure, label and list row is a click target passing a destination id to
 * NavHostFragment.H0(this).f.
 */
package com.lansabex.simplestockmanager.ui;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import b.m.b.m;

import app.backup.BarcodeUtils;
import app.backup.StockDatabase;
import app.model.Record;
import app.model.Totals;
import app.stock.ui.ReportListAdapter;

import com.lansabex.simplestockmanager.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FragmentDashboard extends m {
    /**
     * Assigned before the first loadSummary call, which reads it.
     */
    public StockDatabase database;
    /**
     * Replaced as a whole by each loadSummary call; holds the figures last shown.
     */
    public Totals summary;
    /**
     * Zero, passed as the last four arguments of loadTransactions.
     */
    public static final int defaultIndex = 0;
    public TextView categoriesCountText;
    public TextView subCategoriesCountText;
    public TextView itemsCountText;
    public TextView lowStockCountText;
    public TextView stockInHandCountText;
    public TextView categoriesLabel, subCategoriesLabel, itemsLabel;
    public TextView lowStockLabel, stockInHandLabel, stockTransactionLabel;
    public TextView todayInQtyText, todayInAmtText, todayOutQtyText, todayOutAmtText;
    public TextView yesterdayInQtyText, yesterdayInAmtText, yesterdayOutQtyText, yesterdayOutAmtText;
    public ListView transactionList;
    public ArrayList<Record> transactions;
    public ReportListAdapter transactionAdapter;

//region OnCreateView
    @Override
    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Stores the saved date format in the static BarcodeUtils.datePattern, falling back to
        // dd-MMM-yyyy when none is saved.
        BarcodeUtils.datePattern = BarcodeUtils.getPreference(l(), D(R.string.date_format_key),"dd-MMM-yyyy");

        todayInQtyText = (TextView) rootView.findViewById(R.id.tvTodayINQty);
        todayInAmtText = (TextView) rootView.findViewById(R.id.tvTodayINAmt);
        todayOutQtyText = (TextView) rootView.findViewById(R.id.tvTodayOUTQty);
        todayOutAmtText = (TextView) rootView.findViewById(R.id.tvTodayOUTAmt);
        yesterdayInQtyText = (TextView) rootView.findViewById(R.id.tvYesterdayINQty);
        yesterdayInAmtText = (TextView) rootView.findViewById(R.id.tvYesterdayINAmt);
        yesterdayOutQtyText = (TextView) rootView.findViewById(R.id.tvYesterdayOUTQty);
        yesterdayOutAmtText = (TextView) rootView.findViewById(R.id.tvYesterdayOUTAmt);

        categoriesCountText = (TextView) rootView.findViewById(R.id.tvNoOfCategories);
        subCategoriesCountText = (TextView) rootView.findViewById(R.id.tvNoOfSubCategories);
        itemsCountText = (TextView) rootView.findViewById(R.id.tvNoOfItems);

        categoriesLabel = (TextView) rootView.findViewById(R.id.tvNoOfCategoriesLabel);
        subCategoriesLabel = (TextView) rootView.findViewById(R.id.tvNoOfSubCategoriesLabel);
        itemsLabel = (TextView) rootView.findViewById(R.id.tvNoOfItemsLabel);

        lowStockCountText = (TextView) rootView.findViewById(R.id.tvLowStockItemsCount);
        stockInHandCountText = (TextView) rootView.findViewById(R.id.tvStockInHandCount);

        lowStockLabel =  (TextView) rootView.findViewById(R.id.tvLowStockItemsLabel);
        stockInHandLabel =  (TextView) rootView.findViewById(R.id.tvStockInHandLabel);
        stockTransactionLabel =  (TextView) rootView.findViewById(R.id.tvStockTransactionLabel);

        transactionList =  (ListView) rootView.findViewById(R.id.lvStockTransaction);

        // loadSummary writes to every text view found above and reads database, so it must come
        // after both are assigned.
        this.database = StockDatabase.getInstance(l());
        loadSummary();

        // Both bounds are formatted as yyyyMMdd and parsed to int, which drops the time of day;
        // the 23:59:59 end lands on the same calendar day and yields the same integer as the
        // start, limiting the list to today.
        Calendar calendar=Calendar.getInstance();
        Date todayDate = new Date();
        String todayDateFormatted = new SimpleDateFormat("yyyyMMdd").format(todayDate);
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, but it is passed back to set unchanged, so the day is
        // kept.
        calendar.set(year,month,day,23,59,59);
        Date endOfDayDate = calendar.getTime();
        String endOfDayDateFormatted = new SimpleDateFormat("yyyyMMdd").format(endOfDayDate);

        transactions = new ArrayList<Record>();

        // Fills transactions in place, so the list must exist before the call.
        this.database.loadTransactions(
                transactions,
                Integer.parseInt(todayDateFormatted),
                Integer.parseInt(endOfDayDateFormatted),
                defaultIndex,
                defaultIndex,
                defaultIndex,
                defaultIndex);

        transactionAdapter = new ReportListAdapter(l(), transactions);
        transactionList.setAdapter(transactionAdapter);

        // Whenever the adapter notifies observers of a change, all totals are recomputed from the
        // database, keeping the figures in step with the list.
        transactionAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loadSummary();
            }
        });


        // Each figure and its label pass the same destination id, so tapping either opens the same
        // screen.
        categoriesCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.H0(FragmentDashboard.this).f(R.id.nav_master_category, null, null);
            }
        });

        categoriesLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.H0(FragmentDashboard.this).f(R.id.nav_master_category, null, null);
            }
        });

        subCategoriesCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.H0(FragmentDashboard.this).f(R.id.nav_master_subcategory, null, null);
            }
        });

        subCategoriesLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.H0(FragmentDashboard.this).f(R.id.nav_master_subcategory, null, null);
            }
        });

        itemsCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.H0(FragmentDashboard.this).f(R.id.nav_master_item, null, null);
            }
        });

        itemsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.H0(FragmentDashboard.this).f(R.id.nav_master_item, null, null);
            }
        });


        // Low-stock and stock-in-hand figures lead to their report destinations.
        lowStockCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.H0(FragmentDashboard.this).f(R.id.nav_reports_lowstock, null, null);
            }
        });

        lowStockLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.H0(FragmentDashboard.this).f(R.id.nav_reports_lowstock, null, null);
            }
        });

        stockInHandCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.H0(FragmentDashboard.this).f(R.id.nav_reports_stockinhand, null, null);
            }
        });

        stockInHandLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.H0(FragmentDashboard.this).f(R.id.nav_reports_stockinhand, null, null);
            }
        });

        stockTransactionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.H0(FragmentDashboard.this).f(R.id.nav_reports_stocktransaction, null, null);
            }
        });


        // Every row opens the stock-transaction report; position and id are not passed on.
        transactionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NavHostFragment.H0(FragmentDashboard.this).f(R.id.nav_reports_stocktransaction, null, null);
            }
        });

        return rootView;
    }
//endregion OnCreateView

//region Helper Methods
    public final void loadSummary(){
        // A new Totals is built on each call, so summary changes only after both queries have been
        // read.
        Totals totals = new Totals();
        // One aggregate row over today and yesterday in local time: TransType 1 counts as inbound
        // with Qty as stored, TransType 2 as outbound through ABS so it shows positive, and IFNULL
        // turns the NULL of a SUM over no rows into 0. E.g. today's rows (type 1, Qty 10, Price
        // 2.5) and (type 2, Qty -4, Price 2.5) give INQty 10, INAmt 25, OutQty 4, OutAmt 10.
        String sqlString = " SELECT " +
                " IFNULL(SUM(CASE WHEN TransType=1 AND TransDate=strftime('%Y%m%d',DATE('now','localtime')) THEN Qty ELSE 0 END),0) As TodaysINQty," +
                " IFNULL(SUM(CASE WHEN TransType=1 AND TransDate=strftime('%Y%m%d',DATE('now','localtime')) THEN (Qty * Price) ELSE 0 END),0) As TodaysINAmt," +
                " IFNULL(SUM(CASE WHEN TransType=2 AND TransDate=strftime('%Y%m%d',DATE('now','localtime')) THEN ABS(Qty) ELSE 0 END),0) As TodaysOutQty," +
                " IFNULL(SUM(CASE WHEN TransType=2 AND TransDate=strftime('%Y%m%d',DATE('now','localtime')) THEN ABS(Qty * Price) ELSE 0 END),0) As TodaysOutAmt," +
                " IFNULL(SUM(CASE WHEN TransType=1 AND TransDate=strftime('%Y%m%d',DATE('now','localtime','-1 day')) THEN Qty ELSE 0 END),0) As YesterdaysINQty," +
                " IFNULL(SUM(CASE WHEN TransType=1 AND TransDate=strftime('%Y%m%d',DATE('now','localtime','-1 day')) THEN (Qty * Price) ELSE 0 END),0) As YesterdaysINAmt," +
                " IFNULL(SUM(CASE WHEN TransType=2 AND TransDate=strftime('%Y%m%d',DATE('now','localtime','-1 day')) THEN ABS(Qty) ELSE 0 END),0) As YesterdaysOutQty," +
                " IFNULL(SUM(CASE WHEN TransType=2 AND TransDate=strftime('%Y%m%d',DATE('now','localtime','-1 day')) THEN ABS(Qty * Price) ELSE 0 END),0) As YesterdaysOutAmt" +
                " FROM TrnStockInOut" +
                " WHERE TransDate IN (strftime('%Y%m%d',DATE('now','localtime')), strftime('%Y%m%d',DATE('now','localtime','-1 day')))";
        // The query text is stored in the database object's lastSql before it runs.
        database.lastSql = sqlString;
        // This readable handle is reused for the second query below.
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.rawQuery(sqlString, null);

        if (cursor != null ) {
            // An aggregate with no GROUP BY returns exactly one row, so the loop body runs once.
            if (cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws IllegalArgumentException if an alias in the SQL
                    // is renamed without updating these lookups.
                    totals.todayInQty = cursor.getDouble(cursor.getColumnIndexOrThrow("TodaysINQty"));
                    totals.todayInAmount = cursor.getDouble(cursor.getColumnIndexOrThrow("TodaysINAmt"));

                    totals.todayOutQty = cursor.getDouble(cursor.getColumnIndexOrThrow("TodaysOutQty"));
                    totals.todayOutAmount = cursor.getDouble(cursor.getColumnIndexOrThrow("TodaysOutAmt"));

                    totals.yesterdayInQty = cursor.getDouble(cursor.getColumnIndexOrThrow("YesterdaysINQty"));
                    totals.yesterdayInAmount = cursor.getDouble(cursor.getColumnIndexOrThrow("YesterdaysINAmt"));

                    totals.yesterdayOutQty = cursor.getDouble(cursor.getColumnIndexOrThrow("YesterdaysOutQty"));
                    totals.yesterdayOutAmount = cursor.getDouble(cursor.getColumnIndexOrThrow("YesterdaysOutAmt"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // The low-stock count is the size of the list loadLowStockItems returns, not an SQL count.
        totals.lowStockCount = database.loadLowStockItems().size();

        // Scalar subqueries on separate tables joined into one row; StockInHand sums Qty over all
        // transactions, with no type or date filter, unlike the first query.
        sqlString = " SELECT" +
                " (SELECT Count(Id) FROM MstCategory) As NoOfCategories " +
                ", (SELECT Count(Id) FROM MstSubCategory) As NoOfSubCategories " +
                ", (SELECT Count(Id) FROM MstItem) As NoOfItems " +
                ", (SELECT SUM(Qty) FROM TrnStockInOut) As StockInHand";
        database.lastSql = sqlString;
        cursor = db.rawQuery(sqlString, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    totals.noOfCategories = cursor.getInt(cursor.getColumnIndexOrThrow("NoOfCategories"));
                    totals.noOfSubCategories = cursor.getInt(cursor.getColumnIndexOrThrow("NoOfSubCategories"));
                    totals.noOfItems = cursor.getInt(cursor.getColumnIndexOrThrow("NoOfItems"));
                    totals.stockInHand = cursor.getDouble(cursor.getColumnIndexOrThrow("StockInHand"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Assigned only after both cursors are read and closed.
        summary = totals;

        // Values appear in their toString form, so a quantity of 10 read with getDouble shows as
        // 10.0, while counts read with getInt show as whole numbers.
        todayInQtyText.setText(summary.todayInQty.toString());
        todayInAmtText.setText(summary.todayInAmount.toString());
        todayOutQtyText.setText(summary.todayOutQty.toString());
        todayOutAmtText.setText(summary.todayOutAmount.toString());

        yesterdayInQtyText.setText(summary.yesterdayInQty.toString());
        yesterdayInAmtText.setText(summary.yesterdayInAmount.toString());
        yesterdayOutQtyText.setText(summary.yesterdayOutQty.toString());
        yesterdayOutAmtText.setText(summary.yesterdayOutAmount.toString());

        categoriesCountText.setText(summary.noOfCategories.toString());
        subCategoriesCountText.setText(summary.noOfSubCategories.toString());
        itemsCountText.setText(summary.noOfItems.toString());
        lowStockCountText.setText(summary.lowStockCount.toString());
        stockInHandCountText.setText(summary.stockInHand.toString());
    }
//endregion
}
