/*
 * AdMob video lifecycle callback that takes no action when a native ad's video ends.
 */
package app.ui.adapter;

public class AdLoadedCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {
    public AdLoadedCallback(VideoAdapter3 adapter) {
    }

    @Override
    public void onVideoEnd() {
    }
}
