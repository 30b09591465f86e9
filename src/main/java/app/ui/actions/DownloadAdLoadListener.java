package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.q.ActivityDownload_Q;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * A failed load clears adHelper. A loaded ad is stored as adHelper and gets a DownloadAdShower.
 */
public class DownloadAdLoadListener extends InterstitialAdLoadCallback {
    public final ActivityDownload_Q activity;

    public DownloadAdLoadListener(ActivityDownload_Q activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adLoadError) {
        String message = adLoadError.getMessage();
        this.activity.adHelper = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.activity.adHelper = interstitialAd;
        this.activity.adHelper.setFullScreenContentCallback(new DownloadAdShower(this));
    }
}
