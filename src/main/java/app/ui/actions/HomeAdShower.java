package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentHome_Q;

import d.g.b.c.a.l;

/**
 * a() calls loadRewardedAd on the owning fragment before opening the player at clickedPosition.
 * c() clears rewardedAd.
 */
public class HomeAdShower extends l {
    public final FragmentHome_Q.AdHolder holder;

    public HomeAdShower(FragmentHome_Q.AdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a() {
        try {
            this.holder.owner.loadRewardedAd();
            FragmentHome_Q fragment = this.holder.owner;
            VideoColumname clickedVideo = fragment.clickedVideo;
            // Errors from either call are only logged.
            fragment.openPlayer(fragment.clickedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        this.holder.owner.rewardedAd = null;
    }
}
