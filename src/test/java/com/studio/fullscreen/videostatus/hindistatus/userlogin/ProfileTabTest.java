/*
 * Drives each mode's profile tab through sign-in, name editing, log-out and the user's own upload
 * lists. Each scenario is written once and run for modes 0, 1 and 2. MODES and PROFILES are
 * index-matched: mode i is reached by i taps of the mode button, and its profile view is looked up
 * inside MODES[i]. The facebook.* system properties choose the account the sign-in returns. Both
 * the session and those properties are reset around each test, so every test starts signed out
 * with the default account. started, prefs and whileServerDown are public for reuse elsewhere.
 */
package com.studio.fullscreen.videostatus.hindistatus.userlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.material.tabs.TabLayout;
import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.home.UserLogin_Checker;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sign-in from the profile tab and the profile tab (UserLogin_P, _F, _Q: the 4th BottomBar
 * tab of each mode): own uploads in three tabs, edit name, log out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ProfileTabTest {
    /**
     * Index i is a mode; PROFILES[i] is the id of that mode's profile container, found inside
     * MODES[i].
     */
    private static final int[] MODES = {R.id.portrait, R.id.funny, R.id.quotes};
    private static final int[] PROFILES = {R.id.p_download, R.id.f_download, R.id.q_download};

    @Before
    public void signedOut() {
        // Drops any session left by another test, so the login page shows first.
        LoginManager.getInstance().logOut();
    }

    @After
    public void defaultAccount() {
        LoginManager.getInstance().logOut();
        // Cleared so the next test's sign-in returns the default account again.
        for (String key : Arrays.asList("facebook.userId", "facebook.firstName", "facebook.lastName", "facebook.email")) {
            System.clearProperty(key);
        }
    }

    @Test
    public void signInEditNameLogOut_status() {
        // Modes are indexes into MODES and PROFILES: 0, 1 and 2 are Status, Funny and Quotes.
        signInEditNameLogOut(0);
    }

    @Test
    public void signInEditNameLogOut_funny() {
        signInEditNameLogOut(1);
    }

    @Test
    public void signInEditNameLogOut_quotes() {
        signInEditNameLogOut(2);
    }

    @Test
    public void signInWhileServerDownThenWithoutEmail_status() {
        signInWhileServerDownThenWithoutEmail(0);
    }

    @Test
    public void signInWhileServerDownThenWithoutEmail_funny() {
        signInWhileServerDownThenWithoutEmail(1);
    }

    @Test
    public void signInWhileServerDownThenWithoutEmail_quotes() {
        signInWhileServerDownThenWithoutEmail(2);
    }

    @Test
    public void ownUploadsInThreeTabs_status() {
        ownUploadsInThreeTabs(0);
    }

    @Test
    public void ownUploadsInThreeTabs_funny() {
        ownUploadsInThreeTabs(1);
    }

    @Test
    public void ownUploadsInThreeTabs_quotes() {
        ownUploadsInThreeTabs(2);
    }

    /** The stand-in's own account: signs in, shows the user, edits the name, signs out. */
    private void signInEditNameLogOut(int mode) {
        MainActivity activity = start();
        View profile = profileTab(activity, mode);
        // Signed out, the login page shows and the user info stays hidden.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.loginpage).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.userinfo).getVisibility());

        signIn(profile);
        assertEquals("Test User", text(profile, R.id.name_text));
        assertEquals(View.GONE, profile.findViewById(R.id.loginpage).getVisibility());
        // The sign-in stores the account in shared preferences under u_id and email.
        assertEquals("1000000000000001", prefs().getString("u_id", ""));
        assertEquals("test.user@example.com", prefs().getString("email", ""));

        // The sign-in starts the home screen again; there the profile tab shows the stored user.
        activity = Robolectric.buildActivity(MainActivity.class, started(activity, MainActivity.class)).setup().get();
        profile = profileTab(activity, mode);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.userinfo).getVisibility());
        assertEquals("Test User", text(profile, R.id.name_text));

        profile.findViewById(R.id.edit_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText first = dialog.findViewById(R.id.firstname_txt);
        EditText last = dialog.findViewById(R.id.lastname_txt);
        assertEquals("Test", first.getText().toString());
        // An empty last name is refused with a toast, and the dialog stays open for correction.
        last.setText("");
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("You did not enter a last name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        first.setText("Ravi");
        last.setText("Kumar");
        dialog.findViewById(R.id.ok_btn).performClick();
        // The server knows the account from the sign-in, so it takes the edit.
        Backend.waitFor(() -> !dialog.isShowing());
        assertEquals("Ravi Kumar", text(profile, R.id.name_text));
        assertEquals("Edited successfully", ShadowToast.getTextOfLatestToast());
        // The edited names are saved in preferences as well as shown.
        assertEquals("Ravi", prefs().getString("firstname", ""));
        assertEquals("Kumar", prefs().getString("lastname", ""));

        profile.findViewById(R.id.logout).performClick();
        assertEquals("Logout successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.loginpage).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.userinfo).getVisibility());
        // The session itself is gone, not only the view.
        assertNull(AccessToken.getCurrentAccessToken());
        // Log-out starts the home screen again; consuming that intent lets the next started call
        // find only the sign-in screen.
        started(activity, MainActivity.class);
        // Signed out, the upload tab asks for a sign-in again.
        View modeView = activity.findViewById(MODES[mode]);
        modeView.findViewById(R.id.tab_upload).performClick();
        // The upload tab starts UserLogin_Checker, since no one is signed in.
        started(activity, UserLogin_Checker.class);
    }

    /**
     * With the server down the sign-in says it failed and stays signed out; then an account with
     * no e-mail signs in.
     */
    private void signInWhileServerDownThenWithoutEmail(int mode) {
        View profile = profileTab(start(), mode);
        // The server is stopped only for the tap and the wait, and whileServerDown restarts it
        // even if the wait fails.
        whileServerDown(() -> {
            profile.findViewById(R.id.llFbButton).performClick();
            Backend.waitFor(() -> "Failed to login".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(View.VISIBLE, profile.findViewById(R.id.loginpage).getVisibility());
        // A failed sign-in leaves no session behind.
        assertNull(AccessToken.getCurrentAccessToken());

        // An empty e-mail property gives an account without e-mail. The stored value must be the
        // empty string; the default "-" would show if nothing had been stored.
        System.setProperty("facebook.email", "");
        signIn(profile);
        assertEquals("Test User", text(profile, R.id.name_text));
        assertEquals("", prefs().getString("email", "-"));
    }

    /** Runs the step with the backend stand-in stopped, then starts it again on its port. */
    public static void whileServerDown(Runnable step) {
        // Stopped, the server refuses the app's calls until the finally block restarts it.
        BackendServer.stop();
        try {
            step.run();
        } finally {
            try {
                // Restarts on the port taken from Backend.URL, so the app's configured address
                // works again.
                BackendServer.start(URI.create(Backend.URL).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** User 1001 of the data file: after the sign-in the app starts again and lists their uploads. */
    private void ownUploadsInThreeTabs(int mode) {
        // Set before start, so the sign-in returns this account.
        System.setProperty("facebook.userId", "1001");
        System.setProperty("facebook.firstName", "Aarav");
        System.setProperty("facebook.lastName", "Sharma");
        System.setProperty("facebook.email", "aarav@example.com");
        MainActivity activity = start();
        signIn(profileTab(activity, mode));
        // The sign-in restarts the home screen, and the new activity shows the stored user.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, started(activity, MainActivity.class)).setup().get();
        View profile = profileTab(again, mode);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.userinfo).getVisibility());
        assertEquals("Aarav Sharma", text(profile, R.id.name_text));
        // Each tab must hold at least these titles; other rows may appear alongside them.
        assertTrue(rows(profile, 0).containsAll(Arrays.asList("Tere Bina Love Status", "Yaari Dosti Status", "Barsaat Romantic Status")));
        assertTrue(rows(profile, 1).containsAll(Arrays.asList("Bhangra Dance Masti", "Shaadi Dance Funny", "Teacher Student Comedy")));
        // Quote rows carry no title text, so the titles are read from the list the viewer
        // receives.
        List<String> quotes = quotesTab(again, profile);
        assertTrue(quotes.containsAll(Arrays.asList("Khud Par Bharosa Quote", "Mehnat Punjabi Quote", "Zindagi Quote")));
        // This title must not be among the user's own quotes.
        assertTrue(quotes.stream().noneMatch(t -> t.equals("Dil Di Gal Quote")));
        // Back on a tab whose page the pager had let go, the list shows again.
        assertTrue(rows(profile, 0).contains("Barsaat Romantic Status"));
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during startup before the test taps anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Switches to the mode with the mode button, taps the Profile tab and gives its view. */
    static View profileTab(MainActivity activity, int mode) {
        // Each tap of the mode button moves one mode on, starting from Status.
        for (int i = 0; i < mode; i++) {
            activity.findViewById(R.id.btn_mode).performClick();
        }
        View modeView = activity.findViewById(MODES[mode]);
        // Only the current mode's view is shown, so this catches a wrong number of taps.
        assertTrue(modeView.isShown());
        modeView.findViewById(R.id.tab_user).performClick();
        // Lets the tab switch finish before the profile view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View profile = modeView.findViewById(PROFILES[mode]);
        assertTrue(profile.isShown());
        return profile;
    }

    /** Taps "Login with Facebook" and waits for the profile to show the user. */
    static void signIn(View profile) {
        profile.findViewById(R.id.llFbButton).performClick();
        // The user info becomes visible only after the server answers the sign-in.
        Backend.waitFor(() -> profile.findViewById(R.id.userinfo).getVisibility() == View.VISIBLE);
    }

    /** Taps the profile's tab and waits for its list to show rows. */
    static RecyclerView list(View profile, int tab) {
        TabLayout tabs = profile.findViewById(R.id.tabs);
        // Taps the tab's own view, as a user would, and the pager must follow.
        tabs.getTabAt(tab).view.performClick();
        ViewPager pager = profile.findViewById(R.id.viewpager);
        assertEquals(tab, pager.getCurrentItem());
        // Polled because the page's fragment and its rows load asynchronously. The list is looked
        // up again each time, since the pager can replace the fragment.
        Backend.waitFor(() -> {
            RecyclerView list = shownList(pager, tab);
            return list != null && list.getChildCount() > 0;
        });
        // Looked up once more after the wait and returned fresh.
        return shownList(pager, tab);
    }

    /** The texts of the rows of the profile's tab. */
    static List<String> rows(View profile, int tab) {
        RecyclerView list = list(profile, tab);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's title text, in the order the rows are laid out.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return rows;
    }

    /** Quote rows are pictures only: taps the first and gives the titles the quotes viewer gets. */
    static List<String> quotesTab(Activity activity, View profile) {
        // Opens the viewer from the first quote, after which MainActivity.videoList holds the list
        // the viewer received.
        list(profile, 2).getChildAt(0).findViewById(R.id.Video_Click).performClick();
        started(activity, PlayerActivity_Q.class);
        List<String> titles = new ArrayList<>();
        for (VideoColumname video : MainActivity.videoList) {
            titles.add(video.getTitle());
        }
        return titles;
    }

    /** The list of the pager's page at that position. */
    static RecyclerView shownList(ViewPager pager, int tab) {
        FragmentManager pages;
        try {
            // findFragment throws IllegalStateException when the pager is not inside a fragment.
            pages = FragmentManager.findFragment(pager).getChildFragmentManager();
        } catch (IllegalStateException e) {
            // Not in a fragment: the pager of a screen (User_Profile_Visit).
            pages = ((FragmentActivity) pager.getContext()).getSupportFragmentManager();
        }
        // FragmentPagerAdapter tags each page android:switcher:, then the pager id, a colon and
        // the position, so the page is found without the adapter.
        Fragment page = pages.findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab);
        // null while the page or its view is absent, which makes list keep waiting.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recyclerview);
    }

    /** The next started activity of that class (skipping others, e.g. the permission request). */
    public static Intent started(Activity activity, Class<?> type) {
        Intent intent;
        // Drains started intents in order and returns the first one that names this class. Intents
        // before it are consumed and lost.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        // Reached when the queue runs out without a match.
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static SharedPreferences prefs() {
        // The app's preference file name, read by the assertions on stored account fields.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);
    }
}
