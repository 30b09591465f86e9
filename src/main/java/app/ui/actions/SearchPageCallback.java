/*
 * Handles the Retrofit response for a further page of search results in SearchActivity_Q. A
 * successful body updates the static page token, appends the items to the activity's list and
 * tells the adapter which rows were added. Every other outcome, including a failed call, only
 * hides the progress bar.
 */
package app.ui.actions;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;
import com.studio.fullscreen.videostatus.hindistatus.q.SearchActivity_Q;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchPageCallback implements Callback<VideoGet> {

    public final SearchActivity_Q activity;

    public SearchPageCallback(SearchActivity_Q activity){
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<VideoGet> call, Throwable t) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
        if(response.body()!=null) {
            try {
                VideoGet videoGet = response.body();

                // The comparison ignores case, so "TRUE" also counts; a null success field fails
                // it, because equalsIgnoreCase returns false for null.
                if("true".equalsIgnoreCase(videoGet.success)){

                    // A null token is stored as "0", so this callback never sets pageToken to
                    // null.
                    if(videoGet.nextPageToken != null)
                        SearchActivity_Q.pageToken = videoGet.nextPageToken;
                    else
                        SearchActivity_Q.pageToken = "0";

                    // AppData.addItems receives the new items and the activity's list. The adapter is
                    // then told of the rows appended after the list's size before that call.
                    int start = activity.videoList.size();
                    AppData.addItems(videoGet.items,activity.videoList);
                    // For example, 20 rows before and 30 after gives notifyItemRangeInserted(20,
                    // 10).
                    activity.adapter.notifyItemRangeInserted(start, activity.videoList.size() - start);
                    activity.progressBar.setVisibility(View.GONE);
                } else{
                    activity.progressBar.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // An exception thrown before the last step of the branch leaves the progress bar
                // as it was.
                e.printStackTrace();
            }

        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
