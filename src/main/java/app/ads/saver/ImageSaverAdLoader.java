package app.ads.saver;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.ImageActivitySaver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Objects;

/**
 * Each loader keeps the listener it was created from, so both callbacks act on that listener's
 * activity.
 */
public class ImageSaverAdLoader extends FullScreenContentCallback {
    public final ImageSaverAdListener listener;

    public ImageSaverAdLoader(ImageSaverAdListener imageSaverAdListener) {
        this.listener=imageSaverAdListener;
    }

    // Requests the next ad for the same activity
    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            ImageActivitySaver imageActivity = listener.activity;
            // A null activity throws here, and the catch below only logs it.
            Objects.requireNonNull(imageActivity);
            // A new listener is made for every request. Its onAdLoaded attaches another loader to
            // the result, so the chain continues for the same activity.
            InterstitialAd.load(imageActivity, AppData.admobInterstitialId, new AdRequest.Builder().build(), new ImageSaverAdListener(imageActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        listener.activity.adMobInterstitial = null;
    }
}
