/*
 * Full-screen callback that VideoListFragment.AdLoadListener attaches to each ad it loads. After
 * the ad closes, it calls the fragment's reloadAd for the next ad and then opens the player at
 * clickedPosition.
 */
package app.search.callbacks;

import com.google.android.gms.ads.FullScreenContentCallback;

public class VideoListAdTask extends FullScreenContentCallback {

    public final VideoListFragment.AdLoadListener owner;

    public VideoListAdTask(VideoListFragment.AdLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            // If reloadAd throws, openPlayer is skipped, and the exception is only printed.
            this.owner.fragment.reloadAd();
            this.owner.fragment.openPlayer(this.owner.fragment.clickedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // adMobInterstitial stays null until the next load succeeds.
        this.owner.fragment.adMobInterstitial = null;

    }
}
