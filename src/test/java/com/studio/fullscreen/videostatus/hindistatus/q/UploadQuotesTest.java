/*
 * Runs the upload screens reached from Quotes mode end to end against the local backend.
 * UploadSteps signs in and builds the upload intent, puts picked files into the screen and records
 * the addresses the app calls. onPage1 and served then read back what the server stored. Videos go
 * through UploadActivity_FunnyApp and images through UploadActivity_Q. Each test checks the
 * empty-form toast, the pick, the progress dialog and the final state, and the image tests need
 * native graphics to decode the picked file.
 */
package com.studio.fullscreen.videostatus.hindistatus.q;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.UploadSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Uploading from the Quotes mode's upload tab, and a quote image. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class UploadQuotesTest {
    @Test
    public void quotesUploadTabUploadsVideoToTheFunnyGlobalEndpointAndShortClipGetsOneFrame() throws Exception {
        UploadActivity_FunnyApp upload = Robolectric.buildActivity(UploadActivity_FunnyApp.class,
                UploadSteps.signedInUploadTab(2, R.id.quotes)).setup().get();
        // Granted up front, so picking goes straight to the result without a permission request.
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View send = upload.findViewById(R.id.uploadBtnNewVideo);
        send.performClick();
        // Sending with nothing picked only shows a toast.
        assertEquals("Plase select video", ShadowToast.getTextOfLatestToast());

        // A clip too short for the 2 s frame steps gets its first frame; closed again, it counts as none.
        UploadSteps.pick(upload, R.id.uploadRLSelectVideo, UploadSteps.oneSecond("tiny_clip.mp4"));
        // Frame extraction posts to the main looper; idle runs that work before the strip is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) upload.findViewById(R.id.recyclerview_thumb)).getAdapter().getItemCount());
        // Closing the clip must clear the pick, so the next send shows the empty-form toast again.
        upload.findViewById(R.id.close_video).performClick();
        send.performClick();
        assertEquals("Plase select video", ShadowToast.getTextOfLatestToast());

        File file = UploadSteps.landscape("sunday_lazy_mood.mp4");
        UploadSteps.pick(upload, R.id.uploadRLSelectVideo, file);
        shadowOf(Looper.getMainLooper()).idle();
        EditText title = upload.findViewById(R.id.uploadEdtVideoTitle);
        // The title is filled from the file name, with underscores turned to spaces and the
        // extension dropped: sunday_lazy_mood.mp4 gives sunday lazy mood.
        assertEquals("sunday lazy mood", title.getText().toString());
        RecyclerView strip = upload.findViewById(R.id.recyclerview_thumb);
        // This clip yields two frames in the thumbnail strip.
        assertEquals(2, strip.getAdapter().getItemCount());
        // Picks the second frame before the title is typed over the one filled in.
        strip.getChildAt(1).performClick();
        title.setText("Sunday Lazy Mood");

        // Request paths are recorded only while Addresses is open, so the try block limits the
        // record to this upload.
        try (UploadSteps.Addresses addresses = new UploadSteps.Addresses()) {
            send.performClick();
            // Read straight after the click: the progress dialog is the latest dialog shown.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            Backend.waitFor(() -> !progress.isShowing());
            // Equal sent and total sizes show that the whole file went up.
            assertEquals("2.89 KB/2.89 KB", UploadSteps.progressText(progress));
            // The recorded paths go into the message, so a failure shows which endpoints were
            // called.
            assertTrue(addresses.seen.toString(), addresses.seen.contains("/api/upload/funnyglobal"));
        }
        assertEquals("Video upload successfully", ShadowToast.getTextOfLatestToast());
        // The pick area shows again, so a successful upload resets the form.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.uploadRLSelectVideo).getVisibility());
        // The stand-in files funnyglobal uploads under Funny.
        JsonObject item = UploadSteps.onPage1("api/user/f", "u_id=1001", "Sunday Lazy Mood");
        assertNotNull("the upload is in the user's uploads", item);
        // The server must return the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(file.toPath()), UploadSteps.served(item.get("video_url").getAsString()));
    }

    /**
     * Nothing in the app starts UploadActivity_Q: it is a declared activity, started here directly
     * after signing in as the app does. Native graphics: the screen decodes the picked image
     * (ImageView.setImageURI), which Robolectric's legacy graphics can't.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quoteImageUploadsToTheQuotesEndpoint() throws Exception {
        // Called only for its sign-in; its intent is not used, since UploadActivity_Q is built
        // without one.
        UploadSteps.signedInUploadTab(2, R.id.quotes);
        UploadActivity_Q upload = Robolectric.buildActivity(UploadActivity_Q.class).setup().get();
        View send = upload.findViewById(R.id.uploadBtnNewVideo);
        send.performClick();
        assertEquals("Please select video", ShadowToast.getTextOfLatestToast());

        // First pick: the storage permission is asked for, granted, and an image picker opens.
        upload.findViewById(R.id.uploadRLSelectVideo).performClick();
        // No permission is held yet, so the first pick requests it.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(upload).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests, so the grant is delivered by hand with
        // the request code the screen must handle.
        upload.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The started intent wraps the actual pick intent in EXTRA_INTENT, and that inner intent
        // must target the images collection.
        Intent pick = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File image = new File(dir, "morning_thought.png");
        // basedir falls back to the working directory, and the copy replaces any file left by an
        // earlier run.
        Files.copy(new File(System.getProperty("basedir", "."), "stubs/backend/data/media/quote.png").toPath(),
                image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Delivers the picker's result as a file URI, as the picker would.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The play marker shows once the picked image is decoded and ready to send.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.video_play).getVisibility());

        try (UploadSteps.Addresses addresses = new UploadSteps.Addresses()) {
            send.performClick();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            Backend.waitFor(() -> !progress.isShowing());
            assertTrue(addresses.seen.toString(), addresses.seen.contains("/api/upload/quotes"));
        }
        assertEquals("Video upload successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.uploadRLSelectVideo).getVisibility());
        // A quote's title is its file name, and the quote appears in the latest Quotes feed.
        JsonObject item = UploadSteps.onPage1("api/videos/q", "type=latest", "morning_thought.png");
        assertNotNull("the quote is in the latest Quotes feed", item);
        // The item is owned by the signed-in user's id.
        assertEquals("1001", item.get("u_id").getAsString());
        assertArrayEquals(Files.readAllBytes(image.toPath()), UploadSteps.served(item.get("video_url").getAsString()));
    }

    @Test
    public void fortyMinuteVideoGetsFramesAcrossItAndFailedUploadKeepsTheForm() throws Exception {
        UploadActivity_FunnyApp upload = Robolectric.buildActivity(UploadActivity_FunnyApp.class,
                UploadSteps.signedInUploadTab(2, R.id.quotes)).setup().get();
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A forty-minute clip gives frames spread across its length; the shared assertion also
        // checks that a failed upload keeps the title.
        UploadSteps.pick(upload, R.id.uploadRLSelectVideo, UploadSteps.fortyMinutes("family_picnic.mp4"));
        UploadSteps.assertFramesAndFailedUploadKeepsTheForm(upload, "family picnic");
    }

    /** A picked image whose name has no extension is shown, ready to upload. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quoteImageWithoutExtensionIsShown() throws Exception {
        // No sign-in happens here, since only the display of the picked image is checked.
        UploadActivity_Q upload = Robolectric.buildActivity(UploadActivity_Q.class).setup().get();
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The name has no extension, so only the file's contents mark it as an image.
        File image = new File(dir, "evening_quote");
        Files.copy(new File(System.getProperty("basedir", "."), "stubs/backend/data/media/quote.png").toPath(),
                image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        UploadSteps.pick(upload, R.id.uploadRLSelectVideo, image);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.video_play).getVisibility());
    }
}
