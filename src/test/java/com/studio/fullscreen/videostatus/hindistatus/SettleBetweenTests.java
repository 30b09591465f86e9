/*
 * Robolectric lifecycle plugin that runs before each test's application state is set up. It
 * cancels every OkHttp call still live on the client Retrofit uses and waits up to ten seconds for
 * the running ones to end. It then resets the loopers so the callbacks they posted are dropped.
 */
package com.studio.fullscreen.videostatus.hindistatus;

import app.network.ApiClient;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Before each test, as a new process would: requests an earlier test left running are cancelled
 * and the answers they posted to the main looper dropped, so they can't reach the new test's
 * screens (the feeds keep their lists in static fields). Every test thus runs against the
 * backend stand-in.
 */
public class SettleBetweenTests implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // The stand-in is started first: ApiClient reads its address once, when it loads.
        Backend.URL.length();
        // Nothing to cancel while ApiClient has not built its Retrofit instance.
        if (ApiClient.retrofit == null) {
            return;
        }
        // The cast holds only while Retrofit's call factory is an OkHttpClient.
        Dispatcher dispatcher = ((OkHttpClient) ApiClient.retrofit.callFactory()).dispatcher();
        // cancelAll covers queued and running calls, but running ones end on their own threads,
        // hence the wait below.
        dispatcher.cancelAll();
        long end = System.currentTimeMillis() + 10_000;
        // Polls every 10 ms and, after ten seconds, goes on rather than hang the test run.
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The override cannot throw a checked exception, so the interruption is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
        // The reset comes after the calls stop, so answers posted while they were ending are
        // dropped too.
        ShadowPausedLooper.resetLoopers();
    }
}
