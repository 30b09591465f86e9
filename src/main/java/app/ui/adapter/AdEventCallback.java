package app.ui.adapter;

import com.google.android.gms.ads.VideoController;

/**
 * Empty callback: the QuotesAdapter argument is not stored and onVideoEnd() does nothing.
 */
public class AdEventCallback extends VideoController.VideoLifecycleCallbacks {

    public AdEventCallback(QuotesAdapter quotesAdapter) {
    }

    @Override
    public void onVideoEnd() {
    }
}
