/*
 * Robolectric tests of the status saver, covering its listing, ordering, empty states, refresh,
 * opening, saving, sharing, reposting and help screens. Each test copies stub media into the fixed
 * status folders through place, which records through expect every file and every folder that did
 * not exist yet; after each test, deleteCreated removes them innermost first and restores
 * AppData.adClickCount. The mode button cycles the WhatsApp, Business and Dual pagers, and each
 * pager has the tabs 0 pictures, 1 videos and 2 saved. grid selects a tab, idles the looper and
 * waits for the tab's fragment grid to get rows; paths reads the file paths from the grid's
 * adapter; open and sent take the next Intent the screen started.
 */
package com.studio.fullscreen.videostatus.hindistatus.wasaver.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import app.status.adapter.MediaAdapter;
import app.status.adapter.MediaListAdapter;
import app.status.adapter.SavedMediaAdapter;
import app.status.model.StatusItem;

/**
 * Browse statuses (WhatsApp, Business, Dual × pictures / videos / saved); open, save,
 * share and repost a status; help. The saver reads and writes fixed folders: each test puts
 * the files it needs there and deletes what it created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class StatusSaverTest {
    static {
        // MainActivity talks to the server at start.
        String url = Backend.URL;
    }

    /**
     * These are the folders the saver scans, one per mode; SAVED is the root that saved copies go
     * under, with one subfolder per mode ("WhatsApp/", "WhatsApp Business/", "Dual WhatsApp/").
     */
    private static final String WHATSAPP = "/storage/emulated/0/WhatsApp/Media/.Statuses/";
    private static final String BUSINESS = "/storage/emulated/0/WhatsApp Business/Media/.Statuses/";
    private static final String DUAL = "/storage/emulated/999/WhatsApp/Media/.Statuses/";
    private static final String SAVED = "/storage/emulated/0/VidFog/Saver/";
    /**
     * These are relative paths, so they resolve against the working directory the tests run in.
     */
    private static final String PICTURE = "stubs/backend/data/media/thumb_p.png";
    private static final String VIDEO = "stubs/backend/data/media/clip.mp4";

    /** Files and folders this test created, outermost first. */
    private final List<File> created = new ArrayList<>();
    /**
     * JUnit creates a new instance for each test, so this captures the static counter before that
     * test changes it, and deleteCreated puts it back.
     */
    private final int adClickCount = AppData.adClickCount;

    @After
    public void deleteCreated() {
        // Deleting from the end removes files before the folders that hold them, because
        // File.delete fails on a folder that is not empty; a folder the app wrote other files into
        // is left in place.
        for (int i = created.size() - 1; i >= 0; i--) {
            created.get(i).delete();
        }
        AppData.adClickCount = adClickCount;
    }

    @Test
    public void whatsAppModeListsPicturesVideosAndSaved() throws Exception {
        String picture = place(PICTURE, WHATSAPP, "saver-test-a.jpg");
        String video = place(VIDEO, WHATSAPP, "saver-test-a.mp4");
        String saved = place(PICTURE, SAVED + "WhatsApp/", "saver-test-s.jpg");

        // From the app's start: options menu, "Status Saver".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Startup intents from MainActivity are drained here, so that open sees the saver's Intent
        // as the next one started.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        shadowOf(main).clickMenuItem(R.id.saver);
        MainSaverActivity saver = open(main, MainSaverActivity.class);

        assertEquals("Status Saver", ((Toolbar) saver.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.VISIBLE, saver.findViewById(R.id.viewPager).getVisibility());
        // The same folder feeds both tabs, so the picture must appear only on tab 0 and the video
        // only on tab 1.
        List<String> pictures = paths(grid(saver, R.id.viewPager, 0));
        assertTrue(pictures.contains(picture));
        assertFalse(pictures.contains(video));
        List<String> videos = paths(grid(saver, R.id.viewPager, 1));
        assertTrue(videos.contains(video));
        assertFalse(videos.contains(picture));
        assertTrue(paths(grid(saver, R.id.viewPager, 2)).contains(saved));
    }

    @Test
    public void businessModeListsItsOwnFolders() throws Exception {
        String picture = place(PICTURE, BUSINESS, "saver-test-b.jpg");
        String video = place(VIDEO, BUSINESS, "saver-test-b.mp4");
        String saved = place(VIDEO, SAVED + "WhatsApp Business/", "saver-test-s.mp4");
        // From the app's start: the side menu's first row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        RecyclerView sideMenu = main.findViewById(R.id.list);
        // Idling lays out the side menu, because findViewHolderForAdapterPosition returns null for
        // a row that is not laid out yet.
        shadowOf(Looper.getMainLooper()).idle();
        sideMenu.findViewHolderForAdapterPosition(0).itemView.performClick();
        MainSaverActivity saver = open(main, MainSaverActivity.class);

        // One click moves from the WhatsApp mode to the Business mode.
        saver.findViewById(R.id.btn_mode).performClick();

        assertEquals("Business Status Saver", ((Toolbar) saver.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.GONE, saver.findViewById(R.id.viewPager).getVisibility());
        assertEquals(View.VISIBLE, saver.findViewById(R.id.viewPagerbusiness).getVisibility());
        assertTrue(paths(grid(saver, R.id.viewPagerbusiness, 0)).contains(picture));
        assertTrue(paths(grid(saver, R.id.viewPagerbusiness, 1)).contains(video));
        assertTrue(paths(grid(saver, R.id.viewPagerbusiness, 2)).contains(saved));
    }

    @Test
    public void dualModeListsItsOwnFoldersAndTheButtonCyclesBack() throws Exception {
        String picture = place(PICTURE, DUAL, "saver-test-d.jpg");
        String video = place(VIDEO, DUAL, "saver-test-d.mp4");
        String saved = place(PICTURE, SAVED + "Dual WhatsApp/", "saver-test-s.jpg");
        MainSaverActivity saver = Robolectric.buildActivity(MainSaverActivity.class).setup().get();
        View modeButton = saver.findViewById(R.id.btn_mode);

        // Two clicks reach the Dual mode, whose pager is viewPagergb and whose title is "GB Status
        // Saver".
        modeButton.performClick();
        modeButton.performClick();

        assertEquals("GB Status Saver", ((Toolbar) saver.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.VISIBLE, saver.findViewById(R.id.viewPagergb).getVisibility());
        assertEquals(View.GONE, saver.findViewById(R.id.viewPagerbusiness).getVisibility());
        assertTrue(paths(grid(saver, R.id.viewPagergb, 0)).contains(picture));
        assertTrue(paths(grid(saver, R.id.viewPagergb, 1)).contains(video));
        assertTrue(paths(grid(saver, R.id.viewPagergb, 2)).contains(saved));

        // A third click wraps around to the WhatsApp mode.
        modeButton.performClick();
        assertEquals("Status Saver", ((Toolbar) saver.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.VISIBLE, saver.findViewById(R.id.viewPager).getVisibility());
        assertEquals(View.GONE, saver.findViewById(R.id.viewPagergb).getVisibility());
    }

    @Test
    public void newestStatusComesFirst() throws Exception {
        String older = place(PICTURE, WHATSAPP, "saver-test-old.jpg");
        // The older file is backdated by 60 seconds, and the newer one is written afterwards with
        // the current time. For example, if newer is at index 0 and older at index 1, the check
        // passes; if older were missing, its indexOf would be -1 and the check would fail.
        new File(older).setLastModified(System.currentTimeMillis() - 60_000);
        String newer = place(PICTURE, WHATSAPP, "saver-test-new.jpg");
        MainSaverActivity saver = Robolectric.buildActivity(MainSaverActivity.class).setup().get();

        List<String> pictures = paths(grid(saver, R.id.viewPager, 0));

        assertTrue(pictures.indexOf(newer) >= 0);
        assertTrue(pictures.indexOf(newer) < pictures.indexOf(older));
    }

    @Test
    public void missingStatusFolderSaysWhatsAppIsNotInstalled() {
        // The assertions below depend on this folder being absent, so the test fails early if the
        // machine has one.
        assertFalse("no dual WhatsApp here", new File(DUAL).exists());
        MainSaverActivity saver = Robolectric.buildActivity(MainSaverActivity.class).setup().get();
        View modeButton = saver.findViewById(R.id.btn_mode);
        modeButton.performClick();
        modeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = page(saver, R.id.viewPagergb, 0);
        TextView empty = page.requireView().findViewById(R.id.textView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(empty.getText().toString().startsWith("No Status Available"));
        // texts collects every shown TextView in the window, so the message is found wherever the
        // screen places it.
        assertTrue(texts(saver.getWindow().getDecorView()).contains("Dual Space WhatsApp is not Installed"));
    }

    @Test
    public void theEmptyMessageGoesWhenAPullFindsStatuses() throws Exception {
        MainSaverActivity saver = Robolectric.buildActivity(MainSaverActivity.class).setup().get();
        // WhatsApp pictures, Business pictures, then the Dual WhatsApp saved tab; each folder is
        // missing at first, and the mode button moves on to the next pager.
        int[][] pages = {{R.id.viewPager, 0}, {R.id.viewPagerbusiness, 0}, {R.id.viewPagergb, 2}};
        String[] folders = {WHATSAPP, BUSINESS, SAVED + "Dual WhatsApp/"};
        for (int i = 0; i < pages.length; i++) {
            if (i > 0) {
                // The mode button is pressed only from the second step on, because the saver opens
                // in the WhatsApp mode.
                saver.findViewById(R.id.btn_mode).performClick();
            }
            ((TabLayout) saver.findViewById(R.id.tabs)).getTabAt(pages[i][1]).select();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = page(saver, pages[i][0], pages[i][1]);
            TextView empty = page.requireView().findViewById(R.id.textView);
            assertEquals(View.VISIBLE, empty.getVisibility());

            // The file is placed only after the empty message was seen, so the refresh is the
            // first scan that can find it.
            place(PICTURE, folders[i], "saver-test-e.jpg");
            ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
            // grid returns only once the rescan has put rows in the list, so the visibility check
            // after it sees the final state.
            grid(saver, pages[i][0], pages[i][1]);
            assertEquals(View.GONE, empty.getVisibility());
        }
    }

    @Test
    public void aPullWhileTheFirstScanIsPendingListsEachVideoOnce() throws Exception {
        String whatsApp = place(VIDEO, WHATSAPP, "saver-test-r.mp4");
        String business = place(VIDEO, BUSINESS, "saver-test-r.mp4");
        // Scans wait here until run below, so each tab is pulled before its first scan is done.
        List<Runnable> scans = new ArrayList<>();
        // AsyncTasks are queued into scans instead of running, so both the first scan and the scan
        // from the pull are pending when they run.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        MainSaverActivity saver = Robolectric.buildActivity(MainSaverActivity.class).setup().get();

        int[] pagers = {R.id.viewPager, R.id.viewPagerbusiness};
        String[] videos = {whatsApp, business};
        for (int i = 0; i < pagers.length; i++) {
            if (i > 0) {
                saver.findViewById(R.id.btn_mode).performClick();
            }
            ((TabLayout) saver.findViewById(R.id.tabs)).getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idle();
            ((SwipeRefreshLayout.OnRefreshListener) page(saver, pagers[i], 1)).onRefresh();
            // Scans are run in queue order until none are left, including any that a finished scan
            // queued.
            while (!scans.isEmpty()) {
                scans.remove(0).run();
            }
            shadowOf(Looper.getMainLooper()).idle();

            // The grid is read directly rather than through grid, since every scan has already run
            // and the looper has been idled.
            List<String> listed = paths(page(saver, pagers[i], 1).requireView().findViewById(R.id.rv_status));
            // Equal first and last indexes mean the video is listed at most once; both are -1 when
            // it is absent, which the next line rules out.
            assertEquals(listed.indexOf(videos[i]), listed.lastIndexOf(videos[i]));
            assertTrue(listed.contains(videos[i]));
        }
    }

    @Test
    public void pictureOpensAndIsSavedSharedAndReposted() throws Exception {
        String picture = place(PICTURE, WHATSAPP, "saver-test-p.jpg");
        // The copy the app will write is recorded in advance, together with any SAVED folders it
        // creates, so it is deleted afterwards.
        File copy = expect(SAVED + "WhatsApp/saver-test-p.jpg");
        MainSaverActivity saver = Robolectric.buildActivity(MainSaverActivity.class).setup().get();
        click(grid(saver, R.id.viewPager, 0), picture);
        ImageActivitySaver viewer = open(saver, ImageActivitySaver.class);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btn_download).getVisibility());

        viewer.findViewById(R.id.btn_download).performClick();
        // The saved copy must match the status file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(picture).toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.btn_share).performClick();
        Intent share = sent(viewer);
        assertEquals("image/jpg", share.getType());
        assertEquals(Uri.fromFile(new File(picture)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.findViewById(R.id.btn_re_post).performClick();
        // Until a package is registered with the shadow package manager, a repost only shows this
        // toast.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        install("com.whatsapp");
        viewer.findViewById(R.id.btn_re_post).performClick();
        // The repost sends the status to the installed WhatsApp package directly.
        assertEquals("com.whatsapp", sent(viewer).getPackage());

        // The saved tab, opened afterwards, lists the copy; it opens without a save button.
        click(grid(saver, R.id.viewPager, 2), copy.getPath());
        ImageActivitySaver savedViewer = open(saver, ImageActivitySaver.class);
        // A saved item is already a copy, so its viewer hides the save button.
        assertEquals(View.GONE, savedViewer.findViewById(R.id.btn_download).getVisibility());
    }

    @Test
    public void businessVideoOpensAndIsSavedSharedAndReposted() throws Exception {
        String video = place(VIDEO, BUSINESS, "saver-test-v.mp4");
        File copy = expect(SAVED + "WhatsApp Business/saver-test-v.mp4");
        MainSaverActivity saver = Robolectric.buildActivity(MainSaverActivity.class).setup().get();
        saver.findViewById(R.id.btn_mode).performClick();
        click(grid(saver, R.id.viewPagerbusiness, 1), video);
        VideoViewerSaver viewer = open(saver, VideoViewerSaver.class);

        viewer.findViewById(R.id.btn_download).performClick();
        assertArrayEquals(Files.readAllBytes(new File(video).toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.btn_share).performClick();
        Intent share = sent(viewer);
        assertEquals("video/mp4", share.getType());
        assertEquals(Uri.fromFile(new File(video)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The Business mode reposts to its own package, which is registered here.
        install("com.whatsapp.w4b");
        viewer.findViewById(R.id.btn_re_post).performClick();
        assertEquals("com.whatsapp.w4b", sent(viewer).getPackage());

        // The saved tab was built beside the videos tab before the save; a pull refreshes it
        // (Robolectric draws no spinner, so the pull's listener, the tab itself, is called).
        Fragment savedTab = page(saver, R.id.viewPagerbusiness, 2);
        // The saved tab still holds the list it had before the save, which shows that the refresh
        // below is what adds the copy.
        assertFalse(paths(savedTab.requireView().findViewById(R.id.rv_status)).contains(copy.getPath()));
        ((SwipeRefreshLayout.OnRefreshListener) savedTab).onRefresh();
        click(grid(saver, R.id.viewPagerbusiness, 2), copy.getPath());
        VideoViewerSaver savedViewer = open(saver, VideoViewerSaver.class);
        assertEquals(View.GONE, savedViewer.findViewById(R.id.btn_download).getVisibility());
    }

    @Test
    public void saveGoesOnPastTheAdGateWhenNoAdIsReady() throws Exception {
        String picture = place(PICTURE, DUAL, "saver-test-g.jpg");
        File copy = expect(SAVED + "Dual WhatsApp/saver-test-g.jpg");
        MainSaverActivity saver = Robolectric.buildActivity(MainSaverActivity.class).setup().get();
        saver.findViewById(R.id.btn_mode).performClick();
        saver.findViewById(R.id.btn_mode).performClick();
        click(grid(saver, R.id.viewPagergb, 0), picture);
        ImageActivitySaver viewer = open(saver, ImageActivitySaver.class);
        // Idling runs the viewer's pending start-up work before the counter is set.
        shadowOf(Looper.getMainLooper()).idle();
        // The click that passes the interstitial interval tries the ads; none is ready.
        AppData.adClickCount = AppData.interstitialCall;

        viewer.findViewById(R.id.img_btn_download).performClick();

        // The file exists only if the save went ahead even though no ad was shown.
        assertTrue(copy.exists());
    }

    @Test
    public void helpOpensFromTheSaverMenu() {
        MainSaverActivity saver = Robolectric.buildActivity(MainSaverActivity.class).setup().get();

        shadowOf(saver).clickMenuItem(R.id.open_help);
        HelpActivity help = open(saver, HelpActivity.class);

        assertEquals("How it works", ((Toolbar) help.findViewById(R.id.toolbar)).getTitle());
        assertTrue(texts(help.getWindow().getDecorView()).contains(help.getString(R.string.help_steps)));
        // Navigating up finishes the help screen instead of starting another one.
        help.onSupportNavigateUp();
        assertTrue(help.isFinishing());
    }

    /** Copies a stub media file into dir under name, noting what it creates; returns its path. */
    private String place(String stub, String dir, String name) throws IOException {
        // expect runs before mkdirs, because once mkdirs has made the folders, expect would see
        // them as existing and would not record them for deletion.
        File file = expect(dir + name);
        file.getParentFile().mkdirs();
        // REPLACE_EXISTING overwrites a file left from an earlier run instead of throwing.
        Files.copy(new File(stub).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file.getPath();
    }

    /** Notes a file the test or the app will write, and its folders not there yet, for deletion. */
    private File expect(String path) {
        File file = new File(path);
        List<File> missing = new ArrayList<>();
        // The walk goes up through parent folders until it reaches one that exists, and add(0)
        // keeps the outermost first. For example, if only /storage/emulated/0 existed,
        // "VidFog/Saver/Dual WhatsApp/x.jpg" would record VidFog, then Saver, then Dual WhatsApp,
        // then the file.
        for (File folder = file.getParentFile(); folder != null && !folder.exists(); folder = folder.getParentFile()) {
            missing.add(0, folder);
        }
        created.addAll(missing);
        // The file is recorded even if it already exists, so it is deleted after the test either
        // way.
        created.add(file);
        return file;
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The package is registered only with the shadow package manager, which is enough for the
        // app's check that it is installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The screen the last click started, of the given type. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the Intent it returns, so each call takes the next screen
        // that was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The check on the class comes first, so a wrong screen fails here instead of being built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent a share chooser was started with. */
    private static Intent sent(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Shares are wrapped in a chooser, and the ACTION_SEND Intent inside it is the one that
        // carries the type, stream and package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static Fragment page(MainSaverActivity saver, int pagerId, int tab) {
        // This tag follows the FragmentPagerAdapter naming scheme, so a page can be found only
        // after its pager has created it.
        return saver.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + tab);
    }

    /** Selects the tab and returns its grid once the folder scan has filled it. */
    private static RecyclerView grid(MainSaverActivity saver, int pagerId, int tab) {
        ((TabLayout) saver.findViewById(R.id.tabs)).getTabAt(tab).select();
        // Idling after selecting the tab lets the pager create the page before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = page(saver, pagerId, tab).requireView().findViewById(R.id.rv_status);
        // The grid is ready only when an adapter is set and at least one row is laid out, which is
        // why an empty folder never gets past this wait.
        Backend.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return grid;
    }

    private static List<StatusItem> items(RecyclerView grid) {
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // An unset adapter gives an empty list, so the path checks fail on their assertions rather
        // than with an exception.
        if (adapter == null) {
            return new ArrayList<>();
        }
        if (adapter instanceof MediaListAdapter) {
            return ((MediaListAdapter) adapter).items;
        }
        if (adapter instanceof MediaAdapter) {
            return ((MediaAdapter) adapter).items;
        }
        // Any adapter that is neither MediaListAdapter nor MediaAdapter is cast to
        // SavedMediaAdapter.
        return ((SavedMediaAdapter) adapter).items;
    }

    private static List<String> paths(RecyclerView grid) {
        List<String> paths = new ArrayList<>();
        for (StatusItem item : items(grid)) {
            paths.add(item.path);
        }
        return paths;
    }

    /** Taps the row showing the file at path. */
    private static void click(RecyclerView grid, String path) {
        int row = paths(grid).indexOf(path);
        // Scrolling first and then idling makes the row's view holder exist before
        // findViewHolderForAdapterPosition asks for it.
        grid.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only TextViews that are shown are collected, so text on hidden pages or views stays out;
        // the method recurses into every ViewGroup.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
