/*
 * Shared helpers for the feed tests. start resets every static list and counter, then switches
 * MainActivity into a mode; tab finds the screen behind a bottom-bar tab; rows reads what a
 * RecyclerView really shows by scrolling each position into view. serverFailing and
 * assertLaterPagesAdded temporarily swap ApiClient.retrofit for a copy with an interceptor and
 * always restore it. assertPlayer checks the extras of a player intent.
 */
package com.studio.fullscreen.videostatus.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.studio.fullscreen.videostatus.hindistatus.f.FragmentCategory_F;
import com.studio.fullscreen.videostatus.hindistatus.f.FragmentHome_F;
import com.studio.fullscreen.videostatus.hindistatus.f.FragmentTrending_F;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentCategory_P;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentHome_P;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentTrending_P;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentCategory_Q;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentHome_Q;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentTrending_Q;

import org.robolectric.Robolectric;

import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import app.network.ApiClient;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;

/** Test helper of the feed tests: MainActivity in a mode, its tabs, the rows a list shows. */
final class Feeds {
    /**
     * The mode and tab numbers index MODES, TABS and the rows and columns of SCREENS.
     */
    static final int P = 0, F = 1, Q = 2;
    static final int HOME = 0, TRENDING = 1, CATEGORY = 2;
    private static final int[] MODES = {R.id.portrait, R.id.funny, R.id.quotes};
    private static final int[] TABS = {R.id.tab_home, R.id.tab_trending, R.id.tab_category};
    private static final int[][] SCREENS = {{R.id.p_home, R.id.p_trending, R.id.p_category},
            {R.id.f_home, R.id.f_trending, R.id.f_category}, {R.id.q_home, R.id.q_trending, R.id.q_category}};

    private Feeds() {
    }

    /** MainActivity as a fresh process shows it (no lists kept from earlier tests), in the mode. */
    static MainActivity start(int mode) {
        // The fragments' static lists survive from one test to the next in the same JVM, so they
        // are emptied before each start.
        FragmentHome_P.videoList.clear();
        FragmentHome_F.videoList.clear();
        FragmentHome_Q.videoList.clear();
        FragmentTrending_P.videoList.clear();
        FragmentTrending_F.videoList.clear();
        FragmentTrending_Q.videoList.clear();
        FragmentCategory_P.categories.clear();
        FragmentCategory_F.categories.clear();
        FragmentCategory_Q.categories.clear();
        MainActivity.videoList.clear();
        AppData.adClickCount = 0;
        AppData.languageFilter = "";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each tap on btn_mode advances one mode: F takes one tap and Q takes two.
        for (int i = 0; i < mode; i++) {
            activity.findViewById(R.id.btn_mode).performClick();
        }
        return activity;
    }

    /** Taps the tab in the mode's bottom bar and gives the screen it shows. */
    static View tab(MainActivity activity, int mode, int tab) {
        View modeView = activity.findViewById(MODES[mode]);
        modeView.findViewById(TABS[tab]).performClick();
        return modeView.findViewById(SCREENS[mode][tab]);
    }

    static RecyclerView list(View screen) {
        return screen.findViewById(R.id.recyclerview);
    }

