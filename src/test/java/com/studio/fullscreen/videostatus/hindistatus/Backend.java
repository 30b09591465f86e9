/*
 * The static initializer runs once per test JVM when the class is first used. It starts the
 * server, stores its URL and publishes that URL as a system property. waitFor drives Robolectric's
 * paused main looper until server answers have been handled.
 */
package com.studio.fullscreen.videostatus.hindistatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in once and points the app at it; waits on the main looper. */
public final class Backend {
    public static final String URL;

    static {
        try {
            URL = backend.BackendServer.start(0);
        } catch (java.io.IOException e) {
            // An IOException while starting is wrapped, because a static initializer cannot throw
            // checked exceptions. Every later use of the class then fails.
            throw new IllegalStateException(e);
        }
        System.setProperty("hindistatus.baseUrl", URL);
    }

    private Backend() {
    }

    /** Runs the main looper until the condition holds (server answers arrive on it), or fails. */
    public static void waitFor(BooleanSupplier condition) {
        // There is a 10-second deadline, after which the wait fails the test instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idle runs every task queued on the main looper, so posted server callbacks are
            // delivered. The short sleep gives network threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
