package app.ui.options;

import com.studio.fullscreen.videostatus.hindistatus.library.JZMediaExo;

/**
 * Runnable that reports a player error to the player's jzvd view, as the fixed pair 1000, 1000.
 */
public final class DefaultSizeTask implements Runnable {

    public final JZMediaExo player;

    public DefaultSizeTask(JZMediaExo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.jzvd.onError(1000, 1000);
    }
}
