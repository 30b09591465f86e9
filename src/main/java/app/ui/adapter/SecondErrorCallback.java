/*
 * Also used unchanged for "f" rows through FirstErrorCallback, running on the main looper as
 * DownloadTask posts it.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Toast;

import app.download.request.DownloadTask;

/**
 * Ends a failed download: hides the progress and lets the next download start.
 */
public class SecondErrorCallback implements DownloadTask.ErrorCallback {
    public final ShareDownloadClickListener listener;

    public SecondErrorCallback(ShareDownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        // Cleared here as in the complete callbacks, so a failure does not block later downloads.
        VideoAdapter2.sDownloading = false;
        listener.holder.downloadProgress.setVisibility(View.GONE);
        Toast.makeText(listener.adapter.context, "Download failed", Toast.LENGTH_SHORT).show();
    }
}
