package app.search.callbacks;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.f.ActivityFavorite_F;
import com.unity3d.ads.UnityAds;

/**
 * One listener per load request; it writes the result into the activity's adMobInterstitial.
 */
public class FavoriteAdLoadListener extends d.g.b.c.a.a0.b_2 {

    public final ActivityFavorite_F activity;

    public FavoriteAdLoadListener(ActivityFavorite_F activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.g.b.c.a.m loadAdError) {
        String error = loadAdError.b;
        activity.adMobInterstitial = null;
        // Fall back to a Unity ad when none is ready yet.
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, activity.unityLoadListener);
        }
    }

    @Override
    public void b(Object interstitialAds) {
        // The cast throws ClassCastException if any other object type arrives.
        activity.adMobInterstitial = (d.g.b.c.a.a0.a_2) interstitialAds;
        // Each loaded ad gets a FavoriteAdTask tied to this listener's activity.
        activity.adMobInterstitial.b(new FavoriteAdTask(this));
    }
}
