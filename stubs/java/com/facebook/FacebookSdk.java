// Stand-in for the Facebook SDK's FacebookSdk: gives the application context, which the real SDK
// takes when it starts with the app.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static Context getApplicationContext() {
        try {
            // Works without SDK initialization, which the real method requires.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new FacebookException("No application context: " + e);
        }
    }
}
