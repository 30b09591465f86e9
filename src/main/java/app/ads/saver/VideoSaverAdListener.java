/*
 * Receives the outcome of one Google Mobile Ads interstitial load for a VideoViewerSaver. A loaded
 * ad is stored in the activity and given a VideoSaverAdLoader, which clears the field when the ad
 * shows and requests a fresh ad on dismissal. A failed load clears the field and turns to Unity
 * Ads.
 */
package app.ads.saver;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.VideoViewerSaver;
import com.unity3d.ads.UnityAds;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Objects;

/**
 * One instance per request. It writes each outcome into the activity's adMobInterstitial field.
 */
public class VideoSaverAdListener extends InterstitialAdLoadCallback {
    public final VideoViewerSaver activity;

    public VideoSaverAdListener(VideoViewerSaver videoActivity) {
        this.activity = videoActivity;
    }

    // On a failed load, falls back to loading a Unity ad
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        String message = loadAdError.getMessage();
        activity.adMobInterstitial = null;
        // Skips the Unity load when that placement already has an ad ready, so only a missing one
        // is requested.
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            Objects.requireNonNull(activity);
            UnityAds.load(AppData.unityInterstitialId,activity.unityLoadListener);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.adMobInterstitial = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new VideoSaverAdLoader(this));
    }
}
