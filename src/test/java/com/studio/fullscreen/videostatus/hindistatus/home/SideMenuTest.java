/*
 * Opens the sliding menu from the toolbar's button, taps each of its seven rows in order and
 * checks the intent each one started. rootNav's slide is advanced by hand with settle, since
 * nothing draws during the test. The menu must be closed again once the rows have been used.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.MainSaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The sliding side menu, opened from the toolbar, and what each of its rows opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class SideMenuTest {
    @Test
    public void sideMenuRowsOpenTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Emptying the started-activities queue here means each click below reads only the intent
        // its own row started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the storage permission request at start
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked, because the navigation button is not looked
        // up by id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(activity);
        assertFalse(activity.rootNav.isMenuClosed());

        RecyclerView menu = activity.findViewById(R.id.list);
        // The class's 740dp height qualifier leaves room for all seven rows to be laid out as
        // children, so child index equals row index.
        assertEquals(7, menu.getChildCount());
        assertEquals(MainSaverActivity.class.getName(), click(activity, menu, 0).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), click(activity, menu, 1).getComponent().getClassName());
        assertEquals(PrivacyPolicy.class.getName(), click(activity, menu, 2).getComponent().getClassName());

        Intent rate = click(activity, menu, 3);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate row points at the store page for this app's own package.
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), rate.getDataString());

        // Feedback and share are wrapped in a chooser, and the real intent is carried in its
        // EXTRA_INTENT extra.
        Intent feedback = click(activity, menu, 4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertEquals("contact@mail.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Intent share = click(activity, menu, 5).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));

        Intent moreApps = click(activity, menu, 6);
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        // Only the prefix is checked, so the publisher name after it can change without breaking
        // the test.
        assertTrue(moreApps.getDataString().startsWith("https://play.google.com/store/search?q=pub:"));

        settle(activity);
        // A second settle lets the closing slide finish before the state is read.
        assertTrue(activity.rootNav.isMenuClosed());
    }

    /** Taps the menu row and returns what it started. */
    private static Intent click(MainActivity activity, RecyclerView menu, int row) {
        menu.getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the menu's slide run to its end (nothing draws the window here). */
    private static void settle(MainActivity activity) {
        // 100 frames of 16 ms advance the main looper by about 1.6 s of simulated time, and
        // computeScroll steps rootNav's scroller on every frame.
        for (int i = 0; i < 100; i++) {
            activity.rootNav.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
