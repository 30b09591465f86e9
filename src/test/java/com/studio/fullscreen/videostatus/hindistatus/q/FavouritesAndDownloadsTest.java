package com.studio.fullscreen.videostatus.hindistatus.q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.videodb.VideoDatabaseHelper;

/** J19 and J20 in Quotes mode: the favourites and downloads screens from the options menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class FavouritesAndDownloadsTest {
    static {
        Backend.URL.length();
    }

    private MainActivity main;
    private VideoDatabaseHelper db;

    @Before
    public void startApp() {
        AppData.adClickCount = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Status -> Funny -> Quotes
        main.findViewById(R.id.btn_mode).performClick();
        main.findViewById(R.id.btn_mode).performClick();
        db = new VideoDatabaseHelper(main);
    }

    /** Picks the menu item in MainActivity and starts the screen it opens, under its title. */
    private <T extends Activity> T open(int menuItem, Class<T> screen, String title) {
        main.onOptionsItemSelected(new RoboMenuItem(menuItem));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        return activity;
    }

    /** Taps the row and returns the id of the quote the viewer was opened at. */
    private static int view(Activity screen, RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.Video_Click).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity_Q.class.getName(), viewer.getComponent().getClassName());
        return MainActivity.videoList.get(viewer.getIntExtra("position", -1)).getId();
    }

    private static void confirm(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void insertFavourite(int id, String title) {
        db.insertFavoriteQ(id, title, Backend.URL + "media/quote.png", Backend.URL + "media/quote.png", "hindi", "q", "1001", "Asha", "Rao", "");
    }

    @Test
    public void favouritesListNewestFirstOpenTheViewerAndRemove() {
        insertFavourite(301, "Khud Par Bharosa Quote");
        insertFavourite(302, "Pyaar Ki Baatein Quote");
        ActivityFavorite_Q screen = open(R.id.favorite, ActivityFavorite_Q.class, "Favorite");
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals(2, list.getChildCount());
        assertEquals(302, view(screen, list, 0));
        // Every tap opens the viewer, also past the interstitial limit when no ad is ready.
        for (int tap = 0; tap < AppData.interstitialCall; tap++) {
            assertEquals(301, view(screen, list, 1));
        }

        list.getChildAt(0).findViewById(R.id.fvrt_icon).performClick();
        confirm(R.id.cancel_btn);
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.fvrt_icon).performClick();
        confirm(R.id.delete_btn);
        assertEquals(1, list.getChildCount());
        assertEquals(301, view(screen, list, 0));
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
        File folder = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), AppData.c);
        assertTrue(folder.mkdirs());
        File first = new File(folder, "Quotes301" + AppData.fileSuffix + ".jpg");
        File second = new File(folder, "Quotes302" + AppData.fileSuffix + ".jpg");
        assertTrue(first.createNewFile() && second.createNewFile());
        db.insertDownloadQ(301, "Khud Par Bharosa Quote", Backend.URL + "media/quote.png", Backend.URL + "media/quote.png", "hindi", "q", "1001", "Asha", "Rao", "");
        db.insertDownloadQ(302, "Pyaar Ki Baatein Quote", Backend.URL + "media/quote.png", Backend.URL + "media/quote.png", "hindi", "q", "1001", "Asha", "Rao", "");

        ActivityDownload_Q screen = open(R.id.download, ActivityDownload_Q.class, "Download");
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals(2, list.getChildCount());
        assertEquals(302, view(screen, list, 0));
        assertEquals(301, view(screen, list, 1));

        list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        confirm(R.id.cancel_btn);
        assertEquals(2, list.getChildCount());
        assertTrue(second.exists());
        list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        confirm(R.id.delete_btn);
        assertEquals(1, list.getChildCount());
        assertEquals(301, view(screen, list, 0));
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(1, db.listDownloadsQ().size());

        // A file already gone from disk does not keep the row.
        assertTrue(first.delete());
        list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        confirm(R.id.delete_btn);
        assertEquals(0, list.getChildCount());
        assertTrue(db.listDownloadsQ().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.novideo).getVisibility());
        assertEquals("No download found", ((TextView) screen.findViewById(R.id.dialogue_title)).getText().toString());
    }
}
