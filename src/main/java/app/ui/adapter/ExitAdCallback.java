package app.ui.adapter;

/**
 * Both the constructor and the override do nothing, and the adapter argument is not stored.
 */
public class ExitAdCallback extends d.g.b.c.a.r.a_2 {

    public ExitAdCallback(VideoAdapter2 adapter) {
    }

    @Override
    public void a() {

    }
}
