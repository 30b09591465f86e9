package app.search.callbacks;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.f.ActivityDownload_F;
import com.unity3d.ads.UnityAds;

/**
 * One listener per load request; it writes the result into the activity's rewardedAd.
 */
public class DownloadAdLoadListener extends d.g.b.c.a.a0.b_2 {

    public final ActivityDownload_F activity;

    public DownloadAdLoadListener(ActivityDownload_F activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.g.b.c.a.m loadAdError) {
        String error = loadAdError.b;
        activity.rewardedAd = null;
        // Fall back to a Unity ad when none is ready yet.
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, activity.unityLoadListener);
        }
    }

    @Override
    public void b(Object rewardedAd) {
        // The cast throws ClassCastException if any other object type arrives.
        activity.rewardedAd = (d.g.b.c.a.a0.a_2) rewardedAd;
        // Each loaded ad gets a DownloadAdTask tied to this listener's activity.
        activity.rewardedAd.b(new DownloadAdTask(this));
    }
}
