/*
 * Drives MainActivity's mode button through a full cycle. After each click it checks the toolbar
 * title, the icon offered for the next mode, and that the visible feed list sits in that mode's
 * own view and has loaded rows. The feed check walks the live view tree with shownFeed and
 * isInside, then reads the mode fragment's static videoList for a known title. Each mode's state
 * is asserted only after the click that enters it, so the order of calls in modeButtonCyclesModes
 * is the order of the cycle.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.f.FragmentHome_F;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentHome_P;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentHome_Q;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The mode button cycles Status → Funny → Quotes → Status, each mode with its own feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ModesTest {
    @Test
    public void modeButtonCyclesModes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        // Status comes first at launch. The icon shows the mode a click leads to: Status shows the
        // funny icon, Funny the quotes icon and Quotes the status icon.
        assertMode(activity, toolbar, "Status", R.drawable.funnyicon_white, activity.portraitView, FragmentHome_P.videoList, "Akela Sad Status");
        activity.modeButton.performClick();
        assertMode(activity, toolbar, "Funny", R.drawable.quotesiconwhite, activity.funnyView, FragmentHome_F.videoList, "Teacher Student Comedy");
        activity.modeButton.performClick();
        assertMode(activity, toolbar, "Quotes", R.drawable.statusiconwhite, activity.quotesView, FragmentHome_Q.videoList, "Zindagi Quote");
        activity.modeButton.performClick();
        // A third click lands back on the first state, which proves the cycle has exactly three
        // steps and is not just a change on every click.
        assertMode(activity, toolbar, "Status", R.drawable.funnyicon_white, activity.portraitView, FragmentHome_P.videoList, "Akela Sad Status");
    }

    /** The title, the icon of the next mode, and the shown feed: the mode's own, with its videos. */
    private static void assertMode(MainActivity activity, Toolbar toolbar, String title, int nextIcon,
                                   View modeView, List<VideoColumname> feed, String newestVideo) {
        assertEquals(title, toolbar.getTitle().toString());
        // The icon is compared by the resource id Robolectric recorded when the drawable was
        // created, not by its pixels.
        assertEquals(nextIcon, shadowOf(activity.modeIcon.getDrawable()).getCreatedFromResId());
        Backend.waitFor(() -> {
            RecyclerView shown = shownFeed(activity.getWindow().getDecorView());
            // The list must sit under modeView, so a feed belonging to another mode fails. It must
            // also hold more than one child, so a list that has only just appeared does not pass.
            return shown != null && isInside(shown, modeView) && shown.getChildCount() > 1;
        });
        List<String> titles = feed.stream().map(VideoColumname::getTitle).collect(Collectors.toList());
        // The list of titles is the failure message, so a miss shows what the feed actually held.
        assertTrue(titles.toString(), titles.contains(newestVideo));
    }

    /** The feed list on screen. */
    static RecyclerView shownFeed(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is dropped
        // whole without visiting its children.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView && view.getId() == R.id.recyclerview) {
            return (RecyclerView) view;
        }
        // The search is depth-first in child order and the first visible match wins, so with two
        // visible feeds the one earlier in the tree is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownFeed(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown texts under a view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden TextView adds nothing, and neither does any view that is neither a TextView nor
        // a ViewGroup; texts come out in depth-first order.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static boolean isInside(View view, View ancestor) {
        // The walk counts the view itself as inside. It stops where the parent is no longer a
        // View, which is the top of the window's hierarchy.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }
}
