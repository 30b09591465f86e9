package com.studio.fullscreen.videostatus.hindistatus.library;

import b.p.d_2;
import b.p.e_2;
import b.p.i;
import b.p.m;

public class AppOpenManager_LifecycleAdapter implements d_2 {

    public final AppOpenManager owner;

    public AppOpenManager_LifecycleAdapter(AppOpenManager owner) {
        this.owner = owner;
    }

    @Override
    public void a(i owner, e_2.a_2 event,
                               boolean onAny, m logger) {
        // Events flagged onAny are ignored.
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == e_2.a_2.ON_START) {
            if (hasLogger) {
                // Skip the call if onStart was already delivered for this event.
                Integer calledMask = logger.a.get("onStart");
                int mask = calledMask != null ? calledMask : 0;
                boolean alreadyCalled = (mask & 1) != 0;
                // Bit 1 under "onStart" records delivery. The first time the mask is 0, so it
                // becomes 1 and onStart runs. A repeat sees 1 and returns.
                logger.a.put("onStart", mask | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            // Without a logger, every ON_START reaches onStart.
            this.owner.onStart();
        }
    }
}
