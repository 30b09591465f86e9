package app.search.callbacks;

import com.studio.fullscreen.videostatus.hindistatus.f.SearchActivity_F;

public class AdLoadListener extends d.g.b.c.a.a0.b_2 {

    public final SearchActivity_F activity;

    public AdLoadListener(SearchActivity_F activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.g.b.c.a.m adError) {
        String r = adError.b;
        activity.interstitialLoader = null;
    }

    @Override
    public void b(Object result) {
        d.g.b.c.a.a0.a_2 interstitialAd = (d.g.b.c.a.a0.a_2) result;
        activity.interstitialLoader = interstitialAd;
        interstitialAd.b(new AdLoadCallback(this));
    }
}
