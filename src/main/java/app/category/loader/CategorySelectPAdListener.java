package app.category.loader;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.category.Category_Select_P;
import com.unity3d.ads.UnityAds;

import d.g.b.c.a.a0.a_2;
import d.g.b.c.a.a0.b_2;
import d.g.b.c.a.m;

public class CategorySelectPAdListener extends b_2 {
    public final Category_Select_P category;

    public CategorySelectPAdListener(Category_Select_P category) { this.category = category; }

    @Override
    public void a(m loadAdError) {
        category.fallbackAd = null;
        // fall back to loading a Unity ad
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            // Skipped while a Unity ad is already ready, so no second load starts.
            UnityAds.load(AppData.unityInterstitialId, category.unityLoadListener);
        }
    }

    @Override
    public void b(Object interstitialLoader) {
        category.fallbackAd = (a_2) interstitialLoader;
        // The new task requests the following ad itself, so each loaded ad leads to the next.
        category.fallbackAd.b(new CategorySelectPAdTask(this));
    }
}
