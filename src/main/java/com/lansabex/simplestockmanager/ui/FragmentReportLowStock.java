/*
 * Builds a three-level report of categories, subcategories and items from the DetailedItem list
 * that loadLowStockItems returns. The first loop collects distinct subcategories and categories
 * from the items themselves, so only those with at least one returned item appear. The nested
 * loops then group items under each category and subcategory pair, sum stock upward onto the model
 * objects, and hand the resulting map to CategoryListAdapter for the ExpandableListView.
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

import app.backup.BarcodeUtils;
import app.backup.StockDatabase;
import app.model.DetailedItem;
import app.model.Item;
import app.stock.ui.CategoryListAdapter;

import com.lansabex.simplestockmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentReportLowStock extends m {

    public ExpandableListView reportList;
    public CategoryListAdapter reportAdapter;
    public StockDatabase repository;
    public ArrayList<Item> categories;
    public ArrayList<Item> subCategories;
    public ArrayList<Item> itemsInSubCategory;
    public ArrayList<DetailedItem> stockEntries;
    public HashMap<Item, HashMap<Item, List<Item>>> stockTree;
    public HashMap<Item, List<Item>> subTree;

    @Override
    public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_report_low_stock, container, false);
        z0(true);
        reportList = v.findViewById(R.id.expandableListView);

        repository = StockDatabase.getInstance(l());
        stockEntries = repository.loadLowStockItems();

        subCategories  = new ArrayList<Item>();
        categories  = new ArrayList<Item>();
        // Builds distinct subcategory and category lists from each item's subcategory and its
        // category, matched by id.
        for (DetailedItem item : stockEntries) {
            if (BarcodeUtils.findItemById(subCategories, item.subCategory.id) == null)
                subCategories.add(item.subCategory);
            if (BarcodeUtils.findItemById(categories, item.subCategory.category.id) == null)
                categories.add(item.subCategory.category);
        }

        // For each category, every collected subcategory is scanned against every item. A
        // subcategory only enters that category's map when some item matches both its id and the
        // category's id.
        stockTree = new HashMap<>();
        for (Item item: categories) {
            subTree = new HashMap<>();
            for (Item subItem : subCategories) {
                itemsInSubCategory = new ArrayList<>();
                for (DetailedItem detailedItem : stockEntries) {
                    if (detailedItem.subCategory.category.id.equals(item.id) && detailedItem.subCategory.id.equals(subItem.id)) {
                        // Adds item stock onto the subcategory's stock, so values build up
                        // on the model objects themselves.
                        subItem.stockInHand += detailedItem.stockInHand;
                        itemsInSubCategory.add(detailedItem);
                    }
                }
                // Only subcategories holding matching items enter the tree; childCount becomes the
                // number of subcategories on a category and the number of items on a subcategory.
                // With 3 items over 2 subcategories, the category shows 2.
                if (itemsInSubCategory.size() > 0) {
                    item.childCount += 1;
                    // The subcategory's total is added after its items are summed. For example,
                    // items holding 2 and 3 raise the subcategory's stockInHand by 5, and that
                    // whole value is then added to the category's.
                    item.stockInHand += subItem.stockInHand;
                    subItem.childCount = itemsInSubCategory.size();
                    subTree.put(subItem, itemsInSubCategory);
                }
            }
            stockTree.put(item, subTree);
        }

        // HashMap gives the categories and subcategories in this map no fixed order.
        reportAdapter = new CategoryListAdapter(l(), stockTree);
        reportList.setAdapter(reportAdapter);
        reportAdapter.notifyDataSetChanged();

        return v;
    }

    @Override
    public void S(Menu menu, MenuInflater inflater) {
        // Looks up the export entry but leaves it unchanged.
        menu.findItem(R.id.action_exporttoexcel);
    }

}
