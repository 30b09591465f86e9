/*
 * Keeps a single selected index, initially 0, and paints the selected frame with the accent colour
 * behind its padding. A tap moves the index and refreshes the old and the new cell. It then
 * reports the position to the listener. Frames are kept by reference.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.R;

import java.util.ArrayList;

/**
 * The frame strip of the upload screens: one image per extracted frame. Tapping a frame marks it
 * and hands its position to the SelectListener, which saves it as the thumbnail. The first frame,
 * which the screens save by default, starts marked.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbHolder> {
    public final Context context;
    public final ArrayList<Bitmap> frames;
    public final SelectListener listener;
    /**
     * Index of the highlighted frame; 0 matches the frame saved by default.
     */
    public int selected = 0;

    public interface SelectListener {
        void onThumbSelected(int position);
    }

    public ThumbnailAdapter(Context context, ArrayList<Bitmap> frames, SelectListener listener) {
        this.context = context;
        this.frames = frames;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        ImageView image = new ImageView(context);
        // Sizes are in dp: with density 2, each cell is 160 × 240 px.
        image.setLayoutParams(new RecyclerView.LayoutParams((int) (80 * density), (int) (120 * density)));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int padding = (int) (3 * density);
        // The padding leaves a 3 dp margin where the background colour shows as the selection
        // border.
        image.setPadding(padding, padding, padding, padding);
        return new ThumbHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull final ThumbHolder holder, int position) {
        holder.image.setImageBitmap(frames.get(position));
        holder.image.setBackgroundColor(position == selected
                ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time because the position captured at bind time can be stale;
                // NO_POSITION means the item is being removed.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int previous = selected;
                selected = position;
                // Both cells are redrawn so the old border clears; tapping the selected frame
                // again just redraws it and reports it again.
                notifyItemChanged(previous);
                notifyItemChanged(position);
                listener.onThumbSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public static class ThumbHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ThumbHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
