package app.player.callbacks;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Appends a page of player videos to the shared MainActivity.videoList list. A null body, a
 * non-"true" success flag or a failed call leaves the list unchanged.
 */
public class PlayerVideoCallback implements Callback<VideoGet> {
    public final PlayerActivity_PF activity;

    public PlayerVideoCallback(PlayerActivity_PF activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
        if (response.body() != null) {
            try {
                VideoGet videoGet = response.body();
                // Success is matched ignoring case, and a null flag is false. A null nextPageToken
                // is stored as "0" in the static PlayerActivity_PF.nextPageToken.
                if ("true".equalsIgnoreCase(videoGet.success)) {

                    // Update pagination token
                    PlayerActivity_PF.nextPageToken = videoGet.nextPageToken != null
                            ? videoGet.nextPageToken : "0";

                    // Add new videos to MainActivity list
                    int start = MainActivity.videoList.size();
                    AppData.addItems(videoGet.items, MainActivity.videoList);

                    // Notify adapter
                    activity.videoAdapter.notifyItemRangeInserted(start, MainActivity.videoList.size() - start);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<VideoGet> call, Throwable t) {
        t.printStackTrace();
    }
}
