/*
 * Checks the three master screens against a seeded database. Each test resets the database
 * instance, starts the main activity and saves categories Food and Tools, sub-categories Fruit and
 * Bread under Food, and item Apple under Fruit. It then opens a screen through Screens.open,
 * drives its fields and buttons, and compares the rendered rows, flattened by rows, with the
 * stored rows, flattened by Screens.query. Saved ids follow insertion order, so Food and Tools get
 * 1 and 2 and Fruit gets 1.
 */
package com.lansabex.simplestockmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.backup.StockDatabase;
import app.model.DetailedItem;
import app.model.GroupedItem;
import app.model.SimpleItem;

import com.lansabex.simplestockmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Categories, sub-categories and items: lists, adds, checks, edits and active flags. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // tall enough to lay out every row
public class MastersTest {
    ActivityMain main;
    StockDatabase db;

    @Before
    public void start() {
        StockDatabase.instance = null;
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        db = StockDatabase.getInstance(main);
        SimpleItem food = (SimpleItem) db.saveEntity(new SimpleItem("Food"), 1);
        db.saveEntity(new SimpleItem("Tools"), 1);
        GroupedItem fruit = (GroupedItem) db.saveEntity(new GroupedItem("Fruit", food), 1);
        db.saveEntity(new GroupedItem("Bread", food), 1);
        // The asserts below show 2.5 stored as SellingPrice and 3.0 as MinStockValue.
        DetailedItem apple = new DetailedItem(0, "Apple", 3.0, 2.5, 1, fruit, 0.0);
        apple.barcode = "111";
        db.saveEntity(apple, 1);
    }

