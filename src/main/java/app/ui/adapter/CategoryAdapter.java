/*
 * Binds one row per category with its title, a horizontal strip of its videos and a "more" button.
 * Each bind creates a fresh VideoListAdapter whose tap handler copies that row's videos into the
 * shared static MainActivity.videoList and then starts PlayerActivity_Q. The "more" button goes
 * through SectionItemClickListener, which reads this adapter's categories and listener fields to
 * report the whole category and its row position.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.SectionDataModel;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q;

import java.util.ArrayList;

/**
 * Vertical list of categories. Each row holds a horizontal VideoListAdapter and a "more" button.
 */
public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is stored, not copied, and may be null; getItemCount then reports zero
     * rows.
     */
    public final ArrayList<SectionDataModel> categories;
    public final Context context;
    /**
     * Read by SectionItemClickListener when a row's "more" button is tapped; this class never
     * calls it directly.
     */
    public final OnCategoryClickListener listener;

    public CategoryAdapter(Context context, ArrayList<SectionDataModel> dataList, OnCategoryClickListener onCategoryClickListener) {
        this.categories = dataList;
        this.context = context;
        this.listener = onCategoryClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder itemHolder = (CategoryViewHolder) holder;
        String sectionName = categories.get(position).getCat_name();
        ArrayList<VideoColumname> sectionVideos = categories.get(position).getAllItemsInSection();
        itemHolder.titleView.setText(sectionName);
        // The clickListener parameter shadows the outer row position, so the intent carries the
        // index within this row's videos, not the category's row index.
        VideoListAdapter adapter = new VideoListAdapter(context, sectionVideos) {
            @Override
            public View.OnClickListener clickListener(int position) {
                // A quote opens in the quotes player at the tapped index of this row's list.
                return view -> {
                    Intent intent = new Intent(context, PlayerActivity_Q.class);
                    intent.putExtra("position", position);
                    intent.putExtra("TokenNextPage", "0");
                    intent.putExtra("type", "latest");
                    intent.putExtra("format", "q");
                    // The shared list is cleared and refilled right before the launch, so it holds
                    // only the most recently tapped row's items.
                    MainActivity.videoList.clear();
                    MainActivity.videoList.addAll(videos);
                    context.startActivity(intent);
                };
            }
        };
        itemHolder.itemsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        itemHolder.itemsView.setAdapter(adapter);
        // With nested scrolling off, the inner horizontal strip does not take part in the outer
        // list's nested scrolling.
        itemHolder.itemsView.setNestedScrollingEnabled(false);
        // The row index is fixed at bind time; if categories change, the row must be bound again
        // or the button reports a stale entry.
        itemHolder.moreButton.setOnClickListener(new SectionItemClickListener(CategoryAdapter.this, position));
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(SectionDataModel model, int position);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RecyclerView itemsView;
        public Button moreButton;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.itemTitle);
            itemsView = itemView.findViewById(R.id.recycler_view_list);
            moreButton = itemView.findViewById(R.id.btnMore);
        }
    }
}
