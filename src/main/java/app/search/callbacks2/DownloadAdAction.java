/*
 * Handles the full-screen events of an AdMob interstitial shown on the download screen, reaching
 * that activity through the load callback that created this object. Showing the ad clears the
 * activity's stored interstitial. Dismissing it starts the next load and then plays the video at
 * the activity's selectedPosition.
 */
package app.search.callbacks2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.studio.fullscreen.videostatus.hindistatus.AppData;

/**
 * Its dismissed and showed callbacks act on the ad object stored in the download activity.
 */
public class DownloadAdAction extends FullScreenContentCallback {

    public final DownloadAdLoadCallback holder;

    public DownloadAdAction(DownloadAdLoadCallback downloadAdLoadCallback) {
        this.holder = downloadAdLoadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

        try {
            // The next load gets its own DownloadAdLoadCallback, which stores the new ad and
            // attaches a new instance of this class. The load starts before playback, so another
            // ad can be ready for the next pick.
            InterstitialAd.load(holder.activity, AppData.admobInterstitialId, new AdRequest.Builder().build(), new DownloadAdLoadCallback(holder.activity));
            holder.activity.playVideo(holder.activity.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        holder.activity.adMobInterstitial = null;
    }
}
