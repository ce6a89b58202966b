/*
 * Manages items: picking a category loads its subcategories, picking a subcategory loads its items
 * into the list, and the add button saves a new DetailedItem under the picked subcategory. Before
 * any click, T reads the last category and subcategory ids from SettingsHelper, preselects them
 * and loads the matching lists. The chosen subcategory object travels from selection to save in
 * subCategorySpinner's tag. The items list is shared by the list adapter, the count observer and
 * the add handler, and the scan button passes barcodeInput to BarcodeUtils.showBarcodeScanner.
 */
package com.lansabex.simplestockmanager.ui;

import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import b.m.b.m;

import app.backup.BarcodeUtils;
import app.backup.StockDatabase;
import app.model.DetailedItem;
import app.model.GroupedItem;
import app.model.Item;
import app.model.SimpleItem;
import app.stock.ui.MasterListAdapter;
import app.stock.ui.SearchableItemAdapter;
import app.stock.core.util.SettingsHelper;

import com.lansabex.simplestockmanager.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class FragmentMasterItem extends m {

    public TextView totalCountView;
    public AutoCompleteTextView categorySpinner;
    public AutoCompleteTextView subCategorySpinner;
    public TextInputEditText itemInput;
    public TextInputEditText barcodeInput;
    public TextInputEditText minStockInput;
    public TextInputEditText sellingPriceInput;

    public Button addButton;
    public Button scanButton;
    public ListView itemList;
    public MasterListAdapter itemAdapter;
    public StockDatabase repository;
    public ArrayList<Item> categories;
    public ArrayList<Item> subCategories;
    public ArrayList<Item> items;
    public SearchableItemAdapter categoryAdapter;
    public SearchableItemAdapter subCategoryAdapter;
    // holds the preselected category first, then the preselected subcategory
    public Item selectedEntry;

    /**
     * These start as the ids read from SettingsHelper, and lastSelectedSubCategoryId is set to -1
     * when a new category is picked.
     */
    public int lastSelectedCategoryId;
    public int lastSelectedSubCategoryId;

    @Override
    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_master_item, container, false);
        z0(true);
        totalCountView = v.findViewById(R.id.tvTotalCount);
        barcodeInput = v.findViewById(R.id.etBarcode);
        minStockInput = v.findViewById(R.id.etMinStockValue);
        sellingPriceInput = v.findViewById(R.id.etSetSellingPrice);
        TextInputLayout sellingPriceContainer = v.findViewById(R.id.ilSetSellingPrice);
        categorySpinner = v.findViewById(R.id.spCategory);
        subCategorySpinner = v.findViewById(R.id.spSubCategory);
        itemInput = v.findViewById(R.id.etItem);
        addButton = v.findViewById(R.id.btnAdd);
        scanButton = v.findViewById(R.id.btnScan);
        itemList = v.findViewById(R.id.lvItems);

        // This must run after the views are found, because clearInputs writes to itemInput,
        // sellingPriceInput and minStockInput and would hit null fields if called earlier.
        clearInputs();

        repository = StockDatabase.getInstance(l());
        lastSelectedCategoryId = SettingsHelper.getInstance(i).getSelectedCategoryId();
        lastSelectedSubCategoryId = SettingsHelper.getInstance(i).getSelectedSubCategoryId();
        categories = repository.loadCategories(false, false);
        categoryAdapter = new SearchableItemAdapter(l(), categories);
        categorySpinner.setAdapter(categoryAdapter);
        // The loaders receive these lists as arguments rather than the fields being reassigned, so
        // the adapters built on them keep pointing at the same list objects.
        subCategories  = new ArrayList<Item>();
        subCategoryAdapter = new SearchableItemAdapter(l(), subCategories);
        subCategorySpinner.setAdapter(subCategoryAdapter);
        items  = new ArrayList<Item>();
        itemAdapter = new MasterListAdapter(l(), this, items);
        itemList.setAdapter(itemAdapter);
        itemAdapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                totalCountView.setText(String.format(D(R.string.total_count), items.size()));
            }
        });
        itemAdapter.notifyDataSetChanged();

        // Preselection only happens when the saved category id matches a loaded category. Items
        // are then loaded only when the saved subcategory id also matches one of that category's
        // subcategories, and a miss at either step leaves the later lists empty.
        selectedEntry = BarcodeUtils.findItemById(categories , lastSelectedCategoryId);
        if (selectedEntry != null) {
            // The false argument sets the text without filtering the dropdown. That overload needs
            // JELLY_BEAN_MR1, so older devices skip it while the lists still load.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                categorySpinner.setText(selectedEntry.name, false);
            repository.loadSubCategories(subCategories, (SimpleItem) selectedEntry, false, false);
            selectedEntry = BarcodeUtils.findItemById(subCategories, lastSelectedSubCategoryId);
            if (selectedEntry != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    subCategorySpinner.setText(selectedEntry.name, false);
                // Setting the tag here lets the add button accept the preselected subcategory
                // without the user picking it again.
                subCategorySpinner.setTag(selectedEntry);
                repository.loadItems(items, 0, selectedEntry.id, false);
                itemAdapter.notifyDataSetChanged();
            }
        }

        categorySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SimpleItem selectedItem = (SimpleItem) parent.getItemAtPosition(position);
                repository.loadSubCategories(subCategories, selectedItem, false, false);
                // A fresh SearchableItemAdapter is set over the same subCategories list instead of
                // notifying the existing one. The item list is left as it was until a subcategory
                // is picked.
                subCategoryAdapter = new SearchableItemAdapter(l(), subCategories);
                subCategorySpinner.setAdapter(subCategoryAdapter);
                subCategorySpinner.setText(null);
                // The old subcategory selection and its tag are dropped until a new one is picked.
                subCategorySpinner.setTag(null);
                lastSelectedSubCategoryId = -1;
            }
        });

        subCategorySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked row object is kept as the tag for the add handler. The items are
                // reloaded for its id, and focus moves to the name field.
                GroupedItem selectedItem = (GroupedItem) parent.getItemAtPosition(position);
                subCategorySpinner.setTag(selectedItem);
                repository.loadItems(items, 0, selectedItem.id, false);
                itemAdapter.notifyDataSetChanged();
                itemInput.requestFocus();
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BarcodeUtils.showBarcodeScanner(h(), barcodeInput);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: subcategory, name, selling price, minimum stock,
                // duplicate name. The duplicate test compares against items, which holds only the
                // chosen subcategory's entries.
                if (! BarcodeUtils.validateNotEmpty(l(), subCategorySpinner, "Please select SubCategory"))
                    return;
                // Typed text is not enough; the subcategory must be picked so the tag holds it.
                if (subCategorySpinner.getTag() == null) {
                    subCategorySpinner.setError("Please select SubCategory");
                    return;
                }
                if (! BarcodeUtils.validateNotEmpty(l(), itemInput, "Please enter Item Name"))
                    return;
                if (! BarcodeUtils.validateNotEmpty(l(), sellingPriceInput, "Please enter Selling Price"))
                    return;
                if (! BarcodeUtils.validateNotEmpty(l(), minStockInput, "Please enter Min Stock Value"))
                    return;
                if (BarcodeUtils.validateNotDuplicate(itemInput, items, "This Item Name already exists. Please enter another name."))
                    return;

                String itemText = itemInput.getText().toString().trim();
                DetailedItem newItem = new DetailedItem(itemText, (GroupedItem) subCategorySpinner.getTag());
                // A normal value is unchanged by the prefix: "12.5" becomes "012.5", which still
                // parses as 12.5.
                newItem.minStockValue = Double.parseDouble("0" + minStockInput.getText().toString());
                // The leading "0" lets a lone decimal point parse as 0, since the checks above only
                // test for emptiness.
                newItem.sellingPrice = Double.parseDouble("0" + sellingPriceInput.getText().toString());
                // Unlike the other fields, the barcode is not checked, so an empty string is saved
                // when nothing was typed or scanned.
                newItem.barcode = barcodeInput.getText().toString();
                items.add(repository.saveEntity(newItem, 1));
                itemAdapter.notifyDataSetChanged();
                // clearInputs keeps the subcategory selection and the barcode text, so several
                // items can be added under one subcategory in a row.
                clearInputs();
            }
        });

        return v;
    }

    /**
     * Empties the name and price fields, sets minimum stock to "0" and focuses the name field. The
     * barcode and both spinners keep their contents.
     */
    public final void clearInputs() {
        itemInput.setText("");
        sellingPriceInput.setText("");
        minStockInput.setText("0");
        itemInput.requestFocus();
    }

    @Override
    public void S(Menu menu, MenuInflater inflater) {
        // Makes the action_exporttoexcel entry visible in the menu passed in.
        menu.findItem(R.id.action_exporttoexcel).setVisible(true);
    }

}
