package app.ui.actions;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityDownload_Q.ItemClickListener;

import java.io.File;

/**
 * Delete confirmation for one saved download. Removes its database row, its list entry and its
 * thumbnail file, then closes the dialog.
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
            // The row is found by position in the owner's list, so the position must still be
            // valid. An out-of-range index is caught below and only logged, and the dialog stays
            // open.
            VideoColumname selectedVideo = this.holder.owner.videos.get(this.position);
            SQLiteOpenHelper helper = this.holder.owner.store;
            String id = Integer.toString(selectedVideo.getId());
            // The row is deleted before the list entry, so a database failure leaves the list
            // unchanged.
            helper.getWritableDatabase().delete("downloadtable_q", "id = ?", new String[]{id});
            this.holder.owner.videos.remove(this.position);
            this.holder.owner.adapter.e(this.position);
            this.holder.owner.adapter.a.b();
            // The thumbnail name is the title followed directly by the id: title "abc" with id 7
            // gives "abc7.jpg".
            File file = new File(Environment.getExternalStorageDirectory() + "/" + AppData.c + "/" + this.video.getTitle() + this.video.getId() + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            if (this.holder.owner.videos.isEmpty()) {
                this.holder.owner.emptyLayout.setVisibility(View.VISIBLE);
            }
            this.holder.owner.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
