/*
 * Receives the result of an AdMob interstitial load for the favorites screen. A loaded ad is
 * stored on the activity and gets a FavoriteAdShower, which starts the next load with a new
 * instance of this class.
 */
package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityFavorite_Q;
import com.unity3d.ads.UnityAds;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * On error it clears adMobInterstitial and falls back to Unity Ads. The AppData.unityInterstitialId placement is loaded only
 * if it is not already ready.
 */
public class FavoriteAdLoadListener extends InterstitialAdLoadCallback {
    public final ActivityFavorite_Q activity;

    public FavoriteAdLoadListener(ActivityFavorite_Q activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adLoadError) {
        String message = adLoadError.getMessage();
        activity.adMobInterstitial = null;
        // The readiness check avoids reloading a placement that already holds an ad. The
        // activity's unityLoadListener receives the result of that load.
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, activity.unityLoadListener);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.adMobInterstitial = interstitialAd;
        activity.adMobInterstitial.setFullScreenContentCallback(new FavoriteAdShower(this));
    }
}
