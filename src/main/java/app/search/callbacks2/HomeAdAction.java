/*
 * Handles the full-screen events of an AdMob interstitial on the home fragment. Showing clears the
 * fragment's stored ad so it is not shown again. Dismissing asks the fragment for another ad and
 * then opens the clicked video, and a failure to show opens that video directly, so the click
 * still reaches the player.
 */
package app.search.callbacks2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentHome_P;

public class HomeAdAction extends FullScreenContentCallback {

    public final FragmentHome_P homeFragment;

    public HomeAdAction(FragmentHome_P homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            homeFragment.loadAdMobInterstitial();
            homeFragment.openPlayer(homeFragment.clickedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The ad could not show, so the clicked video opens without it.
        homeFragment.openPlayer(homeFragment.clickedPosition);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        homeFragment.adMobInterstitial = null;
    }
}
