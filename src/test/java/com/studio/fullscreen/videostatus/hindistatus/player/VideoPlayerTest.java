/*
 * Drives the video player through Robolectric as a user would. Each test resets the static feeds
 * and player globals with freshProcess, opens a feed item with openFromFeed, then plays the page
 * with play and moves between pages with swipeUp. It reads the single visible page through page
 * and text. All shared state is static (the three home feeds, MainActivity.videoList that the
 * player pages through, Jzvd.CURRENT_JZVD and the paused main looper), so freshProcess must run
 * first and the looper must be advanced by hand before posted work happens. The helpers are
 * package-visible and reused by the other player tests.
 */
package com.studio.fullscreen.videostatus.hindistatus.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.VideoAdapter2;

import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.f.FragmentHome_F;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.home.SettingsActivity;
import com.studio.fullscreen.videostatus.hindistatus.library.JZMediaExo;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentHome_P;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentHome_Q;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/** The video player (PlayerActivity_PF, VideoAdapter2, JZMediaExo) opened from the feeds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class VideoPlayerTest {
    @Before
    public void setUp() {
        // Runs before every test because the feeds and player globals are static and would
        // otherwise carry rows and a playing video over from the previous test.
        freshProcess();
    }

    @Test
    public void statusVideoPlaysAndSwipesToTheNext() {
        PlayerActivity_PF player = (PlayerActivity_PF) openFromFeed(0, "Akela Sad Status");
        // Taken from MainActivity.videoList, the list the player's adapter binds, so the position
        // and the title shown on the page refer to the same row.
        VideoColumname tapped = MainActivity.videoList.get(player.currentPosition);
        // First run: the swipe hint shows, and goes after two seconds.
        assertEquals(View.VISIBLE, player.swipeUpHint.getVisibility());
        // The hint is hidden by delayed work on the main looper, which Robolectric keeps paused;
        // advancing its clock by two seconds is what lets that work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, player.swipeUpHint.getVisibility());
        Jzvd video = page(player.recyclerView);
        assertEquals(tapped.getTitle(), text(player.recyclerView, R.id.songname));
        // The surface is handed to this page's own media interface, so play must follow page and
        // be given the page's Jzvd.
        play(video);
        assertEquals(Jzvd.STATE_PLAYING, video.state);

        // Computed before the swipe, because currentPosition changes while the swipe runs.
        int next = player.currentPosition + 1;
        swipeUp(player.recyclerView);
        assertEquals(next, player.currentPosition);
        assertEquals(MainActivity.videoList.get(next).getTitle(), text(player.recyclerView, R.id.songname));
        // A different Jzvd instance shows the list bound a new page rather than rebinding the old
        // one.
        assertNotEquals(video, page(player.recyclerView));
        assertEquals(Jzvd.STATE_PREPARING, page(player.recyclerView).state);
        // The page swiped away no longer plays.
        assertNotEquals(Jzvd.STATE_PLAYING, video.state);

        // The hint shows on the first run only.
        PlayerActivity_PF again = Robolectric.buildActivity(PlayerActivity_PF.class, player.getIntent()).setup().get();
        // The second activity runs in the same test process as the first one, so a hint that
        // showed once must now start hidden.
        assertEquals(View.GONE, again.swipeUpHint.getVisibility());
    }

    @Test
    public void funnyVideoPlaysAndTheNextPageLoadsInThePlayer() {
        // The last video of the feed's first page.
        PlayerActivity_PF player = (PlayerActivity_PF) openFromFeed(1, "Dosti Dialogue Comedy");
        VideoColumname tapped = MainActivity.videoList.get(player.currentPosition);
        assertEquals(tapped.getTitle(), text(player.recyclerView, R.id.songname));
        Jzvd video = page(player.recyclerView);
        play(video);
        assertEquals(Jzvd.STATE_PLAYING, video.state);

        // Tapped on the feed's first page: the player fetches the next one itself.
        assertEquals("2", player.getIntent().getStringExtra("TokenNextPage"));
        // Waits on the player's own fetch until a fifth video row exists; indexOfVideo counts only
        // viewtype 0 rows, so ad rows do not count toward the five.
        Backend.waitFor(() -> indexOfVideo(5) >= 0);
        // The fetched rows are appended: the video being watched goes on playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The same Jzvd instance after the append means the visible page was not rebound, which
        // would have reset its playback.
        assertEquals(video, page(player.recyclerView));
        assertEquals(Jzvd.STATE_PLAYING, video.state);
        // Swiping on reaches the fetched videos.
        int fetched = indexOfVideo(5);
        // fetched is not negative because the wait above succeeded, and each swipeUp moves exactly
        // one page, so the loop stops on fetched.
        while (player.currentPosition < fetched) {
            swipeUp(player.recyclerView);
        }
        assertEquals(MainActivity.videoList.get(fetched).getTitle(), text(player.recyclerView, R.id.songname));
    }

    @Test
    public void autoplayOffInSettingsLeavesTheVideoStill() {
        // Autoplay is switched off in its own screen first, so the player reads the setting when
        // it is created afterwards.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat autoplay = settings.findViewById(R.id.switchButton);
        // One click must turn the switch off, which holds only if autoplay starts on.
        autoplay.performClick();
        assertFalse(autoplay.isChecked());

        PlayerActivity_PF player = (PlayerActivity_PF) openFromFeed(0, null);
        // Three seconds of looper time give any delayed autoplay the chance to fire before the
        // test checks that nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.videoList.get(player.currentPosition).getTitle(), text(player.recyclerView, R.id.songname));
        // STATE_NORMAL, together with a null CURRENT_JZVD, shows the page was neither prepared nor
        // made the current player.
        assertEquals(Jzvd.STATE_NORMAL, page(player.recyclerView).state);
        assertNull(Jzvd.CURRENT_JZVD);
    }

    // ---- helpers shared by the player tests of this package ----

    /**
     * As in a fresh process: the static feeds start empty, no video or download is running, and
     * FileProvider has no roots cached from an earlier test's folders.
     */
    static void freshProcess() {
        // FileProvider keeps a static map of path roots parsed per authority. Clearing that map
        // makes the next getUriForFile read roots that match this test's folders. A reflection
        // failure fails the test rather than leaving stale roots in place.
        try {
            java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Only the three home feeds are cleared; openFromFeed later finds its rows in one of these
        // lists.
        FragmentHome_P.videoList.clear();
        FragmentHome_F.videoList.clear();
        FragmentHome_Q.videoList.clear();
        // No player is current, so a test never finds a video still playing from the previous one.
        Jzvd.CURRENT_JZVD = null;
        JZMediaInterface.SAVED_SURFACE = null;
        VideoAdapter2.sDownloading = false;
    }

    /**
     * Starts the app, taps the mode button modeTaps times (0: Status, 1: Funny, 2: Quotes), taps
     * the home feed's video titled title (null: its first video) and opens the screen that tap
     * starts.
     */
    static Activity openFromFeed(int modeTaps, String title) {
        // List.of holds the very list objects the fragments fill, so rows loaded after
        // MainActivity starts are visible through feed. A modeTaps value outside 0 to 2 throws
        // IndexOutOfBoundsException.
        List<VideoColumname> feed = List.of(FragmentHome_P.videoList, FragmentHome_F.videoList, FragmentHome_Q.videoList).get(modeTaps);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each tap of btn_mode moves one mode on, so the count starts from Status.
        for (int i = 0; i < modeTaps; i++) {
            main.findViewById(R.id.btn_mode).performClick();
        }
        // A one-element array, so the lambda below can hand the found row back out.
        View[] row = new View[1];
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // One task at a time, so the tap comes as soon as the row shows (before the feed's next page).
        Backend.waitFor(() -> {
            // After each single task, the whole window is searched again. The search stops when
            // the row appears or nothing is queued; if the row has not shown yet, waitFor retries.
            while ((row[0] = row(main.getWindow().getDecorView(), feed, title)) == null && !looper.isIdle()) {
                looper.runOneTask();
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.Video_Click).performClick();
        Intent intent;
        // Started intents without a component are skipped until the explicit screen start appears.
        // If the tap started no explicit activity, getNextStartedActivity returns null and the
        // loop fails.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent.getComponent() == null);
        try {
            // The class is loaded from the intent's component, so the caller gets whichever screen
            // the feed starts (PlayerActivity_PF or PlayerActivity_Q), built with that same
            // intent.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Does the host's part for the page's video surface and runs the player until it plays or fails. */
    static void play(Jzvd video) {
        ((JZMediaExo) video.mediaInterface).onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        // Advances the looper in 20 ms steps until the state settles. STATE_ERROR also ends the
        // wait, so a failing source makes the caller's assertion fail instead of hanging.
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return video.state == Jzvd.STATE_PLAYING || video.state == Jzvd.STATE_ERROR;
        });
    }

    /** A user's swipe up: the page follows the finger a little, then the fling snaps to the next page. */
    static void swipeUp(RecyclerView list) {
        // Remembered so the wait can tell that the fling landed on a different page.
        int from = list.getChildAdapterPosition(list.getChildAt(0));
        // A drag of a quarter of the height comes before the fling, as a finger would make. On a
        // list 740 px tall, that moves 185 px, and the fling then snaps to the next page.
        list.scrollBy(0, list.getHeight() / 4);
        list.fling(0, 4000);
        // Done only when scrolling is idle, a single page fills the list and that page's adapter
        // position differs from from; the 16 ms steps approximate frames.
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list.getChildCount() == 1
                    && list.getChildAdapterPosition(list.getChildAt(0)) != from;
        });
    }

    static Jzvd page(RecyclerView list) {
        // Exactly one child is required, so callers never read a half-scrolled neighbour page.
        assertEquals(1, list.getChildCount());
        return list.getChildAt(0).findViewById(R.id.videoplayer);
    }

    static String text(RecyclerView list, int id) {
        // Reads child 0, which is valid only when one page fills the list, as after page or
        // swipeUp.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** The index in the player's list of its n-th video (1: the first), skipping ad rows; -1: none. */
    static int indexOfVideo(int n) {
        for (int i = 0; i < MainActivity.videoList.size(); i++) {
            // The short-circuit keeps ad rows from counting. With rows video, ad, video, video and
            // n of 3, the counter reaches zero at index 3.
            if (MainActivity.videoList.get(i).getViewtype() == 0 && --n == 0) {
                return i;
            }
        }
        return -1;
    }

    /** The shown feed row of the video titled title (null: the first video). */
    static View row(View view, List<VideoColumname> feed, String title) {
        // Hidden subtrees are skipped, so another mode's hidden list with the same id is never
        // matched against this feed.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView && view.getId() == R.id.recyclerview) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                // Positions outside the feed, such as -1 for a child being detached, yield no item
                // instead of an exception.
                VideoColumname item = position >= 0 && position < feed.size() ? feed.get(position) : null;
                // Viewtype 0 excludes ad rows, so a null title picks the first real video.
                if (item != null && item.getViewtype() == 0 && (title == null || title.equals(item.getTitle()))) {
                    return list.getChildAt(i);
                }
            }
        }
        // Depth-first search through every child until some subtree returns a row.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), feed, title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
