/*
 * Builds a click listener that shares one list item to WhatsApp. Each constructor works out, at
 * construction time, where that row's download is stored, its MIME type and its link. onClick then
 * checks whether that file exists. If it does, it attaches the file as a stream through
 * FileProvider; if not, it sends only text. The link always travels as EXTRA_TEXT.
 */
package app.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

import java.io.File;

/**
 * Shares a row to WhatsApp: the downloaded file when it is on disk (at the path the row's
 * download writes), otherwise the item's link as text.
 */
public class WhatsappShareListener implements View.OnClickListener {
    public final Context context;
    public final File file;
    public final String mimeType;
    public final String link;

    public WhatsappShareListener(VideoAdapter2 adapter, VideoColumname video, VideoAdapter2.VideoViewHolder holder) {
        this.context = adapter.context;
        // On API levels above Q the app-specific Movies directory is used, and on older ones the
        // shared public Movies directory is used. The path has to match the one the download was
        // written to, or exists() never finds the file.
        File movies = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                ? adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Only the type "f" selects the funny folder; every other value, including null, falls to
        // videoFolder. For example, title "Rain", id 7 and an empty fileSuffix give
        // Movies/HindiStatus/Rain7.mp4.
        String folder = "f".equals(video.getT()) ? AppData.funnyFolder : AppData.videoFolder;
        this.file = new File(movies + "/" + folder + "/" + video.getTitle() + video.getId() + AppData.fileSuffix + ".mp4");
        this.mimeType = "video/*";
        this.link = video.getVid_url();
    }

    public WhatsappShareListener(QuotesAdapter adapter, VideoColumname data, QuotesAdapter.VideoViewHolder holder) {
        this.context = adapter.context;
        File pictures = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                ? adapter.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Quote images take their name from the id alone, so id 12 with an empty suffix gives
        // Pictures/HindiStatusQuotes/Quotes12.jpg.
        this.file = new File(pictures + "/" + AppData.quotesFolder + "/Quotes" + data.getId() + AppData.fileSuffix + ".jpg");
        this.mimeType = "image/*";
        this.link = data.getVid_url();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.whatsapp");
        if (file.exists()) {
            intent.setType(mimeType);
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for that authority. The read-grant flag on the next
            // line is what lets WhatsApp open the resulting content URI.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.studio.fullscreen.videostatus.hindistatus.provider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        // The link is added in both branches: beside a file it serves as the caption, and without
        // a file it is the whole message.
        intent.putExtra(Intent.EXTRA_TEXT, link);
        // The adapters hold the application context, which needs a new task to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage above restricts the intent to WhatsApp. When that app is absent no activity
        // matches, and the exception is turned into a toast instead of a crash.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
