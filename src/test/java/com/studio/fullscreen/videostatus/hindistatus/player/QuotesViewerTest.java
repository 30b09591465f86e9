/*
 * Opens the quotes viewer from the Quotes feed (index 2) on the quote titled Zindagi Quote and
 * checks what each page shows, waiting with Backend.waitFor for pictures that Glide loads in the
 * background. The first test follows viewer.position through swipes and into the next feed page,
 * which the viewer fetches itself. The second writes a quote's file where a download would put it,
 * empties Glide, and binds one ViewHolder to two quotes in turn, checking that the saved picture
 * is not replaced when the earlier load finishes.
 */
package com.studio.fullscreen.videostatus.hindistatus.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The quotes viewer (PlayerActivity_Q, QuotesAdapter) opened from the Quotes feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class QuotesViewerTest {
    @Before
    public void setUp() {
        VideoPlayerTest.freshProcess();
    }

    @Test
    public void showsTheTappedQuoteSwipesAndLoadsTheNextPage() {
        PlayerActivity_Q viewer = (PlayerActivity_Q) VideoPlayerTest.openFromFeed(2, "Zindagi Quote");
        RecyclerView pages = viewer.recyclerView;
        VideoColumname tapped = MainActivity.videoList.get(viewer.position);
        // The username text reads @ followed by first and last name.
        assertEquals(uploader(tapped), VideoPlayerTest.text(pages, R.id.username));
        ImageView image = pages.getChildAt(0).findViewById(R.id.img_original);
        Backend.waitFor(() -> image.getDrawable() != null);
        // The progress bar is hidden once the picture is in.
        assertEquals(View.GONE, pages.getChildAt(0).findViewById(R.id.progressbar).getVisibility());

        VideoPlayerTest.swipeUp(pages);
        // After a swipe the single visible child sits at the viewer's new position, so position
        // tracks the page on screen.
        assertEquals(viewer.position, pages.getChildAdapterPosition(pages.getChildAt(0)));
        VideoColumname next = MainActivity.videoList.get(viewer.position);
        assertNotEquals(tapped, next);
        assertEquals(uploader(next), VideoPlayerTest.text(pages, R.id.username));
        ImageView nextImage = pages.getChildAt(0).findViewById(R.id.img_original);
        Backend.waitFor(() -> nextImage.getDrawable() != null);

        // Tapped on the feed's first page: the viewer fetches the next one, and swiping reaches it.
        assertEquals("2", viewer.getIntent().getStringExtra("TokenNextPage"));
        // Waits until indexOfVideo(5) finds the fetched item in MainActivity.videoList, then
        // swipes one page at a time until the viewer reaches it.
        Backend.waitFor(() -> VideoPlayerTest.indexOfVideo(5) >= 0);
        int fetched = VideoPlayerTest.indexOfVideo(5);
        while (viewer.position < fetched) {
            VideoPlayerTest.swipeUp(pages);
        }
        VideoColumname last = MainActivity.videoList.get(fetched);
        assertEquals(uploader(last), VideoPlayerTest.text(pages, R.id.username));
    }

    @Test
    public void aPageReusedForASavedQuoteKeepsItsSavedPicture() throws IOException {
        PlayerActivity_Q viewer = (PlayerActivity_Q) VideoPlayerTest.openFromFeed(2, "Zindagi Quote");
        RecyclerView.ViewHolder page = viewer.recyclerView.getChildViewHolder(viewer.recyclerView.getChildAt(0));
        ImageView image = page.itemView.findViewById(R.id.img_original);
        Backend.waitFor(() -> image.getDrawable() != null);
        // Another quote of the list, saved earlier: its file where a download puts it.
        int saved = VideoPlayerTest.indexOfVideo(VideoPlayerTest.indexOfVideo(1) == viewer.position ? 2 : 1);
        VideoColumname quote = MainActivity.videoList.get(saved);
        File file = new File(viewer.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                AppData.quotesFolder + "/Quotes" + quote.getId() + AppData.fileSuffix + ".jpg");
        // Creates the quotes folder, then writes the served bytes so the file matches what a real
        // download leaves.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(quote.getVid_url()).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }

        // No picture is in memory any more (other rows show the same one), as after a long scroll;
        // while the page's picture loads again, the list reuses the page for the saved quote.
        Glide.with(viewer.getApplicationContext()).clear(image);
        // tearDown discards Glide's caches and state, so the bind below has to load the picture
        // again.
        Glide.tearDown();
        // Binding the page to its own quote starts a new load, and the image stays empty
        // meanwhile.
        viewer.adapter.bindViewHolder(page, viewer.position);
        assertNull(image.getDrawable());
        // Before that load ends, the holder is bound to the saved quote, and its drawable is
        // captured right after binding.
        viewer.adapter.bindViewHolder(page, saved);
        Drawable savedPicture = image.getDrawable();

        Backend.waitFor(() -> page.itemView.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // Once loading has settled, the drawable must still be the one bound for the saved quote,
        // so the earlier pending load did not overwrite it.
        assertSame(savedPicture, image.getDrawable());
    }

    /** How the viewer names a quote's uploader. */
    private static String uploader(VideoColumname quote) {
        // First and last name are joined with no space between them.
        return "@" + quote.getFirstname() + quote.getLastname();
    }
}
