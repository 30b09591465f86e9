/*
 * Lists the image and video files in one fixed saved-media folder as a two-column grid, newest
 * first, and shows a notice text when there are none. onCreateView binds the list, refresh control
 * and notice, then calls loadStatuses, which onRefresh calls again on each swipe. loadStatuses
 * sorts the folder listing by modification time through ModifiedFile on the calling thread. An
 * AsyncTask then turns matching names into StatusItems in the background and, back on the main
 * thread, stores them in items and sets a new SavedMediaAdapter.
 */
package app.status.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.studio.fullscreen.videostatus.hindistatus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.status.adapter.SavedMediaAdapter;
import app.status.model.StatusItem;

public class DualSavedMediaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    public ArrayList<StatusItem> items;
    public TextView emptyText;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Silences the lint warning that the anonymous AsyncTask below keeps an implicit reference to
     * this fragment while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadStatuses() {
        items = new ArrayList<StatusItem>();
        File directory = new File("/storage/emulated/0/VidFog/Saver/Dual WhatsApp/");
        // A missing folder shows the notice at once and starts no task.
        if (directory.exists()) {
            // listFiles gives null when the path cannot be listed; then no task starts and the
            // grid and notice keep what the last load left.
            final File[] files = directory.listFiles();
            if(files != null) {
                // One-element array so the anonymous task can assign to it, since locals it
                // captures must be effectively final.
                final String[] path = {""};
                // sorted oldest first; the loop below walks it backwards so the newest come first
                ModifiedFile[] fileArray = new ModifiedFile[files.length];
                for (int i = 0; i < fileArray.length; i++) {
                    fileArray[i] = new ModifiedFile(files[i]);
                }
                // Arrays.sort on objects is stable, so equal times keep listing order; times 30,
                // 10, 20 become 10, 20, 30.
                Arrays.sort(fileArray);
                // Writes the sorted order back into files, the array the task reads.
                for (int i = 0; i < files.length; i++) {
                    files[i] = fileArray[i].file;
                }

                AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                    // This scan's own list, handed to items on the main thread, so a later load's
                    // scan cannot add into it.
                    ArrayList<StatusItem> found = new ArrayList<StatusItem>();

                    @Override
                    protected Void doInBackground(Void... unused) {
                        for (int index = files.length - 1; index >= 0; index--) {
                            files[index].getName();
                            // Math.max keeps the end index at zero, so a name under four
                            // characters such as ab yields an empty string instead of throwing.
                            String fileName = files[index].getName().substring(0, Math.max(0, files[index].getName().length() - 4));
                            if (files[index].getName().endsWith(".jpg") || files[index].getName().endsWith("gif") || files[index].getName().endsWith(".mp4")) {
                                path[0] = "/storage/emulated/0/VidFog/Saver/Dual WhatsApp/" + files[index].getName();
                                // The title drops the last four characters: clip.mp4, eight long,
                                // gives clip.
                                StatusItem item = new StatusItem(path[0], files[index].getName().substring(0, files[index].getName().length() - 4), 1);
                                found.add(item);
                            }
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        items = found;

                        if (items.toArray().length <= 0) {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("No Status Available \n Check Out some Status & come back again...");
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }

                        SavedMediaAdapter adapter = new SavedMediaAdapter(getActivity(), items);
                        recyclerView.setAdapter(adapter);
                        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                };
                asyncTask.execute();
            }



        } else {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No Status Available \n Check Out some Status & come back again...");


        }
        // Runs as soon as the task is queued, so the spinner stops before the background scan
        // ends.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        loadStatuses();
    }

    public class ModifiedFile implements Comparable {
        public long lastModified;
        public File file;

        public ModifiedFile(File file) {
            this.file = file;
            lastModified = file.lastModified();
        }

        @Override
        public int compareTo(Object other) {
            return Long.compare(lastModified, ((ModifiedFile) other).lastModified);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_save_pictures, container, false);
        recyclerView = rootView.findViewById(R.id.rv_status);
        refreshLayout = rootView.findViewById(R.id.contentView);
        refreshLayout.setOnRefreshListener(this);
        emptyText = rootView.findViewById(R.id.textView);

        recyclerView.setHasFixedSize(true);
        // Called only after the views are bound, because loadStatuses uses emptyText and
        // refreshLayout.
        loadStatuses();

        return rootView;
    }
}
