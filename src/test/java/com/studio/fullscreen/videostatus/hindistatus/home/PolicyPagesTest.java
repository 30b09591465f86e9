/*
 * Opens the privacy policy and terms pages by clicking the sign-in screen's two links and rebuilds
 * each page from the intent that click produced. It then checks the URL the page's WebView loaded
 * and that the progress view is hidden once progress reaches 100. Both pages are expected to use
 * the same WebView and progress view ids.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.studio.fullscreen.videostatus.hindistatus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy policy and terms pages, opened from the sign-in screen's links, show their web page. */
@RunWith(RobolectricTestRunner.class)
public class PolicyPagesTest {
    @Test
    public void linksOpenPolicyPages() {
        UserLogin_Checker signIn = Robolectric.buildActivity(UserLogin_Checker.class).setup().get();

        signIn.findViewById(R.id.privacypolicy_button).performClick();
        Activity privacy = open(shadowOf(signIn).getNextStartedActivity(), PrivacyPolicy.class);
        assertPage(privacy, "https://privacy-policy.example/home");

        signIn.findViewById(R.id.tearmsofuse_button).performClick();
        Activity terms = open(shadowOf(signIn).getNextStartedActivity(), TermsOfUse.class);
        assertPage(terms, "https://terms-of-use.example/home");
        // Only the terms page's toolbar title is asserted.
        assertEquals("Terms Of Use", ((Toolbar) terms.findViewById(R.id.toolbar)).getTitle().toString());
    }

    private static Activity open(Intent intent, Class<? extends Activity> page) {
        // The class is checked before the activity is built, and the same intent is passed on, so
        // any extras the link set reach the page.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The page's URL is loaded; its progress indicator goes once the page has loaded. */
    private static void assertPage(Activity page, String url) {
        WebView web = page.findViewById(R.id.webview_privacypolicy);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        View progress = page.findViewById(R.id.progress_policy);
        // Nothing really loads under the test, so the page's WebChromeClient is called directly
        // with 100, the full-progress value.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
