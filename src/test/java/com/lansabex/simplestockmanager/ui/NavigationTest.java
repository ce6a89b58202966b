package com.lansabex.simplestockmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;

import app.backup.StockDatabase;

import com.lansabex.simplestockmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Moving between the screens: the main menu and back. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    ActivityMain main;

    @Before
    public void start() {
        StockDatabase.instance = null;
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    @Test
    public void menuOpensEachScreenAndBackReturns() {
        int[] ids = {R.id.nav_master_category, R.id.nav_master_subcategory, R.id.nav_master_item, R.id.nav_stock_in,
                R.id.nav_stock_out, R.id.nav_reports_stocktransaction, R.id.nav_reports_lowstock,
                R.id.nav_reports_stockinhand, R.id.nav_settings, R.id.nav_dashboard};
        Class<?>[] screens = {FragmentMasterCategory.class, FragmentMasterSubCategory.class, FragmentMasterItem.class,
                FragmentTransactionStockInOut.class, FragmentTransactionStockInOut.class, FragmentReportStockTransaction.class,
                FragmentReportLowStock.class, FragmentReportStockInHand.class, FragmentSettings.class, FragmentDashboard.class};
        for (int index = 0; index < ids.length; index++) {
            assertTrue(shadowOf(main).clickMenuItem(ids[index]));
            assertEquals(screens[index], shown().getClass());
            if (ids[index] == R.id.nav_stock_in || ids[index] == R.id.nav_stock_out) {
                assertEquals(ids[index] == R.id.nav_stock_in ? 1 : 2, ((FragmentTransactionStockInOut) shown()).transactionType);
            }
        }
        main.onBackPressed();
        assertEquals(FragmentSettings.class, shown().getClass());
        main.onBackPressed();
        assertEquals(FragmentReportStockInHand.class, shown().getClass());
    }
}
