package app.search.callbacks2;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.p.SearchActivity_P;
import com.unity3d.ads.UnityAds;

import d.g.b.c.a.m;

/**
 * Receives the search interstitial load result. A loaded ad is stored with a SearchAdRequest
 * attached, and an error clears it.
 */
public class SearchAdListener extends d.g.b.c.a.a0.b_2 {
    public final SearchActivity_P activity;

    public SearchAdListener(SearchActivity_P activity) {
        this.activity = activity;
    }

    @Override
    public void a(m error) {
        String errorMessage = error.b;
        activity.adHelper = null; // release ref

        // Unity is asked to load only when its placement is not already ready.
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, activity.unityLoadListener);
        }
    }

    @Override
    public void b(Object loadedAd) {
        d.g.b.c.a.a0.a_2 ad = (d.g.b.c.a.a0.a_2) loadedAd;
        activity.adHelper = ad;

        ad.b(new SearchAdRequest(this));
    }
}
