/*
 * Robolectric tests cover the stock in and stock out screens, the stock transaction report with
 * its filter, and the dashboard totals. start builds a shared catalogue of two categories, three
 * sub-categories and five items, one of them inactive. Tests then either enter transactions
 * through the screens or insert them straight into TrnStockInOut, and read results back from
 * views, toasts and SQL. The view helpers all act on v, the root view of the fragment last opened
 * with open, so each test calls open before using them.
 */
package com.lansabex.simplestockmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lansabex.simplestockmanager.R.id.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.*;

import app.backup.BarcodeUtils;
import app.backup.StockDatabase;
import app.model.DetailedItem;
import app.model.GroupedItem;
import app.model.Item;
import app.model.SimpleItem;

import com.google.android.material.textfield.TextInputLayout;
import com.lansabex.simplestockmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StockTransactionTest {
    /**
     * The label shown for Apple: item, sub-category and category names joined by spaces.
     */
    static final String APPLE = "Apple Fruit Food";
    ActivityMain main;
    StockDatabase db;
    View v;
    DetailedItem apple, carrot, hammer;

    @Before
    public void start() {
        StockDatabase.instance = null;
        // The date pattern is static and other tests change it; fixing it here makes picked dates
        // read like 15-Mar-2024.
        BarcodeUtils.datePattern = "dd-MMM-yyyy";
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        db = StockDatabase.getInstance(main);
        // Saved in this order, so the assertions that expect Food, Fruit and Apple at id 1 depend
        // on it.
        SimpleItem food = save(new SimpleItem("Food")), tools = save(new SimpleItem("Tools"));
        GroupedItem fruit = save(new GroupedItem("Fruit", food)), veg = save(new GroupedItem("Veg", food));
        GroupedItem hand = save(new GroupedItem("Hand", tools));
        apple = save(new DetailedItem(0, "Apple", 2.0, 1.5, 1, fruit, 0.0));
        carrot = save(new DetailedItem(0, "Carrot", 0.0, 0.5, 1, veg, 0.0));
        hammer = save(new DetailedItem(0, "Hammer", 4.5, 9.0, 1, hand, 0.0));
        save(new DetailedItem(0, "Pear", 0.0, 2.0, 1, fruit, 0.0));
        // Old is inactive and must stay out of every item list.
        save(new DetailedItem(0, "Old", 0.0, 1.0, 0, fruit, 0.0));
    }

    @SuppressWarnings("unchecked")
    <T extends Item> T save(T item) {
        return (T) db.saveEntity(item, 1);
    }

    void insert(int type, String date, DetailedItem item, double qty, double price) {
        // Stock out rows store the quantity negated, so callers pass positive amounts for both
        // types; the remark is the item name plus the date, e.g. Carrot20240310.
        db.getWritableDatabase().execSQL("INSERT INTO TrnStockInOut(TransType,TransDate,IdCat,IdSubCat,IdItem,Qty,Price,Remark)"
                + " VALUES(?,?,?,?,?,?,?,?)", new Object[]{type, date, item.subCategory.category.id, item.subCategory.id, item.id,
                type == 2 ? -qty : qty, price, item.name + date});
    }

    static String day(int back) {
        // 86,400,000 ms is one day, so day(1) is yesterday as yyyyMMdd.
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - back * 86400000L));
    }

    void open(int id) {
        v = Screens.open(main, id).getView();
    }

    String text(int... ids) {
        String out = "";
        // Joins the texts with single spaces, and blanks still add a separator, so four empty
        // fields give three spaces. At least one id is needed, or substring fails on the empty
        // string.
        for (int id : ids) out += " " + ((TextView) v.findViewById(id)).getText();
        return out.substring(1);
    }

    void type(int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
    }

    void click(int id) {
        v.findViewById(id).performClick();
        Screens.idle();
    }

    int shown(int id) {
        return v.findViewById(id).getVisibility();
    }

    TextInputLayout til(int id) {
        return v.findViewById(id);
    }

    CharSequence err(int id) {
        return ((TextView) v.findViewById(id)).getError();
    }

    String title(int colour) {
        TextView title = v.findViewById(tvTransactionType);
        // Returns the title only when its background matches the given colour, so one assertion
        // checks both.
        return ((ColorDrawable) title.getBackground()).getColor() == main.getColor(colour) ? title.getText().toString() : "?";
    }

    String labels(int id) {
        ListAdapter adapter = ((AutoCompleteTextView) v.findViewById(id)).getAdapter();
        String out = "";
        // Prefixes each entry with a slash, so an empty adapter gives an empty string.
        for (int i = 0; i < adapter.getCount(); i++) out += "/" + adapter.getItem(i);
        return out;
    }

    void pickDate(int id, int year, int month, int dayOfMonth) {
        click(id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: month 2 is March.
        dialog.updateDate(year, month, dayOfMonth);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    String row(int i) {
        ListView list = v.findViewById(lvStockTransaction);
        View row = list.getAdapter().getView(i, null, list);
        // Maps the icon back from its drawable resource: plus marks stock in, minus marks stock
        // out.
        int icon = shadowOf(((ImageView) row.findViewById(ivTransType)).getDrawable()).getCreatedFromResId();
        String out = icon == R.drawable.plus ? "+" : icon == R.drawable.minus ? "-" : "?";
        for (int id : new int[]{tvTransDate, tvItem, tvQty, tvPrice, tvAmount, etRemark})
            out += " " + ((TextView) row.findViewById(id)).getText();
        return out;
    }

    int rowCount() {
        return ((ListView) v.findViewById(lvStockTransaction)).getCount();
    }

    void delete(int i, int button) {
        ListView list = v.findViewById(lvStockTransaction);
        list.getAdapter().getView(i, null, list).findViewById(ivDelete).performClick();
        // button is positive to confirm the deletion or negative to cancel it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Screens.idle();
    }

    @Test
    public void stockInThenStockOutSaveOneTransactionEach() {
        open(nav_stock_in);
        assertEquals("Add In Stock (+)", title(R.color.colorGreen));
        // Old is absent since it is inactive.
        assertEquals("/Apple Fruit Food/Carrot Veg Food/Hammer Hand Tools/Pear Fruit Food", labels(acItemList));
        Screens.pick(v.findViewById(acItemList), APPLE);
        assertEquals("Current Stock : 0.0", til(ilItemList).getHelperText());
        // The selling price comes from the item; average and last cost are 0.0 because Apple has
        // no moves yet.
        assertEquals("1.5 0.0 0.0", text(etSetSellingPrice, etAverageCostPrice, etLastCostPrice));
        type(etQuantity, "2.5");
        // For stock in, available stock is current stock plus the typed quantity: 0 + 2.5.
        assertEquals("Available Stock : 2.5", til(ilQuantity).getHelperText());
        pickDate(tvDate, 2024, 2, 15);
        assertEquals("Select Date : 15-Mar-2024", text(tvDate));
        type(etCostPrice, "4");
        type(etSetSellingPrice, "5");
        type(etRemark, "first");
        click(btnAdd);
        assertEquals("Transaction Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The four fields are cleared after saving, which joins as three spaces.
        assertEquals("   ", text(acItemList, etQuantity, etCostPrice, etRemark));
        String sql = "SELECT TransType,TransDate,IdCat,IdSubCat,IdItem,Qty,Price,Remark FROM TrnStockInOut WHERE TransType=";
        assertEquals("1|20240315|1|1|1|2.5|4.0|first;", Screens.query(db, sql + 1));
        // The selling price typed on this screen is written back to the item.
        assertEquals("5.0;", Screens.query(db, "SELECT SellingPrice FROM MstItem WHERE Id=1"));

        open(nav_stock_out);
        assertEquals("Remove From Stock (-)", title(R.color.colorRed));
        assertEquals(View.GONE, shown(clCostPriceAnalysis));
        Screens.pick(v.findViewById(acItemList), APPLE);
        assertEquals("Current Stock : 2.5", til(ilItemList).getHelperText());
        // On stock out the price field starts at the item's selling price, the 5.0 saved above.
        assertEquals("5.0", text(etCostPrice));
        type(etQuantity, "3");
        // 3 exceeds the 2.5 in stock.
        assertEquals("Not Enough Stock", til(ilQuantity).getError());
        type(etQuantity, "1");
        assertNull(til(ilQuantity).getError());
        // For stock out, available stock is current minus quantity: 2.5 - 1.
        assertEquals("Available Stock : 1.5", til(ilQuantity).getHelperText());
        click(btnAdd);
        // No date was picked, so today's date is stored, and the empty remark is saved as an empty
        // string.
        assertEquals("2|" + day(0) + "|1|1|1|-1.0|5.0|;", Screens.query(db, sql + 2));
        assertEquals("5.0;", Screens.query(db, "SELECT SellingPrice FROM MstItem WHERE Id=1"));
    }

    @Test
    public void addChecksItemPickQuantityAndPrice() {
        open(nav_stock_in);
        click(btnAdd);
        // Validation reports one error per press, in a fixed order: item, then quantity, then
        // price.
        assertEquals("Please select Item", err(acItemList));
        type(acItemList, "Apple");
        click(btnAdd);
        // Text that matches no picked label is rejected even though it names an item.
        assertEquals("Please select appropriate Item", err(acItemList));
        Screens.pick(v.findViewById(acItemList), APPLE);
        click(btnAdd);
        assertEquals("Please enter Quantity", err(etQuantity));
        type(etQuantity, "1");
        click(btnAdd);
        assertEquals("Please enter Cost Price", err(etCostPrice));
        type(acItemList, "Appl"); // editing the item drops what the pick showed
        assertNull(til(ilItemList).getHelperText());
        assertEquals("", text(etSetSellingPrice));

        open(nav_stock_out);
        Screens.pick(v.findViewById(acItemList), APPLE);
        type(etQuantity, "1");
        type(etCostPrice, "");
        click(btnAdd);
        // On stock out the same field holds the selling price; none of the failed presses saved a
        // row.
        assertEquals("Please enter Selling Price", err(etCostPrice));
        assertEquals("0;", Screens.query(db, "SELECT COUNT(*) FROM TrnStockInOut"));
        type(etCostPrice, "."); // a lone point counts as 0
        click(btnAdd);
        assertEquals("2|-1.0|0.0;", Screens.query(db, "SELECT TransType, Qty, Price FROM TrnStockInOut"));
    }

    @Test
    public void costAnalysisAveragesEveryMoveAndTakesLatestStockIn() {
        // Average cost weights each move's price by its quantity: (2×4 + 1×10 + 1×20) / 4 = 9.5.
        // Last cost is the stock in with the latest date, 10 March at 4.0, even though it was
        // inserted first. Neither the stock out nor Carrot's row counts as last cost.
        insert(1, "20240310", apple, 2, 4.0);
        insert(1, "20240301", apple, 1, 10.0);
        insert(2, "20240312", apple, 1, 20.0);
        insert(1, "20240320", carrot, 1, 99.0);
        open(nav_stock_in);
        Screens.pick(v.findViewById(acItemList), APPLE);
        // 2 + 1 - 1 = 2.
        assertEquals("Current Stock : 2.0", til(ilItemList).getHelperText());
        assertEquals("9.5 4.0", text(etAverageCostPrice, etLastCostPrice));
        // February 29 in a leap year, with the month zero-based.
        pickDate(tvDate, 2024, 1, 29);
        click(tvDate); // the picker opens on the chosen date
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals("2024 1 29", picker.getYear() + " " + picker.getMonth() + " " + picker.getDayOfMonth());
    }

    @Test
    public void reportListsTodayThenFiltersAndDeletes() {
        // Stored before any screen opens, so every date below uses this pattern.
        BarcodeUtils.savePreference(main, main.getString(R.string.date_format_key), "yyyy/MM/dd");
        insert(1, day(0), apple, 10, 2.0);
        insert(2, day(0), hammer, 1, 9.0);
        insert(1, "20240310", carrot, 4, 0.5);
        insert(2, "20240320", apple, 3, 1.5);
        open(nav_dashboard); // reads the date pattern
        open(nav_reports_stocktransaction);
        // With no filter, only today's two rows are listed.
        assertEquals("Total Count : 2", text(tvSummary));
        assertEquals(View.GONE, shown(clFilter));
        click(btnShowFilter);
        assertEquals(View.VISIBLE, shown(clFilter));
        pickDate(tvFromDate, 2024, 2, 1);
        assertEquals("From Date 2024/03/01", text(tvFromDate));
        Screens.pick(v.findViewById(acCategory), "Food");
        click(btnApplyFilter);
        assertEquals(View.GONE, shown(clFilter));
        // From 1 March in Food: today's Apple row, Carrot on 10 March and Apple on 20 March;
        // Hammer is under Tools.
        assertEquals("Total Count : 3", text(tvSummary));
        // Amount is quantity times price: 4 × 0.5 = 2.0 here and 3 × 1.5 = 4.5 below.
        assertEquals("+ 2024/03/10\nSunday Carrot Veg Food Qty : 4.0 Price : 0.5 Amount : 2.0 Carrot20240310", row(1));
        assertEquals("- 2024/03/20\nWednesday Apple Fruit Food Qty : 3.0 Price : 1.5 Amount : 4.5 Apple20240320", row(2));
        // Deletes the 20 March row; both the list and the table lose it.
        delete(2, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Transaction Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Total Count : 2", text(tvSummary));
        assertEquals("0;", Screens.query(db, "SELECT COUNT(*) FROM TrnStockInOut WHERE TransDate=20240320"));
    }

    @Test
    public void reportFilterNarrowsChoicesAndClearOrNoKeepsRows() {
        insert(1, day(0), apple, 10, 2.0);
        insert(2, day(0), apple, 1, 2.0);
        insert(1, day(0), hammer, 4, 0.5);
        insert(1, day(1), apple, 4, 0.5);
        open(nav_reports_stocktransaction);
        Screens.pick(v.findViewById(acCategory), "Food");
        // Sub-category choices start with All, followed by Food's own.
        assertEquals("/All/Fruit/Veg", labels(acSubCategory));
        assertEquals("/Apple Fruit Food/Carrot Veg Food/Pear Fruit Food", labels(acItemList));
        Screens.pick(v.findViewById(acSubCategory), "Fruit");
        assertEquals("/Apple Fruit Food/Pear Fruit Food", labels(acItemList));
        Screens.pick(v.findViewById(acItemList), "Pear Fruit Food");
        click(btnApplyFilter);
        // Pear has no moves.
        assertEquals("Total Count : 0", text(tvSummary));
        type(acItemList, "Pea"); // typing over the pick drops it
        click(rbOut);
        click(btnApplyFilter);
        // The item pick is dropped but Fruit is kept, so only today's Apple stock out remains.
        assertEquals("Total Count : 1", text(tvSummary));
        click(btnClear);
        assertTrue(((RadioButton) v.findViewById(rbAll)).isChecked());
        assertEquals(" ", text(acSubCategory, acItemList));
        click(btnApplyFilter);
        // Three is every row of today, Hammer included, so clearing also lifted the category;
        // yesterday's row stays out.
        assertEquals("Total Count : 3", text(tvSummary));
        // Cancelling leaves both the list and the table unchanged.
        delete(0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Total Count : 3", text(tvSummary));
        assertEquals("4;", Screens.query(db, "SELECT COUNT(*) FROM TrnStockInOut"));
    }

    @Test
    public void reportCategoryChangeDropsItemAndRefillsSubCategoryDropdown() {
        insert(1, day(0), apple, 10, 2.0);
        insert(1, day(0), hammer, 4, 0.5);
        open(nav_reports_stocktransaction);
        Screens.pick(v.findViewById(acCategory), "Food");
        type(acSubCategory, "Fr");
        long end = System.currentTimeMillis() + 5000; // the filter runs on its own thread
        while (!labels(acSubCategory).equals("/Fruit") && System.currentTimeMillis() < end) Screens.idle();
        assertEquals("/Fruit", labels(acSubCategory));
        Screens.pick(v.findViewById(acSubCategory), "Fruit");
        Screens.pick(v.findViewById(acItemList), APPLE);
        Screens.pick(v.findViewById(acCategory), "Tools");
        // Choosing another category resets the sub-category to All and clears the item.
        assertEquals("All ", text(acSubCategory, acItemList));
        click(btnApplyFilter);
        // Only Hammer is under Tools.
        assertEquals("Total Count : 1", text(tvSummary));
        Screens.pick(v.findViewById(acSubCategory), "Hand");
        click(btnApplyFilter);
        assertEquals("Total Count : 1", text(tvSummary));
    }

    @Test
    public void dashboardShowsTodayYesterdayCountsAndFollowsDeletes() {
        insert(1, day(0), apple, 10, 2.0);
        insert(2, day(0), hammer, 1, 9.0);
        insert(2, day(0), apple, 2.5, 1.5);
        insert(1, day(1), carrot, 4, 0.5);
        insert(2, day(1), apple, 1, 1.5);
        insert(1, "20240101", hammer, 5, 8.0);
        open(nav_dashboard);
        // Today's out totals are 1 + 2.5 = 3.5 and 9 + 3.75 = 12.75. The item count of 5 includes
        // the inactive Old. Stock in hand sums every move: Apple 6.5 + Hammer 4 + Carrot 4 = 14.5.
        int[] ids = {tvTodayINQty, tvTodayINAmt, tvTodayOUTQty, tvTodayOUTAmt, tvYesterdayINQty,
                tvYesterdayINAmt, tvYesterdayOUTQty, tvYesterdayOUTAmt, tvNoOfCategories,
                tvNoOfSubCategories, tvNoOfItems, tvLowStockItemsCount, tvStockInHandCount};
        // Low stock: Hammer (4 <= 4.5) and Pear (no moves, minimum 0); Old is inactive.
        assertEquals("10.0 20.0 3.5 12.75 4.0 2.0 1.0 1.5 2 3 5 2 14.5", text(ids));
        // The dashboard lists today's three transactions.
        assertEquals(3, rowCount());
        // Row 1 is Hammer's stock out. Removing it lowers today's out totals to 2.5 and 3.75 and
        // lifts Hammer to 5, above its 4.5 minimum, so low stock drops to 1. Stock in hand rises
        // to 15.5.
        delete(1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("10.0 20.0 2.5 3.75 4.0 2.0 1.0 1.5 2 3 5 1 15.5", text(ids));
        assertEquals(2, rowCount());
    }
}
