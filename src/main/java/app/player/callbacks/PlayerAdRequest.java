package app.player.callbacks;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;

/**
 * Callbacks for a shown player interstitial. c() clears fallbackAd. a() requests the next ad and
 * then continues at currentPosition.
 */
public class PlayerAdRequest extends d.g.b.c.a.l {
    public final PlayerAdListener listener;

    public PlayerAdRequest(PlayerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void c() {
        // Clear ad reference
        listener.activity.fallbackAd = null;
    }

    @Override
    public void a() {
        // The next ad is requested before handlePageChange, so an exception there skips the page
        // change too.
        try {
            // Preload the next interstitial
            d.g.b.c.a.a0.a_2.a(listener.activity, AppData.admobInterstitialId,
                    new d.g.b.c.a.f_2(new d.g.b.c.a.f_2.a_2()),
                    new PlayerAdListener(listener.activity));

            // Continue with the current position
            PlayerActivity_PF.handlePageChange(listener.activity, listener.activity.currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
