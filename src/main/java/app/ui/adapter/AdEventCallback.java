package app.ui.adapter;

/**
 * Empty callback: the QuotesAdapter argument is not stored and a() does nothing.
 */
public class AdEventCallback extends d.g.b.c.a.r.a_2 {

    public AdEventCallback(QuotesAdapter quotesAdapter) {
    }

    @Override
    public void a() {
    }
}
