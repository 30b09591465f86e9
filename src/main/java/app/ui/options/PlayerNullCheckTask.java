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
        // Throws NullPointerException when run if the player has no jzvd attached.
        Objects.requireNonNull(this.player.jzvd);

    }

}
