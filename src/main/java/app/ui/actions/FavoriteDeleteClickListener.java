package app.ui.actions;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityFavorite_Q.ItemClickListener;

/**
 * Confirms removal of one favorite. It deletes the favorite through dbHelper, drops it from the
 * list and closes the dialog.
 */
public class FavoriteDeleteClickListener implements View.OnClickListener {
    public final ItemClickListener holder;
    public final int position;

    public FavoriteDeleteClickListener(ItemClickListener holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Nothing here is caught, so a stale position throws out of the click handler.
        VideoColumname selectedVideo = this.holder.owner.videoList.get(this.position);
        this.holder.owner.dbHelper.deleteFavorite(selectedVideo.getId());
        this.holder.owner.videoList.remove(this.position);
        this.holder.owner.adapter.e(this.position);
        this.holder.owner.adapter.a.b();
        if (this.holder.owner.videoList.isEmpty()) {
            this.holder.owner.noVideoLayout.setVisibility(View.VISIBLE);
        }
        this.holder.owner.dialog.dismiss();
    }
}
