/*
 * Handles one reply to a request for a further page of home videos. A successful body moves the
 * shared static FragmentHome_P.pageToken on, appends the items to the static video list and tells
 * the adapter which rows are new. Network failures, empty bodies and unsuccessful replies only
 * hide the progress bar.
 */
package app.search.callbacks2;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentHome_P;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeVideoCallback implements retrofit2.Callback<VideoGet> {

    public final FragmentHome_P fragment;

    public HomeVideoCallback(FragmentHome_P fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<VideoGet> call, Throwable t) {
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
        if (response.body() == null) {
            fragment.progressBar.setVisibility(View.GONE);
            return;
        }
        try {

            VideoGet videoGet = response.body();
            // The success flag is a string: any letter case of "true" counts, and any other value,
            // including null, takes the else branch.
            if ("true".equalsIgnoreCase(videoGet.success)) {

                String nextPageToken = videoGet.nextPageToken;
                // A missing token becomes "0", the same end marker that VideoListFragment's scroll
                // loader checks before asking for another page.
                if (nextPageToken != null) {
                    FragmentHome_P.pageToken = nextPageToken;
                } else {
                    FragmentHome_P.pageToken = "0";
                }
                // The size is taken before appending because AppData.addItems grows the list in
                // place. If the list grows from 20 to 30 rows, the adapter is told (20, 10).
                int start = FragmentHome_P.videoList.size();
                AppData.addItems(videoGet.items, FragmentHome_P.videoList);
                // Passes where the appended rows start and how many there are.
                fragment.adapter.notifyItemRangeInserted(start, FragmentHome_P.videoList.size() - start);
                fragment.progressBar.setVisibility(View.GONE);
            } else {
                fragment.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
