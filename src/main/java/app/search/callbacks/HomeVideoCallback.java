/*
 * Retrofit callback for a further page of FragmentHome_F videos. It acts only when the body's
 * success field equals "true", ignoring case. Then it updates the static pageToken, appends the
 * items to the static videoList through AppData.addItems, and tells the adapter which range was
 * added. Every path that completes, including a network failure, hides the fragment's progress
 * bar.
 */
package app.search.callbacks;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.f.FragmentHome_F;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeVideoCallback implements Callback<VideoGet> {
    public final FragmentHome_F fragment;

    public HomeVideoCallback(FragmentHome_F fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
        if (response.body() != null) {
            try {
                VideoGet videoGet = response.body();
                if ("true".equalsIgnoreCase(videoGet.success)) {
                    if (videoGet.nextPageToken != null) {
                        // The static pageToken is shared by all FragmentHome_F instances.
                        FragmentHome_F.pageToken = videoGet.nextPageToken;
                    } else {
                        // A null token is stored as "0", so the field holds a non-null value after
                        // any successful page.
                        FragmentHome_F.pageToken = "0";
                    }
                    // start is the first new index. Example: with 20 videos present and 10 added
                    // by addItems, the call becomes notifyItemRangeInserted(20, 10), so only the
                    // new cells are bound.
                    int start = FragmentHome_F.videoList.size();
                    AppData.addItems(videoGet.items, FragmentHome_F.videoList);
                    fragment.adapter.notifyItemRangeInserted(start, FragmentHome_F.videoList.size() - start);
                    fragment.progressBar.setVisibility(View.GONE);
                } else {
                    fragment.progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // An exception thrown before setVisibility leaves the progress bar showing.
                e.printStackTrace();
            }
        } else {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<VideoGet> call, Throwable t) {
        // A failed request only hides the indicator; the list and pageToken are left unchanged.
        fragment.progressBar.setVisibility(View.GONE);
    }
}
