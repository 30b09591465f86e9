package app.search.callbacks2;

import com.studio.fullscreen.videostatus.hindistatus.AppData;

/**
 * Its a() and c() are called on the ad object stored in the favorite activity.
 */
public class FavoriteAdAction extends d.g.b.c.a.l {

    public final FavoriteAdLoadCallback loadCallback;

    public FavoriteAdAction(FavoriteAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void a() {
        // A fresh FavoriteAdLoadCallback is requested before openPlayer; if the request throws,
        // the player is not opened.
        try {
            d.g.b.c.a.a0.a_2.a(loadCallback.activity, AppData.admobInterstitialId, new d.g.b.c.a.f_2(new d.g.b.c.a.f_2.a_2()), new FavoriteAdLoadCallback(loadCallback.activity));
            loadCallback.activity.openPlayer(loadCallback.activity.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        // Drops the activity's reference to this ad object.
        loadCallback.activity.adMobInterstitial = null;
    }
}
