/*
 * Reacts to the full-screen events of a Category_Select_F interstitial. Showing the ad empties the
 * screen's fallbackAd. Dismissing it requests a fresh AdMob interstitial with a new listener, then
 * opens the player at the screen's selectedPosition.
 */
package app.category.loader;

import com.studio.fullscreen.videostatus.hindistatus.AppData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class CategorySelectFAdTask extends FullScreenContentCallback {
    public final CategorySelectFAdListener adListener;

    public CategorySelectFAdTask(CategorySelectFAdListener adListener) { this.adListener = adListener; }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The load is issued before the player opens. Any exception from either call is printed
        // and not thrown out of the SDK callback.
        try {
            // request the next ad, then open the selected video
            InterstitialAd.load(adListener.category, AppData.admobInterstitialId, new AdRequest.Builder().build(), new CategorySelectFAdListener(adListener.category));
            adListener.category.openPlayer(adListener.category.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Drops the shown ad, so the field stays empty until the next load succeeds.
        adListener.category.fallbackAd = null;
    }
}
