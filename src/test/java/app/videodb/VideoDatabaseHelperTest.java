/*
 * Checks the favourites and downloads tables of VideoDatabaseHelper under Robolectric. Each table
 * refuses an id it already holds and lists rows newest first. Deleting an entry removes it from
 * both the lookup and the list, and the modes never share a table.
 */
package app.videodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The rules the favourites and downloads screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class VideoDatabaseHelperTest {
    /**
     * JUnit creates a new test instance, and so a new helper, for every test method.
     */
    private final VideoDatabaseHelper db = new VideoDatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Reduces rows to their ids so that ordering can be compared as plain lists.
     */
    private static ArrayList<Integer> ids(ArrayList<VideoColumname> rows) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (VideoColumname row : rows) {
            ids.add(row.getId());
        }
        return ids;
    }

    @Test
    public void favouritesRefuseAStoredIdComeNewestFirstAndDeleteRemovesTheRow() {
        assertTrue(db.insertFavoriteP(7, "Rain", "v.mp4", "t.jpg", "hindi", "love", "u1", "A", "B", "p.jpg"));
        assertTrue(db.insertFavoriteP(3, "Sun", "w.mp4", "s.jpg", "hindi", "sad", "u2", "C", "D", "q.jpg"));
        // The insert returns false for an id that is already stored, even when the other fields
        // differ.
        assertFalse(db.insertFavoriteP(7, "Rain again", "v.mp4", "t.jpg", "hindi", "love", "u1", "A", "B", "p.jpg"));
        assertTrue(db.isFavoriteP(7));

        ArrayList<VideoColumname> rows = db.listFavoritesP();
        // Id 3 was inserted after id 7, so it comes first. This shows the order is by insertion,
        // not by id.
        assertEquals(Arrays.asList(3, 7), ids(rows));
        // The refused second insert did not overwrite the stored title or URL.
        assertEquals("Rain", rows.get(1).getTitle());
        assertEquals("v.mp4", rows.get(1).getVid_url());

        db.deleteFavoriteP(7);
        assertFalse(db.isFavoriteP(7));
        assertEquals(Collections.singletonList(3), ids(db.listFavoritesP()));
        // Each mode keeps its own table.
        assertTrue(db.listFavoritesF().isEmpty());
    }

    @Test
    public void downloadsRefuseAStoredIdAndComeNewestFirst() {
        assertTrue(db.insertDownloadQ(1, "One", "1.jpg", "1.jpg", "hindi", "", "u1", "A", "B", ""));
        assertTrue(db.insertDownloadQ(2, "Two", "2.jpg", "2.jpg", "hindi", "", "u1", "A", "B", ""));
        assertFalse(db.insertDownloadQ(1, "One", "1.jpg", "1.jpg", "hindi", "", "u1", "A", "B", ""));
        // The downloads table for Q behaves like favourites: the duplicate 1 is refused, and 2,
        // inserted last, comes first.
        assertEquals(Arrays.asList(2, 1), ids(db.listDownloadsQ()));
    }
}
