package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.q.FragmentHome_Q;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * On dismissal it calls loadAdMobInterstitial on the owning fragment before opening the player at
 * clickedPosition. Once shown it clears adMobInterstitial.
 */
public class HomeAdShower extends FullScreenContentCallback {
    public final FragmentHome_Q.AdHolder holder;

    public HomeAdShower(FragmentHome_Q.AdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            this.holder.owner.loadAdMobInterstitial();
            FragmentHome_Q fragment = this.holder.owner;
            // Errors from either call are only logged.
            fragment.openPlayer(fragment.clickedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The ad could not show, so the clicked video opens without it.
        this.holder.owner.openPlayer(this.holder.owner.clickedPosition);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.holder.owner.adMobInterstitial = null;
    }
}
