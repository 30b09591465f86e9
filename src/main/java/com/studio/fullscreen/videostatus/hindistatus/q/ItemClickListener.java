/*
 * Hands the download activity to VideoAdapter3 as its item listener; loadVideos creates a new one
 * on each load.
 */
package com.studio.fullscreen.videostatus.hindistatus.q;

import app.ui.adapter.VideoAdapter3;

public class ItemClickListener implements VideoAdapter3.ItemListener {
    public final ActivityDownload_Q activity;

    public ItemClickListener(ActivityDownload_Q activity) {
        this.activity = activity;
    }


}
