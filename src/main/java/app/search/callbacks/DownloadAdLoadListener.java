/*
 * Receives the outcome of an interstitial load for ActivityDownload_F and records it in that
 * activity's adMobInterstitial field. A loaded ad gets a DownloadAdTask as its full-screen
 * callback, which reloads and then opens the player after dismissal. A failed load empties the
 * field and, when no Unity ad is ready, asks Unity Ads for one through the activity's
 * unityLoadListener.
 */
package app.search.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.f.ActivityDownload_F;
import com.unity3d.ads.UnityAds;

public class DownloadAdLoadListener extends InterstitialAdLoadCallback {

    /**
     * The activity whose adMobInterstitial and unityLoadListener this listener reads and writes;
     * DownloadAdTask reaches the activity through this field.
     */
    public final ActivityDownload_F activity;

    public DownloadAdLoadListener(ActivityDownload_F activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        String error = loadAdError.getMessage();
        // Emptying the field after a failure means no earlier ad object is left behind as if it
        // were ready.
        activity.adMobInterstitial = null;
        // Fall back to a Unity ad when none is ready yet.
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, activity.unityLoadListener);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.adMobInterstitial = interstitialAd;
        // Passing this listener lets DownloadAdTask find the activity later and build a fresh
        // listener for the next load.
        activity.adMobInterstitial.setFullScreenContentCallback(new DownloadAdTask(this));
    }
}
