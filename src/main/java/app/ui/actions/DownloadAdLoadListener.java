package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.q.ActivityDownload_Q;

import d.g.b.c.a.m;
import d.g.b.c.a.a0.a_2;
import d.g.b.c.a.a0.b_2;

/**
 * a(m) clears adHelper. b(Object) stores the object as adHelper and attaches a DownloadAdShower to
 * it.
 */
public class DownloadAdLoadListener extends b_2 {
    public final ActivityDownload_Q activity;

    public DownloadAdLoadListener(ActivityDownload_Q activity) {
        this.activity = activity;
    }

    @Override
    public void a(m adLoadError) {
        String message = adLoadError.b;
        this.activity.adHelper = null;
    }

    @Override
    public void b(Object obj) {
        // The cast requires an a_2; any other type throws ClassCastException.
        this.activity.adHelper = (a_2)obj;
        this.activity.adHelper.b(new DownloadAdShower(this));
    }
}
