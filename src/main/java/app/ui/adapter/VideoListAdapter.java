/*
 * Shows video thumbnail cards loaded with Glide, each card's tap handler coming from the
 * overridable clickListener(position) hook. The video list is also read by the click listeners,
 * which copy it into the shared player list before launching a player.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

import java.util.ArrayList;

/**
 * Thumbnail cards. A tap on clickLayout opens the player through the listener clickListener
 * gives: ShortVideoClickListener (Funny), or the caller's own where it overrides clickListener.
 */
public class VideoListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, stored without copying; null gives zero items.
     */
    public final ArrayList<VideoColumname> videos;
    public final Context context;

    public VideoListAdapter(Context context, ArrayList<VideoColumname> videoList) {
        this.videos = videoList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_card, null);
        return new VideoCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoCardViewHolder itemHolder = (VideoCardViewHolder) holder;
        try {
            VideoColumname model = videos.get(position);
            // The listener is set before the thumbnail load, so a Glide failure still leaves the
            // card tappable; a failed get leaves neither set.
            itemHolder.clickLayout.setOnClickListener(clickListener(position));
            Glide.with(context).load(model.getVid_thumb()).into(itemHolder.thumbView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default handler for card taps; subclasses return their own to change which player opens.
     */
    public View.OnClickListener clickListener(int position) {
        return new ShortVideoClickListener(this, position);
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    public static class VideoCardViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public LinearLayout clickLayout;

        public VideoCardViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.itemImage);
            clickLayout = itemView.findViewById(R.id.view_click);
            // This empty handler makes the whole card clickable but inert, so only taps on
            // clickLayout start playback.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
}
