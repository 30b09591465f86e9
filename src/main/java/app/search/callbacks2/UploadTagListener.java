package app.search.callbacks2;

import com.studio.fullscreen.videostatus.hindistatus.p.UploadActivity_P;

import java.util.ArrayList;

/**
 * Receives the categories picked for an upload. Only the formatted string is used, and the index
 * and name lists are ignored.
 */
public class UploadTagListener implements d.a.a.a_2.a_3 {
    public final UploadActivity_P.UploadTask holder;

    public UploadTagListener(UploadActivity_P.UploadTask holder) {
        this.holder = holder;
    }

    @Override
    public void b(ArrayList<Integer> categoryIndexes,
                      ArrayList<String> categories,
                      String formattedCategories) {

        UploadActivity_P activity = holder.activity;

        // Selected Categories
        activity.selectedCategories = formattedCategories;

        // Update UI
        activity.categoriesText.setText(formattedCategories);
    }

    /**
     * This leaves selectedCategories and the label unchanged.
     */
    @Override
    public void a() {
        // No action needed
    }
}
