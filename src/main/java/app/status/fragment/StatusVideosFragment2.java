/*
 * Shows the video statuses found in a fixed storage folder as a two-column grid. loadStatuses runs
 * on the main thread when the view is created and on each swipe refresh. It orders the folder's
 * entries by modification time and hands them to LoadStatusesTask. The task picks out the .mp4
 * files newest first in the background, and onPostExecute swaps the result into statuses, shows or
 * hides the empty message, and installs a fresh adapter. A missing folder instead shows the empty
 * message and a Snackbar.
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

import app.status.adapter.MediaAdapter;
import app.status.model.StatusItem;
import app.ads.helper.NativeAdUtils;

import com.google.android.material.snackbar.Snackbar;
import com.studio.fullscreen.videostatus.hindistatus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class StatusVideosFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    /**
     * Reset to an empty list at the start of each load, then replaced by the task's own list when
     * that task finishes.
     */
    public ArrayList<StatusItem> statuses;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView emptyText;
    public View rootView;

    /**
     * One instance per load; it reads only its own arrays in the background and touches views only
     * in onPostExecute.
     */
    class LoadStatusesTask extends AsyncTask<Void, Void, Void> {
        private final File[] files;
        /**
         * A one-element array whose slot holds the path of the file being handled.
         */
        private final String[] pathHolder;
        /**
         * This scan's own list, handed to statuses on the main thread, so a later load's scan
         * cannot add into it.
         */
        private final ArrayList<StatusItem> found = new ArrayList<StatusItem>();

        LoadStatusesTask(String[] pathHolder, File[] files) {
            this.pathHolder = pathHolder;
            this.files = files;
        }

        @Override
        public Void doInBackground(Void... unused) {
            // Files are sorted oldest first, so walk backwards to list the newest first
            int i = this.files.length - 1;
            while (i >= 0) {
                String name = this.files[i].getName();
                name.substring(0, Math.max(0, this.files[i].getName().length() - 4));
                // The match is case-sensitive, so only names ending exactly in ".mp4" are kept.
                // Example: sorted [a.txt (t=1), b.mp4 (t=3), c.mp4 (t=5)] yields items named "c",
                // then "b".
                if (this.files[i].getName().endsWith(".mp4")) {
                    this.pathHolder[0] = NativeAdUtils.newStringBuilder("/storage/emulated/0/WhatsApp/Media/.Statuses/").append(this.files[i].getName()).toString();
                    // The name drops the last four characters, the ".mp4" extension, so "abc.mp4"
                    // becomes "abc". sourceType is always 0.
                    StatusItem item = new StatusItem(this.pathHolder[0], this.files[i].getName().substring(0, this.files[i].getName().length() - 4), 0);
                    this.found.add(item);
                }
                i--;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            StatusVideosFragment2.this.statuses = this.found;
            if (StatusVideosFragment2.this.statuses.toArray().length <= 0) {
                StatusVideosFragment2.this.emptyText.setVisibility(View.VISIBLE);
                StatusVideosFragment2.this.emptyText.setText("No Status Available \n Check Out some Status & come back again...");
            } else {
                StatusVideosFragment2.this.emptyText.setVisibility(View.GONE);
            }
            // A new adapter and layout manager are set on every load, so each refresh rebuilds the
            // grid from this scan's list.
            StatusVideosFragment2.this.recyclerView.setAdapter(new MediaAdapter(StatusVideosFragment2.this.getActivity(), StatusVideosFragment2.this.statuses));
            StatusVideosFragment2.this.recyclerView.setLayoutManager(new GridLayoutManager(StatusVideosFragment2.this.getActivity(), 2));
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    public void loadStatuses() {
        this.statuses = new ArrayList();
        File file = new File("/storage/emulated/0/WhatsApp/Media/.Statuses/");
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                int i;
                // Each file's timestamp is read once here, so the sort compares fixed values
                // instead of calling lastModified again on every comparison.
                FileByDate[] fileArr = new FileByDate[files.length];
                for (i = 0; i < files.length; i++) {
                    fileArr[i] = new FileByDate(files[i]);
                }
                // Sorts ascending by time. Arrays.sort on objects is stable, so files with equal
                // times keep their listing order.
                Arrays.sort(fileArr);
                for (i = 0; i < files.length; i++) {
                    // Writes the sorted order back into the same array that the task receives.
                    files[i] = fileArr[i].file;
                }
                String[] pathHolder = new String[]{""};
                new LoadStatusesTask(pathHolder, files).execute(new Void[0]);
            }
        } else {
            this.emptyText.setVisibility(View.VISIBLE);
            this.emptyText.setText("No Status Available \n Check Out some Status & come back again...");
            Snackbar.make(getActivity().findViewById(android.R.id.content), "WhatsApp is not Installed", Snackbar.LENGTH_SHORT).show();
        }
        // Stops the refresh indicator at once, before the background task has finished.
        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        loadStatuses();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_status_videos, container, false);
        this.recyclerView = this.rootView.findViewById(R.id.rv_status);
        this.swipeRefreshLayout = this.rootView.findViewById(R.id.contentView);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.emptyText = this.rootView.findViewById(R.id.textView);
        this.recyclerView.setHasFixedSize(true);
        // Must run after the views are bound, because loadStatuses uses emptyText, recyclerView and
        // swipeRefreshLayout.
        loadStatuses();
        return this.rootView;
    }

    /**
     * Orders files by lastModified ascending. Long.compare avoids the overflow that subtracting
     * two longs could cause. Because the type is a raw Comparable, comparing against anything
     * other than a FileByDate throws ClassCastException.
     */
    public class FileByDate implements Comparable {
        public File file;
        public long lastModified;

        public FileByDate(File file) {
            this.file = file;
            this.lastModified = file.lastModified();
        }

        @Override
        public int compareTo(Object other) {
            long otherLastModified = ((FileByDate) other).lastModified;
            return Long.compare(this.lastModified, otherLastModified);
        }
    }
}
