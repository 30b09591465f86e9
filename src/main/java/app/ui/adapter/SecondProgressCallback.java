/*
 * onStart runs synchronously inside DownloadTask.start; onProgress is posted to the main looper
 * once per whole percent.
 */
package app.ui.adapter;

import android.view.View;

import app.download.request.DownloadTask;

/**
 * Shows a row's download progress. While it runs, VideoAdapter2.sDownloading holds off other
 * downloads.
 */
public class SecondProgressCallback implements DownloadTask.ProgressCallback {
    public final ShareDownloadClickListener listener;

    public SecondProgressCallback(ShareDownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        // Set before the thread begins and cleared only by the complete or error callbacks.
        VideoAdapter2.sDownloading = true;
        listener.holder.downloadProgress.setProgress(0);
        listener.holder.downloadProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(long downloadedBytes, long totalBytes) {
        // Example: 3 MB of 12 MB gives 3145728 * 100 / 12582912 = 25; with no known length the bar
        // stays at 0.
        if (totalBytes > 0) {
            listener.holder.downloadProgress.setProgress((int) (downloadedBytes * 100 / totalBytes));
        }
    }
}
