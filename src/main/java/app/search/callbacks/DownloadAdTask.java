/*
 * Full-screen callback for an interstitial loaded by DownloadAdLoadListener on ActivityDownload_F.
 * When the ad closes, it starts the next load with a new DownloadAdLoadListener and then opens the
 * player at the activity's selectedPosition. When the ad appears, it empties adMobInterstitial so
 * the shown ad is not offered again.
 */
package app.search.callbacks;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.f.ActivityDownload_F;

public class DownloadAdTask extends FullScreenContentCallback {

    /**
     * Only its activity field is used.
     */
    public final DownloadAdLoadListener listener;

    public DownloadAdTask(DownloadAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            // Request the next interstitial before opening the player.
            ActivityDownload_F activity = listener.activity;
            String adUnitId = AppData.admobInterstitialId;
            // The load is asynchronous, so the player opens without waiting; the result arrives
            // later in adMobInterstitial through the new listener.
            InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new DownloadAdLoadListener(activity));
            listener.activity.openPlayer(listener.activity.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Emptied as soon as the ad appears, because an interstitial object is shown once.
        listener.activity.adMobInterstitial = null;

    }
}
