/*
 * Checks SettingsActivity's two switches. Both start on, and a click turns each off and writes
 * false to the SharedPreferences file named after the package. A freshly built activity then reads
 * those values back into its switches.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The autoplay and notification switches are saved and come back on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void switchesAreSavedAndRestored() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.playSwitch.isChecked());
        assertTrue(settings.notificationSwitch.isChecked());

        settings.playSwitch.performClick();
        settings.notificationSwitch.performClick();

        SharedPreferences prefs = settings.getSharedPreferences(settings.getPackageName(), Context.MODE_PRIVATE);
        // The default passed here is true, so reading false proves a false was written and the key
        // is not simply absent.
        assertFalse(prefs.getBoolean("play", true));
        assertFalse(prefs.getBoolean("notification", true));
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(again.playSwitch.isChecked());
        assertFalse(again.notificationSwitch.isChecked());

        again.playSwitch.performClick();
        // Here the default is false, so reading true proves the click wrote true back.
        assertTrue(prefs.getBoolean("play", false));
    }
}
