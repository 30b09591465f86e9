package app.ui.options;

import com.studio.fullscreen.videostatus.hindistatus.library.AppOpenManager;

import d.g.b.c.a.a_2;

public class AppOpenAdCallback extends d.g.b.c.a.l {

    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        manager = appOpenManager;
    }

    /**
     * When a() is called, the shown ad is dropped, the showing flag is cleared and a new ad is
     * loaded.
     */
    @Override
    public void a() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public void b(a_2 adError) {

    }

    @Override
    public void c() {
        // c() marks an ad as currently showing.
        AppOpenManager.isShowingAd = true;
    }
}
