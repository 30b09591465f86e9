/*
 * Runs the Funny upload screen end to end. UploadSteps signs user 1001 in and returns the upload
 * screen's intent; the test builds the screen from it, grants storage reading, then picks a clip,
 * tags it, sets language and title and sends it. The sent video is read back from the server's
 * latest, category and user feeds, and its bytes are compared with the picked file. A second test
 * picks a 40 minute file with no extension and checks the frames and the kept form after a failed
 * upload.
 */
package com.studio.fullscreen.videostatus.hindistatus.f;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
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

/** Uploading a Funny video from the Funny mode's upload tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class UploadFunnyTest {
    @Test
    public void signedInUserUploadsShortFunnyClipAndCanTagTheNextOne() throws Exception {
        // One mode tap together with the funny fragment's id reaches the Funny upload tab.
        UploadActivity_F upload = Robolectric.buildActivity(UploadActivity_F.class,
                UploadSteps.signedInUploadTab(1, R.id.funny)).setup().get();
        // Grants the storage permission so that the picked file may be read.
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View send = upload.findViewById(R.id.uploadBtnNewVideo);
        // Sending before a pick only shows the toast.
        send.performClick();
        assertEquals("Please select video", ShadowToast.getTextOfLatestToast());

        // A 1 s clip: too short for the 2 s frame steps, it gets its first frame.
        File file = UploadSteps.oneSecond("office_prank.mp4");
        UploadSteps.pick(upload, R.id.uploadRLSelectVideo, file);
        shadowOf(Looper.getMainLooper()).idle();
        EditText title = upload.findViewById(R.id.uploadEdtVideoTitle);
        // The title defaults to the file name without its extension.
        assertEquals("office_prank", title.getText().toString());
        RecyclerView strip = upload.findViewById(R.id.recyclerview_thumb);
        assertEquals(1, strip.getAdapter().getItemCount());
        // Taps the only frame in the strip.
        strip.getChildAt(0).performClick();

        UploadSteps.chooseTags(upload, "Funny", "Boy");
        MaterialSpinner spinner = upload.findViewById(R.id.spinner);
        // Opens the language spinner and taps its first item, which the feed later reports as
        // Punjabi.
        spinner.expand();
        spinner.getListView().performItemClick(null, 0, 0);
        // The title is set after the pick, because the pick filled it with the file's name.
        title.setText("Office Prank Comedy");

        try (UploadSteps.Addresses addresses = new UploadSteps.Addresses()) {
            send.performClick();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // Waits for the dialog to close, which ends the upload.
            Backend.waitFor(() -> !progress.isShowing());
            // The counter shows sent equal to total once the whole file has gone.
            assertEquals("1.77 KB/1.77 KB", UploadSteps.progressText(progress));
            // The message is the recorded list itself, so a failure shows which paths were used.
            assertTrue(addresses.seen.toString(), addresses.seen.contains("/api/upload/funny"));
        }
        assertEquals("Video upload successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.uploadRLSelectVideo).getVisibility());

        JsonObject item = UploadSteps.onPage1("api/videos/f", "type=latest", "Office Prank Comedy");
        assertNotNull("the upload is in the latest Funny feed", item);
        // The uploader is the signed-in user 1001.
        assertEquals("1001", item.get("u_id").getAsString());
        assertEquals("Punjabi", item.get("language").getAsString());
        // The Boy tag puts the item in that category under the new filter.
        assertNotNull("its tags put it in their category", UploadSteps.onPage1("api/videos/f",
                "type=category&filter=new&tags=Boy", "Office Prank Comedy"));
        // The served video_url holds exactly the picked file's bytes.
        assertArrayEquals(Files.readAllBytes(file.toPath()), UploadSteps.served(item.get("video_url").getAsString()));
        assertNotNull("and in the user's uploads",
                UploadSteps.onPage1("api/user/f", "u_id=1001", "Office Prank Comedy"));

        // After an upload the screen takes tags for the next one.
        UploadSteps.chooseTags(upload, "Girl");
        // The field shows only Girl, so the previous upload's tags are no longer there.
        assertEquals("Girl", ((EditText) upload.findViewById(R.id.textviewtag)).getText().toString());
    }

    @Test
    public void fortyMinuteVideoWithoutExtensionGetsFramesAcrossItAndFailedUploadKeepsTheForm() throws Exception {
        UploadActivity_F upload = Robolectric.buildActivity(UploadActivity_F.class,
                UploadSteps.signedInUploadTab(1, R.id.funny)).setup().get();
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The name has no extension, and fortyMinutes registers a 2400 s clip.
        UploadSteps.pick(upload, R.id.uploadRLSelectVideo, UploadSteps.fortyMinutes("wedding_dance"));
        ((EditText) upload.findViewById(R.id.uploadEdtVideoTitle)).setText("Wedding Dance Comedy");
        UploadSteps.assertFramesAndFailedUploadKeepsTheForm(upload, "Wedding Dance Comedy");
    }
}
