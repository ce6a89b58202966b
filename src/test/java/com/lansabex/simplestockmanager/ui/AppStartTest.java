/*
 * Drives the app start under Robolectric: startAndWait runs the splash through its timed hand-off,
 * next pops the activities it launched one by one, and the test walks a first run, skips the
 * intro, then starts the app a second time.
 */
package com.lansabex.simplestockmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lansabex.simplestockmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start: splash, then the main screen on the dashboard, with the intro over it on a first run only. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Builds and starts a splash, checks that its hand-off lands between seven and eight seconds
     * of main-looper time, and returns it already finishing.
     */
    static ActivitySplash startAndWait() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertTrue(splash.findViewById(R.id.fl_adplaceholder) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return splash;
    }

    /**
     * Pops the most recently launched activity of the splash; null once none are left.
     */
    static String next(ActivitySplash splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashOpensDashboardWithIntroOnFirstRunOnly() {
        ActivitySplash splash = startAndWait();
        // The latest start comes first: the intro opens over the main screen.
        assertEquals(ActivityPager.class.getName(), next(splash));
        assertEquals(ActivityMain.class.getName(), next(splash));

        // A separately built main activity shows the dashboard as its first screen.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof FragmentDashboard);

        // Skipping the intro is what makes the second start below open only the main screen.
        ActivityPager pager = Robolectric.buildActivity(ActivityPager.class).setup().get();
        pager.findViewById(R.id.intro_btn_skip).performClick();
        assertTrue(pager.isFinishing());

        splash = startAndWait();
        assertEquals(ActivityMain.class.getName(), next(splash));
        assertNull(next(splash));
    }
}
