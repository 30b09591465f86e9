/*
 * Starts the app from its launch intent and follows each screen it opens until one stays. It then
 * prints that screen's class, toolbar title, bottom tabs and shown feed rows. The Wi-Fi network is
 * set up before the launch so the app finds a connected network. A screen counts as settled once
 * it finishes, starts another activity or shows feed rows.
 */
package com.studio.fullscreen.videostatus.hindistatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the app as the launcher does, under Robolectric, against the
 * backend stand-in, and prints what the screen shows. Left out of the test run; started with
 * -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + Backend.URL);
        Context context = RuntimeEnvironment.getApplication();
        // The host is a device on Wi-Fi (Robolectric's default networks carry no type name).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // mTypeName has no setter, so it is written by reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing first leaves Wi-Fi as the only network the app can see.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(intent);
        // Follow the screens the app opens until one stays.
        while (true) {
            Activity current = activity;
            // current is a final copy for the lambda; the wait also ends when the screen finishes
            // or starts another one.
            Backend.waitFor(() -> current.isFinishing() || shadowOf(current).peekNextStartedActivity() != null
                    || feedItems(current).size() > 0);
            Intent next = shadowOf(current).getNextStartedActivity();
            // An intent with no component names no class here, so it can't be built; it is printed
            // and skipped.
            while (next != null && next.getComponent() == null) {
                System.out.println(current.getClass().getSimpleName() + " asks another app: " + next);
                next = shadowOf(current).getNextStartedActivity();
            }
            // With no screen left to open, the current one is the one that stays.
            if (next == null) {
                break;
            }
            System.out.println(current.getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName());
            activity = launch(next);
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Screen: " + activity.getClass().getSimpleName()
                + (toolbar != null ? ", title \"" + toolbar.getTitle() + "\"" : ""));
        // Searches the whole window, and only a shown bottom bar counts.
        View bar = visible(activity.getWindow().getDecorView(), R.id.bottomBar);
        if (bar != null) {
            System.out.println("Tabs: " + texts(bar));
        }
        for (String item : feedItems(activity)) {
            System.out.println("  " + item);
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; getComponent is null for an implicit intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows of the shown feed, as their texts. */
    private static List<String> feedItems(Activity activity) {
        List<String> items = new ArrayList<>();
        RecyclerView list = firstShownList(activity.getWindow().getDecorView());
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> row = texts(list.getChildAt(i));
                // Rows with no shown text, such as an empty ad slot, are left out; the texts of
                // each other row are joined with " | ".
                if (!row.isEmpty()) {
                    items.add(String.join(" | ", row));
                }
            }
        }
        return items;
    }

    /**
     * Depth-first search that skips hidden branches and returns the first shown recyclerview that
     * has children, so an empty list is passed over for a later one.
     */
    private static RecyclerView firstShownList(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView && view.getId() == R.id.recyclerview && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstShownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first view with the id that is shown; returns null if there is
     * none.
     */
    private static View visible(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A shown TextView with text ends its branch; other views are descended, so texts come out
        // in layout order and empty or hidden text is left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
