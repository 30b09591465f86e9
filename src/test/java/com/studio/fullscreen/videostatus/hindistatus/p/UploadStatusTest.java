/*
 * Drives UploadActivity_P under Robolectric as a signed-in user on the portrait upload tab. Each
 * test picks files through UploadSteps, fills in the title, tags and language, and presses send,
 * then checks the validation toasts and the views that appear and hide. It follows each upload to
 * the server by recording the requested paths inside an UploadSteps.Addresses block and by looking
 * the title up in the feeds with UploadSteps.onPage1. Background work is awaited by idling the
 * main looper after a pick, or by Backend.waitFor polling until the progress dialog closes, so
 * assertions run only after the activity has reacted.
 */
package com.studio.fullscreen.videostatus.hindistatus.p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.UploadSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Uploading a Status video from the Status mode's upload tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class UploadStatusTest {
    @Test
    public void signedInUserUploadsPortraitVideoWithChosenFrameTagsAndLanguage() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and
        // their listeners are attached before any click.
        UploadActivity_P upload = Robolectric.buildActivity(UploadActivity_P.class,
                UploadSteps.signedInUploadTab(0, R.id.portrait)).setup().get();

        // First pick: the storage permission is asked for, granted, and the picker opens.
        File file = UploadSteps.portrait("evening_walk.mp4");
        // With no permission granted yet, this first tap requests READ_EXTERNAL_STORAGE instead of
        // opening the picker, and the next line reads that request back from the shadow.
        upload.findViewById(R.id.uploadRLSelectVideo).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(upload).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Granting the permission in the shadow alone does not notify the activity, so the result
        // callback is delivered by hand with request code 2 and a granted result; that callback is
        // what starts the picker.
        upload.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Takes the picker launch off the shadow's started-activity queue before UploadSteps.pick
        // delivers the chosen file.
        shadowOf(upload).getNextStartedActivityForResult();
        UploadSteps.pick(upload, R.id.uploadRLSelectVideo, file);
        // Idling the main looper lets the work posted by the pick run, so the preview, title and
        // frame strip are in place before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The preview shows, the title is the file name, and the strip holds the frames at 2 s and 4 s.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.video_play).getVisibility());
        assertEquals(View.GONE, upload.findViewById(R.id.uploadRLSelectVideo).getVisibility());
        EditText title = upload.findViewById(R.id.uploadEdtVideoTitle);
        assertEquals("evening_walk", title.getText().toString());
        RecyclerView strip = upload.findViewById(R.id.recyclerview_thumb);
        assertEquals(2, strip.getAdapter().getItemCount());
        // Taps the second child, the frame at 4 s.
        strip.getChildAt(1).performClick();

        // Tags chosen in two calls are joined with a comma and a space in the order chosen, so the
        // field reads Love, Romantic, Dance.
        UploadSteps.chooseTags(upload, "Love, Romantic", "Dance");
        assertEquals("Love, Romantic, Dance", ((EditText) upload.findViewById(R.id.textviewtag)).getText().toString());
        MaterialSpinner spinner = upload.findViewById(R.id.spinner);
        spinner.expand();
        // Clicking item 0 of the expanded spinner selects Punjabi, which the feed later reports as
        // the item's language; the second test leaves the spinner alone and gets Hindi.
        spinner.getListView().performItemClick(null, 0, 0);
        assertEquals("Punjabi", spinner.getText().toString());
        // Replaces the file-name title that the pick filled in, so the feed lookups below search
        // for this text.
        title.setText("Evening Walk Status");

        // Addresses records request paths while it is open, and try-with-resources closes it when
        // the block ends, even if an assertion inside fails.
        try (UploadSteps.Addresses addresses = new UploadSteps.Addresses()) {
            upload.findViewById(R.id.uploadBtnNewVideo).performClick();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // The dialog closes only when the upload ends, so waiting on it waits for the upload;
            // the final progress text shows the amount sent equal to the total.
            Backend.waitFor(() -> !progress.isShowing());
            assertEquals("2.89 KB/2.89 KB", UploadSteps.progressText(progress));
            // The recorded paths serve as the failure message, so a wrong endpoint is visible in
            // the report.
            assertTrue(addresses.seen.toString(), addresses.seen.contains("/api/upload/portrait"));
        }
        // On success the form resets: the pick area shows again and the title is emptied.
        assertEquals("Video upload successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.uploadRLSelectVideo).getVisibility());
        assertEquals("", title.getText().toString());

        // onPage1 returns the item with this title from the first page of the given feed query, or
        // null, so assertNotNull shows the upload is listed.
        JsonObject item = UploadSteps.onPage1("api/videos/p", "type=latest", "Evening Walk Status");
        assertNotNull("the upload is in the latest Status feed", item);
        assertEquals("1001", item.get("u_id").getAsString());
        assertEquals("Punjabi", item.get("language").getAsString());
        assertNotNull("its tags put it in their category", UploadSteps.onPage1("api/videos/p",
                "type=category&filter=new&tags=Dance", "Evening Walk Status"));
        // The served video_url must return exactly the bytes of the picked file, which checks the
        // upload end to end and not just its record.
        assertArrayEquals(Files.readAllBytes(file.toPath()), UploadSteps.served(item.get("video_url").getAsString()));
        assertNotNull("and in the user's uploads",
                UploadSteps.onPage1("api/user/p", "u_id=1001", "Evening Walk Status"));
    }

    @Test
    public void shortClipGetsOneFrameUploadRefusesWithoutVideoOrTitleAndLandscapeGoesToItsEndpoint() throws Exception {
        UploadActivity_P upload = Robolectric.buildActivity(UploadActivity_P.class,
                UploadSteps.signedInUploadTab(0, R.id.portrait)).setup().get();
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View send = upload.findViewById(R.id.uploadBtnNewVideo);
        EditText title = upload.findViewById(R.id.uploadEdtVideoTitle);
        // With nothing picked, send stops at the video check, before any title check.
        send.performClick();
        assertEquals("Please select video", ShadowToast.getTextOfLatestToast());

        // A clip too short for the 2 s frame steps gets its first frame; closed again, it counts as none.
        UploadSteps.pick(upload, R.id.uploadRLSelectVideo, UploadSteps.oneSecond("short_clip.mp4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("short_clip", title.getText().toString());
        // A one-second clip has no frame at 2 s, so the strip holds a single frame.
        assertEquals(1, ((RecyclerView) upload.findViewById(R.id.recyclerview_thumb)).getAdapter().getItemCount());
        // close_video clears the pick and brings back the pick area; the send below again reports
        // no video, so the closed clip is not kept.
        upload.findViewById(R.id.close_video).performClick();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.uploadRLSelectVideo).getVisibility());
        send.performClick();
        assertEquals("Please select video", ShadowToast.getTextOfLatestToast());

        File file = UploadSteps.landscape("river_view.mp4");
        UploadSteps.pick(upload, R.id.uploadRLSelectVideo, file);
        // Clearing the title that the pick filled in makes the title check the one that fails.
        title.setText("");
        send.performClick();
        assertEquals("Please enter title", ShadowToast.getTextOfLatestToast());

        title.setText("River View Status");
        try (UploadSteps.Addresses addresses = new UploadSteps.Addresses()) {
            send.performClick();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            Backend.waitFor(() -> !progress.isShowing());
            // Although the tab was opened with R.id.portrait, this landscape file is expected at
            // the landscape endpoint.
            assertTrue(addresses.seen.toString(), addresses.seen.contains("/api/upload/landscape"));
        }
        JsonObject item = UploadSteps.onPage1("api/videos/p", "type=latest", "River View Status");
        assertNotNull("the landscape upload is in the latest Status feed", item);
        // No language was chosen in this test, so the item carries Hindi.
        assertEquals("Hindi", item.get("language").getAsString());

        // After an upload the screen takes tags for the next one.
        UploadSteps.chooseTags(upload, "Festival");
        assertEquals("Festival", ((EditText) upload.findViewById(R.id.textviewtag)).getText().toString());
        // The activity's selectedTag field must hold the same text as the tag field after the
        // post-upload reset.
        assertEquals("Festival", upload.selectedTag);
    }

    @Test
    public void fortyMinuteVideoWithoutExtensionGetsFramesAcrossItAndFailedUploadKeepsTheForm() throws Exception {
        UploadActivity_P upload = Robolectric.buildActivity(UploadActivity_P.class,
                UploadSteps.signedInUploadTab(0, R.id.portrait)).setup().get();
        // The permission is granted up front, so the pick goes straight to the file without the
        // request round of the first test.
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UploadSteps.pick(upload, R.id.uploadRLSelectVideo, UploadSteps.fortyMinutes("night_drive"));
        ((EditText) upload.findViewById(R.id.uploadEdtVideoTitle)).setText("Night Drive Status");
        UploadSteps.assertFramesAndFailedUploadKeepsTheForm(upload, "Night Drive Status");
    }
}
