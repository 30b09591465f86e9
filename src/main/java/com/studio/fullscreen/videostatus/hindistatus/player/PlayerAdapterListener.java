/*
 * Adapter listener for VideoAdapter2 that keeps the PlayerActivity_PF it was built with and adds
 * no methods.
 */
package com.studio.fullscreen.videostatus.hindistatus.player;

import app.ui.adapter.VideoAdapter2;

public class PlayerAdapterListener implements VideoAdapter2.AdapterListener {
    public final PlayerActivity_PF activity;

    public PlayerAdapterListener(PlayerActivity_PF activity) {
        this.activity = activity;
    }


}