    /** The titles of the videos in a feed list, ad rows left out. */
    static List<String> titles(List<VideoColumname> feed) {
        List<String> titles = new ArrayList<>();
        for (VideoColumname item : feed) {
            if (item.getViewtype() == 0) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    /**
     * The rows the list shows, scrolled through from the top: a video's title ("video" for a quote
     * image), "ad:TITLE" for the house ad, "empty ad slot" for a native ad row that shows no ad.
     */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // A list with no adapter yet yields no rows.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View row = null;
            // A house ad or image that answers meanwhile can push the row off the screen again.
            for (int tries = 0; row == null && tries < 10; tries++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                row = list.getLayoutManager().findViewByPosition(i);
            }
            rows.add(row(row));
        }
        // The list is scrolled back to the top so callers find it as it was first laid out.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    /**
     * The views are checked in a fixed order: a video title first, then a house-ad title, then a
     * native slot, which counts as empty when it has no children. Anything else is reported as a
     * quote image.
     */
    private static String row(View row) {
        TextView title = row.findViewById(R.id.title);
        TextView adTitle = row.findViewById(R.id.adtitle);
        ViewGroup adSlot = row.findViewById(R.id.native_plain);
        if (title != null) {
            return title.getText().toString();
        } else if (adTitle != null) {
            return "ad:" + adTitle.getText();
        } else if (adSlot != null) {
            return adSlot.getChildCount() == 0 ? "empty ad slot" : "native ad";
        }
        return "video";
    }

    /**
     * Pull-to-refresh. A pull ends in the layout's refresh listener when its spinner animation
     * ends; nothing draws under Robolectric, so that end is played here.
     */
    static void pull(SwipeRefreshLayout layout) {
        try {
            // This reads the private mListener field by name. If the library renames it, the test
            // fails with an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the action while the server answers every request with HTTP 500. */
    static void serverFailing(Runnable action) {
        Retrofit working = ApiClient.getRetrofit();
        // The interceptor answers itself and never calls proceed, so no request reaches the
        // server.
        ApiClient.retrofit = working.newBuilder().client(new OkHttpClient.Builder().addInterceptor(chain ->
                new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500).message("down")
                        .body(ResponseBody.create(MediaType.get("text/plain"), "")).build()).build()).build();
        try {
            action.run();
        } finally {
            // The working client is restored even when the action throws, so later tests are not
            // left with a failing server.
            ApiClient.retrofit = working;
        }
    }

    /**
     * Opens a list with the server's later pages (page 2 on) held back, then lets them arrive:
     * they are added under the rows on screen, which stay as they were.
     */
    static void assertLaterPagesAdded(Supplier<RecyclerView> open, Supplier<String> pageToken) {
        Retrofit working = ApiClient.getRetrofit();
        CountDownLatch held = new CountDownLatch(1);
        // The interceptor reads each request's form body to find which page it asks for.
        ApiClient.retrofit = working.newBuilder().client(new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer form = new Buffer();
            if (chain.request().body() != null) {
                chain.request().body().writeTo(form);
            }
            // Surrounding the fields with "&" makes the match exact: "&page=10&" does not contain
            // "&page=1&", so page 10 is held while page 1 passes through.
            String fields = "&" + form.readUtf8() + "&";
            try {
                if (fields.contains("&page=") && !fields.contains("&page=1&")) {
                    // Later-page requests block their OkHttp thread on the latch until countDown
                    // is called.
                    held.await();
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting becomes an InterruptedIOException, so the call fails
                // like any other network error.
                throw new InterruptedIOException();
            }
            return chain.proceed(chain.request());
        }).build()).build();
        RecyclerView list;
        Map<Integer, View> shown = new HashMap<>();
        try {
            list = open.get();
            Backend.waitFor(() -> list.getChildCount() > 0);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The views on screen are recorded by adapter position, to be compared by identity
                // afterwards.
                shown.put(list.getChildAdapterPosition(list.getChildAt(i)), list.getChildAt(i));
            }
        } finally {
            // Restoring the client and opening the latch happen together, even on failure, so that
            // no held request stays blocked.
            ApiClient.retrofit = working;
            held.countDown();
        }
        // This is the item count before any later page has arrived.
        int firstPage = list.getAdapter().getItemCount();
        Backend.waitFor(() -> "0".equals(pageToken.get()) && list.getAdapter().getItemCount() > firstPage);
        shadowOf(Looper.getMainLooper()).idle();
        for (Map.Entry<Integer, View> row : shown.entrySet()) {
            // The same View object must still sit at each recorded position. This shows the
            // appended page left the visible rows unreplaced.
            assertTrue("row " + row.getKey(), row.getValue() == list.getLayoutManager().findViewByPosition(row.getKey()));
        }
    }

    /** The intent opens the mode's player at the second row, on a query of the type. */
    static void assertPlayer(int mode, Intent player, String type) {
        assertEquals((mode == Q ? PlayerActivity_Q.class : PlayerActivity_PF.class).getName(),
                player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("position", -1));
        assertEquals(type, player.getStringExtra("type"));
        // The format is one letter picked by mode from "pfq": for example, F (1) gives "f".
        assertEquals("pfq".substring(mode, mode + 1), player.getStringExtra("format"));
    }
}
