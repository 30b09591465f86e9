/*
 * Passes upload progress from MultipartUploader to an UploadActivity_P.UploadTask. The percentage
 * is published through the task, and the dialog's number format shows the uploaded and total size
 * texts.
 */
package app.search.callbacks2;

import app.ui.options.MultipartUploader;

import com.studio.fullscreen.videostatus.hindistatus.p.UploadActivity_P;

public class UploadProgressListener implements MultipartUploader.UploadProgressListener {
    public final UploadActivity_P.UploadTask holder;

    public UploadProgressListener(UploadActivity_P.UploadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(int progress, String uploadedSize, String totalSize) {
        // Progress is wrapped in a one-element array for publishUploadProgress. Sizes "2" and "5"
        // show as "2/5".
        holder.publishUploadProgress(new Integer[]{progress});
        // Each call replaces the previous size text.
        holder.progressDialog.setProgressNumberFormat(uploadedSize + "/" + totalSize);
    }
}
