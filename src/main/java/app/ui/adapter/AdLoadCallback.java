package app.ui.adapter;

/**
 * Empty callback: the adapter argument is not stored and a() does nothing.
 */
public class AdLoadCallback extends d.g.b.c.a.r.a_2 {

    public AdLoadCallback(HomeFeedAdapter homeFeedAdapter) {
    }

    @Override
    public void a() {
    }
}
