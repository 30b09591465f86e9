// Stand-in for OneSignal's push switch (3.x API): keeps the subscription flag, sends nothing.
package com.onesignal;

public final class OneSignal {
    private static boolean subscribed = true;

    private OneSignal() {
    }

    /**
     * Only stores the flag; OneSignal also updates the device's subscription.
     */
    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }
}
