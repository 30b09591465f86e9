/*
 * Holds one AppOpenManager for the whole process, created on startup and kept in a public field
 * for other code to reach.
 */
package com.studio.fullscreen.videostatus.hindistatus;

import android.app.Application;

import com.studio.fullscreen.videostatus.hindistatus.library.AppOpenManager;

/**
 * The app's Application. It creates the app-open ad manager, which follows the activities and
 * shows an app-open ad when the app comes to the foreground.
 */
public class StatusApplication extends Application {

    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }

}
