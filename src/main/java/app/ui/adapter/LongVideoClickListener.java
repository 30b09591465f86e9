/*
 * Click handler that opens PlayerActivity_PF with format "p" at a stored index, after copying the
 * owning adapter's videos into the shared MainActivity.videoList.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;

public class LongVideoClickListener implements View.OnClickListener {

    public final int position;
    public final VideoListAdapter owner;

    public LongVideoClickListener(VideoListAdapter adapter, int index) {
        this.owner = adapter;
        this.position = index;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, PlayerActivity_PF.class);
        intent.putExtra("position", position);
        intent.putExtra("TokenNextPage", "0");
        intent.putExtra("type", "latest");
        intent.putExtra("format", "p");
        // The index is fixed at construction and the shared list is replaced wholesale, so its
        // contents match only the adapter whose card was tapped last.
        MainActivity.videoList.clear();
        MainActivity.videoList.addAll(owner.videos);
        owner.context.startActivity(intent);
    }
}
