/*
 * Static helpers that the upload tests chain together. mainInMode starts MainActivity, drains the
 * intents it fires at start and taps the mode button; tapUploadTab and signedInUploadTab go from
 * there through sign-in to the upload screen's intent. The video helpers copy a clip into the
 * Movies folder and register its duration, size and frames with Robolectric's media shadows. pick
 * and chooseTags drive the form, and onPage1 and served read back what the server holds.
 * NetworkDown and Addresses replace the process-wide ProxySelector while open and put the previous
 * one back on close.
 */
package com.studio.fullscreen.videostatus.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.home.UserLogin_Checker;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Steps the upload tests share: sign in, open a mode's upload tab, pick a video, read the feeds. */
public final class UploadSteps {
    /**
     * No instances are made; every member is static.
     */
    private UploadSteps() {
    }

    /** Starts MainActivity (from the intent, or as the launcher does) and taps the mode button. */
    private static MainActivity mainInMode(Intent intent, int modeTaps) {
        // A null intent starts the activity as the launcher would, and setup brings it to the
        // resumed, visible state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the work the activity posted while starting, so the permission request has been
        // fired before the drain below.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes one intent per call, so this empty loop drains them all.
        // Otherwise tapUploadTab would read the permission request instead of the screen the tab
        // opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request MainActivity makes at start
        }
        // Each iteration taps the mode button once; zero taps keeps the mode the app starts in.
        for (int i = 0; i < modeTaps; i++) {
            main.findViewById(R.id.btn_mode).performClick();
        }
        return main;
    }

    /** Taps the upload tab of the mode's bottom bar (fragment id portrait, funny or quotes). */
    public static Intent tapUploadTab(MainActivity main, int modeView) {
        // Looking up modeView first narrows the search to that mode's fragment, so the right
        // tab_upload is tapped when several fragments have one.
        main.findViewById(modeView).findViewById(R.id.tab_upload).performClick();
        // Takes the intent off the queue, so a later call sees only later starts.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the upload tab opens a screen", next);
        return next;
    }

    /**
     * From the app's start signed out, in the mode: its upload tab opens the sign-in screen, which
     * signs in user 1001 by the Facebook button and goes back to MainActivity; there, in the mode
     * again, the upload tab opens the upload screen, whose intent this returns.
     */
    public static Intent signedInUploadTab(int modeTaps, int modeView) {
        // Logs out first, so the upload tab goes to the sign-in screen whatever state an earlier
        // test left.
        LoginManager.getInstance().logOut();
        // The account the sign-in reads comes from this property, which is why the tests find the
        // uploads under u_id 1001.
        System.setProperty("facebook.userId", "1001");
        Intent login = tapUploadTab(mainInMode(null, modeTaps), modeView);
        assertEquals(UserLogin_Checker.class.getName(), login.getComponent().getClassName());
        UserLogin_Checker checker = Robolectric.buildActivity(UserLogin_Checker.class, login).setup().get();
        checker.findViewById(R.id.llFbButton).performClick();
        // Sign-in finishes asynchronously. peek leaves the intent queued so that
        // getNextStartedActivity below can take it.
        Backend.waitFor(() -> shadowOf(checker).peekNextStartedActivity() != null);
        // The account is read at sign-in; later tests get the stand-in's default again.
        System.clearProperty("facebook.userId");
        Intent back = shadowOf(checker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // A new MainActivity is built from the sign-in's intent, so the mode taps are repeated on
        // it before its upload tab is tapped.
        return tapUploadTab(mainInMode(back, modeTaps), modeView);
    }

    /**
     * A real MP4 (path from the project root) copied to the device's Movies folder. Robolectric
     * has no media decoder, so the test gives the host's answers for this file as the file holds
     * them (ffprobe: its length in seconds, width x height, one colour throughout): its duration
     * to MediaPlayer, its size to MediaMetadataRetriever and its frames every 2 s from the start.
     */
    public static File video(String source, String name, int seconds, int width, int height, int colour) throws IOException {
        // The public Movies folder. mkdirs returns false when the folder already exists, and its
        // result is not checked.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File file = new File(dir, name);
        // basedir, when set, names the project root; otherwise the working directory is used.
        // REPLACE_EXISTING lets a test copy to a name an earlier copy used.
        Files.copy(new File(System.getProperty("basedir", "."), source).toPath(), file.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // MediaInfo takes the duration in milliseconds and a preparation delay, here none; 5
        // seconds become 5000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        // The same answers are registered under the absolute path and under its file URI, so the
        // app finds them whichever form it passes.
        for (DataSource data : new DataSource[]{DataSource.toDataSource(file.getAbsolutePath()),
                DataSource.toDataSource(Uri.fromFile(file).toString())}) {
            ShadowMediaMetadataRetriever.addMetadata(data, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
            ShadowMediaMetadataRetriever.addMetadata(data, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
            // One bitmap of the clip's size, filled with the colour, serves as every frame.
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(colour);
            // A 5 s clip gets frames at 0, 2 and 4 s, a 2400 s clip gets 1200 frames, and a 1 s
            // clip only the frame at 0. The long literal matters, because 2400 * 1_000_000 is 2.4
            // billion, past the int range.
            for (long us = 0; us < seconds * 1_000_000L; us += 2_000_000) {
                ShadowMediaMetadataRetriever.addFrame(data, us, frame);
            }
        }
        return file;
    }

    /**
     * The 5 s portrait (72x128) and landscape (128x72) test clips, the portrait clip's frames held
     * 480 times as long (a 40 minute clip), and the stand-in's 1 s clip.
     */
    public static File portrait(String name) throws IOException {
        return video("src/test/media/status_portrait.mp4", name, 5, 72, 128, 0xff3366cc);
    }

    public static File landscape(String name) throws IOException {
        return video("src/test/media/status_landscape.mp4", name, 5, 128, 72, 0xffcc6633);
    }

    /**
     * 2400 seconds is the forty minutes, with the portrait clip's size and colour.
     */
    public static File fortyMinutes(String name) throws IOException {
        return video("src/test/media/status_long.mp4", name, 2400, 72, 128, 0xff3366cc);
    }

    public static File oneSecond(String name) throws IOException {
        return video("stubs/backend/data/media/clip.mp4", name, 1, 72, 128, 0xff3366cc);
    }

    /** Taps the pick area and answers the picker the screen started with the file. */
    public static void pick(Activity screen, int pickArea, File file) {
        // The tap must start a chooser for a result. receiveResult then calls the screen's
        // onActivityResult with RESULT_OK and the file's URI as data.
        screen.findViewById(pickArea).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the pick area opens a picker", picker);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Opens the category picker by its icon, ticks the named categories and taps Done. */
    public static void chooseTags(AppCompatActivity screen, String... names) {
        screen.findViewById(R.id.selectcategory).performClick();
        // Lets the dialog fragment attach so that it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment picker = screen.getSupportFragmentManager().findFragmentByTag("multiSelectDialog");
        assertNotNull("the category picker shows", picker);
        // Names with no matching box are ignored, and boxes that are not named are left as they
        // are.
        List<String> wanted = Arrays.asList(names);
        Button done = null;
        // views lists the picker's whole tree, so boxes nested at any depth are reached.
        for (View view : views(picker.requireView())) {
            if (view instanceof CheckBox && wanted.contains(((CheckBox) view).getText().toString())) {
                ((CheckBox) view).setChecked(true);
            } else if (view instanceof Button && ((Button) view).getText().toString().equals("Done")) {
                done = (Button) view;
            }
        }
        // Done is tapped only after every box is ticked, and the looper run lets the screen apply
        // the choice.
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the root and then, depth first in child order, every descendant.
     */
    private static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    /** What the progress dialog's counter shows (the uploader's "sent/total" text). */
    public static String progressText(Dialog progress) {
        // progress_number is the framework's own id in the ProgressDialog layout, so it is looked
        // up by name in the android package rather than through R.
        int id = progress.getContext().getResources().getIdentifier("progress_number", "id", "android");
        return ((TextView) progress.findViewById(id)).getText().toString();
    }

    /** The bytes the stand-in serves at that address. */
    public static byte[] served(String url) throws IOException {
        // Reads the whole body; try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The item with that title on page 1 of a stand-in feed (e.g. "api/videos/p", "type=latest"), or null. */
    public static JsonObject onPage1(String path, String form, String title) throws IOException {
        // setDoOutput makes the request a POST whose body is the form fields.
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.URL + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // page=1 is always appended, so callers give only the other fields; "type=latest" is
            // sent as "type=latest&page=1".
            out.write((form + "&page=1").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer;
        try (InputStream in = connection.getInputStream()) {
            answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // An answer without items counts as an empty page, so the method returns null instead of
        // failing.
        for (JsonElement item : answer.has("items") ? answer.getAsJsonArray("items") : new JsonArray()) {
            // The first item whose title matches exactly is returned.
            if (item.getAsJsonObject().get("title").getAsString().equals(title)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A picked video gives 20 frames; with the network down its upload fails, says so, and the form
     * stays (the title as it was) for another try.
     */
    public static void assertFramesAndFailedUploadKeepsTheForm(Activity upload, String title) throws IOException {
        // Runs posted main-thread work so that the frame strip is filled before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, ((RecyclerView) upload.findViewById(R.id.recyclerview_thumb)).getAdapter().getItemCount());
        // try-with-resources restores the previous proxy selector even if the wait fails.
        try (NetworkDown down = new NetworkDown()) {
            upload.findViewById(R.id.uploadBtnNewVideo).performClick();
            // This is the dialog the send tap showed. The wait below holds until the failed upload
            // dismisses it.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            Backend.waitFor(() -> !progress.isShowing());
        }
        // Checked after the block, with connections working again. The form checks below show that
        // nothing was cleared.
        assertEquals("Video upload failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.video_play).getVisibility());
        assertEquals(title, ((TextView) upload.findViewById(R.id.uploadEdtVideoTitle)).getText().toString());
        // Closing the picked video leaves the screen ready for another pick.
        upload.findViewById(R.id.close_video).performClick();
    }

    /** While open, every connection the app opens goes to a port nothing listens on, as with no network. */
    public static final class NetworkDown extends ProxySelector implements AutoCloseable {
        /**
         * Captured before the constructor installs this selector, so close puts back whatever was
         * there.
         */
        private final ProxySelector previous = ProxySelector.getDefault();
        private final int closedPort;

        public NetworkDown() throws IOException {
            // Port 0 asks the system for a free port. Closing the socket at once leaves that port
            // with no listener, so connections to it are refused.
            try (ServerSocket socket = new ServerSocket(0)) {
                closedPort = socket.getLocalPort();
            }
            ProxySelector.setDefault(this);
        }

        @Override
        public List<Proxy> select(URI uri) {
            // Every address gets the same HTTP proxy on localhost, so no request reaches its real
            // host.
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort)));
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }

        @Override
        public void close() {
            // Restores the selector captured at construction. Nesting two of these works only if
            // they close in reverse order.
            ProxySelector.setDefault(previous);
        }
    }

    /** Records the address of every connection the app opens (its HTTP clients ask the selector). */
    public static final class Addresses extends ProxySelector implements AutoCloseable {
        /**
         * The list is synchronized because clients may ask the selector from background threads
         * while the test reads the list.
         */
        public final List<String> seen = Collections.synchronizedList(new ArrayList<>());
        private final ProxySelector previous = ProxySelector.getDefault();

        public Addresses() {
            ProxySelector.setDefault(this);
        }

        @Override
        public List<Proxy> select(URI uri) {
            // Only the path is kept, such as "/api/upload/funny", so checks do not depend on the
            // host or port.
            seen.add(uri.getPath());
            // NO_PROXY sends the connection straight to its host, so recording changes nothing the
            // app sees.
            return Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        }

        @Override
        public void close() {
            ProxySelector.setDefault(previous);
        }
    }
}
