/*
 * Handles the full-screen events of each Google Mobile Ads interstitial that SearchAdLoadListener
 * loads for SearchActivity_Q. Dismissing the ad starts the next load with a new listener, which
 * attaches a new instance of this class once that ad arrives, and then the player opens at the
 * clicked position.
 */
package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.q.SearchActivity_Q;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class SearchAdCallback extends FullScreenContentCallback {

    public final SearchAdLoadListener owner;

    public SearchAdCallback(SearchAdLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // From the moment an ad is on screen, the activity holds no interstitial until the load
        // started on dismissal succeeds.
        owner.activity.adMobInterstitial = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            // load the next interstitial, then open the player
            SearchActivity_Q activity = owner.activity;
            InterstitialAd.load(activity, AppData.admobInterstitialId, new AdRequest.Builder().build(), new SearchAdLoadListener(activity));
            owner.activity.openPlayer(owner.activity.clickedPosition);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
