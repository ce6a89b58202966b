package app.stock.core.task;

import android.content.Intent;

import app.backup.BarcodeUtils;

import com.lansabex.simplestockmanager.R;
import com.lansabex.simplestockmanager.ui.ActivityMain;
import com.lansabex.simplestockmanager.ui.ActivityPager;
import com.lansabex.simplestockmanager.ui.ActivitySplash;

/**
 * Runs when the splash delay ends: opens the main screen, with the intro pager over it until the
 * intro has been finished or skipped once, then closes the splash.
 */
public class SplashRunnable implements Runnable {
    /**
     * Kept so run() can start activities from the splash and finish it.
     */
    public final ActivitySplash activity;

    public SplashRunnable(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Started before the intro so the intro, started later, opens over the main screen and
        // closing it lands there.
        activity.startActivity(new Intent(activity, ActivityMain.class));
        String firstTime = BarcodeUtils.getPreference(activity, activity.getString(R.string.SavePrefUserFirstTimeListKeyName), "true");
        // A missing preference or any value other than "false" counts as a first run, so the intro
        // opens.
        if (!firstTime.equals("false")) {
            activity.startActivity(new Intent(activity, ActivityPager.class));
        }
        // The splash closes in every case.
        activity.finish();
    }
}
