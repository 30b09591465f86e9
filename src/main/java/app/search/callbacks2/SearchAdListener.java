/*
 * Handles an AdMob interstitial load for SearchActivity_P. On success the ad is stored in
 * adMobInterstitial with a SearchAdRequest attached, which on dismiss requests the next ad and
 * opens the player at clickedPosition. On failure the reference is cleared and Unity Ads loads its
 * interstitial unless it is already ready.
 */
package app.search.callbacks2;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.p.SearchActivity_P;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.UnityAds;


public class SearchAdListener extends InterstitialAdLoadCallback {
    public final SearchActivity_P activity;

    public SearchAdListener(SearchActivity_P activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        String errorMessage = error.getMessage();
        activity.adMobInterstitial = null; // release ref

        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, activity.unityLoadListener);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.adMobInterstitial = ad;

        ad.setFullScreenContentCallback(new SearchAdRequest(this));
    }
}
