/*
 * Handles one page of the home feed fetched with Retrofit. On a successful body it records the
 * next page token in FragmentHome_Q's static state and appends the items to the shared static
 * videoList through AppData.addItems. It then tells the fragment's adapter about only the appended
 * range. A failure, a null body or an unsuccessful flag hides the progress bar without touching
 * the list.
 */
package app.ui.actions;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentHome_Q;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeVideoCallback implements Callback<VideoGet> {
    public final FragmentHome_Q fragment;

    public HomeVideoCallback(FragmentHome_Q fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<VideoGet> call, Throwable e) {
        this.fragment.progressBar.setVisibility(View.GONE);
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
        if (response.body() != null) {
            try {
                VideoGet videoGet = response.body();
                // The success value is a string compared case-insensitively, so "TRUE" and "true"
                // both count.
                if ("true".equalsIgnoreCase(videoGet.success)) {
                    // A missing token is stored as the string "0" instead of null.
                    if (!(videoGet.nextPageToken == null))
                        FragmentHome_Q.nextPageToken = videoGet.nextPageToken;
                    else
                        FragmentHome_Q.nextPageToken = "0";
                    int oldCount = FragmentHome_Q.videoList.size();
                    AppData.addItems(videoGet.items, FragmentHome_Q.videoList);
                    // The new rows (videos and ad rows) are those AppData.addItems appended.
                    int newCount = FragmentHome_Q.videoList.size() - oldCount;
                    // Example: with 20 rows before and 12 appended, rows 20 through 31 are
                    // announced as inserted, and existing rows are not rebound.
                    this.fragment.adapter.notifyItemRangeInserted(oldCount,  newCount);
                    this.fragment.progressBar.setVisibility(View.GONE);
                } else {
                    this.fragment.progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
