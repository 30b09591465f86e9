package app.search.callbacks2;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

/**
 * Callbacks for a shown search interstitial. c() drops the activity's ad reference. a() requests
 * the next ad and then opens the clicked video.
 */
public class SearchAdRequest extends d.g.b.c.a.l {
    public final SearchAdListener listener;

    public SearchAdRequest(SearchAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void c() {
        listener.activity.adHelper = null; // release ref
    }

    @Override
    public void a() {
        try {
            // Preload the next interstitial
            d.g.b.c.a.a0.a_2.a(listener.activity, AppData.admobInterstitialId,
                    new d.g.b.c.a.f_2(new d.g.b.c.a.f_2.a_2()),
                    new SearchAdListener(listener.activity));

            // Open the selected video
            VideoColumname selectedVideo = listener.activity.selectedVideo;
            // This runs after the next ad is requested, so an exception from that request skips
            // opening the player.
            listener.activity.openPlayer(listener.activity.clickedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
