/*
 * Video lifecycle callback for an ad's video; reaching the end of playback does nothing.
 */
package app.ui.adapter;

import com.google.android.gms.ads.VideoController;

public class ExitAdCallback extends VideoController.VideoLifecycleCallbacks {

    public ExitAdCallback(VideoAdapter2 adapter) {
    }

    @Override
    public void onVideoEnd() {

    }
}
