/*
 * Robolectric tests seed categories, sub-categories and items through StockDatabase.saveEntity and
 * add signed stock moves straight into TrnStockInOut. They then open the low stock and stock in
 * hand reports, either from the menu or by clicking dashboard counts and labels. The rendered tree
 * is compared as one string. tree walks a two-level expandable list: each category group holds one
 * nested ExpandableListView, whose groups are sub-categories and whose children are items. Sorting
 * every level removes any dependence on query order.
 */
package com.lansabex.simplestockmanager.ui;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.content.ContentValues;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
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

import java.util.TreeSet;

/** The low stock and stock in hand reports: category, sub-category and item trees. */
@RunWith(RobolectricTestRunner.class)
public class StockReportsTest {
    ActivityMain main;
    StockDatabase db;

    @Before
    public void start() {
        // Clears the static singleton so this test's activity and db share a new database
        // instance.
        StockDatabase.instance = null;
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        db = StockDatabase.getInstance(main);
    }

    SimpleItem category(String name, int active) {
        return (SimpleItem) db.saveEntity(new SimpleItem(0, name, active, 0, 0.0), 1);
    }

    GroupedItem sub(SimpleItem category, String name, int active) {
        return (GroupedItem) db.saveEntity(new GroupedItem(0, name, active, category, 0, 0.0), 1);
    }

    DetailedItem item(GroupedItem sub, String name, double minStock, int active, double... moves) {
        DetailedItem item = new DetailedItem(0, name, minStock, 10.0, active, sub, 0.0);
        item.barcode = "";
        db.saveEntity(item, 1);
        // Each move becomes one transaction dated 20240105. A negative quantity is stock out (type
        // 2) and the rest stock in (type 1), and the sign is kept, so an item's stock is the plain
        // sum of its moves: 6 and -5 leave Milk at 1.
        for (double qty : moves) {
            ContentValues values = new ContentValues();
            values.put("TransType", qty < 0 ? 2 : 1);
            values.put("TransDate", 20240105);
            values.put("IdCat", sub.category.id);
            values.put("IdSubCat", sub.id);
            values.put("IdItem", item.id);
            values.put("Qty", qty);
            values.put("Price", 2.0);
            values.put("Remark", "");
            db.getWritableDatabase().insert("TrnStockInOut", null, values);
        }
        return item;
    }

    void seedShop() {
        // Stock against minimum: Apple 3 of 5, Banana 4 of 1, Milk 1 of 2, Cheese 2 of 3, Saw 1 of
        // 2, Hammer 3 of 1, Drill 2 of 0. So Apple, Milk, Cheese and Saw are low, and Power has no
        // low item.
        SimpleItem food = category("Food", 1);
        GroupedItem fruit = sub(food, "Fruit", 1);
        item(fruit, "Apple", 5, 1, 3);
        item(fruit, "Banana", 1, 1, 4);
        GroupedItem dairy = sub(food, "Dairy", 1);
        item(dairy, "Milk", 2, 1, 6, -5);
        item(dairy, "Cheese", 3, 1, 2);
        SimpleItem tools = category("Tools", 1);
        GroupedItem hand = sub(tools, "Hand", 1);
        item(hand, "Saw", 2, 1, 1);
        item(hand, "Hammer", 1, 1, 3);
        item(sub(tools, "Power", 1), "Drill", 0, 1, 2);
    }

    Fragment fromDashboard(int viewId) {
        // Opens the dashboard, clicks the given count or label, and returns whichever fragment the
        // click brought up.
        Screens.open(main, R.id.nav_dashboard).getView().findViewById(viewId).performClick();
        return Screens.shown(main);
    }

    static String row(View view) {
        // Item rows have no tvNumber, so only category and sub-category rows add their count text.
        TextView number = view.findViewById(R.id.tvNumber);
        return ((TextView) view.findViewById(R.id.tvName)).getText() + (number == null ? "" : " " + number.getText())
                + " " + ((TextView) view.findViewById(R.id.tvStock)).getText();
    }

    /** The rendered tree, siblings sorted by their row text. */
    static String tree(Fragment report) {
        ExpandableListView list = report.getView().findViewById(R.id.expandableListView);
        ExpandableListAdapter outer = list.getExpandableListAdapter();
        TreeSet<String> categories = new TreeSet<>();
        for (int c = 0; c < outer.getGroupCount(); c++) {
            // Each category group must have exactly one child: the nested list of its
            // sub-categories.
            assertEquals(1, outer.getChildrenCount(c));
            ExpandableListView nested = (ExpandableListView) outer.getChildView(c, 0, true, null, list);
            ExpandableListAdapter inner = nested.getExpandableListAdapter();
            TreeSet<String> subs = new TreeSet<>();
            for (int s = 0; s < inner.getGroupCount(); s++) {
                String subRow = row(inner.getGroupView(s, true, null, nested));
                TreeSet<String> items = new TreeSet<>();
                for (int i = 0; i < inner.getChildrenCount(s); i++) {
                    // isLastChild is true only for the final item, as a real list would pass it.
                    items.add(row(inner.getChildView(s, i, i == inner.getChildrenCount(s) - 1, null, nested)));
                }
                // TreeSet orders rows by their text, so two rows with identical text would merge
                // into one.
                subs.add(subRow + " " + items);
            }
            categories.add(row(outer.getGroupView(c, true, null, list)) + " " + subs);
        }
        return String.join("\n", categories);
    }

