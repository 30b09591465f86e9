/*
 * Receives the result of a Google Mobile Ads interstitial load for SearchActivity_Q. On success it
 * stores the ad in the activity and attaches a SearchAdCallback, which starts the next load after
 * dismissal. On failure it clears the stored ad and asks Unity Ads to load its interstitial unless
 * one is already ready.
 */
package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.q.SearchActivity_Q;
import com.unity3d.ads.UnityAds;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SearchAdLoadListener extends InterstitialAdLoadCallback {

    public final SearchActivity_Q activity;

    public SearchAdLoadListener(SearchActivity_Q activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.adMobInterstitial = ad;
        // The callback is set after the assignment, so it goes on the same object the activity now
        // holds.
        activity.adMobInterstitial.setFullScreenContentCallback(new SearchAdCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        String error = adError.getMessage();
        activity.adMobInterstitial = null;
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, activity.unityLoadListener);
        }
    }
}
