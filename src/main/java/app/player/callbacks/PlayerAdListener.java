package app.player.callbacks;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;
import com.unity3d.ads.UnityAds;

import d.g.b.c.a.m;

/**
 * Receives the player interstitial load result. A loaded ad becomes fallbackAd with a
 * PlayerAdRequest attached. An error clears it and tries Unity.
 */
public class PlayerAdListener extends d.g.b.c.a.a0.b_2 {
    public final PlayerActivity_PF activity;

    public PlayerAdListener(PlayerActivity_PF activity) {
        this.activity = activity;
    }

    @Override
    public void a(m loadAdError) {
        String errorMessage = loadAdError.b;
        activity.fallbackAd = null; // Clear ad on failure

        // Fallback to Unity Ads
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, activity.unityLoadListener);
        }
    }

    @Override
    public void b(Object loadedAd) {
        d.g.b.c.a.a0.a_2 ad = (d.g.b.c.a.a0.a_2) loadedAd;
        activity.fallbackAd = ad;
        // The request keeps this listener, so its callbacks reach the same activity.
        ad.b(new PlayerAdRequest(this));
    }
}
