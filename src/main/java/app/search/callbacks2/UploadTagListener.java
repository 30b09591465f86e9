/*
 * Receives the categories picked in a CategoryPickerDialog for an upload. It writes the formatted
 * text to both the activity's selectedTag and its tag field.
 */
package app.search.callbacks2;

import app.widget.dialog.CategoryPickerDialog;

import com.studio.fullscreen.videostatus.hindistatus.p.UploadActivity_P;

import java.util.ArrayList;

public class UploadTagListener implements CategoryPickerDialog.SelectionListener {
    public final UploadActivity_P.UploadTask holder;

    public UploadTagListener(UploadActivity_P.UploadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onSelected(ArrayList<Integer> categoryIndexes,
                      ArrayList<String> categories,
                      String formattedCategories) {

        // holder.context must be an UploadActivity_P, or this cast throws ClassCastException.
        UploadActivity_P activity = (UploadActivity_P) holder.context;

        // Selected Categories
        activity.selectedTag = formattedCategories;

        // Update UI
        activity.tagEditText.setText(formattedCategories);
    }

    /**
     * This leaves selectedTag and the label unchanged.
     */
    @Override
    public void onCancelled() {
        // No action needed
    }
}
