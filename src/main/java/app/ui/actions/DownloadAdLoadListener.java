/*
 * Handles the result of one interstitial load for the download screen. It writes the outcome into
 * the activity's shared adMobInterstitial field, which the screen can check to see whether an ad
 * is ready.
 */
package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.q.ActivityDownload_Q;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * A failed load clears adMobInterstitial. A loaded ad is stored as adMobInterstitial and gets a DownloadAdShower.
 */
public class DownloadAdLoadListener extends InterstitialAdLoadCallback {
    public final ActivityDownload_Q activity;

    public DownloadAdLoadListener(ActivityDownload_Q activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adLoadError) {
        String message = adLoadError.getMessage();
        this.activity.adMobInterstitial = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.activity.adMobInterstitial = interstitialAd;
        // The shower receives this listener so it can reach the same activity when the ad is shown
        // or dismissed.
        this.activity.adMobInterstitial.setFullScreenContentCallback(new DownloadAdShower(this));
    }
}
