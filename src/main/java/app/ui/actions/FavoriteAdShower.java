package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityFavorite_Q;

import d.g.b.c.a.f_2;
import d.g.b.c.a.l;
import d.g.b.c.a.a0.a_2;

/**
 * a() passes the activity and a new FavoriteAdLoadListener to a_2.a, then opens the player at
 * clickedPosition. c() clears adHelper.
 */
public class FavoriteAdShower extends l {
    public final FavoriteAdLoadListener adListener;

    public FavoriteAdShower(FavoriteAdLoadListener listener) {
        adListener = listener;
    }

    @Override
    public void a() {
        try {
            ActivityFavorite_Q activity =  adListener.activity;
            f_2.a_2 builder = new f_2.a_2();
            a_2.a(activity, AppData.admobInterstitialId, new f_2(builder),
                    new FavoriteAdLoadListener(activity));
            VideoColumname clickedVideo = adListener.activity.clickedVideo;
            // Any exception, including one from openPlayer, is only logged.
            adListener.activity.openPlayer(adListener.activity.clickedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        adListener.activity.adHelper = null;
    }
}
