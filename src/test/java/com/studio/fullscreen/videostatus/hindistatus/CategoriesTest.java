/*
 * Drives each mode's categories tab end to end against the local server. It starts MainActivity in
 * the mode while every request fails, and waits for the empty view. It then retries, checks the
 * category rows and their thumbnails, opens the player from a thumbnail, and opens the category
 * screen through More. Finally it applies a filter and opens the player again. The three mode
 * tests share one helper and differ only in the classes, the page-token getter and the expected
 * titles.
 */
package com.studio.fullscreen.videostatus.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.category.Category_Select_F;
import com.studio.fullscreen.videostatus.hindistatus.category.Category_Select_P;
import com.studio.fullscreen.videostatus.hindistatus.category.Category_Select_Q;
import com.studio.fullscreen.videostatus.hindistatus.f.FragmentCategory_F;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.SectionDataModel;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentCategory_P;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentCategory_Q;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The categories tab of each mode (Retry after a server failure) shows each category with its
 * videos; a thumbnail opens the player on that row's videos; "More" opens the category's screen,
 * paged, whose filter reorders it and whose videos open the player on that query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CategoriesTest {
    /**
     * Portrait mode, whose category screen exposes its paging state as pageToken.
     */
    @Test
    public void statusCategories() {
        categories(Feeds.P, () -> FragmentCategory_P.categories, Category_Select_P.class,
                a -> ((Category_Select_P) a).pageToken, Arrays.asList("Love", "Sad"),
                Arrays.asList("Tere Bina Love Status", "Punjabi Love Song Status", "Barsaat Romantic Status"));
    }

    @Test
    public void funnyCategories() {
        // Funny mode names its paging field nextPageToken, unlike the other two.
        categories(Feeds.F, () -> FragmentCategory_F.categories, Category_Select_F.class,
                a -> ((Category_Select_F) a).nextPageToken, Arrays.asList("Funny", "Dance"),
                Arrays.asList("Chai Wala Comedy", "Dosti Dialogue Comedy", "Shaadi Dance Funny",
                        "Punjabi Jatt Comedy", "Teacher Student Comedy"));
    }

    @Test
    public void quotesCategories() {
        categories(Feeds.Q, () -> FragmentCategory_Q.categories, Category_Select_Q.class,
                a -> ((Category_Select_Q) a).pageToken, Arrays.asList("Motivation", "Love"),
                Arrays.asList("Khud Par Bharosa Quote", "Mehnat Punjabi Quote", "Subah Ki Soch Quote"));
    }

    /** Of the categories, only Funny has a second page (its five videos). */
    @Test
    public void laterPageIsAddedUnderTheRowsOnScreen() {
        // This is a one-element array so the lambda can hand the created screen to the page-token
        // supplier.
        Activity[] select = new Activity[1];
        Feeds.assertLaterPagesAdded(() -> {
            MainActivity activity = Feeds.start(Feeds.F);
            RecyclerView list = Feeds.list(Feeds.tab(activity, Feeds.F, Feeds.CATEGORY));
            // The two category rows have to be bound before the first row's More button exists.
            Backend.waitFor(() -> list.getChildCount() == 2);
            list.getChildAt(0).findViewById(R.id.btnMore).performClick();
            // Robolectric does not start activities itself, so the intent that More produced is
            // built into a real screen here.
            select[0] = Robolectric.buildActivity(Category_Select_F.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            return select[0].findViewById(R.id.recyclerview);
        }, () -> ((Category_Select_F) select[0]).nextPageToken);
    }

    /** oldFirst: the first category's videos, oldest first (later uploads come after them). */
    private static void categories(int mode, Supplier<List<SectionDataModel>> shown,
                                   Class<? extends Activity> selectScreen, Function<Activity, String> pageToken,
                                   List<String> names, List<String> oldFirst) {
        // This is an array holder so the lambda passed to serverFailing can publish the activity.
        MainActivity[] activity = new MainActivity[1];
        // While every request returns 500, the tab must fall back to its empty view.
        Feeds.serverFailing(() -> {
            activity[0] = Feeds.start(mode);
            View failed = Feeds.tab(activity[0], mode, Feeds.CATEGORY);
            Backend.waitFor(() -> failed.findViewById(R.id.novideo).isShown());
        });
        View screen = Feeds.tab(activity[0], mode, Feeds.CATEGORY);
        // Retry runs after serverFailing has restored the working client, so this load succeeds.
        screen.findViewById(R.id.btn_retry).performClick();
        RecyclerView list = Feeds.list(screen);
        Backend.waitFor(() -> list.getChildCount() == 2);
        assertFalse(screen.findViewById(R.id.novideo).isShown());
        View row = list.getChildAt(0);
        RecyclerView thumbs = row.findViewById(R.id.recycler_view_list);
        assertEquals(names, Arrays.asList(((TextView) row.findViewById(R.id.itemTitle)).getText().toString(),
                ((TextView) list.getChildAt(1).findViewById(R.id.itemTitle)).getText().toString()));
        // The first row shows one thumbnail per item of the first category section.
        assertEquals(shown.get().get(0).getAllItemsInSection().size(), thumbs.getChildCount());

        // Tapping the thumbnail at index 1 matches assertPlayer's expected position of 1.
        thumbs.getChildAt(1).findViewById(R.id.view_click).performClick();
        Feeds.assertPlayer(mode, shadowOf(activity[0]).getNextStartedActivity(), "latest");
        // The player's shared list is exactly the tapped category's items.
        assertEquals(shown.get().get(0).getAllItemsInSection(), MainActivity.videoList);

        row.findViewById(R.id.btnMore).performClick();
        Intent more = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals(selectScreen.getName(), more.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(selectScreen, more).setup().get();
        assertEquals(names.get(0), ((Toolbar) select.findViewById(R.id.toolbar)).getTitle());
        RecyclerView videos = select.findViewById(R.id.recyclerview);
        // Rows are read only once the page token reads "0" and at least one row is present.
        Backend.waitFor(() -> "0".equals(pageToken.apply(select)) && !Feeds.rows(videos).isEmpty());
        List<String> rows = Feeds.rows(videos);
        assertTrue(rows.size() >= oldFirst.size());
        // Quote rows have no title view, so rows() reports them as "video" and titles cannot be
        // matched for Q.
        if (mode != Feeds.Q) {
            assertTrue(rows.containsAll(oldFirst));
        }

        select.findViewById(R.id.btn_filter).performClick();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selecting the list item at index 1 and confirming should produce the "old" filter
        // asserted below.
        filter.getListView().performItemClick(null, 1, 1);
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.waitFor(() -> "0".equals(pageToken.apply(select)) && !Feeds.rows(videos).isEmpty());
        videos.getLayoutManager().findViewByPosition(1).findViewById(R.id.Video_Click).performClick();
        Intent player = shadowOf(select).getNextStartedActivity();
        Feeds.assertPlayer(mode, player, "category");
        assertEquals(more.getStringExtra("tags"), player.getStringExtra("tags"));
        assertEquals("old", player.getStringExtra("filter"));
        // The player's first titles must be the oldest uploads in order. For example, in Funny
        // mode those are the five names passed in.
        assertEquals(oldFirst, Feeds.titles(MainActivity.videoList).subList(0, oldFirst.size()));
    }
}
