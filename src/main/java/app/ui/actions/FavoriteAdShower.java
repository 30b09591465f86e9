/*
 * Handles the display lifecycle of one favorites-screen interstitial, reaching the activity
 * through the listener that created it. Each dismissal starts a fresh load with a new
 * FavoriteAdLoadListener, so ads keep cycling while the screen is in use.
 */
package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityFavorite_Q;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * On dismissal it loads the next interstitial with a new FavoriteAdLoadListener, then opens the
 * player at clickedPosition. Once shown it clears adMobInterstitial.
 */
public class FavoriteAdShower extends FullScreenContentCallback {
    public final FavoriteAdLoadListener adListener;

    public FavoriteAdShower(FavoriteAdLoadListener listener) {
        adListener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            ActivityFavorite_Q activity =  adListener.activity;
            AdRequest.Builder builder = new AdRequest.Builder();
            InterstitialAd.load(activity, AppData.admobInterstitialId, builder.build(),
                    new FavoriteAdLoadListener(activity));
            // The player opens without waiting for the new load, which completes asynchronously.
            adListener.activity.openPlayer(adListener.activity.clickedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // With the field null, the activity has no ready ad until that reload reports back.
        adListener.activity.adMobInterstitial = null;
    }
}