    @Test
    public void lowStockShowsItemsAtOrBelowMinFromMenuAndDashboard() {
        seedShop();
        // Food's 6.0 sums its low items only (2 + 1 + 3). Banana and Hammer exceed their minimum,
        // and Power drops out because it has no low item.
        String expected = "Food SubCategories : 2 Stock : 6.0 ["
                + "Dairy Items : 2 Stock : 3.0 [Cheese Stock : 2.0, Milk Stock : 1.0], "
                + "Fruit Items : 1 Stock : 3.0 [Apple Stock : 3.0]]\n"
                + "Tools SubCategories : 1 Stock : 1.0 [Hand Items : 1 Stock : 1.0 [Saw Stock : 1.0]]";
        assertEquals(expected, tree(Screens.open(main, R.id.nav_reports_lowstock)));
        // The dashboard's count and its label both lead to the same report.
        assertEquals(expected, tree(fromDashboard(R.id.tvLowStockItemsCount)));
        assertEquals(expected, tree(fromDashboard(R.id.tvLowStockItemsLabel)));
    }

    @Test
    public void stockInHandShowsEveryActiveEntryFromMenuAndDashboard() {
        seedShop();
        // Food's 10.0 is 2 + 1 + 3 + 4 over all four of its items.
        String expected = "Food SubCategories : 2 Stock : 10.0 ["
                + "Dairy Items : 2 Stock : 3.0 [Cheese Stock : 2.0, Milk Stock : 1.0], "
                + "Fruit Items : 2 Stock : 7.0 [Apple Stock : 3.0, Banana Stock : 4.0]]\n"
                + "Tools SubCategories : 2 Stock : 6.0 ["
                + "Hand Items : 2 Stock : 4.0 [Hammer Stock : 3.0, Saw Stock : 1.0], "
                + "Power Items : 1 Stock : 2.0 [Drill Stock : 2.0]]";
        assertEquals(expected, tree(Screens.open(main, R.id.nav_reports_stockinhand)));
        assertEquals(expected, tree(fromDashboard(R.id.tvStockInHandCount)));
        assertEquals(expected, tree(fromDashboard(R.id.tvStockInHandLabel)));
    }

    @Test
    public void lowStockTakesAtOrBelowMinOfActiveEntriesOnly() {
        SimpleItem shop = category("Shop", 1);
        GroupedItem shelf = sub(shop, "Shelf", 1);
        // 4 - 1.5 = 2.5 equals the minimum and counts as low; JustAbove's 2.75 is above 2.5 and is
        // left out.
        item(shelf, "AtMin", 2.5, 1, 4, -1.5);
        item(shelf, "JustAbove", 2.5, 1, 2.75);
        // With no moves the stock is 0, which is at its minimum of 0.
        item(shelf, "Untouched", 0, 1);
        item(shelf, "Hidden", 5, 0);
        item(sub(shop, "Closed", 0), "InClosedSub", 5, 1);
        item(sub(category("Archive", 0), "Old", 1), "InClosedCategory", 5, 1);
        // The category count is 1 because the inactive Closed sub-category is dropped with its
        // item, and the inactive Archive category does not appear at all.
        assertEquals("Shop SubCategories : 1 Stock : 2.5 [Shelf Items : 2 Stock : 2.5 [AtMin Stock : 2.5, Untouched Stock : 0.0]]",
                tree(Screens.open(main, R.id.nav_reports_lowstock)));
    }

    @Test
    public void stockInHandLeavesOutInactiveAndKeepsDecimals() {
        SimpleItem shop = category("Shop", 1);
        GroupedItem shelf = sub(shop, "Shelf", 1);
        item(shelf, "Kept", 0, 1, 4, -1.5);
        item(shelf, "Hidden", 0, 0, 100);
        item(sub(shop, "Closed", 0), "InClosedSub", 0, 1, 50);
        // A sub-category without items still shows, with zero items and zero stock.
        sub(shop, "Bare", 1);
        item(sub(category("Archive", 0), "Old", 1), "InClosedCategory", 0, 1, 7);
        // Hidden, InClosedSub and InClosedCategory add nothing, leaving only the 2.5 from 4 - 1.5.
        assertEquals("Shop SubCategories : 2 Stock : 2.5 [Bare Items : 0 Stock : 0.0 [], Shelf Items : 1 Stock : 2.5 [Kept Stock : 2.5]]",
                tree(Screens.open(main, R.id.nav_reports_stockinhand)));
    }
}
