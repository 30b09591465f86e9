package app.search.callbacks2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.studio.fullscreen.videostatus.hindistatus.AppData;

/**
 * Callbacks for a shown search interstitial. Showing drops the activity's ad reference. Dismissing
 * requests the next ad and then opens the clicked video.
 */
public class SearchAdRequest extends FullScreenContentCallback {
    public final SearchAdListener listener;

    public SearchAdRequest(SearchAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        listener.activity.adMobInterstitial = null; // release ref
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            // Preload the next interstitial
            InterstitialAd.load(listener.activity, AppData.admobInterstitialId,
                    new AdRequest.Builder().build(),
                    new SearchAdListener(listener.activity));

            // Open the selected video
            // This runs after the next ad is requested, so an exception from that request skips
            // opening the player.
            listener.activity.openPlayer(listener.activity.clickedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
