/*
 * Records one stock movement for an item, either an addition (transaction type 1) or a removal
 * (any other type, 2 by default). The view-building method wires listeners that share the
 * fragment's fields. Picking an item runs a query on TrnStockInOut and fills stockInfo with the
 * item's current stock and prices. The quantity watcher previews the resulting stock from
 * stockInfo. The add button validates the inputs, inserts one TrnStockInOut row and, on additions,
 * saves the item's edited selling price. A successful save resets the form, so the next
 * transaction must select an item again.
 */
package com.lansabex.simplestockmanager.ui;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.stock.ui.SearchableItemAdapter;
import app.args.StockTransactionArgs;
import app.backup.BarcodeUtils;
import app.backup.StockDatabase;
import app.model.DetailedItem;
import app.model.Item;
import app.model.Range;

import b.m.b.m;

import com.lansabex.simplestockmanager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FragmentTransactionStockInOut extends m {
    public StockDatabase dbHelper;
    public TextInputLayout itemListLayout,quantityLayout,costPriceLayout,sellingPriceLayout;
    public EditText quantityEdit, costPriceEdit,sellingPriceEdit,remarkEdit,averageCostPriceEdit,lastCostPriceEdit;
    public TextView dateView, transactionTypeView;
    /**
     * Set when the screen opens and on each date pick; saving reads the date from dateView's tag
     * instead.
     */
    public Date date;
    public DatePickerDialog datePickerDialog;
    public AutoCompleteTextView itemListAutoComplete;
    public MaterialButton addButton;
    public ArrayList<Item> itemList;
    /**
     * 1 means addition; every other value is treated as a removal, and only 2 makes the saved
     * quantity negative.
     */
    public int transactionType;
    /**
     * Set only by picking from the suggestion list and cleared after a save; the add button
     * refuses to save while it is null.
     */
    public DetailedItem selectedItem;
    /**
     * Null until an item is picked and again after a save; while null, the quantity watcher shows
     * no stock preview.
     */
    public Range stockInfo;
    public ConstraintLayout costPriceAnalysisLayout;

    @Override
    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_transaction_stock_in_out, container, false);
        itemListLayout = (TextInputLayout) v.findViewById(R.id.ilItemList);
        quantityLayout = (TextInputLayout) v.findViewById(R.id.ilQuantity);
        sellingPriceLayout = (TextInputLayout) v.findViewById(R.id.ilSetSellingPrice);
        costPriceLayout = (TextInputLayout) v.findViewById(R.id.ilCostPrice);
        quantityEdit = (EditText) v.findViewById(R.id.etQuantity);
        costPriceEdit = (EditText) v.findViewById(R.id.etCostPrice);
        sellingPriceEdit = (EditText) v.findViewById(R.id.etSetSellingPrice);
        remarkEdit = (EditText) v.findViewById(R.id.etRemark);
        dateView = (TextView) v.findViewById(R.id.tvDate);
        itemListAutoComplete = (AutoCompleteTextView) v.findViewById(R.id.acItemList);
        addButton = (MaterialButton) v.findViewById(R.id.btnAdd);
        transactionTypeView = (TextView) v.findViewById(R.id.tvTransactionType);
        costPriceAnalysisLayout = (ConstraintLayout) v.findViewById(R.id.clCostPriceAnalysis);
        averageCostPriceEdit = (EditText) v.findViewById(R.id.etAverageCostPrice);
        lastCostPriceEdit = (EditText) v.findViewById(R.id.etLastCostPrice);

        dbHelper = StockDatabase.getInstance(l());

        // transaction type from the fragment arguments, 2 (remove from stock) when absent
        Bundle arguments = i;
        // Sets the class loader of StockTransactionArgs on the arguments so any parcelable entries
        // in them can be unmarshalled before keys are read.
        arguments.setClassLoader(StockTransactionArgs.class.getClassLoader());
        transactionType = arguments.containsKey("TransactionType") ? arguments.getInt("TransactionType") : 2;
        // On removals the price field holds a selling price and the cost analysis panel is hidden,
        // because only additions fill the average and last cost fields.
        if(transactionType == 1){
            transactionTypeView.setText("Add In Stock (+)");
            transactionTypeView.setBackgroundColor(z().getColor(R.color.colorGreen));
            costPriceLayout.setHint("Enter Cost Price");
        }
        else{
            transactionTypeView.setText("Remove From Stock (-)");
            transactionTypeView.setBackgroundColor(z().getColor(R.color.colorRed));
            costPriceLayout.setHint("Enter Selling Price");
            costPriceAnalysisLayout.setVisibility(View.GONE);
        }

        date = new Date();
        dateView.setText("Select Date : "+new SimpleDateFormat(BarcodeUtils.datePattern).format(date));
        // The tag keeps an eight-digit year-month-day string, separate from the display pattern;
        // the date dialog and the save both read it back.
        dateView.setTag(new SimpleDateFormat("yyyyMMdd").format(date));

        itemList = new ArrayList<Item>();
        dbHelper.loadItems(itemList, 0, 0, false);
        SearchableItemAdapter searchableItemAdapter = new SearchableItemAdapter(l(), itemList);
        itemListAutoComplete.setThreshold(1);
        itemListAutoComplete.setAdapter(searchableItemAdapter);

        dateView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Characters 0 to 3 hold the year, 4 and 5 the month numbered 1 to 12, and 6 and 7
                // the day.
                int year = Integer.parseInt(dateView.getTag().toString().substring(0,4));
                int month = Integer.parseInt(dateView.getTag().toString().substring(4,6));
                int day = Integer.parseInt(dateView.getTag().toString().substring(6,8));
                datePickerDialog = new DatePickerDialog(l(), new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay){
                        Calendar c= Calendar.getInstance();
                        // Calendar.set also takes a zero-based month, so selectedMonth passes
                        // through unchanged.
                        c.set(selectedYear,selectedMonth,selectedDay);
                        date = c.getTime();
                        dateView.setText("Select Date : "+new SimpleDateFormat(BarcodeUtils.datePattern).format(date));
                        // Rewriting the tag makes the next dialog open on this date and makes the
                        // save store it.
                        dateView.setTag(new SimpleDateFormat("yyyyMMdd").format(date));
                    }
                },year,month - 1,day);
                datePickerDialog.show();
            }
        });

        itemListAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                selectedItem = (DetailedItem) parent.getItemAtPosition(position);
                Integer itemId = selectedItem.id;
                // current stock, weighted average price and last stock-in price of the item
                StockDatabase.lastSql = " SELECT T.IdItem,SUM(T.Qty),ROUND((SUM(ABS(T.Qty) * T.Price)/SUM(ABS(T.Qty))),2),L.Price FROM TrnStockInOut T LEFT JOIN (SELECT * FROM TrnStockInOut WHERE TransType=1 AND IdItem="
                        + itemId + " ORDER BY TransDate DESC, Id DESC LIMIT 1) L ON T.IdItem=L.IdItem WHERE T.IdItem="
                        + itemId + " GROUP BY T.IdItem";
                // SUM(T.Qty) is the current stock because removals are stored negative. The
                // average weighs each row's price by its absolute quantity: adding 10 at 5 and
                // removing 4 at 8 gives stock 6 and average (50 + 32) / 14 = 5.86. L is the latest
                // type 1 row by date and then Id; when the item has none, the left join leaves
                // L.Price null and getDouble reads it as 0.
                Cursor cursor = dbHelper.getReadableDatabase().rawQuery(StockDatabase.lastSql, null);
                // GROUP BY gives one row at most; an item with no transactions gets no row, and
                // all three values stay 0.
                double quantity = 0.0, averageCost = 0.0, lastCost = 0.0;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            quantity = cursor.getDouble(1);
                            averageCost = cursor.getDouble(2);
                            lastCost = cursor.getDouble(3);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                // The three values move into stockInfo, which the quantity watcher reads later.
                stockInfo = new Range(itemId, quantity, averageCost, lastCost);
                itemListLayout.setHelperText("Current Stock : "+stockInfo.currentStock);
                quantityLayout.setHelperText("Available Stock : "+stockInfo.currentStock);
                if(transactionType == 1){
                    // The item's selling price prefills the selling field on additions and the
                    // price field on removals.
                    sellingPriceEdit.setText(selectedItem.sellingPrice.toString());
                    sellingPriceLayout.setHelperText("Current Selling Price : "+sellingPriceEdit.getText());
                    averageCostPriceEdit.setText(stockInfo.averageCostPrice.toString());
                    lastCostPriceEdit.setText(stockInfo.lastCostPrice.toString());
                }
                else {
                    costPriceEdit.setText(selectedItem.sellingPrice.toString());
                }
            }
        });

        itemListAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable){
               // Typing in the item box clears every hint and price that came from the last
               // selection; selectedItem and stockInfo are not touched here.
               itemListLayout.setHelperText(null);
               quantityLayout.setHelperText(null);
               sellingPriceEdit.setText(null);
               sellingPriceLayout.setHelperText(null);
               averageCostPriceEdit.setText(null);
               lastCostPriceEdit.setText(null);
            }
        });

        quantityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable){
                if (stockInfo != null) {
                    if(transactionType == 1){
                        // The "0" prefix turns an empty field into 0, so clearing the quantity
                        // shows the current stock; with stock 6, typing 4 shows 10.
                        Double postedStock = stockInfo.currentStock + Double.parseDouble("0" + editable.toString());
                        quantityLayout.setHelperText("Available Stock : " + postedStock);
                    }
                    else {
                        // With stock 6, a quantity of 8 gives -2 and shows the error, while 5
                        // gives 1 and shows 1 as available.
                        Double postedStock = stockInfo.currentStock - Double.parseDouble("0" + editable.toString());
                        // Going below zero only shows an error and does not block saving. The
                        // error is cleared when the quantity drops back.
                        if(postedStock < 0){
                            quantityLayout.setError("Not Enough Stock");
                        }
                        else{
                            quantityLayout.setError(null);
                            quantityLayout.setHelperText("Available Stock : " + postedStock);
                        }
                    }
                }
            }
        });


        addButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The checks run in order: item text, real selection, quantity, then price; the
                // first one that fails stops the save.
                if(!BarcodeUtils.validateNotEmpty(l(), itemListAutoComplete, "Please select Item"))return;
                // The item box may hold typed text that was never picked from the list, or a
                // selection cleared by an earlier save.
                if(selectedItem == null){
                    itemListAutoComplete.setError("Please select appropriate Item");
                    itemListAutoComplete.requestFocus();
                    return;
                }
                if(!BarcodeUtils.validateNotEmpty(l(), quantityEdit, "Please enter Quantity"))return;
                if(!BarcodeUtils.validateNotEmpty(l(), costPriceEdit,
                        "Please enter "+(transactionType == 1 ? "Cost" : "Selling")+" Price"))return;

                // Quantity and price were checked only for non-emptiness; the "0" prefix lets a
                // lone decimal point parse as 0.
                int transDate = Integer.parseInt(dateView.getTag().toString());
                // The quantity is saved as a positive value here; its sign is set when it is
                // stored.
                double quantity = Double.parseDouble("0" + quantityEdit.getText().toString());
                Double price = Double.parseDouble("0" + costPriceEdit.getText().toString());
                String remark = remarkEdit.getText().toString();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("TransType", transactionType);
                // Year-month-day digits stored as an integer sort by date, which the latest-price
                // query depends on in ORDER BY TransDate.
                values.put("TransDate", transDate);
                // The category and sub-category ids are copied into each row from the selected
                // item's sub-category.
                values.put("IdCat", selectedItem.subCategory.category.id);
                values.put("IdSubCat", selectedItem.subCategory.id);
                values.put("IdItem", selectedItem.id);
                // removals from stock are stored as negative quantities
                values.put("Qty", transactionType == 2 ? quantity * -1.0 : quantity);
                // On additions the price is a cost price, on removals a selling price; both feed
                // the weighted average of later queries.
                values.put("Price", price);
                values.put("Remark", remark);
                db.insert("TrnStockInOut", null, values);
                db.close();

                // Only additions write the selling price field back to the item through
                // saveEntity; on removals that field was never filled.
                if(transactionType == 1){
                    selectedItem.sellingPrice =  Double.parseDouble("0"+sellingPriceEdit.getText().toString());
                    dbHelper.saveEntity(selectedItem, 2);
                }

                // Clearing the item text fires its watcher, which empties the hints and analysis
                // fields.
                itemListAutoComplete.setText(null);
                selectedItem = null;
                // stockInfo is nulled before the quantity field is cleared, so the quantity
                // watcher fired by that clear finds no stock info and does nothing.
                stockInfo = null;
                quantityEdit.setText(null);
                costPriceEdit.setText(null);
                remarkEdit.setText(null);

                Toast.makeText(l(), "Transaction Saved Successfully", Toast.LENGTH_SHORT).show();
            }
        });
        return v;
    }
}
