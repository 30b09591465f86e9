/*
 * Lists the .mp4 files in the hidden .Statuses folder under the business media path, newest first,
 * in a two-column grid driven by MediaAdapter. loadStatuses, run from onCreateView and each swipe
 * refresh, sorts the listing by modification time and filters it in an AsyncTask. It then sets a
 * new adapter on the main thread when done. Because every item carries sourceType 2, saving from
 * this grid writes into the folder SavedBusinessFragment lists. A missing folder shows the empty
 * message and a snackbar.
 */
package app.status.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.studio.fullscreen.videostatus.hindistatus.R;

import app.status.adapter.MediaAdapter;
import app.status.model.StatusItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class StatusVideosFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeRefresh;
    public View rootView;
    public ArrayList<StatusItem> statusList;
    public RecyclerView recyclerView;
    public TextView emptyText;

    public StatusVideosFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_status_videos, container, false);

        recyclerView = rootView.findViewById(R.id.rv_status);
        swipeRefresh = rootView.findViewById(R.id.contentView);
        swipeRefresh.setOnRefreshListener(this);
        emptyText = rootView.findViewById(R.id.textView);
        recyclerView.setHasFixedSize(true);
        loadStatuses();

        return rootView;
    }

    /**
     * Lint's static-field-leak warning is silenced. The anonymous task keeps this fragment
     * referenced until it ends.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadStatuses() {

        // Replaced again when the task finishes; until then the shown adapter keeps the earlier
        // list.
        statusList = new ArrayList<StatusItem>();

        File sdPath = new File("/storage/emulated/0/WhatsApp Business/Media/.Statuses/");
        if(sdPath.exists()) {
            File[] fileList = sdPath.listFiles();
            // A null listing, as for an unreadable folder, skips the task and leaves the grid
            // unchanged.
            if (null != fileList) {
                final File[] files = fileList;
                // Holds the path in a one-element array because the anonymous task cannot assign a
                // captured local.
                final String[] path = {""};

                StatusVideoEntry[] entries = new StatusVideoEntry[files.length];
                for (int i = 0; i < files.length; i++)
                {
                    entries[i] = new StatusVideoEntry(files[i]);
                }

                // Sorted ascending on the saved times, with equal times kept in listing order.
                Arrays.sort(entries);

                for (int i = 0; i < files.length; i++)
                {
                    files[i] = entries[i].file;
                }

                AsyncTask task = new AsyncTask() {
                    // This scan's own list, handed to statusList on the main thread, so a later
                    // load's scan cannot add into it.
                    ArrayList<StatusItem> found = new ArrayList<StatusItem>();

                    @Override
                    public Object doInBackground(Object[] objects) {

                        String filename = "";
                        int i = files.length;
                        // Starts at the last, newest index: times 4, 8, 6 sort to 4, 6, 8 and are
                        // added 8, 6, 4.
                        while (--i >= 0) {
                            filename = files[i].getName();
                            String title = filename.substring(0, Math.max(0, filename.length() - 4));

                            // Only .mp4 names pass, so images in the same folder are left to
                            // StatusPicsFragment.
                            if (filename.endsWith(".mp4")) {

                                path[0] = "/storage/emulated/0/WhatsApp Business/Media/.Statuses/" + filename;


                                // The name is the filename without its last four characters, e.g.
                                // clip.mp4 gives clip. MediaAdapter's imgDownloadButton uses it to
                                // rebuild the saved path.
                                StatusItem statusItem = new StatusItem(path[0], filename.substring(0, filename.length() - 4), 2);
                                found.add(statusItem);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        super.onPostExecute(result);
                        statusList = found;
                        if (statusList.toArray().length <= 0) {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("No Status Available \n Check Out some Status & come back again...");
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }
                        // MediaAdapter keeps this very list, so the items it saves and opens are
                        // the ones found by this scan.
                        MediaAdapter mediaAdapter = new MediaAdapter(getActivity(), statusList);
                        recyclerView.setAdapter(mediaAdapter);
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                        recyclerView.setLayoutManager(layoutManager);
                    }

                };
                task.execute(new Void[0]);
            }
        }else{
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No Status Available \n Check Out some Status & come back again...");
            // Anchored to the activity's content view, since on the first load the fragment's root
            // is not attached yet.
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "WhatsApp Business is not Installed", Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
        // Clears the spinner as soon as the task is started, before the new grid is set.
        swipeRefresh.setRefreshing(false);
    }



    @Override
    public void onRefresh() {
        loadStatuses();
    }

    public class StatusVideoEntry implements Comparable {

        public File file;

        public long modifiedTime;

        public StatusVideoEntry(File f)
        {
            file = f;
            modifiedTime = f.lastModified();
        }

        @Override
        public int compareTo(Object another) {
            // Given the cast, only StatusVideoEntry objects can be compared. Long.compare avoids a
            // subtraction overflow.
            long anotherModTime = ((StatusVideoEntry)another).modifiedTime;

            return Long.compare(modifiedTime, anotherModTime);
        }
    }

}
