package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.q.FragmentTrending_Q;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * On dismissal it calls loadAdMobInterstitial on the owning fragment before opening the player at
 * position. Once shown it clears adMobInterstitial.
 */
public class TrendingAdShower extends FullScreenContentCallback {
    public final FragmentTrending_Q.AdHolder holder;

    public TrendingAdShower(FragmentTrending_Q.AdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            this.holder.owner.loadAdMobInterstitial();
            FragmentTrending_Q fragment = this.holder.owner;
            // Errors from either call are only logged.
            fragment.openPlayer(fragment.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The ad could not show, so the clicked video opens without it.
        this.holder.owner.openPlayer(this.holder.owner.position);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.holder.owner.adMobInterstitial = null;
    }
}
