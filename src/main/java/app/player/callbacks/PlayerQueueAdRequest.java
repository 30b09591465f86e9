package app.player.callbacks;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q;

/**
 * Callbacks for a shown queue interstitial. Showing clears fallbackAd. Dismissing requests the
 * next ad and then calls maybeShowAd at position.
 */
public class PlayerQueueAdRequest extends FullScreenContentCallback {
    public final PlayerQueueAdListener listener;

    public PlayerQueueAdRequest(PlayerQueueAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        listener.activity.fallbackAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The next ad is requested first, so an exception there skips maybeShowAd too.
        try {
            // Preload the next interstitial
            InterstitialAd.load(listener.activity, AppData.admobInterstitialId,
                    new AdRequest.Builder().build(),
                    new PlayerQueueAdListener(listener.activity));

            // Continue with the current position
            PlayerActivity_Q.maybeShowAd(listener.activity, listener.activity.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
