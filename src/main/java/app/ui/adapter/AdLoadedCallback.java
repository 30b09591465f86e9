package app.ui.adapter;

/**
 * The constructor ignores the adapter, and the override does nothing when called.
 */
public class AdLoadedCallback extends d.g.b.c.a.r.a_2 {
    public AdLoadedCallback(VideoAdapter3 adapter) {
    }

    @Override
    public void a() {
    }
}
