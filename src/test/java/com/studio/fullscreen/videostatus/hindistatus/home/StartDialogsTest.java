/*
 * Starts MainActivity under different conditions and checks the dialogs it shows: the rating
 * prompt on the second start, the update promo built from the server's data, and a no-connection
 * alert that restarts from SplashScreen. A last test checks that two Back presses within two
 * seconds finish the activity. Dialogs are found through Robolectric's list of shown dialogs and
 * started screens through its started-activities queue. That queue is drained before any click
 * whose intent is read.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The dialogs at start (rating, promo, no connection) and Back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean ratingShown() {
        // Dismissed dialogs stay in the shown list, so isShowing is checked as well.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RatingDialog && d.isShowing());
    }

    @Test
    public void ratingPromptShowsOnSecondSession() {
        // Both starts run in the same test, so whatever the first start records is what makes the
        // second start show the prompt.
        start();
        assertFalse(ratingShown());
        start();
        assertTrue(ratingShown());
    }

    /** The server's update promo names a newer version than the installed 1.0. */
    @Test
    public void updatePromoFromServerOpensItsStorePage() {
        MainActivity activity = start();
        Backend.waitFor(() -> promo() != null);
        Dialog promo = promo();
        assertEquals("Make your own status videos.", ((TextView) promo.findViewById(R.id.desc)).getText().toString());
        // Not a forced update ("force" false): it can be closed with Cancel.
        assertEquals(View.VISIBLE, promo.findViewById(R.id.yes).getVisibility());
        // The queue is drained after the promo has appeared, so the next read sees only the intent
        // the promo's button starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the storage permission request at start
        }

        // The rate button must open the store page and close the promo.
        promo.findViewById(R.id.rate).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.statusmaker", store.getDataString());
        assertFalse(promo.isShowing());
    }

    /** The shown promo dialog, by its app name from the server. */
    private static Dialog promo() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView name = dialog.findViewById(R.id.appname);
            // The dialog is matched by the app name the server sent, since other dialogs share the
            // shown list. A dialog without that view gives null and is skipped.
            if (dialog.isShowing() && name != null && name.getText().toString().equals("Status Maker")) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void noConnectionDialogTryAgainRestartsFromSplash() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With every network cleared, the activity finds no connection at start.
        shadowOf(connectivity).clearAllNetworks();
        MainActivity activity = start();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        // The alert cannot be cancelled, so Back cannot dismiss it; only its button leaves.
        assertFalse(shadowOf(dialog).isCancelable());
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the storage permission request at start
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the button posted before the finishing state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // With the queue drained, the next intent is the restart from SplashScreen.
        assertEquals(SplashScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // A device on Wi-Fi (Robolectric's default networks have no type name).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        MainActivity activity = start();
        // With a Wi-Fi network present, no alert is shown at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.onBackPressed();
        // 2100 ms is past the two-second window, so the second press counts as a new first press
        // and the activity stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // The next 1500 ms is inside the window opened by the previous press, so the third press
        // exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
