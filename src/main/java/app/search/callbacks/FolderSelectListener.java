/*
 * Applies the choice made in CategoryPickerDialog to the upload screen. Only the combined
 * dataString is used: it is stored as selectedTag and shown in tagField. The ids and names are
 * ignored, and cancelling changes nothing.
 */
package app.search.callbacks;

import app.widget.dialog.CategoryPickerDialog;

import com.studio.fullscreen.videostatus.hindistatus.f.UploadActivity_F;

import java.util.ArrayList;

public class FolderSelectListener implements CategoryPickerDialog.SelectionListener {
    public final UploadActivity_F.UploadTask holder;

    public FolderSelectListener(UploadActivity_F.UploadTask uploadTask) {
        holder = uploadTask;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
        // The cast requires the task's context to be the UploadActivity_F; any other context
        // throws ClassCastException.
        UploadActivity_F uploadActivity = (UploadActivity_F) holder.context;
        uploadActivity.selectedTag = dataString;
        uploadActivity.tagField.setText(dataString);
    }
}
