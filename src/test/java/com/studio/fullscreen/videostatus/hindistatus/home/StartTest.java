/*
 * Runs SplashScreen until it is finishing and reads the intent it started. One test checks that
 * the ad-unit ids from the server land in AppData's static fields. The other stops the server and
 * checks that MainActivity still opens and the fields keep their earlier values.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher screen fetches the ad-unit config, then opens the main screen on every outcome. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Runs SplashScreen until it has opened its next screen, and returns that Intent. */
    private static Intent runSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Backend.waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashStoresAdUnitsAndOpensMain() {
        // These fields are cleared first, so the asserted values can only come from this run.
        AppData.admobBannerId = null;
        AppData.unityInterstitialId = null;

        Intent next = runSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("admob-banner-1", AppData.admobBannerId);
        assertEquals("fb-native-1", AppData.facebookNativeId);
        assertEquals("unity-interstitial-1", AppData.unityInterstitialId);
    }

    @Test
    public void splashOpensMainWhenServerIsDown() throws Exception {
        int port = Uri.parse(Backend.URL).getPort();
        // This value must survive, because a down server writes nothing into the field.
        AppData.admobBannerId = "before";
        backend.BackendServer.stop();
        try {
            Intent next = runSplash();

            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("before", AppData.admobBannerId);
        } finally {
            // The server is restarted in finally on the port parsed from Backend.URL, so later
            // tests reach it even if an assertion failed.
            backend.BackendServer.start(port);
        }
    }
}
