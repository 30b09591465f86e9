/*
 * Shows the .jpg and gif files of one fixed status folder in a two-column grid, newest first, with
 * a notice and a Snackbar when the folder is absent. onCreateView binds the views and runs the
 * first loadStatuses; each swipe runs it again through onRefresh. The listing is sorted oldest
 * first by ModifiedFile on the calling thread. An AsyncTask then walks it from the end in the
 * background, builds StatusItems, and in onPostExecute hands them to items and to a new
 * MediaListAdapter.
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

import com.google.android.material.snackbar.Snackbar;
import com.studio.fullscreen.videostatus.hindistatus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.status.adapter.MediaListAdapter;
import app.status.model.StatusItem;

public class DualStatusPicsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView recyclerView;
    public ArrayList<StatusItem> items;
    public TextView emptyText;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;

    @SuppressLint("StaticFieldLeak")
    public void loadStatuses() {
        items = new ArrayList<StatusItem>();
        File directory = new File("/storage/emulated/999/WhatsApp/Media/.Statuses/");
        if (directory.exists()) {
            final File[] files = directory.listFiles();
            if(files != null) {
                final String[] path = {""};
                // sorted oldest first; the loop below walks it backwards so the newest come first
                ModifiedFile[] fileArray = new ModifiedFile[files.length];
                for (int i = 0; i < fileArray.length; i++) {
                    fileArray[i] = new ModifiedFile(files[i]);
                }
                // Sorting needs the Comparable wrapper because File itself orders by path name,
                // not by time.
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
                        // Walks from files.length - 1 to 0; with times 10, 20, 30 the grid gets
                        // 30, 20, 10. An empty listing skips the loop and yields an empty list.
                        for (int index = files.length - 1; index >= 0; index--) {
                            files[index].getName();
                            String fileName = files[index].getName().substring(0, Math.max(0, files[index].getName().length() - 4));
                            // Only names ending in .jpg or gif become items; videos and other
                            // files are skipped here.
                            if (files[index].getName().endsWith(".jpg") || files[index].getName().endsWith("gif")) {
                                path[0] = "/storage/emulated/999/WhatsApp/Media/.Statuses/" + files[index].getName();
                                // The title is the name minus its last four characters, e.g.
                                // photo.jpg becomes photo.
                                StatusItem item = new StatusItem(path[0], files[index].getName().substring(0, files[index].getName().length() - 4), 1);
                                found.add(item);
                            }
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // onPostExecute runs on the main thread, so swapping items and touching
                        // views here stays on the UI thread.
                        items = found;

                        // Zero items shows the notice; one or more hides it.
                        if (items.toArray().length <= 0) {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("No Status Available \n Check Out some Status & come back again...");
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }

                        // A new adapter and two-column grid are set each load, replacing any
                        // earlier ones.
                        MediaListAdapter adapter = new MediaListAdapter(getActivity(), items);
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

            // getActivity() is dereferenced here, so this branch expects the fragment to be
            // attached to an activity.
            Snackbar.make(getActivity().findViewById(android.R.id.content), "Dual Space WhatsApp is not Installed", Snackbar.LENGTH_SHORT).show();
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Each swipe queues another scan; AsyncTask.execute runs tasks one after another on a
        // single background thread.
        loadStatuses();
    }

    /**
     * Pairs a file with its modification time so the listing can be sorted by time; being
     * non-static, it also holds a reference to the fragment.
     */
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
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_status_pics, container, false);
        recyclerView = rootView.findViewById(R.id.rv_status);
        refreshLayout = rootView.findViewById(R.id.contentView);
        refreshLayout.setOnRefreshListener(this);
        emptyText = rootView.findViewById(R.id.textView);

        recyclerView.setHasFixedSize(true);
        loadStatuses();

        return rootView;
    }
}
