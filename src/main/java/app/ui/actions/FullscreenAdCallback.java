/*
 * Handles the full-screen events of a Google Mobile Ads interstitial loaded by VideoListFragment.
 * It drops the fragment's reference once the ad is shown, and after dismissal requests a fresh ad
 * and opens the player at the tapped position.
 */
package app.ui.actions;

import com.google.android.gms.ads.FullScreenContentCallback;


public class FullscreenAdCallback extends FullScreenContentCallback {

    public final VideoListFragment owner;

    public FullscreenAdCallback(VideoListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        owner.interstitialAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            owner.loadInterstitialAd();
            owner.openPlayer(owner.selectedPosition);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
