/*
 * Handles the result of loading an AdMob interstitial for PlayerActivity_Q. A loaded ad is stored
 * in the activity's fallbackAd with a PlayerQueueAdRequest attached. When that ad is dismissed,
 * PlayerQueueAdRequest starts a fresh load with a new PlayerQueueAdListener and then calls
 * maybeShowAd.
 */
package app.player.callbacks;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q;
import com.unity3d.ads.UnityAds;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class PlayerQueueAdListener extends InterstitialAdLoadCallback {
    public final PlayerActivity_Q activity;

    public PlayerQueueAdListener(PlayerActivity_Q activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.fallbackAd = null;

        // Fallback to Unity Ads if AdMob fails
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            // Unity Ads loads only when its interstitial is not ready yet, and it reports to the
            // activity's unityLoadListener.
            UnityAds.load(AppData.unityInterstitialId, activity.unityLoadListener);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.fallbackAd = ad;
        ad.setFullScreenContentCallback(new PlayerQueueAdRequest(this));
    }
}
