/*
 * Backs a RecyclerView menu of OptionItem rows in which each item draws itself: view types are
 * assigned per item class, and the first item of each class acts as the factory for that type's
 * holders. Every holder keeps a reference to the adapter so its click handler can move the
 * selection to the clicked row and redraw both rows. When a listener is set, the click then starts
 * the screen or outside action tied to the row's position and closes the navigation menu.
 */
package app.ui.options;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.home.PrivacyPolicy;
import com.studio.fullscreen.videostatus.hindistatus.home.SettingsActivity;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.MainSaverActivity;


import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OptionsAdapter extends RecyclerView.Adapter {

    /**
     * Row order matters, because onClick maps positions 0 to 6 to fixed actions.
     */
    public final List<OptionItem> items;
    public final Map<Class<? extends OptionItem>, Integer> typeIndex;
    /**
     * View type number mapped to the first item of that class; it is used only to create holders.
     */
    public final SparseArray<OptionItem> viewTypes;
    public OptionClickListener listener;

    public OptionsAdapter(List<OptionItem> items) {
        this.items = items;
        this.typeIndex = new HashMap<>();
        this.viewTypes = new SparseArray<>();
        // n counts distinct classes in first-seen order, so items of classes A, A, B, A give A
        // type 0 and B type 1, and the first A becomes the prototype.
        for (int i = 0, n = 0; i < items.size(); i++) {
            OptionItem item = items.get(i);
            if (!typeIndex.containsKey(item.getClass())) {
                typeIndex.put(item.getClass(), n);
                viewTypes.put(n, item);
                n++;
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // typeIndex is filled only in the constructor, so an item whose class was absent then
        // makes this lookup return null and the unboxing throw.
        return typeIndex.get(items.get(position).getClass());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder viewHolder = (OptionViewHolder) holder;
        items.get(position).bind(viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OptionItem item = viewTypes.get(viewType);
        OptionViewHolder holder = item.createHolder(parent);
        // onClick reaches the item list and listener through this reference, so every holder must
        // be created here.
        holder.adapter = this;
        return holder;
    }

    public abstract static class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public OptionsAdapter adapter;

        public OptionViewHolder(View itemView) {
            super(itemView);
            // The whole row view is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            OptionItem clicked = adapter.items.get(position);
            Objects.requireNonNull(clicked);
            // Clears only the first selected item found, which keeps a single selection as long as
            // at most one item was selected before.
            for (int i = 0; i < adapter.items.size(); i++) {
                OptionItem item = adapter.items.get(i);
                if (item.selected) {
                    item.selected = false;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            // The clicked row is selected and redrawn even if it was already selected.
            clicked.selected = true;
            adapter.notifyItemChanged(position);

            OptionClickListener listener = adapter.listener;
            if (listener != null) {
                // The listener is used only to reach the hosting activity, so it must be a
                // MainActivity or this cast throws.
                MainActivity activity = (MainActivity) listener;

                // Positions 0 and 1 open the saver and settings screens, 2 the privacy policy, 3
                // this app's store page, 4 a feedback email chooser, 5 a share chooser with fixed
                // text and 6 a store search.
                if (position == 0) {
                    activity.startActivity(new Intent(activity.getApplicationContext(), MainSaverActivity.class));
                }

                if (position == 1) {
                    activity.startActivity(new Intent(activity.getApplicationContext(), SettingsActivity.class));
                }

                if (position == 2) {
                    activity.startActivity(new Intent(activity.getApplicationContext(), PrivacyPolicy.class));
                }

                else if (position == 4) {
                    try {
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("message/html");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback");

                        activity.startActivity(Intent.createChooser(emailIntent, "Send feedback..."));
                    } catch (ActivityNotFoundException ex) {
                        // Shown when no installed activity can handle the email intent.
                        Toast.makeText(activity.getApplicationContext(), "There are no email installed.", Toast.LENGTH_SHORT).show();
                    }
                }

                else if (position == 6) {
                    Intent goToMarket = new Intent(
                            Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + "Example Apps"));
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(goToMarket);
                }

                else if (position == 3) {
                    Intent goToMarket = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    activity.startActivity(goToMarket);
                }
                else if (position == 5) {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody ="If you want more video!\nPlease Install from\n\nAndroid: https://play.google.com/store/apps/details?id=com.studio.fullscreen.videostatus.hindistatus\n\niOS: https://apps.apple.com/us/app/full-screen-video-status/id1414916198";
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
                // Runs after every click while a listener is set, whatever the position, so the
                // menu also closes for rows that start nothing.
                activity.rootNav.closeMenu(true);
            }
        }
    }

    /**
     * Declares no methods; the adapter's listener only has to be non-null and castable to
     * MainActivity.
     */
    public interface OptionClickListener {

    }

}
