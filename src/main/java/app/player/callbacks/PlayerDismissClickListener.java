/*
 * Closes the dialog passed to the constructor when the view it is set on is clicked.
 */
package app.player.callbacks;

import android.app.Dialog;
import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.player.PlayerAdapterListener;

public class PlayerDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public PlayerDismissClickListener(PlayerAdapterListener owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
