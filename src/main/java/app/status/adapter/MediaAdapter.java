/*
 * Shows status media files in a grid and acts on each row. A tap opens VideoViewerSaver with the
 * path, the share buttons pass the file to a chooser, and the download buttons copy it into the
 * folder picked by sourceType. Listeners are set once per view holder and look the row up when
 * clicked. Saving goes through copyRecursive, which walks folders and hands each file to copyFile.
 * Only imgDownloadButton then asks the media scanner to index the copy.
 */
package app.status.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.MainSaverActivity;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.VideoViewerSaver;

import app.status.model.StatusItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Grid adapter for status media. Each row can open, share or copy its file into a save folder
 * picked by the item's sourceType value.
 */
public class MediaAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list itself, not a copy. getItemCount, binding and every click handler
     * index into it by position.
     */
    public final ArrayList<StatusItem> items;
    public final Context context;

    public MediaAdapter(Context context, ArrayList<StatusItem> items) {
        new MainSaverActivity();
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wsp_videos, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder viewHolder = (MediaViewHolder) holder;
        StatusItem item = items.get(position);

        // Only the thumbnail depends on the row. The buttons need no binding because their
        // listeners look the row up at click time.
        Glide.with(context)
                .load(item.path)
                .into(viewHolder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder{

        public ImageView thumbnail;
        public LinearLayout buttonLayout;
        public LinearLayout downloadButton;
        public LinearLayout shareButton;

        public ImageButton imgShareButton;
        public ImageButton imgDownloadButton;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);

            CardView cardView = itemView.findViewById(R.id.card_view_outer);
            thumbnail = itemView.findViewById(R.id.imageView);
            buttonLayout = itemView.findViewById(R.id.buttonview);
            buttonLayout.setVisibility(View.GONE);
            downloadButton = itemView.findViewById(R.id.btn_download);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not when the holder was built, so a
                    // reused holder saves the row it now shows.
                    StatusItem item = items.get(getAdapterPosition());
                    String downloadPath="";
                    // sourceType 0, 1 and 2 each pick one of three save folders. Any other value
                    // leaves downloadPath empty. The fragments here build items with 2.
                    if(item.sourceType== 0){
                        downloadPath= "/storage/emulated/0/VidFog/Saver/WhatsApp/";
                    }
                    else if(item.sourceType== 1){
                        downloadPath= "/storage/emulated/0/VidFog/Saver/Dual WhatsApp/";
                    }
                    else if(item.sourceType== 2){
                        downloadPath= "/storage/emulated/0/VidFog/Saver/WhatsApp Business/";
                    }
                    // This button copies a file of any extension, ignores the result and sends no
                    // scan broadcast. Any error toast comes from copyRecursive.
                    copyRecursive(item.path, downloadPath);
                }
            });

            shareButton = itemView.findViewById(R.id.btn_share);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatusItem item = items.get(getAdapterPosition());

                    // A path ending in neither .jpg nor .mp4, such as a .gif, falls through and
                    // nothing is shared.
                    if (item.path.endsWith(".jpg")) {
                        shareMedia("image/jpg", item.path);
                    } else if (item.path.endsWith(".mp4")) {
                        shareMedia("video/mp4", item.path);
                    }
                }
            });

            imgShareButton = itemView.findViewById(R.id.img_btn_share);
            imgShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatusItem item = items.get(getAdapterPosition());

                    if (item.path.endsWith(".jpg")) {
                        shareMedia("image/jpg", item.path);
                    } else if (item.path.endsWith(".mp4")) {
                        shareMedia("video/mp4", item.path);
                    }
                }
            });

            imgDownloadButton = itemView.findViewById(R.id.img_btn_download);
            imgDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatusItem item = items.get(getAdapterPosition());
                    String downloadPath="";
                    if(item.sourceType== 0){
                        downloadPath= "/storage/emulated/0/VidFog/Saver/WhatsApp/";
                    }
                    else if(item.sourceType== 1){
                        downloadPath= "/storage/emulated/0/VidFog/Saver/Dual WhatsApp/";
                    }
                    else if(item.sourceType== 2){
                        downloadPath= "/storage/emulated/0/VidFog/Saver/WhatsApp Business/";
                    }

                    // The extension is checked before copying, so with this button a file that is
                    // neither .jpg nor .mp4 is not saved at all.
                    if (item.path.endsWith(".jpg")) {
                        // Returns before the scan broadcast if any part of the copy failed.
                        // copyRecursive has already shown its toast.
                        if (!copyRecursive(item.path, downloadPath)) return;
                        // Rebuilds the copy's path. This lines up because the fragments set name
                        // to the filename minus its last four characters: abc.jpg gives abc, so
                        // the scan targets downloadPath plus abc.jpg.
                        File file = new File(downloadPath + item.name + ".jpg");
                        // Asks the media scanner to index the new copy so apps reading the media
                        // store can find it.
                        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                    } else if (item.path.endsWith(".mp4")) {
                        if (!copyRecursive(item.path, downloadPath)) return;
                        File file = new File(downloadPath + item.name + ".mp4");
                        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                    }
                }
            });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MediaAdapter.this.openSelected(getAdapterPosition());
                    }
                });

        }
    }

    /**
     * Starts VideoViewerSaver for the row. Any exception, such as an out-of-range position, is
     * printed and swallowed so the tap does not crash the list.
     */
    void openSelected(int position) {
        try {
            StatusItem item = items.get(position);
            Intent intent = new Intent(context, VideoViewerSaver.class);
            intent.putExtra("video", item.path);
            // Extras are sent as strings, so the number goes as text, e.g. 2 becomes "2".
            intent.putExtra("type", "" + item.sourceType);
            // atype is the fixed text 1 for every row opened from this adapter.
            intent.putExtra("atype", "1");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies one file's bytes through a channel after creating its parent folders.
     * FileOutputStream truncates an existing target, so saving twice overwrites the one copy, and
     * a toast follows each copied file. IOExceptions go to the caller.
     */
    public void copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists()){
            dst.getParentFile().mkdirs();
        }

        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try
        {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());

            Toast.makeText(context, context.getResources().getString(R.string.videosaved), Toast.LENGTH_SHORT).show();
        }
        finally
        {
            // Closing happens in finally so the channels are released even when the transfer
            // throws. The null checks cover an open that failed before its channel was assigned.
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Copies a file, or a whole folder tree, into targetDirectory under the source's own name. Each
     * recursion mirrors a folder one level deeper. Errors are printed and shown in a toast, and
     * false is returned; a partial tree may be left behind.
     */
    public boolean copyRecursive(String sourcePath, String targetDirectory)
    {
        // This is ANDed with each child's result, so one failed file makes the call return false
        // while its siblings still get copied.
        boolean saved = true;
        try
        {
            File sourceFile = new File(sourcePath);
            // The target keeps the source's name: copying /a/b/x.mp4 into D gives D/x.mp4.
            File targetFile = new File(targetDirectory, sourceFile.getName());

            if (sourceFile.isDirectory()) {
                // list() returns null when the folder cannot be read. The loop then throws and the
                // catch returns false.
                String[] files = sourceFile.list();

                for (String file : files){
                    // For source /s/clips holding a.mp4 and target D, this calls copyRecursive on
                    // /s/clips/a.mp4 into D/clips. copyFile then makes D/clips before writing
                    // D/clips/a.mp4.
                    saved &= copyRecursive(new File(sourceFile, file).getPath(), targetFile.getPath());
                }
            } else {
                copyFile(sourceFile, targetFile);
            }
        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Could not save the file", Toast.LENGTH_SHORT).show();
            return false;
        }
        return saved;
    }

    /**
     * Sends the file through a system chooser titled Share via. It uses ACTION_SEND with the given
     * MIME type and a file URI of the path as the stream extra.
     */
    public void shareMedia(String type, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
