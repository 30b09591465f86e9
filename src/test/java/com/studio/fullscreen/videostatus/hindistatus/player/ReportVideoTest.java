/*
 * Opens the Status player and the quotes viewer, taps a page's report button and works the dialog
 * that appears, found with ShadowDialog.getLatestDialog. report picks a reason, types the
 * description, sends, and waits for the success toast. Each test then compares the newest entry in
 * BackendServer's static reports list, read by reflection, with a JsonObject built by record.
 * Counting the list first lets each test find its own entry at index before.
 */
package com.studio.fullscreen.videostatus.hindistatus.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Reporting a video from the players: the dialog sends it to the report endpoint. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ReportVideoTest {
    @Before
    public void setUp() {
        VideoPlayerTest.freshProcess();
    }

    @Test
    public void statusVideoReportNeedsADescriptionAndCanBeCancelled() {
        PlayerActivity_PF player = (PlayerActivity_PF) VideoPlayerTest.openFromFeed(0, null);
        VideoColumname video = MainActivity.videoList.get(player.currentPosition);
        View page = player.recyclerView.getChildAt(0);
        // The reports list is static and may already hold entries, so the count taken here marks
        // where this test's report lands.
        int before = reports().size();

        page.findViewById(R.id.btn_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with an empty description sets an error on the field and keeps the dialog open.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("You did not enter a Description", ((EditText) dialog.findViewById(R.id.decription_txt)).getError().toString());
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog without sending; the before + 1 count below shows only the
        // later report arrived.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());

        page.findViewById(R.id.btn_report).performClick();
        report(ShadowDialog.getLatestDialog(), R.id.copyright, "Not the uploader's video");
        assertEquals(before + 1, reports().size());
        assertEquals(record(video.getId(), "Copyright", "Not the uploader's video"), reports().get(before));
    }

    @Test
    public void quoteReport() {
        PlayerActivity_Q viewer = (PlayerActivity_Q) VideoPlayerTest.openFromFeed(2, null);
        VideoColumname quote = MainActivity.videoList.get(viewer.position);
        int before = reports().size();

        // The quotes viewer reports through the same dialog and the same records.
        viewer.recyclerView.getChildAt(0).findViewById(R.id.btn_report).performClick();
        report(ShadowDialog.getLatestDialog(), R.id.sexual, "Offensive picture");
        assertEquals(record(quote.getId(), "Sexual", "Offensive picture"), reports().get(before));
    }

    /** Picks the reason, types the description and sends: the dialog closes and the server confirms. */
    private static void report(Dialog dialog, int reason, String description) {
        dialog.findViewById(reason).performClick();
        ((EditText) dialog.findViewById(R.id.decription_txt)).setText(description);
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        // Waiting for the success toast means the request has finished before the list is read.
        Backend.waitFor(() -> "Report submited successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JsonObject record(int id, String reason, String description) {
        JsonObject report = new JsonObject();
        // The server holds the id as a string, so String.valueOf makes the expected object equal
        // under JsonObject.equals.
        report.addProperty("video_id", String.valueOf(id));
        report.addProperty("r_type", reason);
        report.addProperty("des", description);
        return report;
    }

    /** The reports the backend stand-in has recorded. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> reports() {
        try {
            // The field is not accessible from here, hence getDeclaredField and setAccessible;
            // get(null) works because the field is static.
            Field reports = backend.BackendServer.class.getDeclaredField("reports");
            reports.setAccessible(true);
            return (List<JsonObject>) reports.get(null);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test as an AssertionError instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
