/*
 * Retrofit callback for pages after the first in VideoListFragment. It acts only when the body's
 * success field equals "true", ignoring case. Then it stores the next token in the static
 * nextPageToken, or "0" when none is sent so paging stops. It appends the items to the fragment's
 * videos list and tells the adapter which range was added. Every path hides the loading indicator,
 * except an exception inside the try.
 */
package app.search.callbacks;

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
        if (response.body() != null) {
            try {
                final VideoGet videoGet = response.body();
                if ("true".equalsIgnoreCase(videoGet.success)) {
                    if (videoGet.nextPageToken != null) {
                        VideoListFragment.nextPageToken = videoGet.nextPageToken;
                    } else {
                        VideoListFragment.nextPageToken = "0";
                    }
                    // start is the first new index. Example: with 30 videos shown and 15 arriving,
                    // the call becomes notifyItemRangeInserted(30, 15).
                    int start = fragment.videos.size();
                    // Appends to the same list object the adapter was built with, so the list and
                    // the adapter stay in step; this needs a first page to have succeeded.
                    fragment.videos.addAll(videoGet.items);
                    fragment.adapter.notifyItemRangeInserted(start, fragment.videos.size() - start);
                    fragment.loadingIndicator.setVisibility(View.GONE);
                } else {
                    fragment.loadingIndicator.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // An exception thrown here leaves the indicator showing and nextPageToken already
                // updated.
                e.printStackTrace();
            }
        } else {
            fragment.loadingIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<VideoGet> call, Throwable t) {
        // A failed request leaves the token and the list unchanged.
        fragment.loadingIndicator.setVisibility(View.GONE);
    }
}
