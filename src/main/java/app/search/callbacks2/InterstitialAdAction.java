/*
 * Handles the full-screen events of an AdMob interstitial shown from VideoListFragment. Showing
 * clears the fragment's stored ad. Dismissing calls loadAd for the next one and then opens the
 * player at the clicked position.
 */
package app.search.callbacks2;

import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAdAction extends FullScreenContentCallback {

    public final VideoListFragment holder;

    public InterstitialAdAction(VideoListFragment videoListFragment) {
        this.holder = videoListFragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

        try {
            holder.loadAd();
            holder.openPlayer(holder.clickedPosition);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        holder.adMobInterstitial = null;
    }
}
