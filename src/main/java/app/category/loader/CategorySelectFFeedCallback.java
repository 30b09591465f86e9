/*
 * Receives one page of the Category_Select_F video feed from a Retrofit call. A body whose success
 * field equals "true", ignoring case, updates the screen's nextPageToken, appends its items to the
 * videos list and tells the adapter which positions were added. Every outcome, including a network
 * failure, hides the loading indicator.
 */
package app.category.loader;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.category.Category_Select_F;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategorySelectFFeedCallback implements Callback<VideoGet> {
    public final Category_Select_F category;

    public CategorySelectFFeedCallback(Category_Select_F category) { this.category = category; }

    @Override
    public void onFailure(
            Call<VideoGet> call,
            Throwable t) {
        category.loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(
            Call<VideoGet> call,
            Response<VideoGet> response) {
        // A null body, for example from an error response, skips all list and token changes.
        if (response.body() != null) {
            VideoGet videoGet = response.body();
            // Calling equalsIgnoreCase on the literal keeps a null success value from throwing; it
            // counts as a failure.
            if ("true".equalsIgnoreCase(videoGet.success)) {
                if (videoGet.nextPageToken != null) {
                    category.nextPageToken = videoGet.nextPageToken;
                } else {
                    // A missing token is stored as "0", so a successful page never leaves
                    // nextPageToken null.
                    category.nextPageToken = "0";
                }
                // The list size before appending is the first new position. For example, 20
                // existing videos plus 10 added by addItems give notifyItemRangeInserted(20, 10);
                // if nothing is added, the count is 0.
                int start = category.videos.size();
                AppData.addItems(videoGet.items, category.videos);
                // tell the adapter about the newly added page
                category.adapter.notifyItemRangeInserted(start, category.videos.size() - start);
                category.loadingIndicator.setVisibility(View.GONE);
            } else {
                category.loadingIndicator.setVisibility(View.GONE);
            }
        } else {
            category.loadingIndicator.setVisibility(View.GONE);
        }
    }
}
