package app.search.callbacks2;

import com.studio.fullscreen.videostatus.hindistatus.AppData;

/**
 * Its a() and c() are called on the ad object stored in the download activity.
 */
public class DownloadAdAction extends d.g.b.c.a.l {

    public final DownloadAdLoadCallback holder;

    public DownloadAdAction(DownloadAdLoadCallback downloadAdLoadCallback) {
        this.holder = downloadAdLoadCallback;
    }

    @Override
    public void a() {

        // The next ad is requested before playVideo; if that request throws, playVideo is skipped
        // as well.
        try {
            d.g.b.c.a.a0.a_2.a(holder.activity, AppData.admobInterstitialId, new d.g.b.c.a.f_2(new d.g.b.c.a.f_2.a_2()), new DownloadAdLoadCallback(holder.activity));
            holder.activity.playVideo(holder.activity.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        // Drops the activity's reference to this ad object.
        holder.activity.adController = null;
    }
}
