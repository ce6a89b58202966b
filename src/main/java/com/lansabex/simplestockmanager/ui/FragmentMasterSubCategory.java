/*
 * Lists the subcategories of one category and lets a user add new ones under it. T fills the
 * category dropdown with all categories, then preselects the one whose id arrives in the argument
 * bundle under "IdCategory" and loads its subcategories. Picking a category stores it in
 * categorySpinner's tag and reloads the list, and the add handler reads that tag as the parent of
 * the new GroupedItem. The subCategories list is shared by the list adapter, the count observer
 * and both handlers.
 */
package com.lansabex.simplestockmanager.ui;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import b.m.b.m;

import app.backup.BarcodeUtils;
import app.backup.StockDatabase;
import app.model.GroupedItem;
import app.model.Item;
import app.model.SimpleItem;
import app.stock.ui.MasterListAdapter;
import app.stock.ui.SearchableItemAdapter;
import app.stock.core.util.FragmentArgs;

import com.lansabex.simplestockmanager.R;

import java.util.ArrayList;

public class FragmentMasterSubCategory extends m{

    public AutoCompleteTextView categorySpinner;
    public EditText subCategoryInput;
    public Button addButton;
    public TextView totalCountView;
    public ArrayList<Item> categories;
    public ArrayList<Item> subCategories;
    public ListView subCategoryList;
    public MasterListAdapter adapter;
    public StockDatabase repository;
    public SearchableItemAdapter categoryAdapter;
    public Item selectedCategory;
    public int categoryId;

    @Override
    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_master_subcategory, container, false);

        totalCountView = v.findViewById(R.id.tvTotalCount);
        categorySpinner = v.findViewById(R.id.spCategory);
        subCategoryInput = v.findViewById(R.id.etSubCategory);
        addButton = v.findViewById(R.id.btnAdd);
        subCategoryList = v.findViewById(R.id.lvSubCategories);

        repository = StockDatabase.getInstance(l());
        categories = repository.loadCategories(false, false);
        categoryAdapter = new SearchableItemAdapter(l(), categories);
        categorySpinner.setAdapter(categoryAdapter);

        subCategories = new ArrayList<Item>();
        adapter = new MasterListAdapter(l(), this, subCategories);
        subCategoryList.setAdapter(adapter);
        // This is registered before the notify below, so the label shows a count of 0 for the
        // still-empty list until a category is loaded.
        adapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                totalCountView.setText(String.format(D(R.string.total_count), subCategories.size()));
            }
        });
        adapter.notifyDataSetChanged();

        // read the category id from the arguments, -1 when it is not given
        Bundle args = i;
        // The bundle is given FragmentArgs' class loader before any value is read from it, which
        // it uses when unparcelling its contents.
        args.setClassLoader(FragmentArgs.class.getClassLoader());
        categoryId = args.containsKey("IdCategory") ? args.getInt("IdCategory") : -1;
        // When no loaded category has categoryId, including the -1 default unless a category has
        // that id, nothing is preselected and the list stays empty until the user picks a
        // category.
        selectedCategory = BarcodeUtils.findItemById(categories, categoryId);
        if (selectedCategory  != null) {
            categorySpinner.setText(selectedCategory.name, false);
            // The add handler uses the tag, not the visible text, as the parent, so the
            // preselected category can be used without picking it again.
            categorySpinner.setTag(selectedCategory);
            repository.loadSubCategories(subCategories, (SimpleItem) selectedCategory, false, false);
            adapter.notifyDataSetChanged();
        }

        categorySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is set alongside the reload, so a later add goes to the category whose
                // subcategories are now listed.
                SimpleItem selectedItem = (SimpleItem) parent.getItemAtPosition(position);
                categorySpinner.setTag(selectedItem);
                repository.loadSubCategories(subCategories, selectedItem, false, false);
                adapter.notifyDataSetChanged();
                subCategoryInput.requestFocus();
            }
         });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each failing check returns before saving. The duplicate test only looks in
                // subCategories, so it catches a name already listed for the chosen category and
                // no other.
                if (! BarcodeUtils.validateNotEmpty(l(), categorySpinner, "Please select Category"))
                    return;
                // Typed text is not enough; the category must be chosen so the tag holds it.
                if (categorySpinner.getTag() == null) {
                    categorySpinner.setError("Please select Category");
                    return;
                }
                if (! BarcodeUtils.validateNotEmpty(l(), subCategoryInput, "Please enter SubCategory Name"))
                    return;
                if (BarcodeUtils.validateNotDuplicate(subCategoryInput, subCategories, "This SubCategory already exists. Please enter another name."))
                    return;

                String subCategoryText = subCategoryInput.getText().toString().trim();
                GroupedItem newItem = new GroupedItem(subCategoryText, (SimpleItem) categorySpinner.getTag());
                // The entity that saveEntity returns is listed. The input is then cleared and
                // refocused for the next entry.
                Item savedEntity = repository.saveEntity(newItem, 1);
                subCategories.add(savedEntity);
                adapter.notifyDataSetChanged();
                subCategoryInput.setText("");
                subCategoryInput.requestFocus();
            }
        });

        return v;
    }

}
