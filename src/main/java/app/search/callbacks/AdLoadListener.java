/*
 * Receives interstitial load results for SearchActivity_F and keeps adMobInterstitial set to the
 * loaded ad, or to null on failure. It attaches an AdLoadCallback to each ad, so every dismissal
 * requests the next ad.
 */
package app.search.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.studio.fullscreen.videostatus.hindistatus.f.SearchActivity_F;

public class AdLoadListener extends InterstitialAdLoadCallback {

    public final SearchActivity_F activity;

    public AdLoadListener(SearchActivity_F activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        String error = adError.getMessage();
        // null tells the activity that no ad is ready to show.
        activity.adMobInterstitial = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.adMobInterstitial = interstitialAd;
        // The callback gets this listener so that it can reach the same activity.
        interstitialAd.setFullScreenContentCallback(new AdLoadCallback(this));
    }
}
