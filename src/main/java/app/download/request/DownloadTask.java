/*
 * start drives the whole transfer. It fires onStart at once on the calling thread. A new thread
 * then opens the connection, streams into the temp file and renames it. Finally it posts
 * onComplete or onError through a Handler on the main looper. completeCallback and errorCallback
 * are read when the posted runnable runs, so they must be assigned before start is called.
 */
package app.download.request;

import android.os.Handler;
import android.os.Looper;

import app.download.PauseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one request with an HTTP GET on a background thread. The bytes go to a ".temp" file
 * that takes the final name only when complete, so a file under the final name is always whole.
 * All callbacks run on the main looper.
 */
public class DownloadTask {

    public interface ProgressCallback {
        void onStart();

        void onProgress(long downloadedBytes, long totalBytes);
    }

    public interface CompleteCallback {
        void onComplete();
    }

    public interface ErrorCallback {
        void onError(Exception e);
    }

    public final DownloadRequest request;
    public CompleteCallback completeCallback;
    public PauseCallback pauseCallback;
    public ErrorCallback errorCallback;

    public DownloadTask(DownloadRequest request) {
        this.request = request;
    }

    /**
     * The connection, the read loop and the rename all run off the caller's thread; only onStart
     * runs synchronously, so a caller on the main thread sees its UI changes before any byte
     * arrives.
     */
    public void start(ProgressCallback progressCallback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        progressCallback.onStart();
        new Thread(() -> {
            File file = new File(request.folder, request.fileName);
            File tempFile = new File(request.folder, request.fileName + ".temp");
            HttpURLConnection connection = null;
            try {
                // getParentFile is the request folder; if mkdirs cannot create it, the
                // FileOutputStream below throws and the catch reports the error.
                file.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                // The content length is -1 when the server does not send it; percent then stays
                // -1, equal to lastPercent, so no progress is ever posted for such a download.
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(tempFile)) {
                    // Reads go through an 8 KiB buffer, but read may return fewer bytes, so only
                    // count bytes are written each time.
                    byte[] buffer = new byte[8192];
                    long downloaded = 0;
                    long lastPercent = -1;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        downloaded += count;
                        // Progress is posted once per whole percent, not once per buffer.
                        long percent = total > 0 ? downloaded * 100 / total : -1;
                        // Example: total 1,000,000 and a first read of 8192 bytes gives 819200 /
                        // 1,000,000 = 0, which differs from -1 and posts 0%; the next post comes
                        // once downloaded reaches 10,000.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            // downloaded changes every pass, so its value is copied into an
                            // effectively final local for the posted lambda.
                            long done = downloaded;
                            mainHandler.post(() -> progressCallback.onProgress(done, total));
                        }
                    }
                }
                // The rename runs after try-with-resources has closed the output stream, so every
                // byte is written first; a failed rename is turned into an IOException to reach
                // the same cleanup and error path.
                if (!tempFile.renameTo(file)) {
                    throw new IOException("Cannot rename " + tempFile);
                }
                mainHandler.post(() -> completeCallback.onComplete());
            } catch (Exception e) {
                // Only the partial temp file is removed; a file already under the final name is
                // left as it was.
                tempFile.delete();
                mainHandler.post(() -> errorCallback.onError(e));
            } finally {
                // connection stays null when building the URL or opening the connection threw, so
                // disconnect is skipped then.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }
}
