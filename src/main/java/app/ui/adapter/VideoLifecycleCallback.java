package app.ui.adapter;

/**
 * Takes the adapter but keeps nothing, and its callback does nothing.
 */
public class VideoLifecycleCallback extends d.g.b.c.a.r.a_2 {

    public VideoLifecycleCallback(VideoListAdapter3 adapter) {}

    @Override
    public void a() {
    }
}
