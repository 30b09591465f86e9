/*
 * Lists what has been saved into the business save folder, the one MediaAdapter writes for
 * sourceType 2, as a two-column grid with the newest file first. loadStatuses runs on create and
 * on each swipe refresh. It sorts the listing by modification time on the main thread, then an
 * AsyncTask filters it by extension in the background. Back on the main thread, the task sets a
 * fresh SavedMediaAdapter over the result. The empty message shows when nothing matched or the
 * folder is missing.
 */
package app.status.fragment;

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

import com.studio.fullscreen.videostatus.hindistatus.R;

import app.status.adapter.SavedMediaAdapter;
import app.status.model.StatusItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SavedBusinessFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    public SwipeRefreshLayout swipeRefresh;
    public View rootView;
    public ArrayList<StatusItem> statusList;
    public RecyclerView recyclerView;
    public TextView emptyText;

    public SavedBusinessFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_save_pictures, container, false);

        recyclerView = rootView.findViewById(R.id.rv_status);
        swipeRefresh = rootView.findViewById(R.id.contentView);
        swipeRefresh.setOnRefreshListener(this);
        emptyText = rootView.findViewById(R.id.textView);
        recyclerView.setHasFixedSize(true);
        // Runs before rootView is returned, so emptyText and swipeRefresh are already assigned
        // when loadStatuses uses them.
        loadStatuses();

        return rootView;
    }


    public void loadStatuses() {

        statusList = new ArrayList<StatusItem>();

        File sdPath = new File("/storage/emulated/0/VidFog/Saver/WhatsApp Business/");
        // A missing folder shows the empty message, while a null listing leaves the grid as it
        // was.
        if(sdPath.exists()) {
            File[] fileList = sdPath.listFiles();
            if (null != fileList) {
                final File[] files = fileList;
                // A one-element array lets the anonymous task assign to it, since captured locals
                // must be effectively final.
                final String[] path = {""};

                // Each entry reads lastModified once, so the sort compares fixed numbers. A file
                // whose time cannot be read gets 0 and sorts first.
                SavedBusinessEntry[] entries = new SavedBusinessEntry[files.length];
                for (int i = 0; i < files.length; i++)
                {
                    entries[i] = new SavedBusinessEntry(files[i]);
                }

                // Sorts oldest first. Ties keep listing order because Arrays.sort on objects is
                // stable.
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
                        // Walks from the end so the newest comes first: times 10, 30, 20 sort to
                        // 10, 20, 30 and are added as 30, 20, 10.
                        while (--i >= 0) {
                            filename = files[i].getName();
                            String title = filename.substring(0, Math.max(0, filename.length() - 4));

                            // Matches names ending in .jpg, .mp4 or gif, the last with or without
                            // a dot.
                            if (filename.endsWith(".jpg") || filename.endsWith("gif") || filename.endsWith(".mp4")) {

                                path[0] = "/storage/emulated/0/VidFog/Saver/WhatsApp Business/" + filename;


                                StatusItem statusItem = new StatusItem(path[0], filename.substring(0, filename.length() - 4), 2);
                                found.add(statusItem);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        super.onPostExecute(result);
                        // Set on the main thread after the background loop has finished filling
                        // found.
                        statusList = found;
                        if (statusList.toArray().length <= 0) {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("No Status Available \n Check Out some Status & come back again...");
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }
                        // Each load sets a new adapter and layout manager instead of updating the
                        // old ones.
                        SavedMediaAdapter mediaAdapter = new SavedMediaAdapter(getActivity(), statusList);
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
        }
        // Runs as soon as the task is started, so the spinner stops before the new list appears.
        swipeRefresh.setRefreshing(false);
    }



    @Override
    public void onRefresh() {
        loadStatuses();
    }

    public class SavedBusinessEntry implements Comparable {

        public File file;

        public long modifiedTime;

        public SavedBusinessEntry(File f)
        {
            file = f;
            modifiedTime = f.lastModified();
        }

        @Override
        public int compareTo(Object another) {
            long anotherModTime = ((SavedBusinessEntry)another).modifiedTime;

            // Long.compare gives the sign directly, avoiding the overflow of subtracting two long
            // times and casting to int.
            return Long.compare(modifiedTime, anotherModTime);
        }
    }

}
