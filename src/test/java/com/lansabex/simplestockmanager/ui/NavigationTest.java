/*
 * Checks how the user moves around the app, using Screens to open menu entries and read the
 * fragment in the main activity's host. Tests cover each menu destination and the back stack it
 * builds, the five-page intro pager and the first-run flag it saves, the dashboard's tap targets,
 * and the drill-down from category to sub-category to item that carries the tapped row's selection
 * into the next screen.
 */
package com.lansabex.simplestockmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.backup.BarcodeUtils;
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

/** The intro pager, and moving between the screens: the main menu, back, the dashboard and the master rows. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    ActivityMain main;

    @Before
    public void start() {
        // Clears the database instance before the main activity starts, so no test inherits one
        // from another.
        StockDatabase.instance = null;
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    Fragment shown() {
        return Screens.shown(main);
    }

    @Test
    public void menuOpensEachScreenAndBackReturns() {
        // ids and screens are parallel: entry i of ids must open screen i; stock in and stock out
        // share one fragment class.
        int[] ids = {R.id.nav_master_category, R.id.nav_master_subcategory, R.id.nav_master_item, R.id.nav_stock_in,
                R.id.nav_stock_out, R.id.nav_reports_stocktransaction, R.id.nav_reports_lowstock,
                R.id.nav_reports_stockinhand, R.id.nav_settings, R.id.nav_dashboard};
        Class<?>[] screens = {FragmentMasterCategory.class, FragmentMasterSubCategory.class, FragmentMasterItem.class,
                FragmentTransactionStockInOut.class, FragmentTransactionStockInOut.class, FragmentReportStockTransaction.class,
                FragmentReportLowStock.class, FragmentReportStockInHand.class, FragmentSettings.class, FragmentDashboard.class};
        for (int index = 0; index < ids.length; index++) {
            assertEquals(screens[index], Screens.open(main, ids[index]).getClass());
            if (ids[index] == R.id.nav_stock_in || ids[index] == R.id.nav_stock_out) {
                // That shared screen tells the two apart by transactionType, 1 for stock in and 2
                // for stock out.
                assertEquals(ids[index] == R.id.nav_stock_in ? 1 : 2, ((FragmentTransactionStockInOut) shown()).transactionType);
            }
        }
        // Each menu open pushed a screen, so back from the final dashboard returns to settings,
        // then to stock in hand.
        main.onBackPressed();
        assertEquals(FragmentSettings.class, shown().getClass());
        main.onBackPressed();
        assertEquals(FragmentReportStockInHand.class, shown().getClass());
    }

    @Test
    public void introPagerStepsThroughFivePagesAndFinishStoresTheFlag() {
        ActivityPager pager = Robolectric.buildActivity(ActivityPager.class).setup().get();
        Screens.idle();
        // The first page sets the pager's background colour.
        assertEquals(pager.getColor(R.color.colorBrownA300), ((ColorDrawable) pager.viewPager.getBackground()).getColor());
        View next = pager.findViewById(R.id.intro_btn_next);
        View finish = pager.findViewById(R.id.intro_btn_finish);
        int[] titles = {R.string.intro_title_page_01, R.string.intro_title_page_02, R.string.intro_title_page_03,
                R.string.intro_title_page_04, R.string.intro_title_page_05};
        for (int page = 0; page < 5; page++) {
            assertEquals(pager.getString(titles[page]), ((TextView) pager.findViewById(R.id.section_label)).getText().toString());
            // Exactly one of the five indicators uses the selected drawable: the one for the
            // current page.
            for (int index = 0; index < 5; index++) {
                assertEquals(index == page ? R.drawable.intro_page_indicator_selected : R.drawable.intro_page_indicator_unselected,
                        shadowOf(pager.indicators[index].getBackground()).getCreatedFromResId());
            }
            // Next shows on pages 0 to 3 and Finish only on the last page, index 4.
            assertEquals(page == 4 ? View.GONE : View.VISIBLE, next.getVisibility());
            assertEquals(page == 4 ? View.VISIBLE : View.GONE, finish.getVisibility());
            if (page < 4) {
                next.performClick();
            }
        }
        finish.performClick();
        assertTrue(pager.isFinishing());
        // Finish stores false under the same key SplashRunnable reads, so later starts skip the
        // intro; passing true as the default makes this assert fail if nothing was stored.
        assertEquals("false", BarcodeUtils.getPreference(pager, pager.getString(R.string.SavePrefUserFirstTimeListKeyName), "true"));
    }

    @Test
    public void dashboardFiguresAndListOpenTheirScreens() {
        // Parallel arrays again: each figure and its label open the same screen, and back always
        // returns to the dashboard.
        int[] views = {R.id.tvNoOfCategories, R.id.tvNoOfCategoriesLabel, R.id.tvNoOfSubCategories, R.id.tvNoOfSubCategoriesLabel,
                R.id.tvNoOfItems, R.id.tvNoOfItemsLabel, R.id.tvLowStockItemsCount, R.id.tvLowStockItemsLabel,
                R.id.tvStockInHandCount, R.id.tvStockInHandLabel, R.id.tvStockTransactionLabel};
        Class<?>[] screens = {FragmentMasterCategory.class, FragmentMasterCategory.class, FragmentMasterSubCategory.class,
                FragmentMasterSubCategory.class, FragmentMasterItem.class, FragmentMasterItem.class, FragmentReportLowStock.class,
                FragmentReportLowStock.class, FragmentReportStockInHand.class, FragmentReportStockInHand.class,
                FragmentReportStockTransaction.class};
        for (int index = 0; index < views.length; index++) {
            shown().getView().findViewById(views[index]).performClick();
            assertEquals(screens[index], shown().getClass());
            main.onBackPressed();
            assertEquals(FragmentDashboard.class, shown().getClass());
        }
        ListView today = shown().getView().findViewById(R.id.lvStockTransaction);
        // The listener is called directly with no row view, so the test does not depend on any
        // transaction being listed.
        today.getOnItemClickListener().onItemClick(today, null, 0, 0);
        assertEquals(FragmentReportStockTransaction.class, shown().getClass());
    }

    @Test
    public void categoryRowOpensItsSubCategoriesAndSubCategoryRowItsItems() {
        // Seeds two categories, three sub-categories with Saws under Tools, and two items under
        // Fruit.
        StockDatabase database = StockDatabase.getInstance(main);
        SimpleItem food = (SimpleItem) database.saveEntity(new SimpleItem("Food"), 1);
        SimpleItem tools = (SimpleItem) database.saveEntity(new SimpleItem("Tools"), 1);
        GroupedItem fruit = (GroupedItem) database.saveEntity(new GroupedItem("Fruit", food), 1);
        database.saveEntity(new GroupedItem("Bread", food), 1);
        database.saveEntity(new GroupedItem("Saws", tools), 1);
        database.saveEntity(new DetailedItem("Apple", fruit), 1);
        database.saveEntity(new DetailedItem("Pear", fruit), 1);

        ListView categories = Screens.open(main, R.id.nav_master_category).getView().findViewById(R.id.lvCategories);
        // Row 0 is Food; its sub-category screen opens with Food already chosen and only Food's
        // two sub-categories listed.
        clickRow(categories, 0);
        FragmentMasterSubCategory subCategories = (FragmentMasterSubCategory) shown();
        assertEquals("Food", subCategories.categorySpinner.getText().toString());
        ListView subList = subCategories.getView().findViewById(R.id.lvSubCategories);
        assertEquals(2, subList.getAdapter().getCount());

        // Row 1 is Fruit, so the items screen opens with both dropdowns set and Fruit's two items.
        clickRow(subList, 1);
        FragmentMasterItem items = (FragmentMasterItem) shown();
        assertEquals("Food", items.categorySpinner.getText().toString());
        assertEquals("Fruit", items.subCategorySpinner.getText().toString());
        ListView itemList = items.getView().findViewById(R.id.lvItems);
        assertEquals(2, itemList.getAdapter().getCount());
        assertEquals("Total Count : 2", ((TextView) items.getView().findViewById(R.id.tvTotalCount)).getText().toString());

        // Each row tap pushed a screen, so two backs return to the category list.
        main.onBackPressed();
        main.onBackPressed();
        assertEquals(FragmentMasterCategory.class, shown().getClass());
    }

    /**
     * Builds the row through the adapter and clicks that view, which fires a click listener set on
     * the row itself rather than the list's item-click listener; the row need not be laid out.
     */
    static void clickRow(ListView list, int position) {
        list.getAdapter().getView(position, null, list).performClick();
    }
}
