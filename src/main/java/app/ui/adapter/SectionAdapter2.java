/*
 * Builds a vertical list of sections, each row showing its title, a horizontal strip of the
 * section's videos and a "more" button. Each bind makes an anonymous VideoListAdapter subclass
 * whose onBindViewHolder runs the base binding first and then replaces the card's tap handler. The
 * "more" button gets an ItemClickListener built from this adapter and the row position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.SectionDataModel;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

import java.util.ArrayList;

/**
 * Vertical list of sections. Each row holds a horizontal VideoListAdapter and a "more" button.
 */
public class SectionAdapter2 extends RecyclerView.Adapter {

    /**
     * Stored by reference and may be null, in which case the list shows no rows.
     */
    public final ArrayList<SectionDataModel> sections;
    public final Context context;
    public final OnSectionClickListener listener;

    public SectionAdapter2(Context context, ArrayList<SectionDataModel> dataList, OnSectionClickListener onSectionClickListener) {
        this.sections = dataList;
        this.context = context;
        this.listener = onSectionClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, null);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder itemHolder = (SectionViewHolder) holder;

        String sectionName = sections.get(position).getCat_name();
        // The section's video list goes by reference into the inner adapter and is copied into
        // MainActivity.videoList only when a card is tapped.
        ArrayList<VideoColumname> sectionVideos = sections.get(position).getAllItemsInSection();

        itemHolder.titleView.setText(sectionName);
        // A new adapter and layout manager are built on every bind, so a row's inner scroll offset
        // is not kept when the row is recycled.
        // A thumbnail tap opens the portrait player through LongVideoClickListener.
        VideoListAdapter adapter = new VideoListAdapter(context, sectionVideos) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // super installs a ShortVideoClickListener on clickLayout and loads the thumbnail;
                // the next line overwrites that listener.
                super.onBindViewHolder(holder, position);
                ((VideoCardViewHolder) holder).clickLayout.setOnClickListener(new LongVideoClickListener(this, position));
            }
        };
        itemHolder.itemsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        itemHolder.itemsView.setAdapter(adapter);
        // With nested scrolling off, the inner strip does not join the outer list's nested
        // scrolling.
        itemHolder.itemsView.setNestedScrollingEnabled(false);

        // ItemClickListener receives the row index as bound now; a later change to sections is not
        // seen until the row is bound again.
        itemHolder.moreButton.setOnClickListener(new ItemClickListener(SectionAdapter2.this, position));
    }

    @Override
    public int getItemCount() {
        return sections != null ? sections.size() : 0;
    }

    public interface OnSectionClickListener {
        void onSectionClick(SectionDataModel model, int position);
    }

    /**
     * Same view ids as CategoryAdapter's holder, since both inflate list_item.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RecyclerView itemsView;
        public Button moreButton;

        public SectionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.itemTitle);
            itemsView = itemView.findViewById(R.id.recycler_view_list);
            moreButton = itemView.findViewById(R.id.btnMore);
        }
    }
}
