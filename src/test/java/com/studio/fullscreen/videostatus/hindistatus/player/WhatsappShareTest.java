/*
 * Opens each mode's player with VideoPlayerTest.openFromFeed, taps the page's WhatsApp button and
 * reads the share intent from the application's shadow. Status and quote items share their link as
 * text, while a funny video that was downloaded first is shared as a video stream. freshProcess
 * runs before each test, so feeds and FileProvider roots do not leak from one test to the next.
 */
package com.studio.fullscreen.videostatus.hindistatus.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sharing to WhatsApp from the players: the link, or the file once downloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class WhatsappShareTest {
    /**
     * Share intents started from the player's views are recorded on the application's shadow,
     * which is where these tests read them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        VideoPlayerTest.freshProcess();
    }

    @Test
    public void statusVideoLinkAndNoWhatsapp() {
        PlayerActivity_PF player = (PlayerActivity_PF) VideoPlayerTest.openFromFeed(0, null);
        VideoColumname video = MainActivity.videoList.get(player.currentPosition);
        // The player's only child: the page it opened on.
        View page = player.recyclerView.getChildAt(0);

        page.findViewById(R.id.btn_wtsp).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("text/plain", share.getType());
        // The shared text is exactly the row's video URL, with nothing added.
        assertEquals(video.getVid_url(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Without WhatsApp on the device the user is told so.
        shadowOf(app).checkActivities(true);
        // After checkActivities(true), an intent starts only if Robolectric can resolve a matching
        // activity, and the WhatsApp package has none, so this tap cannot start the share.
        page.findViewById(R.id.btn_wtsp).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedFunnyVideoFile() {
        // Storage is granted before the player opens, so the download button can write its file.
        DownloadFromPlayerTest.grantStorage();
        PlayerActivity_PF player = (PlayerActivity_PF) VideoPlayerTest.openFromFeed(1, null);
        VideoColumname video = MainActivity.videoList.get(player.currentPosition);
        View page = player.recyclerView.getChildAt(0);
        page.findViewById(R.id.btn_download).performClick();
        // The progress view returns to GONE when the download finishes, which is what the wait
        // keys on.
        Backend.waitFor(() -> page.findViewById(R.id.download_progress).getVisibility() == View.GONE);

        page.findViewById(R.id.btn_wtsp).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file name is the title, then the id, then .mp4, and the stream URI's path must end
        // with it.
        assertTrue(stream.getPath().endsWith("/" + video.getTitle() + video.getId() + ".mp4"));
    }

    @Test
    public void quoteLink() {
        // Quotes open in PlayerActivity_Q, whose current index is position rather than
        // currentPosition.
        PlayerActivity_Q viewer = (PlayerActivity_Q) VideoPlayerTest.openFromFeed(2, null);
        VideoColumname quote = MainActivity.videoList.get(viewer.position);

        viewer.recyclerView.getChildAt(0).findViewById(R.id.btn_wtsp).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("text/plain", share.getType());
        assertEquals(quote.getVid_url(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
