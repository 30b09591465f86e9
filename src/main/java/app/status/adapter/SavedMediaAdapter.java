/*
 * Binds each StatusItem's path as a Glide thumbnail. Each row opens a viewer chosen by file
 * extension. The list is kept by reference, so changes made to it by the caller need a matching
 * notify call to show.
 */
package app.status.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.ImageActivitySaver;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.VideoViewerSaver;

import app.status.model.StatusItem;

import java.util.ArrayList;

/**
 * Grid adapter for the saved tab: pictures and videos already copied into a save folder. A tap
 * opens the picture or video viewer with its save button hidden ("atype" "0").
 */
public class SavedMediaAdapter extends RecyclerView.Adapter {

    public final ArrayList<StatusItem> items;
    public final Context context;

    public SavedMediaAdapter(Context context, ArrayList<StatusItem> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the pictures grid row, whose button row each holder hides.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wsp_pictures, parent, false);
        return new SavedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SavedViewHolder viewHolder = (SavedViewHolder) holder;
        StatusItem item = items.get(position);

        // Glide loads the thumbnail straight from the file path and handles the decoding off the
        // main thread.
        Glide.with(context)
                .load(item.path)
                .into(viewHolder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SavedViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public SavedViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.imageView);
            // Saved files need no save or share row.
            itemView.findViewById(R.id.buttonview).setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, not at bind time, so rows that moved since
                    // binding open the right item; a failed lookup is caught in openSelected.
                    openSelected(getAdapterPosition());
                }
            });
        }
    }

    void openSelected(int position) {
        try {
            StatusItem item = items.get(position);
            Intent intent;
            // Only a lowercase ".mp4" suffix opens the video viewer; "clip.MP4" or any other file
            // goes to the image viewer.
            if (item.path.endsWith(".mp4")) {
                intent = new Intent(context, VideoViewerSaver.class);
                intent.putExtra("video", item.path);
            } else {
                intent = new Intent(context, ImageActivitySaver.class);
                intent.putExtra("image", item.path);
            }
            // sourceType is sent as a string through concatenation, as is "atype".
            intent.putExtra("type", "" + item.sourceType);
            intent.putExtra("atype", "0");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
