/*
 * Video lifecycle callback whose end-of-video handler takes no action.
 */
package app.ui.adapter;

public class NoopAdCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {

    public NoopAdCallback(FavoriteVideoAdapter adapter) {
    }

    @Override
    public void onVideoEnd() {
    }
}
