/*
 * Handles the full-screen events of an AdMob interstitial on the trending fragment. Showing clears
 * the fragment's stored ad so it is not reused. Dismissing reloads ads and opens the selected
 * video, and a failed show opens that video at once.
 */
package app.search.callbacks2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentTrending_P;

public class TrendingAdAction extends FullScreenContentCallback {

    public final FragmentTrending_P holder;

    public TrendingAdAction(FragmentTrending_P holder) {
        this.holder = holder;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            holder.loadAds();
            holder.openPlayer(holder.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The ad could not show, so the clicked video opens without it.
        holder.openPlayer(holder.selectedPosition);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        holder.adMobInterstitial = null;
    }
}
