/*
 * Receives the result of an AdMob interstitial load for the download activity and keeps that
 * activity's adMobInterstitial field matched to it. A loaded ad is stored and given a
 * DownloadAdAction, which reloads through a new instance of this class after dismissal. A failed
 * load clears the field and falls back to a Unity interstitial.
 */
package app.search.callbacks2;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.p.ActivityDownload_P;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.UnityAds;

public class DownloadAdLoadCallback extends InterstitialAdLoadCallback {

    public final ActivityDownload_P activity;

    public DownloadAdLoadCallback(ActivityDownload_P activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.adMobInterstitial = null;
        // The Unity load is skipped when a Unity interstitial is already ready.
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, activity.unityAdsLoadListener);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.adMobInterstitial = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new DownloadAdAction(this));
    }

}
