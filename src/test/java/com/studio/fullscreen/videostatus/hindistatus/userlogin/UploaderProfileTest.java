/*
 * Robolectric tests that follow a tap from the home feed into a player, and from the player's
 * uploader row to the uploader's profile screen. The first test builds each screen from the Intent
 * the previous screen started, then checks the profile's toolbar title, that the edit control is
 * hidden and which titles its three tabs list. The second test stops at the profile Intent and
 * checks its extras. tapRow finds the mode's visible trending list through shownList and taps a
 * row, and playerRow waits until the player has a page on screen.
 */
package com.studio.fullscreen.videostatus.hindistatus.userlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The uploader's profile (User_Profile_Visit), opened from the uploader row of the player
 * (PlayerActivity_PF for Status and Funny, PlayerActivity_Q for Quotes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class UploaderProfileTest {
    @Test
    public void videoPlayerOpensUploaderWithTheirUploads() {
        MainActivity home = ProfileTabTest.start();
        // The trending feed, by views: "Dil Toota Sad Status" of Simran Kaur (1002) is among its first rows.
        tapRow(home, R.id.portrait, "Dil Toota Sad Status");
        // The player is built from the Intent that the tap on home started, so it gets the same
        // extras it would get on a device.
        Activity player = Robolectric.buildActivity(PlayerActivity_PF.class, ProfileTabTest.started(home, PlayerActivity_PF.class)).setup().get();
        View row = playerRow(player);
        assertEquals("@SimranKaur", ((TextView) row.findViewById(R.id.username)).getText().toString());
        row.findViewById(R.id.btn_user).performClick();

        Activity visit = Robolectric.buildActivity(User_Profile_Visit.class, ProfileTabTest.started(player, User_Profile_Visit.class)).setup().get();
        assertEquals("Simran Kaur", ((Toolbar) visit.findViewById(R.id.toolbar)).getTitle().toString());
        // The profile is someone else's, so the edit control stays hidden.
        assertEquals(View.GONE, visit.findViewById(R.id.edit_view).getVisibility());
        View profile = visit.findViewById(android.R.id.content);
        // containsAll only requires these titles to be present, so other uploads and their order
        // do not matter; rows takes the tab index, 0 first and 1 second.
        assertTrue(ProfileTabTest.rows(profile, 0).containsAll(Arrays.asList("Dil Toota Sad Status", "Punjabi Love Song Status", "Akela Sad Status")));
        assertTrue(ProfileTabTest.rows(profile, 1).containsAll(Arrays.asList("Chai Wala Comedy", "Dosti Dialogue Comedy", "Punjabi Jatt Comedy")));
        assertTrue(ProfileTabTest.quotesTab(visit, profile).containsAll(Arrays.asList("Pyaar Ki Baatein Quote", "Dil Di Gal Quote", "Subah Ki Soch Quote")));
        // Back on a tab whose page the pager had let go, the list shows again.
        assertTrue(ProfileTabTest.rows(profile, 0).contains("Akela Sad Status"));
    }

    @Test
    public void quotesViewerOpensUploader() {
        MainActivity home = ProfileTabTest.start();
        // Two clicks on the mode button move home from its first mode to the quotes mode, whose
        // view tapRow looks up next.
        home.findViewById(R.id.btn_mode).performClick();
        home.findViewById(R.id.btn_mode).performClick();
        // Quote rows are pictures: the most viewed, "Subah Ki Soch Quote" of Simran Kaur, comes first.
        tapRow(home, R.id.quotes, null);
        Activity player = Robolectric.buildActivity(PlayerActivity_Q.class, ProfileTabTest.started(home, PlayerActivity_Q.class)).setup().get();
        playerRow(player).findViewById(R.id.btn_user).performClick();

        // Only the Intent is inspected here; the profile screen is never built in this test.
        Intent visit = ProfileTabTest.started(player, User_Profile_Visit.class);
        assertEquals("1002", visit.getStringExtra("u_id"));
        assertEquals("Simran", visit.getStringExtra("firstname"));
        assertEquals("Kaur", visit.getStringExtra("lastname"));
    }

    /** Taps the mode's Trending tab and there the row with that title (null: the first row). */
    private static void tapRow(MainActivity home, int mode, String title) {
        View modeView = home.findViewById(mode);
        // Tapping the tab alone does not fill the list, so the wait below is needed.
        modeView.findViewById(R.id.tab_trending).performClick();
        RecyclerView list = shownList(modeView);
        // The list fills after the tap rather than at once, so rows are read only once there is at
        // least one.
        Backend.waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowTitle = row.findViewById(R.id.title);
            // && binds tighter than ||, so a null title matches the first child, while a given
            // title skips rows that have no title view; contentEquals compares against the
            // CharSequence without converting it.
            if (title == null || rowTitle != null && title.contentEquals(rowTitle.getText())) {
                row.findViewById(R.id.Video_Click).performClick();
                return;
            }
        }
        // Only children the RecyclerView has laid out are searched, so a matching title further
        // down the feed is not found either.
        throw new AssertionError("no row " + title);
    }

    private static RecyclerView shownList(View modeView) {
        // Both containers can sit inside one mode view, and isShown picks the one that is visible
        // along with all its ancestors.
        for (int id : new int[]{R.id.p_trending, R.id.q_trending}) {
            View trending = modeView.findViewById(id);
            if (trending != null && trending.isShown()) {
                return trending.findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no trending list");
    }

    /** The player's row on screen, once the player has laid it out. */
    private static View playerRow(Activity player) {
        RecyclerView pages = player.findViewById(R.id.recyclerview);
        Backend.waitFor(() -> pages.getChildCount() > 0);
        // Idling the main looper runs the pending layout and bind work, so the row returned
        // carries its bound username and button.
        shadowOf(Looper.getMainLooper()).idle();
        return pages.getChildAt(0);
    }
}
