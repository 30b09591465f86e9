package app.ui.adapter;

/**
 * Empty callback: the adapter argument is not stored and onVideoEnd() does nothing.
 */
public class AdLoadCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {

    public AdLoadCallback(HomeFeedAdapter homeFeedAdapter) {
    }

    @Override
    public void onVideoEnd() {
    }
}
