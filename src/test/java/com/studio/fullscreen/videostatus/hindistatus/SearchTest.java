/*
 * Opens each mode's search screen from the categories tab's search bar and runs three loads
 * through the same SearchView. It checks the first listing, then a query that matches nothing,
 * then the mode's query. A result row is tapped to check the player intent and the list it gets.
 * The page token getter tells when a load has finished. found is compared with the end of the
 * results, since newer uploads come first.
 */
package com.studio.fullscreen.videostatus.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.f.SearchActivity_F;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.p.SearchActivity_P;
import com.studio.fullscreen.videostatus.hindistatus.q.SearchActivity_Q;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * The categories tab's search bar opens the mode's search screen, which lists the mode's
 * videos; a query lists those whose title holds it, page by page; one that finds none shows the
 * empty view; a result opens the player on the results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class SearchTest {
    @Test
    public void statusSearch() {
        search(Feeds.P, SearchActivity_P.class, () -> SearchActivity_P.pageToken, "love",
                Arrays.asList("Punjabi Love Song Status", "Tere Bina Love Status"));
    }

    @Test
    public void funnySearch() {
        search(Feeds.F, SearchActivity_F.class, () -> SearchActivity_F.nextPageToken, "comedy",
                Arrays.asList("Teacher Student Comedy", "Punjabi Jatt Comedy", "Dosti Dialogue Comedy", "Chai Wala Comedy"));
    }

    @Test
    public void quotesSearch() {
        search(Feeds.Q, SearchActivity_Q.class, () -> SearchActivity_Q.pageToken, "quote",
                Arrays.asList("Zindagi Quote", "Subah Ki Soch Quote", "Dil Di Gal Quote",
                        "Mehnat Punjabi Quote", "Pyaar Ki Baatein Quote", "Khud Par Bharosa Quote"));
    }

    @Test
    public void laterPagesAreAddedUnderTheRowsOnScreen() {
        // Both lists are read by mode, so their order must follow the values of Feeds.P, Feeds.F
        // and Feeds.Q.
        List<Class<? extends Activity>> screens = Arrays.asList(SearchActivity_P.class, SearchActivity_F.class, SearchActivity_Q.class);
        List<Supplier<String>> pageTokens = Arrays.asList(() -> SearchActivity_P.pageToken,
                () -> SearchActivity_F.nextPageToken, () -> SearchActivity_Q.pageToken);
        for (int mode : new int[]{Feeds.P, Feeds.F, Feeds.Q}) {
            // Each call starts the app, opens the search screen from the categories tab and
            // returns its list.
            Feeds.assertLaterPagesAdded(() -> {
                MainActivity activity = Feeds.start(mode);
                Feeds.tab(activity, mode, Feeds.CATEGORY).findViewById(R.id.seachviewclick).performClick();
                Intent intent = shadowOf(activity).getNextStartedActivity();
                return Robolectric.buildActivity(screens.get(mode), intent).setup().get().findViewById(R.id.recyclerview);
            }, pageTokens.get(mode));
        }
    }

    /** found: what the query finds, newest first (after any uploads). */
    private static void search(int mode, Class<? extends Activity> searchScreen, Supplier<String> pageToken,
                               String query, List<String> found) {
        MainActivity activity = Feeds.start(mode);
        Feeds.tab(activity, mode, Feeds.CATEGORY).findViewById(R.id.seachviewclick).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(searchScreen.getName(), intent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(searchScreen, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerview);
        Backend.waitFor(() -> "0".equals(pageToken.get()) && !Feeds.rows(list).isEmpty());
        assertFalse(search.findViewById(R.id.novideo).isShown());
        // Here no ad row sits on top, so the slot directly follows the first nativeCall videos:
        // with nativeCall 4 it is index 4.
        assertEquals("empty ad slot", Feeds.rows(list).get(AppData.nativeCall));

        SearchView searchView = search.findViewById(R.id.SearchView);
        // Passing true submits the query, which starts the search load.
        searchView.setQuery("no such video", true);
        Backend.waitFor(() -> search.findViewById(R.id.novideo).isShown());
        // An empty list together with the no-video view shows that no rows were left from the
        // first listing.
        assertTrue(Feeds.rows(list).isEmpty());

        searchView.setQuery(query, true);
        Backend.waitFor(() -> "0".equals(pageToken.get()) && !Feeds.rows(list).isEmpty());
        assertFalse(search.findViewById(R.id.novideo).isShown());
        List<String> rows = Feeds.rows(list);
        // For Q the rows are not compared; the titles the player receives are checked below for
        // every mode.
        if (mode != Feeds.Q) {
            assertEquals(found, rows.subList(rows.size() - found.size(), rows.size()));
        }

        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.Video_Click).performClick();
        // A search result opens the player with the "latest" type.
        Feeds.assertPlayer(mode, shadowOf(search).getNextStartedActivity(), "latest");
        List<String> titles = Feeds.titles(MainActivity.videoList);
        // The results replace MainActivity.videoList, one entry per row, ad slots included.
        assertEquals(rows.size(), MainActivity.videoList.size());
        assertEquals(found, titles.subList(titles.size() - found.size(), titles.size()));
    }
}
