package app.search.callbacks;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.f.SearchActivity_F;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

public class AdLoadCallback extends d.g.b.c.a.l {

    public final AdLoadListener listener;

    public AdLoadCallback(AdLoadListener listener) {
        this.listener = listener;


    }

    @Override
    public void c() {
        listener.activity.interstitialLoader = null;
    }

    @Override
    public void a() {
        try {

            SearchActivity_F activity = listener.activity;
            String adUnitId = AppData.admobInterstitialId;
            d.g.b.c.a.f_2.a_2 requestBuilder = new d.g.b.c.a.f_2.a_2();
            // load the next interstitial
            d.g.b.c.a.a0.a_2.a(activity, adUnitId, new d.g.b.c.a.f_2(requestBuilder), new AdLoadListener(activity));
            VideoColumname columnName = activity.columnName;

            activity.loadVideos(activity.searchQuery);


        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