    View row(ListView list, int at) {
        // Runs pending main-looper work first so the list has laid out the current adapter rows;
        // getChildAt only sees laid-out rows, hence the tall screen config.
        Screens.idle();
        return list.getChildAt(at);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The screen's count label, then each shown row's name and detail. */
    String rows(ListView list) {
        // The count label sits in the list's parent view; two categories give "Total Count : 2;"
        // followed by "Food|SubCategories : 2;" and so on.
        StringBuilder out = new StringBuilder(text((View) list.getParent(), R.id.tvTotalCount)).append(';');
        for (int at = 0; at < list.getCount(); at++)
            out.append(text(row(list, at), R.id.tvName)).append('|').append(text(row(list, at), R.id.tvDetail)).append(';');
        return out.toString();
    }

    void add(EditText field, String value, View button) {
        field.setText(value);
        button.performClick();
    }

    /**
     * Taps the edit icon of a shown row and returns the dialog that opened last.
     */
    AlertDialog edit(ListView list, int at) {
        row(list, at).findViewById(R.id.ivEdit).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The positive button, clicked to save an edit dialog.
     */
    View ok(AlertDialog dialog) {
        return dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }

    boolean exportShown() {
        // A fresh menu is filled through the activity's panel callback on each call, so the result
        // follows the screen shown at that moment.
        RoboMenu menu = new RoboMenu(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu.findItem(R.id.action_exporttoexcel).isVisible();
    }

    @Test
    public void categoriesListWithSubCategoryCountsAndAdd() {
        FragmentMasterCategory ui = Screens.open(main, R.id.nav_master_category);
        assertEquals("Total Count : 2;Food|SubCategories : 2;Tools|SubCategories : 0;", rows(ui.categoryList));
        // Surrounding spaces are trimmed before saving, and new rows are listed after the existing
        // ones in the order added.
        add(ui.categoryInput, " Drinks ", ui.addButton);
        add(ui.categoryInput, "Toys", ui.addButton);
        assertEquals("Total Count : 4;Food|SubCategories : 2;Tools|SubCategories : 0;Drinks|SubCategories : 0;Toys|SubCategories : 0;",
                rows(ui.categoryList));
        // A successful add clears the input.
        assertEquals("", ui.categoryInput.getText().toString());
        // Each new category is stored active.
        assertEquals("Drinks|1;Food|1;Tools|1;Toys|1;", Screens.query(db, "SELECT Name, Active FROM MstCategory ORDER BY Name"));
    }

    @Test
    public void categoryEmptyOrDuplicateNameSavesNothing() {
        FragmentMasterCategory ui = Screens.open(main, R.id.nav_master_category);
        // A name of only spaces counts as empty.
        add(ui.categoryInput, "   ", ui.addButton);
        assertEquals("Please enter Category Name", ui.categoryInput.getError());
        // The duplicate check trims and ignores case, so this matches the stored Food; neither
        // attempt writes a row.
        add(ui.categoryInput, " fOOD ", ui.addButton);
        assertEquals("This category already exists. Please enter another name.", ui.categoryInput.getError());
        assertEquals("Food;Tools;", Screens.query(db, "SELECT Name FROM MstCategory ORDER BY Name"));
    }

    @Test
    public void subCategoriesOfChosenCategoryWithItemCountsAndAdd() {
        FragmentMasterSubCategory ui = Screens.open(main, R.id.nav_master_subcategory);
        // Nothing is listed until a category is chosen.
        assertEquals("Total Count : 0;", rows(ui.subCategoryList));
        Screens.pick(ui.categorySpinner, "Food");
        // Bread is listed before Fruit though saved after it; Fruit counts its one item, Apple.
        assertEquals("Total Count : 2;Bread|Items : 0;Fruit|Items : 1;", rows(ui.subCategoryList));
        add(ui.subCategoryInput, "Veg", ui.addButton);
        // Switching the category refreshes the list to that category's sub-categories only.
        Screens.pick(ui.categorySpinner, "Tools");
        add(ui.subCategoryInput, "Saws", ui.addButton);
        assertEquals("Total Count : 1;Saws|Items : 0;", rows(ui.subCategoryList));
        // Veg was saved under Food (id 1) and Saws under Tools (id 2).
        assertEquals("Bread|1;Fruit|1;Saws|2;Veg|1;", Screens.query(db, "SELECT Name, IdCat FROM MstSubCategory ORDER BY Name"));
    }

    @Test
    public void subCategoryNeedsCategoryAndNameUniqueWithinIt() {
        FragmentMasterSubCategory ui = Screens.open(main, R.id.nav_master_subcategory);
        add(ui.subCategoryInput, "Veg", ui.addButton);
        assertEquals("Please select Category", ui.categorySpinner.getError());
        // Text typed without picking from the dropdown does not count as a chosen category.
        ui.categorySpinner.setText("Food", false); // typed, not chosen
        add(ui.subCategoryInput, "Veg", ui.addButton);
        assertEquals("Please select Category", ui.categorySpinner.getError());
        Screens.pick(ui.categorySpinner, "Food");
        add(ui.subCategoryInput, "", ui.addButton);
        assertEquals("Please enter SubCategory Name", ui.subCategoryInput.getError());
        // Uniqueness ignores case within the chosen category.
        add(ui.subCategoryInput, "FRUIT", ui.addButton);
        assertEquals("This SubCategory already exists. Please enter another name.", ui.subCategoryInput.getError());
        assertEquals("Bread;Fruit;", Screens.query(db, "SELECT Name FROM MstSubCategory ORDER BY Name"));
        Screens.pick(ui.categorySpinner, "Tools"); // the same name is free under another category
        add(ui.subCategoryInput, "Fruit", ui.addButton);
        // Two Fruit rows now, one per category id.
        assertEquals("Bread|1;Fruit|1;Fruit|2;", Screens.query(db, "SELECT Name, IdCat FROM MstSubCategory ORDER BY Name, IdCat"));
    }

    @Test
    public void itemsOfChosenSubCategoryAndAddWithExportShown() {
        Screens.open(main, R.id.nav_master_category);
        // The export menu entry is hidden on the categories screen and shown on the items screen.
        assertFalse(exportShown());
        FragmentMasterItem ui = Screens.open(main, R.id.nav_master_item);
        assertTrue(exportShown());
        Screens.pick(ui.categorySpinner, "Food");
        Screens.pick(ui.subCategorySpinner, "Fruit");
        ui.sellingPriceInput.setText("1.5");
        ui.minStockInput.setText("4");
        ui.barcodeInput.setText("222");
        add(ui.itemInput, "Plum", ui.addButton);
        // After an add the name and price are cleared and min stock is reset to 0; the barcode is
        // left as typed, so Kiwi below is also saved with 222.
        assertEquals("||0", ui.itemInput.getText() + "|" + ui.sellingPriceInput.getText() + "|" + ui.minStockInput.getText());
        ui.sellingPriceInput.setText("0.5");
        ui.minStockInput.setText("."); // a lone point counts as 0
        add(ui.itemInput, "Kiwi", ui.addButton);
        // Items are listed in the order added, each detail giving price and min stock on two
        // lines.
        assertEquals("Total Count : 3;Apple|Selling Price : 2.5\nMin Stock Value : 3.0;Plum|Selling Price : 1.5\nMin Stock Value : 4.0;"
                + "Kiwi|Selling Price : 0.5\nMin Stock Value : 0.0;", rows(ui.itemList));
        assertEquals("Apple|2.5|3.0|111|1;Kiwi|0.5|0.0|222|1;Plum|1.5|4.0|222|1;",
                Screens.query(db, "SELECT Name, SellingPrice, MinStockValue, BarcodeNo, IdSubCat FROM MstItem ORDER BY Name"));
    }

    @Test
    public void itemNeedsSubCategoryEachFieldAndUniqueName() {
        FragmentMasterItem ui = Screens.open(main, R.id.nav_master_item);
        // Checks run in a fixed order: sub-category, then name, then selling price, then min
        // stock, then the duplicate name; each call below fixes one and trips the next.
        add(ui.itemInput, "Plum", ui.addButton);
        assertEquals("Please select SubCategory", ui.subCategorySpinner.getError());
        Screens.pick(ui.categorySpinner, "Food");
        Screens.pick(ui.subCategorySpinner, "Fruit");
        add(ui.itemInput, " ", ui.addButton);
        assertEquals("Please enter Item Name", ui.itemInput.getError());
        add(ui.itemInput, "Plum", ui.addButton);
        assertEquals("Please enter Selling Price", ui.sellingPriceInput.getError());
        ui.sellingPriceInput.setText("1");
        add(ui.minStockInput, "", ui.addButton);
        assertEquals("Please enter Min Stock Value", ui.minStockInput.getError());
        ui.minStockInput.setText("2");
        // aPPLE collides with Apple since the name check ignores case.
        add(ui.itemInput, "aPPLE", ui.addButton);
        assertEquals("This Item Name already exists. Please enter another name.", ui.itemInput.getError());
        Screens.pick(ui.categorySpinner, "Tools"); // drops the chosen sub-category
        ui.subCategorySpinner.setText("Fruit", false); // typed, not chosen
        add(ui.itemInput, "Plum", ui.addButton);
        assertEquals("Please select SubCategory", ui.subCategorySpinner.getError());
        // None of the failed adds wrote a row.
        assertEquals("Apple;", Screens.query(db, "SELECT Name FROM MstItem"));
    }

    @Test
    public void editIconRenamesOrEditsAndActiveIconToggles() {
        FragmentMasterSubCategory subCategories = Screens.open(main, R.id.nav_master_subcategory);
        Screens.pick(subCategories.categorySpinner, "Food");
        // Row 1 is Fruit, since Bread is listed first.
        AlertDialog dialog = edit(subCategories.subCategoryList, 1);
        assertEquals("Rename", shadowOf(dialog).getTitle().toString().trim());
        // The rename dialog uses the same name field id as the item dialog and hides its
        // selling-price field.
        assertEquals(View.GONE, dialog.findViewById(R.id.ilSetSellingPrice).getVisibility());
        add(dialog.findViewById(R.id.etItem), "Fruits", ok(dialog));
        assertEquals("Fruits", text(row(subCategories.subCategoryList, 1), R.id.tvName));
        assertEquals("Bread;Fruits;", Screens.query(db, "SELECT Name FROM MstSubCategory ORDER BY Name"));

        FragmentMasterItem items = Screens.open(main, R.id.nav_master_item);
        Screens.pick(items.categorySpinner, "Food");
        Screens.pick(items.subCategorySpinner, "Fruits");
        dialog = edit(items.itemList, 0);
        assertEquals("Edit Item", shadowOf(dialog).getTitle().toString().trim());
        EditText price = dialog.findViewById(R.id.etSetSellingPrice);
        EditText minStock = dialog.findViewById(R.id.etMinStockValue);
        // The dialog opens filled with the item's stored price and min stock.
        assertEquals("2.5|3.0", price.getText() + "|" + minStock.getText());
        price.setText("4");
        minStock.setText("1.5");
        add(dialog.findViewById(R.id.etItem), "Green Apple", ok(dialog));
        // A valid save closes the dialog and keeps the stored barcode 111.
        assertFalse(dialog.isShowing());
        assertEquals("Green Apple", text(row(items.itemList, 0), R.id.tvName));
        assertEquals("Green Apple|4.0|1.5|111;", Screens.query(db, "SELECT Name, SellingPrice, MinStockValue, BarcodeNo FROM MstItem"));

        // Row 0 of the categories list is Food.
        ImageView active = row(((FragmentMasterCategory) Screens.open(main, R.id.nav_master_category)).categoryList, 0).findViewById(R.id.ivActive);
        active.performClick();
        // Each tap flips both the icon and the stored Active flag between 0 and 1.
        assertEquals(R.drawable.inactive, shadowOf(active.getDrawable()).getCreatedFromResId());
        assertEquals("Food|0;Tools|1;", Screens.query(db, "SELECT Name, Active FROM MstCategory"));
        active.performClick();
        assertEquals(R.drawable.active, shadowOf(active.getDrawable()).getCreatedFromResId());
        assertEquals("Food|1;Tools|1;", Screens.query(db, "SELECT Name, Active FROM MstCategory"));
    }

    @Test
    public void editSaveWithBlankFieldKeepsDialogOpen() {
        FragmentMasterItem items = Screens.open(main, R.id.nav_master_item);
        Screens.pick(items.categorySpinner, "Food");
        Screens.pick(items.subCategorySpinner, "Fruit");
        AlertDialog dialog = edit(items.itemList, 0);
        EditText name = dialog.findViewById(R.id.etItem);
        EditText price = dialog.findViewById(R.id.etSetSellingPrice);
        EditText minStock = dialog.findViewById(R.id.etMinStockValue);
        // Each blank field sets its own error and keeps the dialog open; nothing is written until
        // all three are filled.
        add(name, "", ok(dialog));
        assertEquals("Name cannot be Blank", name.getError());
        name.setText("Plum");
        add(price, "", ok(dialog));
        assertEquals("Selling Price cannot be Blank", price.getError());
        price.setText("9");
        add(minStock, "", ok(dialog));
        assertEquals("Min Stock Value cannot be Blank", minStock.getError());
        assertTrue(dialog.isShowing());
        assertEquals("Apple|2.5|3.0;", Screens.query(db, "SELECT Name, SellingPrice, MinStockValue FROM MstItem"));
        add(minStock, ".", ok(dialog)); // a lone point counts as 0
        // The whole edit is saved at once: name Plum, price 9.0 and min stock 0.0.
        assertEquals("Plum|9.0|0.0;", Screens.query(db, "SELECT Name, SellingPrice, MinStockValue FROM MstItem"));
    }
}
