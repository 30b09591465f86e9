package app.ui.actions;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityDownload_Q;

import d.g.b.c.a.f_2;
import d.g.b.c.a.l;
import d.g.b.c.a.a0.a_2;

/**
 * a() passes the activity and a new DownloadAdLoadListener to a_2.a, then opens the player at
 * selectedPosition. c() clears the activity's adHelper.
 */
public class DownloadAdShower extends l {
    public final DownloadAdLoadListener adListener;

    public DownloadAdShower(DownloadAdLoadListener listener) {
        this.adListener = listener;
    }

    @Override
    public void a() {
        try {
            ActivityDownload_Q activity = this.adListener.activity;
            f_2.a_2 builder = new f_2.a_2();
            a_2.a(activity, AppData.admobInterstitialId, new f_2(builder), new DownloadAdLoadListener(activity));
            VideoColumname selectedVideo = this.adListener.activity.selectedVideo;
            // Any exception here, including one from openPlayer, is only logged.
            this.adListener.activity.openPlayer(this.adListener.activity.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        this.adListener.activity.adHelper = null;
    }
}
