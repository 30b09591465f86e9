/*
 * Drives what happens around one displayed interstitial on the download screen, reaching the
 * activity through the load listener that created it. Shower and listener form a cycle: each
 * dismissal starts the next load, whose listener attaches a new shower.
 */
package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityDownload_Q;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * On dismissal it loads the next interstitial with a new DownloadAdLoadListener, then opens the
 * player at selectedPosition. Once shown it clears the activity's adMobInterstitial.
 */
public class DownloadAdShower extends FullScreenContentCallback {
    public final DownloadAdLoadListener adListener;

    public DownloadAdShower(DownloadAdLoadListener listener) {
        this.adListener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            ActivityDownload_Q activity = this.adListener.activity;
            AdRequest.Builder builder = new AdRequest.Builder();
            // The load completes asynchronously, so the player opens at once rather than waiting
            // for the next ad.
            InterstitialAd.load(activity, AppData.admobInterstitialId, builder.build(), new DownloadAdLoadListener(activity));
            this.adListener.activity.openPlayer(this.adListener.activity.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // With the field null, the activity has no ready ad until the reload started on dismissal
        // reports back.
        this.adListener.activity.adMobInterstitial = null;
    }
}
