/*
 * Decides by whether the watermarked file already exists: share it, or else check permission and
 * download it. The download goes through DownloadTask into the same folder and name, with this
 * row's progress bar driven by the callbacks. Completion runs on the main looper: it decodes the
 * file, stamps it, rewrites it in place, records it and swaps the icon.
 */
package app.ui.adapter;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import app.download.request.DownloadRequest;
import app.download.request.DownloadTask;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q.ItemListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Click on a quote row's download icon: shares the saved picture when it is on disk, otherwise
 * downloads it, stamps the watermark on it, records it in the Q downloads table and turns the
 * icon into share.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final QuotesAdapter adapter;
    public final VideoColumname data;
    public final QuotesAdapter.VideoViewHolder holder;

    public DownloadClickListener(QuotesAdapter adapter, VideoColumname data, int position, QuotesAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener must be an ItemListener; its activity starts the share chooser
        // and asks for permission.
        ItemListener itemListener = (ItemListener) adapter.listener;
        // Same folder and name as the row's bind looks for.
        File folder = new File((Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                ? adapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)) + "/" + AppData.quotesFolder);
        // Example: id "12" gives "Quotes12" followed by AppData.fileSuffix and ".jpg".
        File file = new File(folder, "Quotes" + data.getId() + AppData.fileSuffix + ".jpg");

        if (file.exists()) {
            // The FileProvider authority must match the provider declared for the app, and the
            // read grant lets the chosen app open the Uri.
            Uri uri = FileProvider.getUriForFile(adapter.context, "com.studio.fullscreen.videostatus.hindistatus.provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, AppData.shareSubject);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            itemListener.activity.startActivity(Intent.createChooser(intent, "Choose one..."));
            return;
        }
        if (!QuotesAdapter.hasStoragePermission(adapter)) {
            // Request code 2; the click ends here, so the user taps again after granting.
            ActivityCompat.requestPermissions(itemListener.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }

        DownloadTask task = new DownloadTask(new DownloadRequest(data.getVid_url(), folder.toString(), file.getName()));
        task.completeCallback = () -> {
            holder.downloadProgress.setVisibility(View.GONE);
            // Runs on the main looper after the rename, decoding and re-encoding the whole picture
            // there.
            Bitmap watermarked = adapter.addWatermark(BitmapFactory.decodeFile(file.toString()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The stamped bitmap overwrites the downloaded file at JPEG quality 100.
                watermarked.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException | RuntimeException e) {
                // A picture that can't be decoded or rewritten is not kept.
                e.printStackTrace();
                // Deleting it makes the next click download again instead of sharing a bad file.
                file.delete();
                Toast.makeText(adapter.context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Recorded only after the rewrite succeeded, so a failed picture never reaches the
            // downloads table.
            adapter.favorites.insertDownloadQ(data.getId(), data.getTitle(), data.video_url, data.video_thumb, data.language,
                    data.getT(), data.getU_id(), data.getFirstname(), data.lastname, data.getPic());
            holder.downloadImage.setImageDrawable(adapter.context.getDrawable(R.drawable.ic_share_white));
            Toast.makeText(adapter.context, "Download complete", Toast.LENGTH_SHORT).show();
        };
        task.errorCallback = e -> {
            e.printStackTrace();
            holder.downloadProgress.setVisibility(View.GONE);
            Toast.makeText(adapter.context, "Download failed", Toast.LENGTH_SHORT).show();
        };
        task.start(new DownloadTask.ProgressCallback() {
            @Override
            public void onStart() {
                holder.downloadProgress.setProgress(0);
                holder.downloadProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(long downloadedBytes, long totalBytes) {
                // Example: 512 KB of 2 MB gives 524288 * 100 / 2097152 = 25.
                if (totalBytes > 0) {
                    holder.downloadProgress.setProgress((int) (downloadedBytes * 100 / totalBytes));
                }
            }
        });
    }
}
