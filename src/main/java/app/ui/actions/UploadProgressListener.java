/*
 * Forwards upload progress from MultipartUploader to an UploadActivity_Q.UploadVideoTask. The
 * progress value is passed on through publishUploadProgress, and on each call the dialog's number
 * text is replaced with the sent and total sizes.
 */
package app.ui.actions;

import app.ui.options.MultipartUploader;

import com.studio.fullscreen.videostatus.hindistatus.q.UploadActivity_Q;

public class UploadProgressListener implements MultipartUploader.UploadProgressListener {

    public final UploadActivity_Q.UploadVideoTask holder;

    public UploadProgressListener(UploadActivity_Q.UploadVideoTask holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(int progress, String uploadedSize, String totalSize) {
        holder.publishUploadProgress(new Integer[]{progress});
        // Shows the sent and total sizes joined by a slash, e.g. "2 MB/5 MB".
        holder.progressDialog.setProgressNumberFormat(uploadedSize + "/" + totalSize);
    }
}
