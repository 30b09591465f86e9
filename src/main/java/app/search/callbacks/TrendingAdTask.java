/*
 * Full-screen callback for a FragmentTrending_F interstitial, which reaches the fragment through
 * the owning AdCallback's fragment field. On dismissal it asks the fragment to load the next
 * interstitial and then opens the player at clickedPosition. If the ad fails to show, the player
 * opens at once. When the ad appears, the fragment's adMobInterstitial is emptied.
 */
package app.search.callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.studio.fullscreen.videostatus.hindistatus.f.FragmentTrending_F.AdCallback;

public class TrendingAdTask extends FullScreenContentCallback {

    public final AdCallback owner;

    public TrendingAdTask(AdCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            // Loading comes first. If it throws, openPlayer is skipped and the exception is only
            // printed.
            this.owner.fragment.loadAdMobInterstitial();
            this.owner.fragment.openPlayer(this.owner.fragment.clickedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The ad could not show, so the clicked video opens without it.
        this.owner.fragment.openPlayer(this.owner.fragment.clickedPosition);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Emptied as soon as the ad appears, so the same ad object is not offered again.
        this.owner.fragment.adMobInterstitial = null;

    }
}
