/*
 * Lists sections vertically, each row showing a section's name, a horizontal strip of its videos
 * through a VideoListAdapter, and a More button. Pressing More hands the section and its position
 * to OnSectionClickListener through a SectionClickListener made at bind time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.SectionDataModel;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

import java.util.ArrayList;

public class SectionAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount then reports no rows.
     */
    public final ArrayList<SectionDataModel> sections;
    public final Context context;
    public final OnSectionClickListener listener;

    public interface OnSectionClickListener {
        void onSectionClick(SectionDataModel section, int sectionIndex);
    }

    public SectionAdapter(Context context, ArrayList<SectionDataModel> sections, OnSectionClickListener listener) {
        this.sections = sections;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return sections != null ? sections.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder sectionHolder = (SectionViewHolder) holder;

        final String sName = sections.get(position).getCat_name();
        final ArrayList<VideoColumname> singleSectionItems = sections.get(position).getAllItemsInSection();

        sectionHolder.itemTitle.setText(sName);

        // A new inner adapter and layout manager are made on every bind, so a recycled row always
        // shows the items of the section it is now bound to.
        VideoListAdapter itemAdapter = new VideoListAdapter(context, singleSectionItems);

        sectionHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        sectionHolder.recyclerView.setAdapter(itemAdapter);
        // Disabling nested scrolling keeps the inner horizontal list from taking part in the outer
        // list's nested scroll.
        sectionHolder.recyclerView.setNestedScrollingEnabled(false);

        // The listener stores the bind-time position, not the section, and looks the section up
        // again when clicked.
        sectionHolder.moreButton.setOnClickListener(new SectionClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_ attributes on the row's root element are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);
        return new SectionViewHolder(view);
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTitle;
        public RecyclerView recyclerView;
        public Button moreButton;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.itemTitle);
            recyclerView = itemView.findViewById(R.id.recycler_view_list);
            moreButton = itemView.findViewById(R.id.btnMore);
        }
    }
}
