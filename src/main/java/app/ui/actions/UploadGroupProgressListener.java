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
    public void onProgress(int progress, String fileName, String size) {
        holder.publish(new Integer[]{progress});
        // Shows the file name and size joined by a slash, e.g. "a.mp4" and "5 MB" give "a.mp4/5
        // MB".
        holder.progressDialog.setProgressNumberFormat(fileName + "/" + size);
    }
}
