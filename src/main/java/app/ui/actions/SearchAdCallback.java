package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.q.SearchActivity_Q;

/**
 * Ad callbacks for the search screen, reached through the listener that loaded the ad.
 */
public class SearchAdCallback extends d.g.b.c.a.l {

    public final SearchAdLoadListener owner;

    public SearchAdCallback(SearchAdLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void c() {
        // Clears the activity's ad so it is not shown again.
        owner.activity.rewardedAd = null;
    }

    @Override
    public void a() {
        try {
            // load the next interstitial, then open the player
            SearchActivity_Q activity = owner.activity;
            // A new SearchAdLoadListener stores the next ad on the same activity. The player then
            // opens the remembered item.
            d.g.b.c.a.a0.a_2.a(activity, AppData.admobInterstitialId, new d.g.b.c.a.f_2(new d.g.b.c.a.f_2.a_2()), new SearchAdLoadListener(activity));
            VideoColumname videoData = owner.activity.clickedVideo;
            owner.activity.openPlayer(owner.activity.clickedPosition);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
