/*
 * AdMob video lifecycle callback that keeps no adapter reference and does nothing when a video
 * ends.
 */
package app.ui.adapter;

import com.google.android.gms.ads.VideoController;

public class EmptyVideoCallback extends VideoController.VideoLifecycleCallbacks {


    public EmptyVideoCallback(VideoAdapter4 videoAdapter4) {


    }

    @Override
    public void onVideoEnd() {
    }
}
