package app.ui.actions;

import app.ui.options.MultipartUploader;

import com.studio.fullscreen.videostatus.hindistatus.q.UploadActivity_FunnyApp;

/**
 * Passes multipart upload progress to the task's progress dialog.
 */
public class UploadGroupProgressListener implements MultipartUploader.UploadProgressListener {

    public final UploadActivity_FunnyApp.UploadTask holder;

    public UploadGroupProgressListener(UploadActivity_FunnyApp.UploadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(int progress, String uploadedSize, String totalSize) {
        holder.publish(new Integer[]{progress});
        // Shows the sent and total sizes joined by a slash, e.g. "2 MB" and "5 MB" give "2 MB/5
        // MB".
        holder.progressDialog.setProgressNumberFormat(uploadedSize + "/" + totalSize);
    }
}
