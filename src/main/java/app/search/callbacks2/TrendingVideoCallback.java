/*
 * Handles one reply to a request for a further page of trending videos. A successful body moves
 * the shared static FragmentTrending_P.pageToken on, appends the items to the static video list
 * and tells the adapter which rows are new. Network failures, empty bodies and unsuccessful
 * replies only hide the loading indicator.
 */
package app.search.callbacks2;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentTrending_P;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendingVideoCallback implements Callback<VideoGet> {

    public final FragmentTrending_P fragment;

    public TrendingVideoCallback(FragmentTrending_P fragment) {
        this.fragment = fragment;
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
            // The success flag is a string: any letter case of "true" counts, and any other value,
            // including null, goes to the else branch.
            if ("true".equalsIgnoreCase(videoGet.success)) {

                String pageToken = videoGet.nextPageToken;
                // A missing token becomes "0", the end marker that VideoListFragment's scroll
                // loader also tests before asking for more.
                if (pageToken != null) {
                    FragmentTrending_P.pageToken = pageToken;
                } else {
                    FragmentTrending_P.pageToken = "0";
                }
                // The size is read before AppData.addItems grows the list. Growing from 40 to 55
                // rows gives notifyItemRangeInserted(40, 15).
                int start = FragmentTrending_P.videoList.size();
                AppData.addItems(videoGet.items, FragmentTrending_P.videoList);
                // Passes where the appended rows start and how many there are.
                fragment.adapter.notifyItemRangeInserted(start, FragmentTrending_P.videoList.size() - start);
                fragment.loadingIndicator.setVisibility(View.GONE);
            } else {
                fragment.loadingIndicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
