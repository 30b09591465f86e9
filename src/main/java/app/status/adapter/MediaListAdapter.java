/*
 * Shows status media files in a RecyclerView, loading each item's path through Glide, and gives
 * every row actions that look up the tapped StatusItem by adapter position. Two download buttons
 * copy the file with copyPath into a Saver folder chosen by sourceType, and the icon variant also
 * broadcasts a media scanner request for the copy. Two share buttons send the file through a
 * chooser, choosing the MIME type from its extension, and tapping the row opens
 * ImageActivitySaver. copyPath walks directories and hands single files to copyFile, and both
 * report results with toasts through the adapter's context.
 */
package app.status.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.helper.NativeAdUtils;
import app.status.model.StatusItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.ImageActivitySaver;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.MainSaverActivity;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class MediaListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so the list and the RecyclerView must stay in step; clicks resolve items
     * by position in this list.
     */
    public final ArrayList<StatusItem> items;

    /**
     * Used for Glide, toasts, broadcasts and starting activities; startActivity from a
     * non-Activity context requires FLAG_ACTIVITY_NEW_TASK, which no intent here sets.
     */
    public final Context context;



    public MediaListAdapter(Context context, ArrayList<StatusItem> items) {
        new MainSaverActivity();
        this.items = items;
        this.context = context;
    }

    /**
     * Listeners are attached once per holder here rather than in onBindViewHolder, so each one
     * finds its item by the current adapter position at click time.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = NativeAdUtils.inflateLayout(parent, R.layout.item_wsp_pictures, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MediaViewHolder holder = (MediaViewHolder) viewHolder;
        StatusItem item = items.get(position);
        // Only the image is bound; DiskCacheStrategy.ALL keeps both the source data and the
        // decoded result on disk, so scrolling back does not reread the file.
        Glide.with(this.context).load(item.path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageButton imageDownloadButton;
        public ImageButton imageShareButton;
        public ImageView imageView;
        public LinearLayout downloadButton;
        public LinearLayout shareButton;
        public LinearLayout buttonView;

        public MediaViewHolder(View view) {
            super(view);

            CardView cardView = view.findViewById(R.id.card_view_outer);
            this.imageView = view.findViewById(R.id.imageView);
            this.downloadButton = view.findViewById(R.id.btn_download);
            this.buttonView = view.findViewById(R.id.buttonview);
            // Hidden for every row when the holder is built; binding never changes its visibility.
            this.buttonView.setVisibility(View.GONE);

            this.downloadButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // The position is read at click time so a recycled holder maps to its current
                    // item; during removal it can be NO_POSITION (-1), and items.get then throws.
                    StatusItem item = MediaViewHolder.this.getOuter().items.get(MediaViewHolder.this.getAdapterPosition());
                    // item.sourceType picks the folder: 0, 1 and 2 map to the three Saver folders
                    // below.
                    int sourceType = item.sourceType;

                    String pathString = "";

                    if(sourceType==0){
                        pathString = "/storage/emulated/0/VidFog/Saver/WhatsApp/";
                    }

                    if(sourceType==1){
                        pathString = "/storage/emulated/0/VidFog/Saver/Dual WhatsApp/";
                    }

                    if(sourceType==2){
                        pathString = "/storage/emulated/0/VidFog/Saver/WhatsApp Business/";
                    }

                    // The copy keeps the source file name. For example, ".../a.jpg" with sourceType
                    // 0 is saved as "/storage/emulated/0/VidFog/Saver/WhatsApp/a.jpg".
                    if (!copyPath(item.path, pathString)) return;
                    // Shown only after copyPath returns true, in addition to the toast copyFile
                    // shows for each copied file.
                    Toast.makeText(MediaListAdapter.this.context,item.path, Toast.LENGTH_SHORT).show();
                }

            });

            this.shareButton = view.findViewById(R.id.btn_share);
            this.shareButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    StatusItem item = MediaViewHolder.this.getOuter().items.get(MediaViewHolder.this.getAdapterPosition());
                    // Extensions are matched case-sensitively; a path ending in neither .jpg nor
                    // .mp4 makes the tap do nothing.
                    if (item.path.endsWith(".jpg")) {
                        MediaListAdapter.this.shareFile("image/jpg", item.path);
                    } else if (item.path.endsWith(".mp4")) {
                        MediaListAdapter.this.shareFile("video/mp4", item.path);
                    }
                }

            });

            this.imageShareButton = view.findViewById(R.id.img_btn_share);
            // Behaves exactly like shareButton, bound to the icon-style button.
            this.imageShareButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    StatusItem item = MediaViewHolder.this.getOuter().items.get(MediaViewHolder.this.getAdapterPosition());
                    if (item.path.endsWith(".jpg")) {
                        MediaListAdapter.this.shareFile("image/jpg", item.path);
                    } else if (item.path.endsWith(".mp4")) {
                        MediaListAdapter.this.shareFile("video/mp4", item.path);
                    }
                }

            });

            this.imageDownloadButton = view.findViewById(R.id.img_btn_download);
            this.imageDownloadButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    StatusItem item = MediaViewHolder.this.getOuter().items.get(MediaViewHolder.this.getAdapterPosition());
                    // item.name is used only for the scan path below; the copy itself is named
                    // after the source file.
                    String filename = item.name;

                    int sourceType = item.sourceType;

                    String pathString = "";

                    if(sourceType==0){
                        pathString = "/storage/emulated/0/VidFog/Saver/WhatsApp/";
                    }

                    if(sourceType==1){
                        pathString = "/storage/emulated/0/VidFog/Saver/Dual WhatsApp/";
                    }

                    if(sourceType==2){
                        pathString = "/storage/emulated/0/VidFog/Saver/WhatsApp Business/";
                    }

                    // Same copy as the other download button, plus a scan request for the new
                    // file; a path ending in neither .jpg nor .mp4 is not copied at all.
                    if (item.path.endsWith(".jpg")) {
                        if (!copyPath(item.path, pathString)) return;
                        //Scan the file
                        final String scanPath = pathString + filename + ".jpg";

                        File file = new File(scanPath);
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                Uri.fromFile(file));
                        context.sendBroadcast(scanIntent);

                    } else if (item.path.endsWith(".mp4")) {
                        if (!copyPath(item.path, pathString)) return;
                        //Scan the file
                        final String scanPath = pathString + filename + ".mp4";

                        File file = new File(scanPath);
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                Uri.fromFile(file));
                        context.sendBroadcast(scanIntent);
                    }
                }

            });


            // A tap elsewhere on the row opens ImageActivitySaver for the item, whatever its
            // extension.
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    StatusItem item = MediaViewHolder.this.getOuter().items.get(MediaViewHolder.this.getAdapterPosition());

                    try {
                        Intent intent = new Intent(MediaListAdapter.this.context, ImageActivitySaver.class);
                        // The path goes under "image" for videos as well as images, and "atype"
                        // always gets "1" from this adapter.
                        intent.putExtra("image", item.path);
                        // sourceType is sent as a String, so the receiver must parse it to get a
                        // number.
                        intent.putExtra("type", "" + item.sourceType);
                        intent.putExtra("atype", "1");
                        MediaListAdapter.this.context.startActivity(intent);
                    } catch (Exception e) {
                        // A failure to start the activity is only logged, so the tap then does
                        // nothing visible.
                        e.printStackTrace();
                    }
                }

            });

        }

        /**
         * Gives the anonymous listeners a named route to the enclosing adapter's items.
         */
        final MediaListAdapter getOuter() {
            return MediaListAdapter.this;
        }


    }

    /**
     * Copies sourcePath into the directory targetDirectory under the same name. A directory is
     * copied recursively into targetDirectory/<its name>. Errors are logged and shown in a toast,
     * and false is returned.
     */
    public boolean copyPath(String sourcePath, String targetDirectory) {
        boolean saved = true;
        try {
            File sourceFile = new File(sourcePath);
            // The target keeps the source's last path segment; for a directory it becomes the
            // subfolder its children are copied into.
            File targetFile = new File(targetDirectory, sourceFile.getName());

            if (sourceFile.isDirectory()) {
                // list() returns null when the directory cannot be read; the loop then throws
                // NullPointerException, which the catch turns into a toast and false.
                String[] childFiles = sourceFile.list();

                for (String child : childFiles) {
                    // ANDing each child's result makes a directory copy report false if any file
                    // failed, while the remaining children are still tried.
                    saved &= copyPath(new File(sourceFile, child).getPath(), targetFile.getPath());
                }

            } else {
                copyFile(sourceFile, targetFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Recursive calls catch their own exceptions, so each failing file shows its own toast
            // before false is returned.
            Toast.makeText(context, "Could not save the file", Toast.LENGTH_SHORT).show();
            return false;
        }
        return saved;
    }

    public void copyFile(File sourceFile, File targetFile) throws IOException {

        FileChannel sourceChannel = null;
        FileChannel destChannel = null;

        try {

            if (!targetFile.getParentFile().exists()) {
                // Creates the whole missing folder chain on first save; its result is ignored, and
                // if the folders still don't exist, opening the output stream throws to copyPath.
                targetFile.getParentFile().mkdirs();
            }

            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }

            sourceChannel = new FileInputStream(sourceFile).getChannel();
            // FileOutputStream truncates an existing target, so saving the same file twice
            // overwrites it rather than appending.
            destChannel = new FileOutputStream(targetFile).getChannel();
            // Writes into the destination from position 0, taking the byte count from the source
            // channel's size.
            destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
            // Shown once per copied file, so copying a directory shows one toast per file.
            Toast.makeText(context, context.getResources().getString(R.string.imagesaved), Toast.LENGTH_SHORT).show();

        } finally {
            // Closing in finally releases the channels whether or not the transfer threw; any
            // exception still reaches copyPath.
            if (sourceChannel != null) {
                sourceChannel.close();
            }
            if (destChannel != null) {
                destChannel.close();
            }
        }
    }

    public void shareFile(String type, String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        // The chooser lists the apps handling ACTION_SEND for that type and asks the user to pick
        // one each time.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }



}
