package com.lansabex.simplestockmanager.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.navigation.NavController;

import b.b.c.m;

import com.lansabex.simplestockmanager.R;

/**
 * Main screen: hosts every screen of the navigation graph in one container, starting on the
 * dashboard; its options menu opens each of them.
 */
public class ActivityMain extends m {

    public NavController navController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Built once per creation; every menu entry except export navigates through it, so it must
        // exist before the menu is used.
        navController = new NavController(this, R.id.nav_host_fragment, R.xml.mobile_navigation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu entry bears the id of its destination; the export entry has none.
        if (item.getItemId() == R.id.action_exporttoexcel) {
            // Export is not a destination, so it must not reach the navigation call below.
            return super.onOptionsItemSelected(item);
        }
        // Every other entry id is passed as a destination id, and true marks the item handled.
        navController.f(item.getItemId(), null, null);
        return true;
    }
}
