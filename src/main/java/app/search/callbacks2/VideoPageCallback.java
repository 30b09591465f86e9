/*
 * Handles the reply to a request for a further page of VideoListFragment's videos. A successful
 * body updates the shared static page token, appends the items to the fragment's list and tells
 * the adapter the new range. Network failures, empty bodies and unsuccessful replies only hide the
 * loading indicator.
 */
package app.search.callbacks2;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoPageCallback implements retrofit2.Callback<VideoGet> {

    public final VideoListFragment fragment;

    public VideoPageCallback(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onFailure(Call<VideoGet> call, Throwable t) {
        fragment.loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
        if (response.body() == null) {
            fragment.loadingIndicator.setVisibility(View.GONE);
            return;
        }
        try {

            VideoGet videoGet = response.body();
            // Any letter case of "true" counts as success. A null or other flag goes to the else
            // branch.
            if ("true".equalsIgnoreCase(videoGet.success)) {

                // A missing next token is stored as "0", which stops the fragment's scroll loader
                // from asking again.
                String pageToken = videoGet.nextPageToken;
                if (pageToken != null) {
                    VideoListFragment.pageToken = pageToken;
                } else {
                    VideoListFragment.pageToken = "0";
                }
                // The size is read before appending. With 30 rows and 15 new items, the call is
                // notifyItemRangeInserted(30, 15), which covers rows 30 to 44.
                int start = fragment.videos.size();
                fragment.videos.addAll(videoGet.items);
                fragment.adapter.notifyItemRangeInserted(start, fragment.videos.size() - start);
                fragment.loadingIndicator.setVisibility(View.GONE);
            } else {
                fragment.loadingIndicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
