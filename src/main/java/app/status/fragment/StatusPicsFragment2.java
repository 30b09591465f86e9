/*
 * Shows the .jpg and gif files of one fixed status folder in a two-column grid, newest first; a
 * notice covers the empty case, and a Snackbar also appears when the folder is absent.
 * onCreateView binds the views and performs the first load; each swipe reloads through onRefresh.
 * loadStatuses sorts the listing by modification time with ModifiedFile. An AsyncTask then builds
 * StatusItems off the main thread, and onPostExecute stores them in items behind a new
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

public class StatusPicsFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    public ArrayList<StatusItem> items;
    public TextView emptyText;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;

    @SuppressLint("StaticFieldLeak")
    public void loadStatuses() {
        items = new ArrayList<StatusItem>();
        File directory = new File("/storage/emulated/0/WhatsApp/Media/.Statuses/");
        // With no folder, only the notice and Snackbar appear; no task starts.
        if (directory.exists()) {
            final File[] files = directory.listFiles();
            // listFiles returns null when the path cannot be listed; then nothing is scanned and
            // the views keep the previous load's state.
            if(files != null) {
                // sorted oldest first; the loop below walks it backwards so the newest come first
                ModifiedFile[] fileArray = new ModifiedFile[files.length];
                for (int i = 0; i < fileArray.length; i++) {
                    fileArray[i] = new ModifiedFile(files[i]);
                }
                Arrays.sort(fileArray);
                for (int i = 0; i < files.length; i++) {
                    files[i] = fileArray[i].file;
                }

                // A one-element array lets the anonymous task assign to it, since captured locals
                // must be effectively final.
                final String[] path = {""};
                AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                    // This scan's own list, handed to items on the main thread, so a later load's
                    // scan cannot add into it.
                    ArrayList<StatusItem> found = new ArrayList<StatusItem>();

                    @Override
                    protected Void doInBackground(Void... unused) {
                        // Starts past the end and decrements before testing, so indices go from
                        // files.length - 1 down to 0; the method returns from inside the loop once
                        // index drops below zero.
                        int index = files.length;
                        while (true) {
                            index--;
                            if (index < 0) {
                                return null;
                            }
                            files[index].getName();
                            String fileName = files[index].getName().substring(0, Math.max(0, files[index].getName().length() - 4));
                            // Only .jpg and gif names become items; videos and other files are
                            // skipped.
                            if (files[index].getName().endsWith(".jpg") || files[index].getName().endsWith("gif")) {
                                path[0] = "/storage/emulated/0/WhatsApp/Media/.Statuses/" + files[index].getName();
                                // The title drops the last four characters: pic.jpg becomes pic.
                                StatusItem item = new StatusItem(path[0], files[index].getName().substring(0, files[index].getName().length() - 4), 0);
                                found.add(item);
                            }
                        }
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

                        // A new adapter and two-column grid are set on every load.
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

            // getActivity() is dereferenced, so this path needs the fragment attached to an
            // activity.
            Snackbar.make(getActivity().findViewById(android.R.id.content), "WhatsApp is not Installed", Snackbar.LENGTH_SHORT).show();
        }
        // Runs right after the task is queued, so the spinner stops before the scan completes.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Each swipe queues another scan behind any still running, since AsyncTask.execute uses
        // one serial background thread.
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
        rootView = inflater.inflate(R.layout.fragment_status_pics, container, false);
        recyclerView = rootView.findViewById(R.id.rv_status);
        refreshLayout = rootView.findViewById(R.id.contentView);
        refreshLayout.setOnRefreshListener(this);
        emptyText = rootView.findViewById(R.id.textView);

        recyclerView.setHasFixedSize(true);
        // Comes after every view is bound, since loadStatuses uses emptyText and refreshLayout.
        loadStatuses();

        return rootView;
    }
}
