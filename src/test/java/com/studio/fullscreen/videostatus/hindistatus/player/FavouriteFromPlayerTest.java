/*
 * Opens the Status, Funny and Quotes players from their feeds and runs the same two-tap heart
 * check on each. Each test passes toggle the player's current index and a Supplier that reads the
 * matching favourites table. The Supplier builds a new VideoDatabaseHelper on every call, so each
 * assertion sees the table as it stands after the latest tap.
 */
package com.studio.fullscreen.videostatus.hindistatus.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.videodb.VideoDatabaseHelper;

import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** The favourite toggle in the players, kept in VideoDatabaseHelper's favourite tables. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class FavouriteFromPlayerTest {
    @Before
    public void setUp() {
        // The exact one-row check in toggle needs each favourites table to start empty, which the
        // fresh state provides.
        VideoPlayerTest.freshProcess();
    }

    @Test
    public void statusVideo() {
        PlayerActivity_PF player = (PlayerActivity_PF) VideoPlayerTest.openFromFeed(0, null);
        toggle(player.recyclerView, player.currentPosition, () -> new VideoDatabaseHelper(player).listFavoritesP());
    }

    @Test
    public void funnyVideo() {
        PlayerActivity_PF player = (PlayerActivity_PF) VideoPlayerTest.openFromFeed(1, null);
        toggle(player.recyclerView, player.currentPosition, () -> new VideoDatabaseHelper(player).listFavoritesF());
    }

    @Test
    public void quote() {
        PlayerActivity_Q viewer = (PlayerActivity_Q) VideoPlayerTest.openFromFeed(2, null);
        // The quotes viewer keeps its index in position rather than in currentPosition.
        toggle(viewer.recyclerView, viewer.position, () -> new VideoDatabaseHelper(viewer).listFavoritesQ());
    }

    /** Taps the heart twice: the item enters its mode's favourites with a filled heart, then leaves. */
    private static void toggle(RecyclerView pages, int position, Supplier<List<VideoColumname>> favourites) {
        VideoColumname shown = MainActivity.videoList.get(position);
        View page = pages.getChildAt(0);
        ImageView heart = page.findViewById(R.id.img_favorite);
        // An unfilled heart at the start shows the item is not yet a favourite.
        assertEquals(R.drawable.ic_favorite_white, shadowOf(heart.getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.btn_favorite).performClick();
        // Exactly one row, compared as id plus title, so both fields must be stored.
        assertEquals(List.of(shown.getId() + " " + shown.getTitle()), rows(favourites.get()));
        assertEquals(R.drawable.ic_favorite_click, shadowOf(heart.getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.btn_favorite).performClick();
        // The second tap removes the row again.
        assertTrue(favourites.get().isEmpty());
        assertEquals(R.drawable.ic_favorite_white, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    private static List<String> rows(List<VideoColumname> list) {
        List<String> rows = new ArrayList<>();
        for (VideoColumname v : list) {
            // Joining id and title with a space gives a readable failure message when the lists
            // differ.
            rows.add(v.getId() + " " + v.getTitle());
        }
        return rows;
    }
}
