package app.search.callbacks2;

import com.studio.fullscreen.videostatus.hindistatus.p.FragmentTrending_P;

public class TrendingAdAction extends d.g.b.c.a.l {

    public final FragmentTrending_P holder;

    public TrendingAdAction(FragmentTrending_P holder) {
        this.holder = holder;
    }

    @Override
    public void a() {
        // loadAds runs before openPlayer; if loadAds throws, the player is not opened at
        // selectedPosition.
        try {
            holder.loadAds();
            holder.openPlayer(holder.selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        holder.nativeAd = null;
    }
}
