/*
 * Forwards multipart upload progress to the upload task. The percentage goes through postProgress,
 * and the byte counts appear in the progress dialog as "sent/total".
 */
package app.search.callbacks;

import app.ui.options.MultipartUploader;

import com.studio.fullscreen.videostatus.hindistatus.f.UploadActivity_F;

public class UploadProgressListener implements MultipartUploader.UploadProgressListener {
    public final UploadActivity_F.UploadTask holder;

    public UploadProgressListener(UploadActivity_F.UploadTask uploadTask) {
        holder = uploadTask;
    }

    @Override
    public void onProgress(int progress, String bytes, String total) {
        // The value is wrapped in a one-element array to match postProgress's parameter type.
        holder.postProgress(new Integer[]{progress});
        // For example, bytes "2 MB" and total "5 MB" display as "2 MB/5 MB".
        holder.progressDialog.setProgressNumberFormat(bytes + "/" + total);
    }
}
