/*
 * Removes one favorite when delete is confirmed. dbHelper.deleteFavoriteQ drops the stored record
 * by id, then videoList and the adapter are updated. The empty-state layout appears if no
 * favorites remain, and the dialog closes.
 */
package app.ui.actions;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityFavorite_Q.ItemClickListener;

public class FavoriteDeleteClickListener implements View.OnClickListener {
    public final ItemClickListener holder;
    public final int position;

    public FavoriteDeleteClickListener(ItemClickListener holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The position must still index the same entry as when the dialog was built.
        VideoColumname selectedVideo = this.holder.activity.videoList.get(this.position);
        this.holder.activity.dbHelper.deleteFavoriteQ(selectedVideo.getId());
        // Removing from videoList before notifying keeps the adapter's count consistent with the
        // list.
        this.holder.activity.videoList.remove(this.position);
        this.holder.activity.adapter.notifyItemRemoved(this.position);
        this.holder.activity.adapter.notifyDataSetChanged();
        if (this.holder.activity.videoList.isEmpty()) {
            this.holder.activity.noVideoLayout.setVisibility(View.VISIBLE);
        }
        this.holder.activity.dialog.dismiss();
    }
}
