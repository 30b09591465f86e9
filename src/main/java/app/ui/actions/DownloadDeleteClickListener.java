/*
 * Works entirely through the holder's activity, touching its videos list, store helper, adapter,
 * emptyLayout and dialog. The position captured when the listener was built must still index the
 * same entry when the click arrives.
 */
package app.ui.actions;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.q.ItemClickListener;

import java.io.File;

/**
 * Delete confirmation for one saved download. Removes its database row, its list entry and its
 * image file, then closes the dialog.
 */
public class DownloadDeleteClickListener implements View.OnClickListener {
    public final ItemClickListener holder;
    public final int position;
    public final VideoColumname video;

    public DownloadDeleteClickListener(ItemClickListener holder, int position, VideoColumname video) {
        this.holder = holder;
        this.position = position;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        try {
            VideoColumname selectedVideo = this.holder.activity.videos.get(this.position);
            SQLiteOpenHelper helper = this.holder.activity.store;
            String id = Integer.toString(selectedVideo.getId());
            // The "id = ?" placeholder with a bound argument deletes only the row whose id column
            // matches; for example, id 42 is passed as "42".
            helper.getWritableDatabase().delete("downloadtable_q", "id = ?", new String[]{id});
            // The entry leaves the list before the adapter is notified, so the adapter's item
            // count matches the shrunken list.
            this.holder.activity.videos.remove(this.position);
            this.holder.activity.adapter.notifyItemRemoved(this.position);
            this.holder.activity.adapter.notifyDataSetChanged();
            // The path the player saves the quote image to: Pictures/<AppData.quotesFolder>/Quotes<id><AppData.fileSuffix>.jpg.
            File file = new File((Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? this.holder.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)) + "/" + AppData.quotesFolder + "/Quotes" + this.video.getId() + AppData.fileSuffix + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            // The empty-state layout appears only once the last entry is gone.
            if (this.holder.activity.videos.isEmpty()) {
                this.holder.activity.emptyLayout.setVisibility(View.VISIBLE);
            }
            this.holder.activity.dialog.dismiss();
        } catch (Exception e) {
            // Any exception, such as an out-of-range position, is printed and leaves the dialog
            // open.
            e.printStackTrace();
        }
    }
}
