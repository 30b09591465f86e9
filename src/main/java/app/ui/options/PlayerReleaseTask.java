package app.ui.options;

import android.media.AudioTrack;
import android.os.HandlerThread;
import android.view.Surface;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;

/**
 * Releases the given player and quits the given HandlerThread at the end.
 */
public final class PlayerReleaseTask implements Runnable {
    public final SimpleExoPlayer player;
    public final HandlerThread thread;

    public PlayerReleaseTask(SimpleExoPlayer player, HandlerThread thread) {
        this.player = player;
        this.thread = thread;
    }

    @Override
    public final void run() {
        player.release();




        // The thread is quit only after the player is released.


        thread.quit();
    }
}
