/*
 * Cancel handler that only dismisses the activity's dialog, reached through the item holder,
 * leaving the download list and stored data untouched.
 */
package app.ui.actions;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.q.ItemClickListener;

public class DownloadCancelClickListener implements View.OnClickListener {
    public final ItemClickListener holder;

    public DownloadCancelClickListener(ItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.activity.dialog.dismiss();
    }
}
