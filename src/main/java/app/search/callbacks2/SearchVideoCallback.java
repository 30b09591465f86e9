/*
 * Receives a page of search results for SearchActivity_P. When the body is present and success
 * equals "true" in any letter case, it saves the next page token, using "0" when there is none. It
 * then appends the items to activity.videos and tells the adapter which rows were added. A null
 * body, another success value or a failed call only hides the progress bar.
 */
package app.search.callbacks2;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;
import com.studio.fullscreen.videostatus.hindistatus.p.SearchActivity_P;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchVideoCallback implements Callback<VideoGet> {
    public final SearchActivity_P activity;

    public SearchVideoCallback(SearchActivity_P activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
        if (response.body() != null) {
            try {
                VideoGet videoGet = response.body();
                if ("true".equalsIgnoreCase(videoGet.success)) {

                    // Update pagination token
                    SearchActivity_P.pageToken = videoGet.nextPageToken != null ? videoGet.nextPageToken : "0";

                    // Add new videos
                    int start = activity.videos.size();
                    AppData.addItems(videoGet.items, activity.videos);

                    // The appended rows start where the list ended before. For example, 10 new
                    // rows on top of 20 give 20 and 10.
                    activity.adapter.notifyItemRangeInserted(start, activity.videos.size() - start);
                    activity.progressBar.setVisibility(View.GONE);
                } else {
                    activity.progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // An exception thrown before the bar is hidden leaves it visible, because this
                // branch does not hide it.
                e.printStackTrace();
            }
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<VideoGet> call, Throwable t) {
        // Network or conversion failures add no rows and only hide the bar.
        activity.progressBar.setVisibility(View.GONE);
    }
}
