/*
 * Checks the app when no ad network answers. Once the settings, privacy and terms screens start
 * and the main looper runs their load callbacks, each banner_ads container is hidden and empty.
 * The second test starts the process lifecycle initializer as Android would. It then shows that
 * StatusApplication's appOpenManager has asked for an ad, holds none and tracks the started
 * activity.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.StatusApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With no ad from any network, the banner slots stay hidden and the app-open manager lets screens go on. */
@RunWith(RobolectricTestRunner.class)
public class AdFallbackTest {
    @Test
    public void bannerChainEndsWithHiddenSlot() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PrivacyPolicy privacy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        TermsOfUse terms = Robolectric.buildActivity(TermsOfUse.class).setup().get();
        // Runs the posted ad-load results so the banner chain has reached its end before the slots
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, settings.findViewById(R.id.banner_ads).getVisibility());
        assertEquals(View.GONE, privacy.findViewById(R.id.banner_ads).getVisibility());
        assertEquals(View.GONE, terms.findViewById(R.id.banner_ads).getVisibility());
        // Nothing was added to the slot; it is empty as well as hidden.
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.banner_ads)).getChildCount());
    }

    @Test
    public void appOpenManagerTriesAnAdWhenTheAppComesForward() {
        // What Android does at process start (Robolectric creates no content provider itself).
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        StatusApplication app = (StatusApplication) RuntimeEnvironment.getApplication();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A callback that is set means a load was asked for.
        assertNotNull(app.appOpenManager.loadCallback);
        assertNull(app.appOpenManager.appOpenAd);
        // The manager tracks the activity now in front.
        assertSame(settings, app.appOpenManager.currentActivity);
    }
}
