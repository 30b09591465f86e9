package app.ui.options;

import android.media.AudioTrack;
import android.os.HandlerThread;
import android.view.Surface;

import d.g.b.a.c2.a0;
import d.g.b.a.c2.e1;
import d.g.b.a.c2.f1;
import d.g.b.a.j1;
import d.g.b.a.r;
import d.g.b.a.r0;
import d.g.b.a.s2.g0;
import d.g.b.a.s2.j0;
import d.g.b.a.s2.s;
import d.g.b.a.s2.t;
import d.g.b.a.t0;
import d.g.b.a.u0;
import d.g.b.a.x1;
import d.g.b.a.y1;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;

/**
 * Releases the given x1 player step by step and quits the given HandlerThread at the end.
 */
public final class PlayerReleaseTask implements Runnable {
    public final x1 player;
    public final HandlerThread thread;

    public PlayerReleaseTask(x1 player, HandlerThread thread) {
        this.player = player;
        this.thread = thread;
    }

    @Override
    public final void run() {
        x1 player = this.player;
        HandlerThread thread = this.thread;
        player.x();
        // Only when j0.a is below 21 is a held AudioTrack released here; clearing the field keeps
        // it from being released twice.
        if (j0.a < 21) {
            AudioTrack audioTrack = player.t_2;
            if (audioTrack != null) {
                audioTrack.release();
                player.t_2 = null;
            }
        }

        player.n.a(false);
        y1.c_2 volumeReceiver = player.p.e;
        if (volumeReceiver != null) {
            // A failed unregister is logged rather than thrown, so the rest of the release still
            // runs; the receiver field is cleared either way.
            try {
                player.p.a.unregisterReceiver(volumeReceiver);
            } catch (RuntimeException e) {
                t.a("Error unregistering stream volume receiver", e);
            }
            player.p.e = null;
        }
        player.q.d = false;
        player.q.a();
        player.r_2.d = false;
        player.r_2.a();
        player.o_2.c = null;
        player.o_2.a();
        r0 playerImpl = player.e;
        Objects.requireNonNull(playerImpl);
        String hash = Integer.toHexString(System.identityHashCode(playerImpl));
        String deviceInfo = j0.e;
        HashSet<String> modules = u0.a;
        String moduleNames;
        synchronized (u0.class) {
            moduleNames = u0.b;
        }
        String.valueOf(hash).length();
        String.valueOf(deviceInfo).length();
        String.valueOf(moduleNames).length();
        t0 internalPlayer = playerImpl.h;
        boolean released;
        synchronized (internalPlayer) {
            // The playback thread is only asked to release when it has not already done so and is
            // still alive; otherwise the player counts as released.
            if (!internalPlayer.J && internalPlayer.s.isAlive()) {
                ((g0) internalPlayer.r_2).d(7);
                long remaining = internalPlayer.F;
                // wait for the playback thread to finish releasing, bounded by the timeout
                synchronized (internalPlayer) {
                    // The deadline is fixed once and each pass waits only for what remains, so
                    // early wakeups do not extend the wait. Example: F = 500 ms, woken after 200
                    // ms, waits 300 ms more.
                    long deadline = internalPlayer.A.a() + remaining;
                    boolean interrupted = false;
                    for (; !Boolean.valueOf(internalPlayer.J).booleanValue() && remaining > 0L; remaining = deadline - internalPlayer.A.a()) {
                        try {
                            internalPlayer.A.d();
                            internalPlayer.wait(remaining);
                        } catch (InterruptedException e) {
                            interrupted = true;
                        }
                    }

                    // An interrupt does not end the wait early; the flag is restored afterwards so
                    // the caller still sees it.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
                released = internalPlayer.J;
            } else {
                released = true;
            }
        }

        // If release did not finish before the timeout, event 11 is queued to the listeners and
        // flushed before they are cleared below.
        if (!released) {
            s listeners = playerImpl.i;
            listeners.b(11, r.a);
            listeners.a();
        }

        playerImpl.i.c();
        ((g0) playerImpl.f).b.removeCallbacksAndMessages(null);
        e1 collector = playerImpl.o;
        if (collector != null) {
            playerImpl.q.b(collector);
        }

        // The playback info is rebuilt from the current one, then r_2 is set equal to t and s to
        // zero.
        j1 playbackInfo = playerImpl.A.g(1);
        playerImpl.A = playbackInfo;
        j1 resetInfo = playbackInfo.a(playbackInfo.c);
        playerImpl.A = resetInfo;
        resetInfo.r_2 = resetInfo.t;
        playerImpl.A.s = 0L;
        e1 analytics = player.m;
        f1.a_2 eventTime = analytics.M();
        // Event 1036 is recorded with its event time and posted as a handler message to the
        // analytics listeners.
        analytics.p.put(1036, eventTime);
        s listenerSet = analytics.q;
        a0 event = new a0(eventTime);
        g0 handler = (g0) listenerSet.b;
        Objects.requireNonNull(handler);
        g0.b_2 message = g0.c();
        message.a = handler.b.obtainMessage(1, 1036, 0, event);
        message.b();
        player.p();
        Surface surface = player.v;
        if (surface != null) {
            surface.release();
            player.v = null;
        }

        if (player.G) {
            Objects.requireNonNull(null);
            throw null;
        }

        player.D = Collections.emptyList();
        // The thread is quit only after all the steps above have run.
        thread.quit();
    }
}
