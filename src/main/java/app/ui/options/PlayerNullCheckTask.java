package app.ui.options;

import com.studio.fullscreen.videostatus.hindistatus.library.JZMediaExo;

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
