/*
 * Runnable that keeps a width and height captured at construction and, when run, passes them to
 * onVideoSizeChanged on the player's jzvd view.
 */
package app.ui.options;

import com.studio.fullscreen.videostatus.hindistatus.library.JZMediaExo;

public final class VideoResizeTask implements Runnable {

    public final JZMediaExo player;

    public final int width;
    public final int height;

    public VideoResizeTask(JZMediaExo player, int width, int height) {
        this.player = player;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        this.player.jzvd.onVideoSizeChanged(this.width, this.height);
    }
}
