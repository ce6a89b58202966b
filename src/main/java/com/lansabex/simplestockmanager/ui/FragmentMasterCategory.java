/*
 * Lists categories and lets a user add new ones. T inflates the layout, loads categories from the
 * StockDatabase instance into a list shown by a MasterListAdapter, and wires the add button. The
 * adapter, the count observer and the click handler all share that one list. Adding to it and then
 * calling notifyDataSetChanged keeps the rows and the count label in step.
 */
package com.lansabex.simplestockmanager.ui;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import b.m.b.m;

import app.backup.BarcodeUtils;
import app.backup.StockDatabase;
import app.model.Item;
import app.model.SimpleItem;
import app.stock.ui.MasterListAdapter;

import com.lansabex.simplestockmanager.R;

import java.util.ArrayList;

public class FragmentMasterCategory extends m{

    public TextView totalCountView;
    public EditText categoryInput;
    public Button addButton;
    public ListView categoryList;
    public MasterListAdapter adapter;
    public StockDatabase categoryRepository;
    public ArrayList<Item> categories;

    @Override
    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_master_category, container, false);

        totalCountView = v.findViewById(R.id.tvTotalCount);
        categoryInput = v.findViewById(R.id.etCategory);
        addButton = v.findViewById(R.id.btnAdd);
        categoryList = v.findViewById(R.id.lvCategories);

        categoryRepository = StockDatabase.getInstance(l());
        categories = categoryRepository.loadCategories(false, false);
        adapter = new MasterListAdapter(l(), this, categories);
        categoryList.setAdapter(adapter);
        // The observer is registered before the first notifyDataSetChanged below, so the count
        // label is filled as soon as the view is built rather than only after the first add.
        adapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                totalCountView.setText(String.format(D(R.string.total_count), categories.size()));
            }
        });
        adapter.notifyDataSetChanged();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each check that fails returns before anything is written, so the database is
                // only touched for a non-empty name not already in categories.
                if (! BarcodeUtils.validateNotEmpty(l(), categoryInput, "Please enter Category Name"))
                    return;
                if (BarcodeUtils.validateNotDuplicate(categoryInput, categories, "This category already exists. Please enter another name."))
                    return;

                String categoryText = categoryInput.getText().toString().trim();
                // The entity that saveEntity returns is what gets listed and counted, not the
                // SimpleItem built here.
                Item newItem = categoryRepository.saveEntity(new SimpleItem(categoryText), 1);
                categories .add(newItem);
                adapter.notifyDataSetChanged();
                categoryInput.setText("");
            }
        });

        return v;
    }

}
