package app.search.callbacks2;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.p.ActivityFavorite_P;
import com.unity3d.ads.UnityAds;

/**
 * Each load result gets its own FavoriteAdAction, which builds a new callback, so the cycle
 * repeats.
 */
public class FavoriteAdLoadCallback extends d.g.b.c.a.a0.b_2 {

    public final ActivityFavorite_P activity;

    public FavoriteAdLoadCallback(ActivityFavorite_P favorite_p) {
        this.activity = favorite_p;
    }

    @Override
    public void a(d.g.b.c.a.m loadAdError) {
        // Clears the stored ad, then queues a Unity load unless one is already ready, so a second
        // ad source stays available.
        activity.adMobInterstitial = null;
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, activity.unityLoadListener);
        }
    }

    @Override
    public void b(Object ob) {
        // The result is stored and given a FavoriteAdAction bound to this callback.
        d.g.b.c.a.a0.a_2 interstitialAd = (d.g.b.c.a.a0.a_2) ob;
        activity.adMobInterstitial = interstitialAd;
        interstitialAd.b(new FavoriteAdAction(this));
    }
}
