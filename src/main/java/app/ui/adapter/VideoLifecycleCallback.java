/*
 * Receives video lifecycle events for native ads; it keeps no reference to the adapter it is
 * given, and video end does nothing.
 */
package app.ui.adapter;

import com.google.android.gms.ads.VideoController;

public class VideoLifecycleCallback extends VideoController.VideoLifecycleCallbacks {

    public VideoLifecycleCallback(VideoListAdapter3 adapter) {}

    @Override
    public void onVideoEnd() {
    }
}
