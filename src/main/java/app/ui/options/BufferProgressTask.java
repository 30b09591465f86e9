/*
 * Runnable that holds one buffered-progress value captured at construction and, when run, passes
 * it to setBufferProgress on the jzvd view reached through the updater's mediaExo.
 */
package app.ui.options;

import com.studio.fullscreen.videostatus.hindistatus.library.JZMediaExo;

public final class BufferProgressTask implements Runnable {

    public final JZMediaExo.BufferUpdater holder;
    public final int progress;

    public BufferProgressTask(JZMediaExo.BufferUpdater holder, int progress) {
        this.holder = holder;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.holder.mediaExo.jzvd.setBufferProgress(this.progress);
    }
}
