/*
 * Cancel handler for the favorites dialog. It only dismisses the activity's dialog, reached
 * through the item holder, so the favorite stays saved.
 */
package app.ui.actions;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.q.ActivityFavorite_Q.ItemClickListener;

public class FavoriteCancelClickListener implements View.OnClickListener {
    public final ItemClickListener holder;

    public FavoriteCancelClickListener(ItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.activity.dialog.dismiss();
    }
}
