package app.player.callbacks;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q;

/**
 * Callbacks for a shown queue interstitial. c() clears fallbackAd. a() requests the next ad and
 * then calls maybeShowAd at position.
 */
public class PlayerQueueAdRequest extends d.g.b.c.a.l {
    public final PlayerQueueAdListener listener;

    public PlayerQueueAdRequest(PlayerQueueAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void c() {
        listener.activity.fallbackAd = null;
    }

    @Override
    public void a() {
        // The next ad is requested first, so an exception there skips maybeShowAd too.
        try {
            // Preload the next interstitial
            d.g.b.c.a.a0.a_2.a(listener.activity, AppData.admobInterstitialId,
                    new d.g.b.c.a.f_2(new d.g.b.c.a.f_2.a_2()),
                    new PlayerQueueAdListener(listener.activity));

            // Continue with the current position
            PlayerActivity_Q.maybeShowAd(listener.activity, listener.activity.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
