package app.search.callbacks2;

public class InterstitialAdAction extends d.g.b.c.a.l {

    public final VideoListFragment holder;

    public InterstitialAdAction(VideoListFragment videoListFragment) {
        this.holder = videoListFragment;
    }

    @Override
    public void a() {

        // Loads the next ad, then opens the clicked item; a throw in loadAd skips opening.
        try {
            holder.loadAd();
            holder.openPlayer(holder.clickedPosition);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c() {
        holder.rewardedAd = null;
    }
}
