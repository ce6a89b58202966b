/*
 * Builds a stock-in-hand report as a category, subcategory and items tree and shows it through
 * CategoryListAdapter in an ExpandableListView. Every category from loadCategories gets an entry,
 * and each of its subcategories maps to the items loaded for it. The database is therefore queried
 * once for the categories, once per category and once per subcategory.
 */
package com.lansabex.simplestockmanager.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import b.m.b.m;

import app.backup.StockDatabase;
import app.model.Item;
import app.model.SimpleItem;
import app.stock.ui.CategoryListAdapter;

import com.lansabex.simplestockmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentReportStockInHand extends m{

    public ExpandableListView reportList;
    public CategoryListAdapter reportAdapter;
    public HashMap<Item, HashMap<Item, List<Item>>> stockTree;
    public HashMap<Item, List<Item>> subTree;
    public ArrayList<Item> categories;
    public ArrayList<Item> subCategories;
    public ArrayList<Item> itemsInSubCategory;
    public StockDatabase repository;

    @Override
    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_report_stock_in_hand, container, false);
        z0(true);
        reportList = v.findViewById(R.id.expandableListView);

        repository = StockDatabase.getInstance(l());
        categories = repository.loadCategories(false, true);

        stockTree = new HashMap<>();
        for (Item item: categories) {
            // New lists are made for each category and subcategory because the maps keep
            // references to them. Reusing one list would make every entry show the contents loaded
            // last.
            subCategories  = new ArrayList<Item>();
            repository.loadSubCategories(subCategories, (SimpleItem) item, false, true);
            subTree = new HashMap<>();
            for (Item subItem : subCategories) {
                itemsInSubCategory  = new ArrayList<Item>();
                repository.loadItems(itemsInSubCategory, 0, subItem.id, true);
                subTree.put(subItem, itemsInSubCategory);
            }
            stockTree.put(item, subTree);
        }

        reportAdapter = new CategoryListAdapter(l(), stockTree);
        reportList.setAdapter(reportAdapter);
        reportAdapter.notifyDataSetChanged();

        return v;
    }

    @Override
    public void S(Menu menu, MenuInflater inflater) {
        // Looks up the export entry but does not change its visibility.
        menu.findItem(R.id.action_exporttoexcel);
    }

}
