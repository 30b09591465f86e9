package app.player.callbacks;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;

/**
 * Callbacks for a shown player interstitial. Showing clears fallbackAd. Dismissing requests the
 * next ad and then continues at currentPosition.
 */
public class PlayerAdRequest extends FullScreenContentCallback {
    public final PlayerAdListener listener;

    public PlayerAdRequest(PlayerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clear ad reference
        listener.activity.fallbackAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The next ad is requested before onPageChange, so an exception there skips the page
        // change too.
        try {
            // Preload the next interstitial
            InterstitialAd.load(listener.activity, AppData.admobInterstitialId,
                    new AdRequest.Builder().build(),
                    new PlayerAdListener(listener.activity));

            // Continue with the current position
            PlayerActivity_PF.onPageChange(listener.activity, listener.activity.currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
