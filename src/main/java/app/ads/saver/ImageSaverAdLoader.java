package app.ads.saver;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.ImageActivitySaver;

import d.g.b.c.a.a0.a_2;
import d.g.b.c.a.f_2;
import d.g.b.c.a.l;

import java.util.Objects;

/**
 * Each loader keeps the listener it was created from, so both callbacks act on that listener's
 * activity.
 */
public class ImageSaverAdLoader extends l{
    public final ImageSaverAdListener listener;

    public ImageSaverAdLoader(ImageSaverAdListener imageSaverAdListener) {
        this.listener=imageSaverAdListener;
    }

    // Requests the next ad for the same activity
    @Override
    public void a() {
        try {
            ImageActivitySaver imageActivity = listener.activity;
            // A null activity throws here, and the catch below only logs it.
            Objects.requireNonNull(imageActivity);
            // A new listener is made for every request. Its b(Object) attaches another loader to
            // the result, so the chain continues for the same activity.
            a_2.a(imageActivity, AppData.admobInterstitialId, new f_2(new f_2.a_2()), new ImageSaverAdListener(imageActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        listener.activity.adMobInterstitialAd = null;
    }
}
