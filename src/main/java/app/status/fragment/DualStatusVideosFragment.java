/*
 * Shows the .mp4 files of one fixed status folder in a two-column grid, newest first, with a
 * notice and a Snackbar when the folder is absent. onCreateView binds the views and does the first
 * load, and onRefresh reloads on swipe. loadStatuses orders the listing by modification time with
 * ModifiedFile. An AsyncTask then filters and converts it off the main thread, and onPostExecute
 * publishes the result through a new MediaAdapter.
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

import app.status.adapter.MediaAdapter;
import app.status.model.StatusItem;

public class DualStatusVideosFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView recyclerView;
    public ArrayList<StatusItem> items;
    public TextView emptyText;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;

    @SuppressLint("StaticFieldLeak")
    public void loadStatuses() {
        // Reset at once, so until the scan finishes items is empty while the grid keeps its old
        // adapter.
        items = new ArrayList<StatusItem>();
        File directory = new File("/storage/emulated/999/WhatsApp/Media/.Statuses/");
        if (directory.exists()) {
            final File[] files = directory.listFiles();
            if(files != null) {
                // Held in an array because the anonymous task writes to it and captured locals
                // must be effectively final.
                final String[] path = {""};
                // sorted oldest first; the loop below walks it backwards so the newest come first
                ModifiedFile[] fileArray = new ModifiedFile[files.length];
                for (int i = 0; i < fileArray.length; i++) {
                    // lastModified is read once per file here, so comparisons during the sort use
                    // fixed values.
                    fileArray[i] = new ModifiedFile(files[i]);
                }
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
                        for (int index = files.length - 1; index >= 0; index--) {
                            files[index].getName();
                            String fileName = files[index].getName().substring(0, Math.max(0, files[index].getName().length() - 4));
                            // Only .mp4 names pass; images and other files are skipped.
                            if (files[index].getName().endsWith(".mp4")) {
                                path[0] = "/storage/emulated/999/WhatsApp/Media/.Statuses/" + files[index].getName();
                                // clip.mp4 yields the title clip by cutting the last four
                                // characters.
                                StatusItem item = new StatusItem(path[0], files[index].getName().substring(0, files[index].getName().length() - 4), 1);
                                found.add(item);
                            }
                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // The main thread takes the finished list in one assignment.
                        items = found;

                        // The notice shows for an empty list and hides otherwise.
                        if (items.toArray().length <= 0) {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("No Status Available \n Check Out some Status & come back again...");
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }

                        // Every load builds a new adapter and a new two-column GridLayoutManager.
                        MediaAdapter adapter = new MediaAdapter(getActivity(), items);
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

            // Needs an attached activity, since getActivity() is dereferenced to find the content
            // view for the Snackbar.
            Snackbar.make(getActivity().findViewById(android.R.id.content), "Dual Space WhatsApp is not Installed", Snackbar.LENGTH_SHORT).show();
        }
        // Reached right after execute returns, so the refresh spinner stops while the scan may
        // still be running.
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
            // Long.compare gives a negative result when this file is older, so the sort is
            // ascending by time, with no overflow from subtracting longs.
            return Long.compare(lastModified, ((ModifiedFile) other).lastModified);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_status_videos, container, false);
        recyclerView = rootView.findViewById(R.id.rv_status);
        refreshLayout = rootView.findViewById(R.id.contentView);
        refreshLayout.setOnRefreshListener(this);
        emptyText = rootView.findViewById(R.id.textView);

        // The RecyclerView's size is set not to depend on its adapter's contents, so item changes
        // need not re-measure it.
        recyclerView.setHasFixedSize(true);
        // Runs after every view is bound, because loadStatuses uses emptyText and refreshLayout.
        loadStatuses();

        return rootView;
    }
}
