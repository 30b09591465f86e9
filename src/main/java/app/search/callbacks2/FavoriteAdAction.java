/*
 * Handles the full-screen events of an AdMob interstitial shown on the favorite screen, reaching
 * that activity through the load callback that built this object. Showing the ad clears the
 * activity's stored interstitial. Dismissing it loads the next ad and then opens the player at
 * selectedPosition.
 */
package app.search.callbacks2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.studio.fullscreen.videostatus.hindistatus.AppData;

/**
 * Its dismissed and showed callbacks act on the ad object stored in the favorite activity.
 */
public class FavoriteAdAction extends FullScreenContentCallback {

    public final FavoriteAdLoadCallback loadCallback;

    public FavoriteAdAction(FavoriteAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            // The load starts before the player opens, and its fresh FavoriteAdLoadCallback will
            // store the next ad and attach a new instance of this class.
            InterstitialAd.load(loadCallback.activity, AppData.admobInterstitialId, new AdRequest.Builder().build(), new FavoriteAdLoadCallback(loadCallback.activity));
            loadCallback.activity.openPlayer(loadCallback.activity.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loadCallback.activity.adMobInterstitial = null;
    }
}
