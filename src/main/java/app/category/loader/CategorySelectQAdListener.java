/*
 * Handles the result of an AdMob interstitial request for Category_Select_Q. A loaded ad is stored
 * in the screen's fallbackAd field and given a CategorySelectQAdTask for its full-screen events. A
 * failed load clears that field and, unless a Unity interstitial is already ready, starts a Unity
 * load.
 */
package app.category.loader;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.category.Category_Select_Q;
import com.unity3d.ads.UnityAds;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class CategorySelectQAdListener extends InterstitialAdLoadCallback {
    /**
     * Screen whose fallbackAd and unityLoadListener fields this listener reads and writes.
     */
    public final Category_Select_Q category;

    public CategorySelectQAdListener(Category_Select_Q category) { this.category = category; }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        category.fallbackAd = null;
        // fall back to loading a Unity ad
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, category.unityLoadListener);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        category.fallbackAd = interstitialAd;
        // The task gets this listener so it can reach the same screen when the ad is shown or
        // dismissed.
        category.fallbackAd.setFullScreenContentCallback(new CategorySelectQAdTask(this));
    }
}
