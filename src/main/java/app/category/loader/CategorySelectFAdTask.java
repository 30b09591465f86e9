package app.category.loader;

import com.studio.fullscreen.videostatus.hindistatus.AppData;

import d.g.b.c.a.a0.a_2;
import d.g.b.c.a.f_2;
import d.g.b.c.a.l;

/**
 * Holds one listener; its category supplies the screen and selected position.
 */
public class CategorySelectFAdTask extends l {
    public final CategorySelectFAdListener adListener;

    public CategorySelectFAdTask(CategorySelectFAdListener adListener) { this.adListener = adListener; }

    @Override
    public void a() {
        try {
            // request the next ad, then open the selected video
            a_2.a(adListener.category, AppData.admobInterstitialId, new f_2(new f_2.a_2()), new CategorySelectFAdListener(adListener.category));
            adListener.category.openPlayer(adListener.category.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        // Drops the screen's reference to the ad.
        adListener.category.interstitialAd = null;
    }
}
