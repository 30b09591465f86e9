/*
 * Checks that MainActivity's options menu starts the status saver and, in each of the three modes,
 * that mode's favourites and downloads screens. Every selection is read back from Robolectric's
 * queue of started activities. That queue is drained first, so each read sees only the screen the
 * last selection opened.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.f.ActivityDownload_F;
import com.studio.fullscreen.videostatus.hindistatus.f.ActivityFavorite_F;
import com.studio.fullscreen.videostatus.hindistatus.p.ActivityDownload_P;
import com.studio.fullscreen.videostatus.hindistatus.p.ActivityFavorite_P;
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityDownload_Q;
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityFavorite_Q;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.MainSaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The options menu opens the status saver, and the favourites and downloads of the current mode. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    @Test
    public void menuOpensScreensOfCurrentMode() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes the intent it returns, so looping until it gives null
        // empties the queue.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the storage permission request at start
        }

        assertEquals(MainSaverActivity.class.getName(), select(activity, R.id.saver));
        assertEquals(ActivityFavorite_P.class.getName(), select(activity, R.id.favorite));
        assertEquals(ActivityDownload_P.class.getName(), select(activity, R.id.download));
        // The first click moves from Status to Funny and the second to Quotes; the saver item is
        // checked in Status mode only.
        activity.modeButton.performClick();
        assertEquals(ActivityFavorite_F.class.getName(), select(activity, R.id.favorite));
        assertEquals(ActivityDownload_F.class.getName(), select(activity, R.id.download));
        activity.modeButton.performClick();
        assertEquals(ActivityFavorite_Q.class.getName(), select(activity, R.id.favorite));
        assertEquals(ActivityDownload_Q.class.getName(), select(activity, R.id.download));
    }

    /** Picks the menu item and returns the screen it opened. */
    private static String select(MainActivity activity, int item) {
        // The item carries just the id and goes straight to the handler, without inflating or
        // showing the menu. If nothing was started, the next line fails on a null intent.
        activity.onOptionsItemSelected(new RoboMenuItem(item));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
