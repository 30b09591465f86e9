/*
 * Steps shared by the favourites and downloads tests. open goes from MainActivity through a menu
 * item to a screen and checks the started intent and the toolbar title. title and play read or tap
 * a row, and confirm presses a button in the latest dialog. Each step idles the main looper where
 * the screen posts work, so the caller's next assertion sees the result.
 */
package com.studio.fullscreen.videostatus.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the favourites and downloads tests, the same in every mode. */
public final class ListScreens {
    private ListScreens() {
    }

    /** Picks the menu item in MainActivity and starts the screen it opens, under its title. */
    public static <T extends Activity> T open(MainActivity main, int menuItem, Class<T> screen, String title) {
        main.onOptionsItemSelected(new RoboMenuItem(menuItem));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // A started intent is only recorded by Robolectric, so the screen is built from it here;
        // the idle below lets its first load and title settle.
        T activity = Robolectric.buildActivity(screen, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        return activity;
    }

    /**
     * Uses getChildAt, so row counts among the children on screen, not adapter positions.
     */
    public static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    /** Taps the row and returns the id of the item the player was opened at. */
    public static int play(Activity screen, RecyclerView list, int row, Class<? extends Activity> player) {
        list.getChildAt(row).findViewById(R.id.Video_Click).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(player.getName(), opened.getComponent().getClassName());
        // The player gets only a position, so the id is read from MainActivity.videoList at that
        // index; a missing extra gives -1, and get then throws.
        return MainActivity.videoList.get(opened.getIntExtra("position", -1)).getId();
    }

    /** Taps the button of the dialog on screen. */
    public static void confirm(int button) {
        // Idles after the click so whatever the button posts has run before the next check.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
