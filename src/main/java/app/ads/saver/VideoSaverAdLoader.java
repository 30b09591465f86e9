package app.ads.saver;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.VideoViewerSaver;

import d.g.b.c.a.a0.a_2;
import d.g.b.c.a.f_2;
import d.g.b.c.a.l;

import java.util.Objects;

/**
 * Each loader keeps the listener it was created from, so both callbacks act on that listener's
 * activity.
 */
public class VideoSaverAdLoader extends l {
    public final VideoSaverAdListener listener;

    public VideoSaverAdLoader(VideoSaverAdListener rewardedAdListener) {
        this.listener=rewardedAdListener;
    }

    // Requests the next ad for the same activity
    @Override
    public void a() {
        try {
            VideoViewerSaver videoActivity= listener.activity;
            // A null activity throws here, and the catch below only logs it.
            Objects.requireNonNull(videoActivity);
            // A new listener is made for every request. Its b(Object) attaches another loader to
            // the result, so the chain continues for the same activity.
            a_2.a(videoActivity, AppData.admobInterstitialId, new f_2(new f_2.a_2()), new VideoSaverAdListener(videoActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        listener.activity.rewardedAd = null;
    }


}
