package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityFavorite_Q;
import com.unity3d.ads.UnityAds;

import d.g.b.c.a.m;
import d.g.b.c.a.a0.a_2;
import d.g.b.c.a.a0.b_2;

/**
 * On error it clears adHelper and falls back to Unity Ads. The AppData.unityInterstitialId placement is loaded only
 * if it is not already ready.
 */
public class FavoriteAdLoadListener extends b_2 {
    public final ActivityFavorite_Q activity;

    public FavoriteAdLoadListener(ActivityFavorite_Q activity) {
        this.activity = activity;
    }

    @Override
    public void a(m adLoadError) {
        String message = adLoadError.b;
        activity.adHelper = null;
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, activity.unityLoadListener);
        }
    }

    @Override
    public void b(Object obj) {
        activity.adHelper = (a_2)obj;
        // Each stored object gets its own FavoriteAdShower.
        activity.adHelper.b(new FavoriteAdShower(this));
    }
}
