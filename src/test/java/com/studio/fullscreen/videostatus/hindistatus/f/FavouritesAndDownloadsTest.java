/*
 * Drives the Funny-mode favourites and downloads screens against rows written straight into
 * VideoDatabaseHelper. Each test fills the database, and for downloads also matching files under
 * the app's Movies folder. It opens the screen through ListScreens.open, checks the order of the
 * rows and plays one through ListScreens.play. It then removes rows through the confirm dialog,
 * first cancelling and then deleting, and checks the screen, the database and the files after each
 * step. startApp runs before each test and gives it a fresh MainActivity and helper.
 */
package com.studio.fullscreen.videostatus.hindistatus.f;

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

/** In Funny mode, the favourites and downloads screens from the options menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class FavouritesAndDownloadsTest {
    private MainActivity main;
    private VideoDatabaseHelper db;

    @Before
    public void startApp() {
        // The ad click counter is static, so it is zeroed here; otherwise counts from earlier
        // tests would carry into the play taps below.
        AppData.adClickCount = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One tap of the mode button puts the app in Funny mode before any screen opens.
        main.findViewById(R.id.btn_mode).performClick();
        // Uses the activity as context so the helper reaches the database the screens read.
        db = new VideoDatabaseHelper(main);
    }

    @Test
    public void favouritesListNewestFirstOpenThePlayerAndRemove() {
        // 202 is inserted after 201 and the screen lists it first, so the order is newest first.
        db.insertFavoriteF(201, "Chai Wala Comedy", Backend.URL + "media/clip.mp4", Backend.URL + "media/thumb_f.png", "hindi", "f", "1001", "Asha", "Rao", "");
        db.insertFavoriteF(202, "Office Prank", Backend.URL + "media/clip.mp4", Backend.URL + "media/thumb_f.png", "punjabi", "f", "1002", "Ravi", "Kumar", "");
        ActivityFavorite_F screen = open(main, R.id.favorite, ActivityFavorite_F.class, "Favorite");
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals(2, list.getChildCount());
        assertEquals("Office Prank", title(list, 0));
        assertEquals("Chai Wala Comedy", title(list, 1));
        // Every tap opens the player, also past the interstitial limit when no ad is ready.
        for (int tap = 0; tap <= AppData.interstitialCall; tap++) {
            // play returns the id of the video the player opened; row 1 holds 201.
            assertEquals(201, play(screen, list, 1, PlayerActivity_PF.class));
        }

        list.getChildAt(0).findViewById(R.id.fvrt_icon).performClick();
        // Cancel leaves the row in place.
        confirm(R.id.cancel_btn);
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.fvrt_icon).performClick();
        // Delete removes row 0, the 202 favourite, from both the list and the database.
        confirm(R.id.delete_btn);
        assertEquals(1, list.getChildCount());
        assertEquals("Chai Wala Comedy", title(list, 0));
        assertFalse(db.isFavoriteF(202));
        assertTrue(db.isFavoriteF(201));
        // The no-video view stays hidden while any row is left.
        assertEquals(View.GONE, screen.findViewById(R.id.novideo).getVisibility());

        list.getChildAt(0).findViewById(R.id.fvrt_icon).performClick();
        confirm(R.id.delete_btn);
        // Removing the last row shows the empty message.
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.novideo).getVisibility());
        assertEquals("No favorite found", ((TextView) screen.findViewById(R.id.dialogue_title)).getText().toString());
    }

    @Test
    public void downloadsListOpenThePlayerAndDeleteRowAndFile() throws Exception {
        // The app-specific Movies folder, with AppData.funnyFolder as the subfolder for this mode.
        File folder = new File(main.getExternalFilesDir(Environment.DIRECTORY_MOVIES), AppData.funnyFolder);
        // mkdirs returns true only when it creates the folder, so the folder must not exist yet.
        assertTrue(folder.mkdirs());
        // File names are the title, the id, AppData.fileSuffix and .mp4, such as "Chai Wala
        // Comedy201" plus the suffix. The screen must build the same name for the delete below to
        // remove the file.
        File first = new File(folder, "Chai Wala Comedy201" + AppData.fileSuffix + ".mp4");
        File second = new File(folder, "Bhabhi Jokes202" + AppData.fileSuffix + ".mp4");
        assertTrue(first.createNewFile() && second.createNewFile());
        db.insertDownloadF(201, "Chai Wala Comedy", Backend.URL + "media/clip.mp4", Backend.URL + "media/thumb_f.png", "hindi", "f", "1001", "Asha", "Rao", "");
        db.insertDownloadF(202, "Bhabhi Jokes", Backend.URL + "media/clip.mp4", Backend.URL + "media/thumb_f.png", "hindi", "f", "1001", "Asha", "Rao", "");

        ActivityDownload_F screen = open(main, R.id.download, ActivityDownload_F.class, "Download");
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals(2, list.getChildCount());
        // The newest insert comes first again, so 202 tops the list.
        assertEquals("Bhabhi Jokes", title(list, 0));
        assertEquals(202, play(screen, list, 0, PlayerActivity_PF.class));

        list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        confirm(R.id.cancel_btn);
        assertEquals(2, list.getChildCount());
        // Cancel keeps the file as well as the row.
        assertTrue(second.exists());
        list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        confirm(R.id.delete_btn);
        assertEquals(1, list.getChildCount());
        assertEquals("Chai Wala Comedy", title(list, 0));
        assertFalse(second.exists());
        assertTrue(first.exists());
        // The database row went together with the file.
        assertEquals(1, db.listDownloadsF().size());

        // A file already gone from disk does not keep the row.
        assertTrue(first.delete());
        list.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        confirm(R.id.delete_btn);
        // With the file already gone, delete still removes the row and the database entry.
        assertEquals(0, list.getChildCount());
        assertTrue(db.listDownloadsF().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.novideo).getVisibility());
    }
}
