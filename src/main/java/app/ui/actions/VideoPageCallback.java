/*
 * Handles the Retrofit response for each extra page that VideoListFragment's endless scroll
 * listener requests. On a successful body it stores the next page token in the fragment's static
 * field, appends the items to the fragment's list and reports the added range to the adapter. All
 * other outcomes only hide the bottom progress bar.
 */
package app.ui.actions;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPageCallback implements Callback<VideoGet> {

    public final VideoListFragment fragment;

    public VideoPageCallback(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {

        if(response.body()!=null) {
            try {
                VideoGet videoGet = response.body();

                if("true".equalsIgnoreCase(videoGet.success)){

                    // A null token is stored as "0", which the fragment's onLoadMore treats as the
                    // end of paging.
                    if(videoGet.nextPageToken != null)
                        VideoListFragment.nextPageToken = videoGet.nextPageToken;
                    else
                        VideoListFragment.nextPageToken = "0";

                    int start = fragment.videos.size();
                    fragment.videos.addAll(videoGet.items);
                    // For example, 18 rows before the append and 27 after gives
                    // notifyItemRangeInserted(18, 9).
                    fragment.adapter.notifyItemRangeInserted(start, fragment.videos.size() - start);
                    fragment.progressBar.setVisibility(View.GONE);

                } else{
                    fragment.progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<VideoGet> call, Throwable t) {
        fragment.progressBar.setVisibility(View.GONE);
    }
}
