/*
 * Drives the language dialog from MainActivity's options menu. Tapping a row toggles that
 * language, and Done saves it, finishes the activity and starts MainActivity again; the tests
 * build the new activity from that intent. AppData.languageFilter holds the choice in memory, and
 * the feeds on screen show only rows of that language. The second test clears the statics and
 * rebuilds the activity to show that the saved choice still filters the first page.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.f.FragmentHome_F;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentHome_P;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;
import java.util.stream.Collectors;

/** The language dialog's choice is saved and the lists reload filtered by it (mlang). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class LanguageFilterTest {
    @After
    public void showAllLanguages() {
        // languageFilter is static, so without this reset later tests in the same process would
        // see filtered lists.
        AppData.languageFilter = "";
    }

    @Test
    public void doneFiltersListsByChosenLanguage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The returned activity is the restarted one; the old one has finished.
        activity = toggleLanguageAndDone(activity, "Hindi (hindi)");
        assertEquals("hindi", AppData.languageFilter);
        List<String> shown = shownRows(activity);
        assertTrue(shown.toString(), shown.contains("hindi"));
        assertFalse(shown.toString(), shown.contains("punjabi"));
        // Also waits for the Funny home list, then checks that every entry of view type 0 in it is
        // hindi.
        Backend.waitFor(() -> FragmentHome_F.videoList.size() > 0);
        assertEquals("[hindi]", FragmentHome_F.videoList.stream().filter(v -> v.getViewtype() == 0)
                .map(VideoColumname::getLanguage).distinct().collect(Collectors.toList()).toString());

        // The saved choice comes back with the screen; deselecting it shows every language again.
        activity = toggleLanguageAndDone(activity, "Hindi (hindi)");
        assertEquals("", AppData.languageFilter);
        shown = shownRows(activity);
        assertTrue(shown.toString(), shown.contains("punjabi"));
    }

    @Test
    public void savedChoiceFiltersTheFirstPageAfterARestart() {
        // The controller is kept so that the first activity can be taken through pause, stop and
        // destroy.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // Every page of the shown feed has arrived: no answer is left to reach the emptied list.
        Backend.waitFor(() -> "0".equals(FragmentHome_P.pageToken));
        chooseLanguageAndDone(first.get(), "Hindi (hindi)");

        // A new process: no screen and nothing in memory, only the saved choice.
        first.pause().stop().destroy();
        // Clearing the static filter and list leaves only what was saved outside memory to filter
        // the new activity.
        AppData.languageFilter = "";
        FragmentHome_P.videoList.clear();
        List<String> shown = shownRows(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(shown.toString(), shown.contains("hindi"));
        assertFalse(shown.toString(), shown.contains("punjabi"));
    }

    /** Opens the language dialog from the options menu, taps the row, taps Done, and follows the restart. */
    private static MainActivity toggleLanguageAndDone(MainActivity activity, String row) {
        // Builds the new MainActivity from the restart intent, as the system would start it.
        return Robolectric.buildActivity(MainActivity.class, chooseLanguageAndDone(activity, row)).setup().get();
    }

    /** Opens the language dialog from the options menu, taps the row and taps Done: the restart it asks for. */
    private static Intent chooseLanguageAndDone(MainActivity activity, String row) {
        // Calls the menu handler directly with a fake item, so no menu has to be inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.language));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.languageDialog.isShowing());
        RecyclerView list = activity.languageDialog.findViewById(R.id.recyclerview_language);
        // Every row whose title matches exactly is tapped, and tapping a chosen row again
        // deselects it.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.cat_title);
            if (title.getText().toString().equals(row)) {
                list.getChildAt(i).performClick();
            }
        }
        activity.languageDialog.findViewById(R.id.done).performClick();
        // Done finishes the activity and starts it again; the caller follows that restart.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        return restart;
    }

    /** The texts of the rows of the feed on screen, once its videos have arrived. */
    private static List<String> shownRows(MainActivity activity) {
        // Waits until the shown feed exists, since shownFeed can return null before it does, and
        // until it holds more than one row.
        Backend.waitFor(() -> {
            RecyclerView shown = ModesTest.shownFeed(activity.getWindow().getDecorView());
            return shown != null && shown.getChildCount() > 1;
        });
        return ModesTest.texts(ModesTest.shownFeed(activity.getWindow().getDecorView()));
    }
}
