package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.q.SearchActivity_Q;
import com.unity3d.ads.UnityAds;

/**
 * Stores a loaded ad on the search activity and attaches SearchAdCallback to it.
 */
public class SearchAdLoadListener extends d.g.b.c.a.a0.b_2 {

    public final SearchActivity_Q activity;

    public SearchAdLoadListener(SearchActivity_Q activity) {
        this.activity = activity;
    }

    @Override
    public void b(Object ad) {
        activity.rewardedAd = (d.g.b.c.a.a0.a_2) ad;
        activity.rewardedAd.b(new SearchAdCallback(this));
    }

    @Override
    public void a(d.g.b.c.a.m adError) {
        String error = adError.b;
        // On failure the ad is cleared and Unity is preloaded unless one is already ready.
        activity.rewardedAd = null;
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, activity.unityLoadListener);
        }
    }
}
