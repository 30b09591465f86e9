package app.search.callbacks;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.f.ActivityFavorite_F;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

/**
 * Bound to one FavoriteAdLoadListener, so every ad loaded through it reports back to that
 * listener's activity.
 */
public class FavoriteAdTask extends d.g.b.c.a.l {

    public final FavoriteAdLoadListener listener;

    public FavoriteAdTask(FavoriteAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void a() {
        try {
            // Request the next interstitial before opening the player.
            ActivityFavorite_F activity = listener.activity;
            String adUnitId = AppData.admobInterstitialId;
            d.g.b.c.a.f_2.a_2 builder = new d.g.b.c.a.f_2.a_2();
            // A fresh listener is made for each request, so the next loaded ad gets its own
            // FavoriteAdTask.
            d.g.b.c.a.a0.a_2.a(activity, adUnitId, new d.g.b.c.a.f_2(builder), new FavoriteAdLoadListener(activity));
            VideoColumname videoColumname = listener.activity.selectedVideo;
            // Any exception here is only logged, so the player may not open.
            listener.activity.openPlayer(listener.activity.clickedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        // The activity holds no ad from here until the next load succeeds.
        listener.activity.adMobInterstitial = null;

    }
}
