/*
 * Shows the image and video files of one fixed saved-media folder in a two-column grid, newest
 * first, with a notice when there are none. onCreateView binds the views and makes the first call
 * to loadStatuses; onRefresh makes later ones. The listing is sorted by modification time on the
 * calling thread with ModifiedFile. An AsyncTask then turns matching names into StatusItems in the
 * background and publishes them to items and a new SavedMediaAdapter on the main thread.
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

public class SavedMediaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    public RecyclerView recyclerView;
    /**
     * Points to a new list on every load: emptied in loadStatuses, then replaced with the scan's
     * list in onPostExecute.
     */
    public ArrayList<StatusItem> items;
    public TextView emptyText;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Suppresses the lint warning about the anonymous AsyncTask holding an implicit reference to
     * this fragment.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadStatuses() {
        items = new ArrayList<StatusItem>();
        File directory = new File("/storage/emulated/0/VidFog/Saver/WhatsApp/");
        if (directory.exists()) {
            // A null listing means the folder could not be listed; nothing is scanned and the
            // views stay as they were.
            final File[] files = directory.listFiles();
            if(files != null) {
                final String[] path = {""};
                // sorted oldest first; the loop below walks it backwards so the newest come first
                ModifiedFile[] fileArray = new ModifiedFile[files.length];
                for (int i = 0; i < fileArray.length; i++) {
                    fileArray[i] = new ModifiedFile(files[i]);
                }
                // Stable for objects, so files with the same time keep their listing order.
                Arrays.sort(fileArray);
                for (int i = 0; i < files.length; i++) {
                    files[i] = fileArray[i].file;
                }

                AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                    // This scan's own list, handed to items on the main thread, so a later load's
                    // scan cannot add into it.
                    ArrayList<StatusItem> found = new ArrayList<StatusItem>();

                    @Override
                    protected Void doInBackground(Void... unused) {

                        // Starts one past the end; the decrement before the test makes the first
                        // index files.length - 1, and an empty listing exits at once.
                        int index = files.length;
                        while (true) {
                            index--;
                            if (index < 0) {
                                break;
                            }
                            files[index].getName();
                            String fileName = files[index].getName().substring(0, Math.max(0, files[index].getName().length() - 4));
                            // Names ending in .jpg, gif or .mp4 become items; anything else is
                            // skipped.
                            if (files[index].getName().endsWith(".jpg") || files[index].getName().endsWith("gif") || files[index].getName().endsWith(".mp4")) {
                                path[0] = "/storage/emulated/0/VidFog/Saver/WhatsApp/" + files[index].getName();
                                // The title is the name without its last four characters, e.g.
                                // note.jpg gives note; 0 is passed as the third argument.
                                StatusItem item = new StatusItem(path[0], files[index].getName().substring(0, files[index].getName().length() - 4), 0);
                                found.add(item);
                            }
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // Runs on the main thread once the scan returns, so the list swap and view
                        // changes happen there.
                        items = found;

                        // Empty shows the notice; one or more items hides it.
                        if (items.toArray().length <= 0) {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("No Status Available \n Check Out some Status & come back again...");
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }

                        // Each load sets a fresh adapter and two-column grid, replacing the old
                        // ones.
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
        // Reached as soon as the task is queued, so the spinner stops before the scan finishes.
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
            // Ascending by time via Long.compare, which cannot overflow the way a subtraction cast
            // to int could.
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
        loadStatuses();

        return rootView;
    }
}
