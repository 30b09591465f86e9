/*
 * Exercises the Quotes mode's favourites and downloads lists against the real VideoDatabaseHelper.
 * Rows are inserted straight into the database, the screen is opened from the options menu with
 * ListScreens.open, and rows are tapped with ListScreens.play. Removal goes through the confirm
 * dialog with ListScreens.confirm. Setup must switch MainActivity to Quotes before any screen
 * opens, and the helper is built on that activity so the screens read the same database. Deleting
 * a download removes both its row and its file.
 */
package com.studio.fullscreen.videostatus.hindistatus.q;

import static com.studio.fullscreen.videostatus.hindistatus.ListScreens.confirm;
import static com.studio.fullscreen.videostatus.hindistatus.ListScreens.open;
import static com.studio.fullscreen.videostatus.hindistatus.ListScreens.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.videodb.VideoDatabaseHelper;

/** In Quotes mode, the favourites and downloads screens from the options menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class FavouritesAndDownloadsTest {
    private MainActivity main;
    private VideoDatabaseHelper db;

    @Before
    public void startApp() {
        // The ad click counter is static; resetting it makes each test start from zero taps.
        AppData.adClickCount = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Status -> Funny -> Quotes
        main.findViewById(R.id.btn_mode).performClick();
        main.findViewById(R.id.btn_mode).performClick();
        // Built on the same context the screens use, so inserts here and reads there share one
        // database.
        db = new VideoDatabaseHelper(main);
    }

    private void insertFavourite(int id, String title) {
        // Every row uses the same image for both URLs and the same owner fields; only the id and
        // title vary.
        db.insertFavoriteQ(id, title, Backend.URL + "media/quote.png", Backend.URL + "media/quote.png", "hindi", "q", "1001", "Asha", "Rao", "");
    }

    @Test
    public void favouritesListNewestFirstOpenTheViewerAndRemove() {
        insertFavourite(301, "Khud Par Bharosa Quote");
        insertFavourite(302, "Pyaar Ki Baatein Quote");
        ActivityFavorite_Q screen = open(main, R.id.favorite, ActivityFavorite_Q.class, "Favorite");
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // 301 was inserted before 302, yet 302 is row 0: the list is newest first.
        assertEquals(2, list.getChildCount());
        // play's result is compared with the id of the row tapped, so 302 is the newer favourite.
        assertEquals(302, play(screen, list, 0, PlayerActivity_Q.class));
        // Every tap opens the viewer, also past the interstitial limit when no ad is ready.
        for (int tap = 0; tap < AppData.interstitialCall; tap++) {
            assertEquals(301, play(screen, list, 1, PlayerActivity_Q.class));
        }

        list.getChildAt(0).findViewById(R.id.fvrt_icon).performClick();
        // Cancel closes the dialog and leaves both rows in place.
        confirm(R.id.cancel_btn);
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.fvrt_icon).performClick();
        confirm(R.id.delete_btn);
        assertEquals(1, list.getChildCount());
        assertEquals(301, play(screen, list, 0, PlayerActivity_Q.class));
        // Checked in the database as well as the list, so removal is not only visual.
        assertFalse(db.isFavoriteQ(302));
        assertTrue(db.isFavoriteQ(301));

        list.getChildAt(0).findViewById(R.id.fvrt_icon).performClick();
        confirm(R.id.delete_btn);
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.novideo).getVisibility());
        assertEquals("No favorite found", ((TextView) screen.findViewById(R.id.dialogue_title)).getText().toString());
    }

    @Test
    public void downloadsListOpenTheViewerAndDeleteRowAndFile() throws Exception {
        // Downloaded quotes live in quotesFolder under the app's external Pictures folder, named
        // Quotes, then the id and fileSuffix, with .jpg. Deleting row 302 must remove Quotes302's
        // file, so the names follow this pattern.
        File folder = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), AppData.quotesFolder);
        // mkdirs returns false when the folder already exists, so this also asserts the folder
        // starts absent.
        assertTrue(folder.mkdirs());
        File first = new File(folder, "Quotes301" + AppData.fileSuffix + ".jpg");
        File second = new File(folder, "Quotes302" + AppData.fileSuffix + ".jpg");
        assertTrue(first.createNewFile() && second.createNewFile());
        db.insertDownloadQ(301, "Khud Par Bharosa Quote", Backend.URL + "media/quote.png", Backend.URL + "media/quote.png", "hindi", "q", "1001", "Asha", "Rao", "");
        db.insertDownloadQ(302, "Pyaar Ki Baatein Quote", Backend.URL + "media/quote.png", Backend.URL + "media/quote.png", "hindi", "q", "1001", "Asha", "Rao", "");

        ActivityDownload_Q screen = open(main, R.id.download, ActivityDownload_Q.class, "Download");
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals(2, list.getChildCount());
        assertEquals(302, play(screen, list, 0, PlayerActivity_Q.class));
        assertEquals(301, play(screen, list, 1, PlayerActivity_Q.class));

        // Row 0 is 302, the newer download.
        list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        confirm(R.id.cancel_btn);
        assertEquals(2, list.getChildCount());
        assertTrue(second.exists());
        list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        confirm(R.id.delete_btn);
        assertEquals(1, list.getChildCount());
        assertEquals(301, play(screen, list, 0, PlayerActivity_Q.class));
        // Only the deleted row's file goes; the other stays on disk.
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(1, db.listDownloadsQ().size());

        // A file already gone from disk does not keep the row.
        assertTrue(first.delete());
        // The row is still removed when its file is already missing.
        list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        confirm(R.id.delete_btn);
        assertEquals(0, list.getChildCount());
        assertTrue(db.listDownloadsQ().isEmpty());
        // With no rows left, the empty view shows in place of the list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.novideo).getVisibility());
        assertEquals("No download found", ((TextView) screen.findViewById(R.id.dialogue_title)).getText().toString());
    }
}
