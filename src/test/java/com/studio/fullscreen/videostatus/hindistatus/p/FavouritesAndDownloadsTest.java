/*
 * Tests the Status-mode favourites and downloads screens, opened from MainActivity's options menu.
 * Rows come from VideoDatabaseHelper, newest first, and a tap opens PlayerActivity_PF for that
 * video. A row's icon asks for confirmation before removing it. ListScreens supplies open, title,
 * play and confirm. Each test seeds the database through db before opening the screen, so the list
 * holds exactly the rows inserted there.
 */
package com.studio.fullscreen.videostatus.hindistatus.p;

import static com.studio.fullscreen.videostatus.hindistatus.ListScreens.confirm;
import static com.studio.fullscreen.videostatus.hindistatus.ListScreens.open;
import static com.studio.fullscreen.videostatus.hindistatus.ListScreens.play;
import static com.studio.fullscreen.videostatus.hindistatus.ListScreens.title;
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
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.videodb.VideoDatabaseHelper;

/** In Status mode, the favourites and downloads screens from the options menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class FavouritesAndDownloadsTest {
    private MainActivity main;
    private VideoDatabaseHelper db;

    @Before
    public void startApp() {
        // The ad click counter is static, so it is reset before each test to keep interstitial
        // counting from carrying over between tests.
        AppData.adClickCount = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // db works on the same database as the screens, so inserts here show up in their lists.
        db = new VideoDatabaseHelper(main);
    }

    @Test
    public void favouritesListNewestFirstOpenThePlayerAndRemove() {
        db.insertFavoriteP(101, "Tere Bina Love Status", Backend.URL + "media/clip.mp4", Backend.URL + "media/thumb_p.png", "hindi", "p", "1001", "Asha", "Rao", "");
        db.insertFavoriteP(102, "Dil Se Status", Backend.URL + "media/clip.mp4", Backend.URL + "media/thumb_p.png", "punjabi", "p", "1002", "Ravi", "Kumar", "");
        ActivityFavorite_P screen = open(main, R.id.favorite, ActivityFavorite_P.class, "Favorite");
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals(2, list.getChildCount());
        // 102 was inserted last, so it sits at row 0 and 101 at row 1.
        assertEquals("Dil Se Status", title(list, 0));
        assertEquals("Tere Bina Love Status", title(list, 1));
        // Every tap opens the player, also past the interstitial limit when no ad is ready.
        for (int tap = 0; tap <= AppData.interstitialCall; tap++) {
            // play returns the id the player was started with, and 101 is the id of the video in
            // row 1.
            assertEquals(101, play(screen, list, 1, PlayerActivity_PF.class));
        }

        list.getChildAt(0).findViewById(R.id.fvrt_icon).performClick();
        confirm(R.id.cancel_btn);
        // Cancel leaves both rows in place.
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.fvrt_icon).performClick();
        confirm(R.id.delete_btn);
        assertEquals(1, list.getChildCount());
        assertEquals("Tere Bina Love Status", title(list, 0));
        // Only the tapped row's video, 102, has left the favourites table.
        assertFalse(db.isFavoriteP(102));
        assertTrue(db.isFavoriteP(101));
        assertEquals(View.GONE, screen.findViewById(R.id.novideo).getVisibility());

        list.getChildAt(0).findViewById(R.id.fvrt_icon).performClick();
        confirm(R.id.delete_btn);
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.novideo).getVisibility());
        // With the last favourite removed, the empty view replaces the list and shows its message.
        assertEquals("No favorite found", ((TextView) screen.findViewById(R.id.dialogue_title)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void aVideoAfterTheAdRowPlaysAndIsRemovedByItsOwnPosition() {
        // nativeCall + 1 videos fill the rows before the ad and one more after it.
        for (int id = 1; id <= AppData.nativeCall + 1; id++) {
            db.insertFavoriteP(id, "Video " + id, Backend.URL + "media/clip.mp4", Backend.URL + "media/thumb_p.png", "hindi", "p", "1001", "Asha", "Rao", "");
        }
        ActivityFavorite_P screen = open(main, R.id.favorite, ActivityFavorite_P.class, "Favorite");
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Newest first, with the ad row after nativeCall videos: the oldest video comes after it.
        int adRow = AppData.nativeCall;
        // View type 1 marks the ad row.
        assertEquals(1, list.getAdapter().getItemViewType(adRow));
        View oldest = list.findViewHolderForAdapterPosition(adRow + 1).itemView;
        assertEquals("Video 1", ((TextView) oldest.findViewById(R.id.title)).getText().toString());
        // The player must get id 1, the video actually at adapter position adRow + 1, and not the
        // video that position would hold without the ad row.
        assertEquals(1, play(screen, list, list.indexOfChild(oldest), PlayerActivity_PF.class));

        oldest.findViewById(R.id.fvrt_icon).performClick();
        confirm(R.id.delete_btn);
        assertFalse(db.isFavoriteP(1));
        // Removing by the row's own video leaves exactly the other nativeCall favourites.
        assertEquals(AppData.nativeCall, db.listFavoritesP().size());
    }

    @Test
    public void downloadsListOpenThePlayerAndDeleteRowAndFile() throws Exception {
        // The folder is the app's external Movies directory plus AppData.videoFolder. mkdirs must
        // create it, so the folder must not exist beforehand.
        File folder = new File(main.getExternalFilesDir(Environment.DIRECTORY_MOVIES), AppData.videoFolder);
        assertTrue(folder.mkdirs());
        // Each file name is the title, the video id and AppData.fileSuffix, followed by .mp4.
        File first = new File(folder, "Tere Bina Love Status101" + AppData.fileSuffix + ".mp4");
        File second = new File(folder, "Sad Landscape102" + AppData.fileSuffix + ".mp4");
        assertTrue(first.createNewFile() && second.createNewFile());
        db.insertDownloadP(101, "Tere Bina Love Status", Backend.URL + "media/clip.mp4", Backend.URL + "media/thumb_p.png", "hindi", "p", "1001", "Asha", "Rao", "");
        db.insertDownloadP(102, "Sad Landscape", Backend.URL + "media/clip.mp4", Backend.URL + "media/thumb_p.png", "hindi", "l", "1001", "Asha", "Rao", "");

        ActivityDownload_P screen = open(main, R.id.download, ActivityDownload_P.class, "Download");
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals(2, list.getChildCount());
        // 102 was added last, so it is row 0.
        assertEquals("Sad Landscape", title(list, 0));
        assertEquals(102, play(screen, list, 0, PlayerActivity_PF.class));

        list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        confirm(R.id.cancel_btn);
        assertEquals(2, list.getChildCount());
        // Cancel must not touch the file.
        assertTrue(second.exists());
        list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        confirm(R.id.delete_btn);
        assertEquals(1, list.getChildCount());
        assertEquals("Tere Bina Love Status", title(list, 0));
        // Deleting removes the tapped video's file only, and the other file stays.
        assertFalse(second.exists());
        assertTrue(first.exists());
        // The database row for 102 is gone as well, leaving only 101.
        assertEquals(1, db.listDownloadsP().size());

        // A file already gone from disk does not keep the row.
        assertTrue(first.delete());
        list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        confirm(R.id.delete_btn);
        assertEquals(0, list.getChildCount());
        // Both the list row and the database row go, and the empty view appears.
        assertTrue(db.listDownloadsP().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.novideo).getVisibility());
    }
}
