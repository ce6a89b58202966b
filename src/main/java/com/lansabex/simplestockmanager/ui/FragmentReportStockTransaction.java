/*
 * Builds a stock transaction report screen. The view inflated in T lists transactions from the
 * stock database for a day range and has a collapsible filter panel for category, subcategory,
 * item, transaction type and dates. Each filter widget keeps its current choice in its view tag.
 * Apply reads those tags, refills the shared transactions list in place and notifies its adapter.
 * Picking a category reloads the subcategories and items, and picking a subcategory reloads the
 * items. A data-set observer keeps the summary count in step with the list.
 */
package com.lansabex.simplestockmanager.ui;

import android.app.DatePickerDialog;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.m.b.m;

import app.stock.ui.ReportListAdapter;
import app.stock.ui.SearchableItemAdapter;
import app.backup.BarcodeUtils;
import app.backup.StockDatabase;
import app.model.DetailedItem;
import app.model.GroupedItem;
import app.model.Item;
import app.model.Record;
import app.model.SimpleItem;

import com.lansabex.simplestockmanager.R;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FragmentReportStockTransaction extends m {

    public StockDatabase stockDatabase;
    public View rootView;
    public TextView summaryView;
    public ConstraintLayout filterLayout;
    public AutoCompleteTextView categoryField, subCategoryField, itemField;
    public ArrayList<Item> categories, subCategories;
    public ArrayList<Item> items;
    /**
     * Every loadTransactions call fills this list in place, and transactionAdapter wraps the same
     * list, so new rows appear only after notifyDataSetChanged.
     */
    public ArrayList<Record> transactions;
    public SearchableItemAdapter categoryAdapter, subCategoryAdapter , itemAdapter;
    public ReportListAdapter transactionAdapter;
    public RadioGroup transTypeGroup;
    public RadioButton allTypeRadio;
    public Button showFilterButton, applyFilterButton, clearButton;
    public TextView fromDateView,toDateView;
    /**
     * The default to-date setup and both date pickers share this instance. Each six-argument set
     * call overwrites year through second but keeps whatever milliseconds the instance started
     * with.
     */
    public Calendar calendar;
    /**
     * Holds only the last date formatted into either date view. The active filter lives in the
     * views' tags, not here.
     */
    public Date selectedDate;
    public DatePickerDialog datePickerDialog;
    public ListView transactionList;


    @Override
    public View T(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        z0(true);
        rootView = layoutInflater.inflate(R.layout.fragment_report_stock_transaction,viewGroup,false);
        summaryView = rootView.findViewById(R.id.tvSummary);
        filterLayout = (ConstraintLayout)rootView.findViewById(R.id.clFilter);
        categoryField = rootView.findViewById(R.id.acCategory);
        subCategoryField = rootView.findViewById(R.id.acSubCategory);
        TextInputLayout tilSearchBox = (TextInputLayout)rootView.findViewById(R.id.ilItemList);
        itemField = rootView.findViewById(R.id.acItemList);
        fromDateView = rootView.findViewById(R.id.tvFromDate);
        toDateView = rootView.findViewById(R.id.tvToDate);
        showFilterButton = rootView.findViewById(R.id.btnShowFilter);
        applyFilterButton = rootView.findViewById(R.id.btnApplyFilter);
        clearButton = rootView.findViewById(R.id.btnClear);
        transTypeGroup = rootView.findViewById(R.id.rgTransType);
        allTypeRadio = rootView.findViewById(R.id.rbAll);
        transactionList = rootView.findViewById(R.id.lvStockTransaction);


        //Get an instance of stock database
        stockDatabase = StockDatabase.getInstance(l());


        // The filter panel starts hidden; showFilterButton toggles it and Apply hides it again.
        filterLayout.setVisibility(View.GONE);
        //Load categories
        categories = stockDatabase.loadCategories(true,false);

        //Setup category adapter
        categoryAdapter =  new SearchableItemAdapter(l(),categories);
        categoryField.setThreshold(1);
        categoryField.setAdapter(categoryAdapter);
        // The two-argument setText that skips filtering exists only from API 17, so on older
        // devices the field stays blank while the tag still selects the first category.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            categoryField.setText("All",false);
        }
        // Apply casts this tag to SimpleItem and reads its id, so it must never be null. It is set
        // here, on each category pick and on Clear, and categories must hold at least one entry.
        categoryField.setTag(categories.get(0));


        subCategories = new ArrayList<>();
        subCategoryAdapter = new SearchableItemAdapter(l(),subCategories);
        subCategoryField.setAdapter(subCategoryAdapter);

        //Setup item adapter
        items = new ArrayList<>();
        // Category and subcategory 0 are the same values Apply sends when no subcategory or item
        // has been chosen.
        stockDatabase.loadItems(items,0,0,false);
        itemAdapter = new SearchableItemAdapter(l(),items);
        itemField.setThreshold(1);
        itemField.setAdapter(itemAdapter);

        calendar = Calendar.getInstance();
        selectedDate = new Date();
        // The visible text uses the shared date pattern. The tag holds eight digits, year then
        // month then day, which later code parses as an int, so a later day always gives a larger
        // number.
        fromDateView.setText("From Date " + (new SimpleDateFormat(BarcodeUtils.datePattern).format(selectedDate)));
        fromDateView.setTag(new SimpleDateFormat("yyyyMMdd").format(selectedDate));

        // Sets today at 23:59:59 for the to-date. The tag keeps only the day, so the end-of-day
        // time changes only the Date held in selectedDate.
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),23,59,59);
        selectedDate = calendar.getTime();
        toDateView.setText("To Date " + (new SimpleDateFormat(BarcodeUtils.datePattern).format(selectedDate)));
        toDateView.setTag(new SimpleDateFormat("yyyyMMdd").format(selectedDate));


        //Setup transaction list adapter
        transactions = new ArrayList<>();
        // The first load covers today only and runs before any filter is read. Apply later sends
        // the chosen category's id in place of this 0.
        stockDatabase.loadTransactions(transactions,Integer.parseInt(fromDateView.getTag().toString()),Integer.parseInt(toDateView.getTag().toString()),0,0,0,0);

        transactionAdapter = new ReportListAdapter(l(),transactions);
        transactionList.setAdapter(transactionAdapter);

        //Update the summary count whenever the list changes
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Counts rows in the shared list, so the number is right only after
                // loadTransactions has filled the list and the adapter has been notified.
                summaryView.setText(String.format(D(R.string.total_count), transactions.size()));
            }
        };
        transactionAdapter.registerDataSetObserver(observer);


        // Fires the observer once so the summary shows the first count; without it, the text would
        // stay as inflated until the first Apply.
        transactionAdapter.notifyDataSetChanged();

        //Set category field item click listener
        categoryField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries from categoryAdapter are cast to SimpleItem, and Apply reads the same
                // type back from the category tag.
                SimpleItem item=(SimpleItem)parent.getItemAtPosition(position);
                categoryField.setTag(item);
                // Subcategories reload into the same list, and a fresh adapter is set so the
                // dropdown shows them. The old subcategory and item are cleared so a stale id is
                // never sent with the new category.
                stockDatabase.loadSubCategories(subCategories,item,true,false);
                subCategoryAdapter = new SearchableItemAdapter(l(),subCategories);
                subCategoryField.setAdapter(subCategoryAdapter);
                subCategoryField.setText("All",false);
                subCategoryField.setTag(null);
                itemField.setText("");
                // Items reload for the new category with subcategory 0, into the list itemAdapter
                // already wraps, so notifying the adapter is enough to refresh the dropdown.
                stockDatabase.loadItems(items,item.id,0,false);
                itemAdapter.notifyDataSetChanged();
            }
        });

        //Set sub category field item click listener

        subCategoryField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subcategory entries are GroupedItem, and Apply reads the same type back from
                // this tag.
                GroupedItem item = (GroupedItem)parent.getItemAtPosition(position);
                subCategoryField.setTag(item);
                itemField.setText("");
                // Narrows the item list by both the category held in the category tag and this
                // subcategory.
                stockDatabase.loadItems(items,((SimpleItem)categoryField.getTag()).id,item.id,false);
                itemAdapter.notifyDataSetChanged();
            }
        });

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = new DatePickerDialog(l(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // Sets the start of the chosen day. The picker's month is zero-based,
                        // which matches Calendar.
                        calendar.set(year,month,dayOfMonth,0,0,0);
                        selectedDate = calendar.getTime();
                        fromDateView.setText("From Date " + (new SimpleDateFormat(BarcodeUtils.datePattern).format(selectedDate)));
                        fromDateView.setTag(new SimpleDateFormat("yyyyMMdd").format(selectedDate));
                    }

                },Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                // The picker always opens on today, not on the date already chosen. Choosing a
                // date changes only the view's text and tag; nothing reloads until Apply.
                datePickerDialog.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = new DatePickerDialog(l(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // Sets the end of the chosen day, as the default does. Only the tag's day
                        // reaches the query.
                        calendar.set(year,month,dayOfMonth,23,59,59);
                        selectedDate = calendar.getTime();
                        toDateView.setText("To Date " + (new SimpleDateFormat(BarcodeUtils.datePattern).format(selectedDate)));
                        toDateView.setTag(new SimpleDateFormat("yyyyMMdd").format(selectedDate));
                    }

                },Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });


        //Set Item field item click listener

        itemField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DetailedItem item = (DetailedItem) parent.getItemAtPosition(position);
                // A pick from the dropdown is the only way this tag gets set. Typed text alone
                // leaves it null, and Apply then sends 0.
                itemField.setTag(item);
            }
        });

        itemField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change, including the setText("") from the category and subcategory
                // listeners, drops the chosen item. Apply then sends 0 unless an entry is picked
                // again from the list.
                if(itemField.getTag()!= null){
                    itemField.setTag(null);
                }
            }
        });

        //Set button's Click listener

        showFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel. The filter values stay in their tags while it is hidden.
                filterLayout.setVisibility(filterLayout.getVisibility() == View.VISIBLE ? View.GONE :  View.VISIBLE);
            }
        });

        applyFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads every filter from its tag. The category id is sent as it is; the
                // subcategory and item ids are unboxed, with 0 when unset. The type comes from the
                // checked radio button's tag, so each button in the group needs a tag that parses
                // as an int.
                stockDatabase.loadTransactions(
                        transactions,
                        Integer.parseInt(fromDateView.getTag().toString()),
                        Integer.parseInt(toDateView.getTag().toString()),
                        ((SimpleItem)categoryField.getTag()).id,
                        subCategoryField.getTag() == null ? 0 : ((GroupedItem)subCategoryField.getTag()).id.intValue(),
                        itemField.getTag() != null ? ((DetailedItem) itemField.getTag()).id.intValue() : 0,
                        Integer.parseInt(rootView.findViewById(transTypeGroup.getCheckedRadioButtonId()).getTag().toString()));

                transactionAdapter.notifyDataSetChanged();
                // Closes the panel after applying so the refreshed list is in view.
                filterLayout.setVisibility(View.GONE);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear resets only the filter widgets. The dates stay, the subcategory and item
                // dropdown lists keep their last contents, and transactions are not reloaded until
                // Apply.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                    categoryField.setText("All",false);
                }
                categoryField.setTag(categories.get(0));
                subCategoryField.setText("");
                subCategoryField.setTag(null);
                itemField.setText("");
                itemField.setTag(null);
                // Checks the all-types button again, and Apply then reads its tag as the type.
                allTypeRadio.setChecked(true);
            }
        });


        return rootView;
    }

    @Override
    public void S(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.action_exporttoexcel);
    }
}
