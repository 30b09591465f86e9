/*
 * Reacts to the full-screen events of an interstitial shown in SearchActivity_F. When the ad is
 * shown, the activity's stored ad is cleared so it cannot be shown again. When the ad is
 * dismissed, a fresh interstitial is requested and the video at clickedPosition opens, so the ad
 * plays between the tap and the player.
 */
package app.search.callbacks;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.f.SearchActivity_F;

public class AdLoadCallback extends FullScreenContentCallback {

    public final AdLoadListener listener;

    public AdLoadCallback(AdLoadListener listener) {
        this.listener = listener;


    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Cleared on show, not on dismiss, so adMobInterstitial is already null while the ad is on
        // screen.
        listener.activity.adMobInterstitial = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {

            SearchActivity_F activity = listener.activity;
            String adUnitId = AppData.admobInterstitialId;
            // load the next interstitial
            InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new AdLoadListener(activity));

            // Runs right after the load request is queued, without waiting for it to finish.
            activity.openPlayer(activity.clickedPosition);


        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
