/*
 * Lists the images in the hidden .Statuses folder under the business media path as a two-column
 * grid backed by MediaListAdapter, newest first. Each call of loadStatuses, from onCreateView or a
 * swipe refresh, orders the folder listing by modification time. It then runs an AsyncTask that
 * keeps .jpg and gif names in the background and installs the result on the main thread. When the
 * folder does not exist, the empty message and a snackbar appear instead and no task runs.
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

import app.status.adapter.MediaListAdapter;
import app.status.model.StatusItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class StatusPicsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeRefresh;
    public View rootView;
    public ArrayList<StatusItem> statusList;
    public RecyclerView recyclerView;
    public TextView emptyText;

    public StatusPicsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_status_pics, container, false);
        recyclerView = rootView.findViewById(R.id.rv_status);
        swipeRefresh = rootView.findViewById(R.id.contentView);
        swipeRefresh.setOnRefreshListener(this);
        emptyText = rootView.findViewById(R.id.textView);
        recyclerView.setHasFixedSize(true);
        loadStatuses();

        return rootView;
    }

    /**
     * The anonymous task holds this fragment until it finishes. The annotation only silences
     * lint's warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadStatuses() {

        // Reset at once, but the grid keeps its older adapter until this load's task finishes.
        statusList = new ArrayList<StatusItem>();

        File sdPath = new File("/storage/emulated/0/WhatsApp Business/Media/.Statuses/");
        if(sdPath.exists()) {
            File[] fileList = sdPath.listFiles();
            // listFiles returns null when the folder cannot be read, and then the view is left
            // unchanged.
            if (null != fileList) {
                final File[] files = fileList;
                // A one-element array lets the anonymous task assign to it, since captured locals
                // must be effectively final.
                final String[] path = {""};

                StatusPicEntry[] entries = new StatusPicEntry[files.length];
                for (int i = 0; i < files.length; i++)
                {
                    entries[i] = new StatusPicEntry(files[i]);
                }

                // Sorts ascending by the times each entry read once. Equal times keep listing
                // order because object sorting is stable.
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
                        // Counts down so the newest file is added first: times 5, 9, 7 sort to 5,
                        // 7, 9 and come out as 9, 7, 5.
                        while (--i >= 0) {
                            filename = files[i].getName();
                            String title = filename.substring(0, Math.max(0, filename.length() - 4));

                            if (filename.endsWith(".jpg") || filename.endsWith("gif")) {

                                path[0] = "/storage/emulated/0/WhatsApp Business/Media/.Statuses/" + filename;


                                // The name drops the last four characters, e.g. pic.jpg gives pic.
                                // 2 is the sourceType tied to the business save folder.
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
                        MediaListAdapter mediaAdapter = new MediaListAdapter(getActivity(), statusList);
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
            // Anchored to the activity's content view, since on the first load the fragment's own
            // root is not attached yet.
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "WhatsApp Business is not installed", Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
        // Runs right after the task starts, so the refresh spinner clears before the new grid is
        // set.
        swipeRefresh.setRefreshing(false);
    }



    @Override
    public void onRefresh() {
        loadStatuses();
    }

    public class StatusPicEntry implements Comparable {

        public File file;

        public long modifiedTime;

        public StatusPicEntry(File f)
        {
            file = f;
            modifiedTime = f.lastModified();
        }

        @Override
        public int compareTo(Object another) {
            // The cast means only StatusPicEntry objects can be compared. Long.compare gives the
            // sign without subtraction overflow.
            long anotherModTime = ((StatusPicEntry)another).modifiedTime;

            return Long.compare(modifiedTime, anotherModTime);
        }
    }

}
