/*
 * Checks each mode's trending tab. The tab first opens inside Feeds.serverFailing, so it shows the
 * no-video view. Retry then reloads it, and the test waits until the page token reads "0", meaning
 * every page has arrived. The rows on screen are then compared with the fragment's static
 * videoList, the first six titles with the expected most-viewed order, and the row at
 * AppData.nativeCall with the ad slot text. A separate test hands each mode's tab to
 * Feeds.assertLaterPagesAdded together with that mode's page token.
 */
package com.studio.fullscreen.videostatus.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.f.FragmentTrending_F;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentTrending_P;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentTrending_Q;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * The trending tab of each mode lists the videos most viewed first, page by page, with an ad
 * slot after every nativeCall videos; after a server failure Retry loads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class TrendingFeedTest {
    @Test
    public void statusTrending() {
        // The token is passed as a supplier so that each poll reads the field's current value, not
        // the value it had at call time.
        trending(Feeds.P, FragmentTrending_P.videoList, () -> FragmentTrending_P.pageToken,
                Arrays.asList("Yaari Dosti Status", "Dil Toota Sad Status", "Barsaat Romantic Status",
                        "Tere Bina Love Status", "Akela Sad Status", "Punjabi Love Song Status"));
    }

    @Test
    public void funnyTrending() {
        trending(Feeds.F, FragmentTrending_F.videoList, () -> FragmentTrending_F.pageToken,
                Arrays.asList("Shaadi Dance Funny", "Chai Wala Comedy", "Teacher Student Comedy",
                        "Bhangra Dance Masti", "Dosti Dialogue Comedy", "Punjabi Jatt Comedy"));
    }

    @Test
    public void quotesTrending() {
        trending(Feeds.Q, FragmentTrending_Q.videoList, () -> FragmentTrending_Q.pageToken,
                Arrays.asList("Subah Ki Soch Quote", "Pyaar Ki Baatein Quote", "Mehnat Punjabi Quote",
                        "Zindagi Quote", "Khud Par Bharosa Quote", "Dil Di Gal Quote"));
    }

    @Test
    public void laterPagesAreAddedUnderTheRowsOnScreen() {
        List<Supplier<String>> pageTokens = Arrays.asList(() -> FragmentTrending_P.pageToken,
                () -> FragmentTrending_F.pageToken, () -> FragmentTrending_Q.pageToken);
        for (int mode : new int[]{Feeds.P, Feeds.F, Feeds.Q}) {
            // The first argument starts a fresh activity each time it is called.
            // pageTokens.get(mode) pairs each mode with its own fragment's token only while the
            // mode values index the list in the order P, F, Q.
            Feeds.assertLaterPagesAdded(() -> Feeds.list(Feeds.tab(Feeds.start(mode), mode, Feeds.TRENDING)), pageTokens.get(mode));
        }
    }

    /** mostViewed: the mode's videos by views (uploads have none and come after them). */
    private static void trending(int mode, List<VideoColumname> feed, Supplier<String> pageToken,
                                 List<String> mostViewed) {
        // A one-element array lets the lambda below hand the started activity out, because a
        // lambda can only read effectively final locals.
        MainActivity[] activity = new MainActivity[1];
        // The waits inside this block end only once the no-video view shows. The Retry steps below
        // run after serverFailing has returned.
        Feeds.serverFailing(() -> {
            activity[0] = Feeds.start(mode);
            View failed = Feeds.tab(activity[0], mode, Feeds.TRENDING);
            Backend.waitFor(() -> failed.findViewById(R.id.novideo).isShown());
        });
        View screen = Feeds.tab(activity[0], mode, Feeds.TRENDING);
        RecyclerView list = Feeds.list(screen);

        screen.findViewById(R.id.btn_retry).performClick();
        // Both conditions are needed: the token reading "0" says all pages have arrived, and
        // non-empty rows say the list on screen has caught up with them.
        Backend.waitFor(() -> "0".equals(pageToken.get()) && !Feeds.rows(list).isEmpty());
        assertFalse(screen.findViewById(R.id.novideo).isShown());
        List<String> rows = Feeds.rows(list);
        // Every entry of the feed, the ad slot included, has its own row.
        assertEquals(feed.size(), rows.size());
        assertEquals(mostViewed, Feeds.titles(feed).subList(0, 6));
        // With nativeCall videos before it, the first ad slot sits at index nativeCall. For
        // example, if nativeCall were 6, rows 0 to 5 would be videos and row 6 the slot.
        assertEquals("empty ad slot", rows.get(AppData.nativeCall));
        // For Q only the feed's order is compared; its row texts are not matched against the
        // titles.
        if (mode != Feeds.Q) {
            assertEquals(mostViewed, rows.subList(0, 6));
        }
    }
}
