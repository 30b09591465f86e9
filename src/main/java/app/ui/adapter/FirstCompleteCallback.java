/*
 * Completion handler for "f" downloads, reading video, holder and adapter from the
 * ShareDownloadClickListener that made it. It runs on the main looper because DownloadTask posts
 * it there.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Toast;

import app.download.request.DownloadTask;

import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

/**
 * Ends an "f" download: records the video in the F downloads table and turns the row's icon into
 * share.
 */
public class FirstCompleteCallback implements DownloadTask.CompleteCallback {
    public final ShareDownloadClickListener listener;

    public FirstCompleteCallback(ShareDownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        // Clears the flag SecondProgressCallback.onStart set, allowing another download.
        VideoAdapter2.sDownloading = false;
        VideoColumname video = listener.video;
        // Writes to the F table; SecondCompleteCallback is the same but writes to the P table.
        listener.adapter.favoritesDb.insertDownloadF(video.getId(), video.getTitle(), video.video_url, video.video_thumb,
                video.language, video.getT(), video.getU_id(), video.getFirstname(), video.lastname, video.getPic());
        listener.holder.downloadProgress.setVisibility(View.GONE);
        // The share icon tells the user the next tap shares rather than downloads.
        listener.holder.downloadIcon.setImageDrawable(listener.adapter.context.getDrawable(R.drawable.ic_share_white));
        Toast.makeText(listener.adapter.context, "Download complete", Toast.LENGTH_SHORT).show();
    }
}
