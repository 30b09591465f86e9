/*
 * Drives each mode's home tab through one scenario. The app starts with the server failing, so the
 * tab shows its no-video view; Retry then loads the feed, and the test checks the row order, where
 * the ad slot sits and the oldest titles. It then checks the top button, the store link of the ad
 * row, and a pull-to-refresh under a Punjabi filter. The three mode tests differ only in the
 * static list, token getter and titles they pass in. The last test runs a shared later-pages check
 * once per mode.
 */
package com.studio.fullscreen.videostatus.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.f.FragmentHome_F;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentHome_P;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentHome_Q;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * The latest feed of the home tab in each mode: a server failure shows Retry, which loads the
 * feed page by page under the house-ad row, with an ad slot after every nativeCall videos; the top
 * button; pull-to-refresh reloads with the chosen languages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class LatestFeedTest {
    @Test
    public void statusFeed() {
        latestFeed(Feeds.P, FragmentHome_P.videoList, () -> FragmentHome_P.pageToken,
                Arrays.asList("Akela Sad Status", "Barsaat Romantic Status", "Yaari Dosti Status",
                        "Punjabi Love Song Status", "Dil Toota Sad Status", "Tere Bina Love Status"),
                Arrays.asList("Yaari Dosti Status", "Punjabi Love Song Status"));
    }

    @Test
    public void funnyFeed() {
        latestFeed(Feeds.F, FragmentHome_F.videoList, () -> FragmentHome_F.pageToken,
                Arrays.asList("Teacher Student Comedy", "Punjabi Jatt Comedy", "Shaadi Dance Funny",
                        "Dosti Dialogue Comedy", "Bhangra Dance Masti", "Chai Wala Comedy"),
                Arrays.asList("Punjabi Jatt Comedy", "Bhangra Dance Masti"));
    }

    @Test
    public void quotesFeed() {
        latestFeed(Feeds.Q, FragmentHome_Q.videoList, () -> FragmentHome_Q.nextPageToken,
                Arrays.asList("Zindagi Quote", "Subah Ki Soch Quote", "Dil Di Gal Quote",
                        "Mehnat Punjabi Quote", "Pyaar Ki Baatein Quote", "Khud Par Bharosa Quote"),
                Arrays.asList("Dil Di Gal Quote", "Mehnat Punjabi Quote"));
    }

    @Test
    public void laterPagesAreAddedUnderTheRowsOnScreen() {
        List<Supplier<String>> pageTokens = Arrays.asList(() -> FragmentHome_P.pageToken,
                () -> FragmentHome_F.pageToken, () -> FragmentHome_Q.nextPageToken);
        // pageTokens is read by mode, so its order must follow the values of Feeds.P, Feeds.F and
        // Feeds.Q.
        for (int mode : new int[]{Feeds.P, Feeds.F, Feeds.Q}) {
            Feeds.assertLaterPagesAdded(() -> Feeds.list(Feeds.tab(Feeds.start(mode), mode, Feeds.HOME)), pageTokens.get(mode));
        }
    }

    /**
     * oldestSix: the mode's first six videos, newest first (later uploads come before them);
     * punjabi: those of them in Punjabi.
     */
    private static void latestFeed(int mode, List<VideoColumname> feed, Supplier<String> pageToken,
                                   List<String> oldestSix, List<String> punjabi) {
        // A one-element array, because the lambda given to serverFailing can only assign through
        // an effectively final local, and the activity started in it is needed after the failing
        // block ends.
        MainActivity[] activity = new MainActivity[1];
        Feeds.serverFailing(() -> {
            activity[0] = Feeds.start(mode);
            View failed = Feeds.tab(activity[0], mode, Feeds.HOME);
            // The wait stays inside the failing block so the first load has surely failed before
            // the server answers again.
            Backend.waitFor(() -> failed.findViewById(R.id.novideo).isShown());
        });
        // failed is local to the lambda, so the tab's view is looked up again here.
        View screen = Feeds.tab(activity[0], mode, Feeds.HOME);
        RecyclerView list = Feeds.list(screen);
        // No children means nothing from the failed load was drawn.
        assertEquals(0, list.getChildCount());

        screen.findViewById(R.id.btn_retry).performClick();
        // The wait ends only once the token reads "0" and the ad row is bound, so the checks below
        // see a finished first page.
        Backend.waitFor(() -> "0".equals(pageToken.get()) && Feeds.rows(list).contains("ad:Photo Frames"));
        assertFalse(screen.findViewById(R.id.novideo).isShown());
        List<String> rows = Feeds.rows(list);
        List<String> titles = Feeds.titles(feed);
        // The rows must match the static list entry for entry in count, so the ad row and ad slots
        // count on both sides.
        assertEquals(feed.size(), rows.size());
        assertEquals("ad:Photo Frames", rows.get(0));
        // Row 0 is the ad row, so the first slot follows nativeCall videos: with nativeCall 4 it
        // sits at index 5.
        assertEquals("empty ad slot", rows.get(1 + AppData.nativeCall));
        // The oldest six are the last six titles, since newer uploads come before them.
        assertEquals(oldestSix, titles.subList(titles.size() - 6, titles.size()));
        // For Q only the feed's titles are checked, not the rows on screen.
        if (mode != Feeds.Q) {
            assertTrue(rows.containsAll(oldestSix));
        }

        // Scrolling 600 pixels down is what makes the top button show.
        list.scrollBy(0, 600);
        View top = screen.findViewById(R.id.top_move);
        assertTrue(top.isShown());
        top.performClick();
        // Two seconds of idle time lets the scroll back to the top finish before the offset is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list.computeVerticalScrollOffset());
        assertFalse(top.isShown());

        // Row 0 is the house-ad row; tapping it must start a view intent to the store page.
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent store = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.photoframes", store.getDataString());

        // The filter is set before the pull, so the reload asks for Punjabi videos only and its
        // last two titles are the Punjabi ones.
        AppData.languageFilter = "punjabi";
        Feeds.pull(screen.findViewById(R.id.swipeRefreshLayout));
        // Titles are read only once both the static list and the rows are non-empty again.
        Backend.waitFor(() -> !Feeds.titles(feed).isEmpty() && !Feeds.rows(list).isEmpty());
        titles = Feeds.titles(feed);
        assertEquals(punjabi, titles.subList(titles.size() - 2, titles.size()));
        assertFalse(titles.contains(oldestSix.get(0)));
    }
}
