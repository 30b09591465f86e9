/*
 * Adapts ExoPlayer to JiaoZi's player. The TextureView's surface callback triggers prepare(),
 * which builds the player on the main looper, and ExoPlayer's state events are forwarded to jzvd
 * through handler. The first SurfaceTexture is saved in the shared SAVED_SURFACE, and later
 * TextureViews reuse it. release() clears it and hands the old player to a posted task. While
 * buffering, a BufferUpdater polls the buffered percentage every 300 ms.
 */
package com.studio.fullscreen.videostatus.hindistatus.library;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

import app.ui.options.BufferProgressTask;
import app.ui.options.DefaultSizeTask;
import app.ui.options.PlayerNullCheckTask;
import app.ui.options.PlayerReleaseTask;
import app.ui.options.VideoResizeTask;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/**
 * JiaoZi's media engine over ExoPlayer. Jzvd builds it by reflection through the (Jzvd)
 * constructor; prepare() runs once the player's TextureView is available.
 */
public class JZMediaExo extends JZMediaInterface implements Player.Listener {

    /**
     * Null until the task posted by prepare() runs, and null again as soon as release() is called.
     * start, pause, isPlaying, setVolume, setSpeed and setSurface all use it without a null check.
     */
    public SimpleExoPlayer simpleExoPlayer;
    /**
     * This is the BufferUpdater instance. It is posted and reposted on handler, and removed once
     * buffering reaches 100%.
     */
    public Runnable callback;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void start() {
        simpleExoPlayer.play();
    }

    @Override
    public void prepare() {
        Context context = jzvd.getContext();
        // Any player from an earlier prepare is released first, so two players never play at once.
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        // mMediaHandler runs on the main looper, not on the HandlerThread that was just started.
        // That thread is only handed to PlayerReleaseTask together with the player.
        mMediaHandler = new Handler(context.getMainLooper());
        // new Handler() binds to the looper of the calling thread. Every posted state callback
        // therefore runs on the thread that called prepare.
        handler = new Handler();
        mMediaHandler.post(() -> {
            simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();
            simpleExoPlayer.addListener(JZMediaExo.this);
            // Repeat-one mode is chosen when the data source is flagged looping; otherwise
            // playback stops at the end.
            simpleExoPlayer.setRepeatMode(jzvd.jzDataSource.looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            simpleExoPlayer.setMediaItem(MediaItem.fromUri(jzvd.jzDataSource.getCurrentUrl().toString()));
            simpleExoPlayer.prepare();
            simpleExoPlayer.play();
            callback = new BufferUpdater(JZMediaExo.this);
            // When the player is built after the texture arrived, the saved texture is wrapped and
            // attached here.
            if (SAVED_SURFACE != null) {
                simpleExoPlayer.setVideoSurface(new Surface(SAVED_SURFACE));
            }
        });
    }

    @Override
    public void pause() {
        simpleExoPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        // Reports playWhenReady, so it is true during buffering as well as during actual playback.
        return simpleExoPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.seekTo(time);
        }
    }

    @Override
    public void release() {
        if (mMediaHandler != null && mMediaHandlerThread != null && simpleExoPlayer != null) {
            // SAVED_SURFACE is cleared so that the next onSurfaceTextureAvailable saves its
            // texture and calls prepare again.
            JZMediaInterface.SAVED_SURFACE = null;
            // release() is slow, so it runs after the current frame.
            mMediaHandler.post(new PlayerReleaseTask(simpleExoPlayer, mMediaHandlerThread));
            // The field is cleared at once so that later calls see no player. Only the posted task
            // still holds the old one.
            simpleExoPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return simpleExoPlayer != null ? simpleExoPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Only leftVolume is used, because ExoPlayer takes one volume for all channels.
        simpleExoPlayer.setVolume(leftVolume);
    }

    @Override
    public void setSpeed(float speed) {
        simpleExoPlayer.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public void setSurface(Surface surface) {
        simpleExoPlayer.setVideoSurface(surface);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // playWhenReady is read now, on the callback's thread, before the posted switch runs. This
        // prevents a release in between from hiding it.
        boolean playWhenReady = simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady();
        handler.post(() -> {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    jzvd.onStatePreparingPlaying();
                    // Buffering starts the percentage polling.
                    handler.post(callback);
                    break;
                case Player.STATE_READY:
                    // When a player is ready but paused, jzvd is not moved to the playing state.
                    if (playWhenReady) {
                        jzvd.onStatePlaying();
                    }
                    break;
                case Player.STATE_ENDED:
                    jzvd.onCompletion();
                    break;
            }
        });
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        handler.post(new VideoResizeTask(this, videoSize.width, videoSize.height));
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        handler.post(new DefaultSizeTask(this));
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            // Only seek-caused discontinuities are forwarded. Other reasons, such as the automatic
            // transition when looping, are ignored.
            handler.post(new PlayerNullCheckTask(this));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture is kept and used to start playback. A later TextureView is given the
        // saved texture instead of its own, so the existing player keeps rendering into it.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture, so the shared
        // one outlives any single view.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Reports the buffered percentage every 300 ms until it reaches 100.
     */
    public static class BufferUpdater implements Runnable {
        public final JZMediaExo mediaExo;

        public BufferUpdater(JZMediaExo mediaExo) {
            this.mediaExo = mediaExo;
        }

        @Override
        public void run() {
            // Polling stops on its own once the player has been released, because nothing is
            // reposted.
            if (mediaExo.simpleExoPlayer != null) {
                int percent = mediaExo.simpleExoPlayer.getBufferedPercentage();
                mediaExo.handler.post(new BufferProgressTask(this, percent));
                // For example, at 40% the next check is posted 300 ms later; at 100% any pending
                // check is removed and the loop ends.
                if (percent < 100) {
                    mediaExo.handler.postDelayed(mediaExo.callback, 300);
                } else {
                    mediaExo.handler.removeCallbacks(mediaExo.callback);
                }
            }
        }
    }
}
