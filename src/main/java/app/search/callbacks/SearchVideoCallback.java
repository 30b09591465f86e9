/*
 * Appends one page of search results to SearchActivity_F. When the body's success is "true" in any
 * letter case, it saves the next-page token, adds the items to the activity's list and tells the
 * adapter which range was inserted. An empty body, a false success and a network failure each just
 * hide the bottom progress bar.
 */
package app.search.callbacks;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.f.SearchActivity_F;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchVideoCallback implements Callback<VideoGet> {

    public final SearchActivity_F searchActivity;

    public SearchVideoCallback(SearchActivity_F activity) {
        searchActivity = activity;
    }
    @Override
    public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
        if (response.body() != null) {
            try {

                VideoGet videoGet = response.body();
                if ("true".equalsIgnoreCase(videoGet.success)){

                    String next = videoGet.nextPageToken;
                    if (next != null) {
                        // The token lives in a static field shared by all SearchActivity_F
                        // instances; a missing token is stored as "0" instead of null.
                        SearchActivity_F.nextPageToken = next;
                    } else {
                        SearchActivity_F.nextPageToken = "0";
                    }

                    // Taking the size before adding makes the inserted range exact: with 20 items
                    // already present and 10 added, the call is notifyItemRangeInserted(20, 10).
                    int start = searchActivity.videos.size();
                    AppData.addItems(videoGet.items,searchActivity.videos);
                    // notify the adapter's observers about the added items
                    searchActivity.videoAdapter.notifyItemRangeInserted(start, searchActivity.videos.size() - start);
                    searchActivity.bottomProgressBar.setVisibility(View.GONE);

                }else {
                    searchActivity.bottomProgressBar.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }else {
            searchActivity.bottomProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<VideoGet> call, Throwable t) {
        searchActivity.bottomProgressBar.setVisibility(View.GONE);
    }
}
