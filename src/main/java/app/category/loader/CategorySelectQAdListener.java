package app.category.loader;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.category.Category_Select_Q;
import com.unity3d.ads.UnityAds;

import d.g.b.c.a.a0.a_2;
import d.g.b.c.a.a0.b_2;
import d.g.b.c.a.m;

public class CategorySelectQAdListener extends b_2 {
    public final Category_Select_Q category;

    public CategorySelectQAdListener(Category_Select_Q category) { this.category = category; }

    @Override
    public void a(m loadAdError) {
        category.adHelper = null;
        // fall back to loading a Unity ad
        if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            // Skipped while a Unity ad is already ready, so no second load starts.
            UnityAds.load(AppData.unityInterstitialId, category.unityLoadListener);
        }
    }

    @Override
    public void b(Object interstitialLoader) {
        category.adHelper = (a_2) interstitialLoader;
        // The new task requests the following ad itself, so each loaded ad leads to the next.
        category.adHelper.b(new CategorySelectQAdTask(this));
    }
}
