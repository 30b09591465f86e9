/*
 * Reuses VideoListAdapter3 for ad rows and binding, changing only the video row. That row is
 * inflated from the download layout, and its delete icon is stored as favIcon. Favourite clicks
 * arriving from the parent are passed to the delete handler.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

import app.ads.helper.NativeAdUtils;

import java.util.List;

/**
 * Downloads grid of the Status and Funny screens. Rows and ad slots are VideoListAdapter3's; a
 * video row carries a delete icon where the favourites grid has its favourite icon.
 */
public class VideoListAdapter2 extends VideoListAdapter3 {

    public interface VideoActionListener {
        void onVideoClick(VideoColumname video, int position);
        void onVideoDelete(VideoColumname video, int position);
    }

    public VideoListAdapter2(Context context, List<VideoColumname> videos, final VideoActionListener listener) {
        // onFavoriteClick is routed to onVideoDelete, so the parent's favourite action becomes a
        // delete here.
        super(context, videos, new OnVideoActionListener() {
            @Override
            public void onItemClick(VideoColumname video, int position) {
                listener.onVideoClick(video, position);
            }

            @Override
            public void onFavoriteClick(VideoColumname video, int position) {
                listener.onVideoDelete(video, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a video row; every other type, such as ads, is built by the parent.
        if (viewType != 0) {
            return super.onCreateViewHolder(parent, viewType);
        }
        VideoViewHolder holder = new VideoViewHolder(NativeAdUtils.inflateLayout(parent, R.layout.videoadapter_download_p, parent, false));
        // The row's second action is the delete icon.
        holder.favIcon = holder.itemView.findViewById(R.id.delete_icon);
        return holder;
    }

    /**
     * Tells the grid that the row at position is gone; the caller has already removed it from the
     * list.
     */
    public void removeItem(int position) {
        // Only notifies the grid; the caller must already have removed the item from the list, or
        // the item count and the list will disagree.
        notifyItemRemoved(position);
    }
}
