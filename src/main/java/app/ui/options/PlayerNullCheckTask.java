/*
 * Runnable that, when run, calls onSeekComplete on the given player's jzvd view to report a
 * finished seek.
 */
package app.ui.options;

import com.studio.fullscreen.videostatus.hindistatus.library.JZMediaExo;

import java.util.Objects;

public final class PlayerNullCheckTask implements Runnable {

    public final JZMediaExo player;

    public PlayerNullCheckTask(JZMediaExo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.jzvd.onSeekComplete();

    }

}
