/*
 * Opens each player from its feed with VideoPlayerTest.openFromFeed, after freshProcess resets
 * state, and taps the page's download button. It waits until the progress view is gone, then
 * compares the saved file byte for byte with what the server sends for the item's URL, and looks
 * the item's id up in the matching VideoDatabaseHelper downloads list. Once the download is done,
 * a further tap on the same button starts a share chooser, which assertShares unpacks. Storage
 * permission is granted through the application shadow, either before the player opens or partway
 * through a test.
 */
package com.studio.fullscreen.videostatus.hindistatus.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import app.videodb.VideoDatabaseHelper;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * Downloads from the players, with progress, recorded in the downloads tables, then shared:
 * videos to Movies, quote pictures with the watermark to Pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class DownloadFromPlayerTest {
    @Before
    public void setUp() {
        // Each test starts from the state freshProcess sets, so downloads and records from an
        // earlier test do not carry over.
        VideoPlayerTest.freshProcess();
    }

    @Test
    public void statusVideoAsksForStorageThenDownloadsOnceAndShares() throws IOException {
        // Feed index 0 opens the Status player; currentPosition indexes MainActivity.videoList for
        // the item on screen.
        PlayerActivity_PF player = (PlayerActivity_PF) VideoPlayerTest.openFromFeed(0, null);
        VideoColumname video = MainActivity.videoList.get(player.currentPosition);
        View page = player.recyclerView.getChildAt(0);
        // Expected path: the app's Movies folder, the videoFolder subfolder, then title, id and
        // AppData.fileSuffix joined with no separator, ending in .mp4.
        File file = new File(player.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                AppData.videoFolder + "/" + video.getTitle() + video.getId() + AppData.fileSuffix + ".mp4");

        // Without storage access the tap asks for it and downloads nothing.
        page.findViewById(R.id.btn_download).performClick();
        // Without WRITE_EXTERNAL_STORAGE the tap launches the system permission request instead of
        // a download, so the progress view stays hidden.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(player).getNextStartedActivity().getAction());
        assertEquals(View.GONE, page.findViewById(R.id.download_progress).getVisibility());

        grantStorage();
        // Once the permission is granted, the same tap starts the download and shows progress at
        // once.
        page.findViewById(R.id.btn_download).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.download_progress).getVisibility());
        // A second download waits for the first.
        page.findViewById(R.id.btn_download).performClick();
        // The tap made while the first download runs is refused with this toast.
        assertEquals("Wait for other download complete", ShadowToast.getTextOfLatestToast());

        finished(page, R.id.img_download);
        assertArrayEquals(served(video.getVid_url()), Files.readAllBytes(file.toPath()));
        // listDownloadsP holds this id exactly once, despite the refused second tap.
        assertEquals(List.of(video.getId()), ids(new VideoDatabaseHelper(player).listDownloadsP()));

        // After completion the button shares the saved file instead of downloading again.
        page.findViewById(R.id.btn_download).performClick();
        assertShares(player, "video/*", file);
    }

    @Test
    public void funnyVideoDownloadsAndShares() throws IOException {
        grantStorage();
        // Index 1 opens the same player class for the Funny feed, whose files go under
        // AppData.funnyFolder and whose rows go to listDownloadsF.
        PlayerActivity_PF player = (PlayerActivity_PF) VideoPlayerTest.openFromFeed(1, null);
        VideoColumname video = MainActivity.videoList.get(player.currentPosition);
        View page = player.recyclerView.getChildAt(0);

        page.findViewById(R.id.btn_download).performClick();
        finished(page, R.id.img_download);
        File file = new File(player.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                AppData.funnyFolder + "/" + video.getTitle() + video.getId() + AppData.fileSuffix + ".mp4");
        assertArrayEquals(served(video.getVid_url()), Files.readAllBytes(file.toPath()));
        assertEquals(List.of(video.getId()), ids(new VideoDatabaseHelper(player).listDownloadsF()));

        page.findViewById(R.id.btn_download).performClick();
        assertShares(player, "video/*", file);
    }

    /**
     * Native graphics mode makes bitmaps decode into real pixels, which the watermark comparison
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quoteDownloadsWithTheWatermarkAndShares() throws IOException {
        grantStorage();
        // Index 2 opens the quotes viewer on the quote titled Zindagi Quote; its position field
        // plays the part that currentPosition plays in the video player.
        PlayerActivity_Q viewer = (PlayerActivity_Q) VideoPlayerTest.openFromFeed(2, "Zindagi Quote");
        VideoColumname quote = MainActivity.videoList.get(viewer.position);
        View page = viewer.recyclerView.getChildAt(0);

        page.findViewById(R.id.btn_download).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.download_progress).getVisibility());
        finished(page, R.id.img_download);
        // Quotes are saved as JPEG under Pictures, named Quotes plus id and suffix, without the
        // title.
        File file = new File(viewer.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                AppData.quotesFolder + "/Quotes" + quote.getId() + AppData.fileSuffix + ".jpg");
        Bitmap saved = BitmapFactory.decodeFile(file.toString());
        byte[] png = served(quote.getVid_url());
        Bitmap original = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Equal widths show the picture was not rescaled; only the width is compared.
        assertEquals(original.getWidth(), saved.getWidth());
        // The picture as served, with the logo in its bottom-right corner.
        int w = saved.getWidth();
        int h = saved.getHeight();
        // The pixel 2 px in from the top-left matches the source within tolerance, while the pixel
        // 3 px in from the bottom-right differs, which shows the logo drawn there.
        assertTrue(near(original.getPixel(2, 2), saved.getPixel(2, 2)));
        assertFalse(near(original.getPixel(w - 3, h - 3), saved.getPixel(w - 3, h - 3)));
        assertEquals(List.of(quote.getId()), ids(new VideoDatabaseHelper(viewer).listDownloadsQ()));

        page.findViewById(R.id.btn_download).performClick();
        assertShares(viewer, "image/*", file);
    }

    /** Two colours alike within JPEG's loss. */
    private static boolean near(int a, int b) {
        // Compares the blue, green and red bytes at shifts 0, 8 and 16 and skips alpha; for
        // example, 0xFF102030 and 0xFF182030 differ by 8 in red and still count as near, while a
        // difference of 9 would not.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    static void grantStorage() {
        // Granted on the application, so activities created later also have it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Waits for the download to end: the progress goes and the icon turns into share. */
    private static void finished(View page, int icon) {
        // A hidden progress view marks the end; the toast and the share icon then confirm that it
        // ended in success.
        Backend.waitFor(() -> page.findViewById(R.id.download_progress).getVisibility() == View.GONE);
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
        // The drawable's source resource id shows that the button switched to share.
        assertEquals(R.drawable.ic_share_white, shadowOf(((ImageView) page.findViewById(icon)).getDrawable()).getCreatedFromResId());
    }

    private static void assertShares(Activity activity, String type, File file) {
        // The share arrives wrapped in a chooser whose EXTRA_INTENT carries the ACTION_SEND
        // intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(type, share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's provider authority, and its path ends with
        // the saved file's name.
        assertEquals("com.studio.fullscreen.videostatus.hindistatus.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/" + file.getName()));
    }

    /** What the server serves at url. */
    private static byte[] served(String url) throws IOException {
        // Reads the URL directly, outside the app, so the comparison is with what the server
        // actually sends.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static List<Integer> ids(List<VideoColumname> rows) {
        // Reduces rows to their ids, so lists compare by id in order.
        return rows.stream().map(VideoColumname::getId).collect(java.util.stream.Collectors.toList());
    }
}
