/*
 * Covers sign-in. While signed out, an upload tab opens UserLogin_Checker, whose button signs in
 * through LoginManager. Once the server accepts, the account is stored in SharedPreferences and
 * MainActivity starts. The helpers prefs, started and whileServerDown come from ProfileTabTest.
 * signOut runs after each test, so the next one starts signed out and without the facebook.email
 * property.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.studio.fullscreen.videostatus.hindistatus.userlogin.ProfileTabTest.prefs;
import static com.studio.fullscreen.videostatus.hindistatus.userlogin.ProfileTabTest.started;
import static com.studio.fullscreen.videostatus.hindistatus.userlogin.ProfileTabTest.whileServerDown;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.studio.fullscreen.videostatus.hindistatus.Backend;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.f.UploadActivity_F;
import com.studio.fullscreen.videostatus.hindistatus.p.UploadActivity_P;
import com.studio.fullscreen.videostatus.hindistatus.q.UploadActivity_FunnyApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sign-in through UserLogin_Checker, which the upload tabs open while nobody is signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class SignInTest {
    @After
    public void signOut() {
        LoginManager.getInstance().logOut();
        // The tests set facebook.email to control the account's e-mail, and clearing it keeps one
        // test's value from reaching the next.
        System.clearProperty("facebook.email");
    }

    @Test
    public void uploadTabAsksForSignInThenOpensUploadScreens() {
        // Logging out here as well puts the upload tab on the signed-out path even if a token was
        // left from before.
        LoginManager.getInstance().logOut();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.portrait).findViewById(R.id.tab_upload).performClick();

        // The checker is built from the intent the upload tab started, so started also checks that
        // the tab led to UserLogin_Checker.
        UserLogin_Checker checker = Robolectric.buildActivity(UserLogin_Checker.class, started(home, UserLogin_Checker.class)).setup().get();
        assertEquals(View.VISIBLE, checker.findViewById(R.id.loginpage).getVisibility());
        checker.findViewById(R.id.llFbButton).performClick();
        // The server takes the account: the app keeps it and goes home.
        SharedPreferences prefs = prefs();
        // u_id is written once the server has taken the account, so its presence marks the end of
        // the sign-in.
        Backend.waitFor(() -> prefs.contains("u_id"));
        assertEquals("1000000000000001", prefs.getString("u_id", ""));
        assertEquals("Test", prefs.getString("firstname", ""));
        Intent again = started(checker, MainActivity.class);

        // Rebuilding home from the intent the checker started follows the same path a user would
        // take.
        home = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        home.findViewById(R.id.portrait).findViewById(R.id.tab_upload).performClick();
        started(home, UploadActivity_P.class);
        // btn_mode switches modes. Each mode has its own tab_upload in its own container, so the
        // same id is looked up under portrait, funny and quotes in turn.
        home.findViewById(R.id.btn_mode).performClick();
        home.findViewById(R.id.funny).findViewById(R.id.tab_upload).performClick();
        started(home, UploadActivity_F.class);
        home.findViewById(R.id.btn_mode).performClick();
        home.findViewById(R.id.quotes).findViewById(R.id.tab_upload).performClick();
        // Quotes mode's upload tab opens UploadActivity_FunnyApp.
        started(home, UploadActivity_FunnyApp.class);
    }

    /** With the server down the sign-in says it failed; then an account with no e-mail signs in. */
    @Test
    public void signInWhileServerDownThenWithoutEmail() {
        LoginManager.getInstance().logOut();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.portrait).findViewById(R.id.tab_upload).performClick();
        UserLogin_Checker checker = Robolectric.buildActivity(UserLogin_Checker.class, started(home, UserLogin_Checker.class)).setup().get();
        whileServerDown(() -> {
            checker.findViewById(R.id.llFbButton).performClick();
            // Waiting for the failure toast inside the block keeps the check within the time the
            // server is down.
            Backend.waitFor(() -> "Failed to login".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(View.VISIBLE, checker.findViewById(R.id.loginpage).getVisibility());
        // After the failed attempt the login page stays up and no access token remains.
        assertNull(AccessToken.getCurrentAccessToken());

        System.setProperty("facebook.email", "");
        checker.findViewById(R.id.llFbButton).performClick();
        SharedPreferences prefs = prefs();
        Backend.waitFor(() -> prefs.contains("u_id"));
        // The default "-" tells an empty stored e-mail apart from a missing key: an account
        // without an e-mail is stored with an empty string.
        assertEquals("", prefs.getString("email", "-"));
        started(checker, MainActivity.class);
    }
}
