/*
 * Opens the upload screen's category picker when the bound view is clicked. It reaches the
 * activity through the task's context and shows the dialog under the tag "multiSelectDialog".
 */
package app.search.callbacks;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.f.UploadActivity_F;

public class UploadDialogClickListener implements View.OnClickListener {
    public final UploadActivity_F.UploadTask holder;

    public UploadDialogClickListener(UploadActivity_F.UploadTask uploadTask) {
        holder = uploadTask;
    }

    @Override
    public void onClick(View view) {
        // The cast requires holder.context to be the UploadActivity_F; any other context throws
        // ClassCastException.
        UploadActivity_F uploadActivity = (UploadActivity_F) holder.context;
        uploadActivity.categoryPicker.show(uploadActivity.getSupportFragmentManager(), "multiSelectDialog");
    }
}
