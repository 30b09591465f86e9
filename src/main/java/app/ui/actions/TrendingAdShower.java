package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentTrending_Q;

import d.g.b.c.a.l;

/**
 * a() calls loadRewardedAd on the owning fragment before opening the player at selectedPosition.
 * c() clears rewardedAd.
 */
public class TrendingAdShower extends l {
    public final FragmentTrending_Q.AdHolder holder;

    public TrendingAdShower(FragmentTrending_Q.AdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a() {
        try {
            this.holder.owner.loadRewardedAd();
            FragmentTrending_Q fragment = this.holder.owner;
            VideoColumname selectedVideo = fragment.selectedVideo;
            // Errors from either call are only logged.
            fragment.openPlayer(fragment.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        this.holder.owner.rewardedAd = null;
    }
}
