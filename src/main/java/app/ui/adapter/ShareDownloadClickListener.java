/*
 * Handles a tap on a video row's share/download button in VideoAdapter2. It first checks
 * write-storage permission and requests it if missing, in which case the share step is skipped.
 * With permission, for types "p", "l" and "f" it either shares an existing local .mp4 through a
 * FileProvider chooser or, when no download is running, counts the tap toward an interstitial ad
 * drawn from one of three sources. It then re-reads VideoAdapter2.sDownloading. While a download
 * runs, it only resolves the target file and warns if that file is missing. Otherwise it stores
 * the target in the adapter's currentVideoFile, switches the row icon between share and download,
 * and starts a DownloadTask whose callbacks are built with this listener.
 */
package app.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import app.ads.helper.NativeAdUtils;
import app.download.PauseCallback;
import app.download.request.DownloadRequest;
import app.download.request.DownloadTask;
import cn.jzvd.Jzvd;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerAdapterListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * Captures one row's adapter, item, position and view holder at construction; all are final, so a
 * listener stays tied to the item it was built for.
 */
public class ShareDownloadClickListener implements View.OnClickListener {
    public final int position;
    public final VideoAdapter2 adapter;
    public final VideoColumname video;
    /**
     * Its downloadIcon is switched between the share and download drawables on each tap of a "p",
     * "l" or "f" item while no download is running.
     */
    public final VideoAdapter2.VideoViewHolder holder;

    public ShareDownloadClickListener(VideoAdapter2 adapter, VideoColumname video, int position, VideoAdapter2.VideoViewHolder holder) {
        this.adapter = adapter;
        this.video = video;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Resolves both paths canonically, which collapses . and .. segments and follows symbolic
     * links, and accepts the name only if the result lies strictly below the folder. Appending the
     * separator also rejects the folder itself and a sibling such as Movies/Status2 when the
     * folder is Movies/Status. Example: name "../x.mp4" resolves into the parent, so the method
     * returns false. An IOException during resolution also yields false, which makes the caller
     * skip the download.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs two steps in order: the share/ad step, gated on storage permission, and the
     * icon/download step, gated on the download flag and the video type; the second step runs even
     * when permission was only just requested.
     */
    @Override
    public void onClick(View v) {
        // The adapter's listener must be a PlayerAdapterListener, otherwise this cast throws
        // ClassCastException.
        PlayerAdapterListener adapterListener = (PlayerAdapterListener) this.adapter.listener;

        // The flag is read once here for the share/ad step. The download step below reads
        // VideoAdapter2.sDownloading again.
        boolean downloading = VideoAdapter2.sDownloading;

        // requireNonNull throws NullPointerException here when the listener has no activity,
        // before any permission or file work is done.
        Activity activity = adapterListener.activity;
        Objects.requireNonNull(activity);
        int sdkInt;
        int permissionGranted;
        try {
            // Saved once and reused by the share step to choose between the app-specific and the
            // public Movies directory.
            sdkInt = Build.VERSION.SDK_INT;
            // Runtime permissions exist only from API 23 (M); on older versions the manifest grant
            // is enough and the share step proceeds.
            if (sdkInt >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous and reports back to the activity with request code
                // 2, so this tap skips the share step; the user has to tap again after granting.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                permissionGranted = 0;
            } else {
                permissionGranted = 1;
            }
        } catch (Exception e) {
            // The calls in the try throw no checked exceptions, so rethrowing the caught Exception
            // compiles without a throws clause and only propagates after logging.
            e.printStackTrace();
            throw e;
        }
        // With storage access, share an already downloaded video or count the click towards an interstitial ad
        if (permissionGranted != 0) {
            // Types "p" and "l" live under AppData.videoFolder and "f" under
            // AppData.funnyFolder. Any other type does nothing in this step.
            if (!("p".equals(video.getT()) || "l".equals(video.getT()))) {
                if ("f".equals(video.getT())) {
                    File file;
                    // From API 30 (above Q) the file is looked up in the app-specific Movies
                    // directory, and on earlier versions in the shared public one. The name is the
                    // title followed by the id, e.g. title "Song" and id 12 give Song12, and it is
                    // passed with AppData.fileSuffix and ".mp4" to NativeAdUtils.appendTwo to form
                    // the path.
                    if (sdkInt > Build.VERSION_CODES.Q) {
                        file = new File(NativeAdUtils.appendTwo(new StringBuilder().append(adapterListener.activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.funnyFolder).append("/").append(video.getTitle()).append(video.getId()), AppData.fileSuffix, ".mp4"));
                    } else {
                        file = new File(NativeAdUtils.appendTwo(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.funnyFolder).append("/").append(video.getTitle()).append(video.getId()), AppData.fileSuffix, ".mp4"));
                    }
                    // An existing file means the video was downloaded earlier, so it is shared
                    // instead of counting toward an ad.
                    if (file.exists()) {
                        // The authority must match a FileProvider declared for the app, and the
                        // file must sit in a path that provider exposes, or getUriForFile throws
                        // IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(adapterListener.activity.getApplicationContext(), "com.studio.fullscreen.videostatus.hindistatus.provider", file);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, AppData.shareSubject);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.putExtra(Intent.EXTRA_TEXT, "If you want more video!\nPlease Install from\n\nAndroid: https://play.google.com/store/apps/details?id=com.example.app\n\niOS: https://apps.apple.com/us/app/example-app/id0000000000");
                        // createChooser shows the app picker on every share instead of reusing a
                        // remembered default app.
                        adapterListener.activity.startActivity(Intent.createChooser(intent, "Choose one..."));
                    } else if (!downloading) {
                        // adClickCount is static state shared by every row and listener, not
                        // counted per item.
                        AppData.adClickCount = AppData.adClickCount + 1;
                        // The counter has to exceed interstitialCall: with interstitialCall 3, the
                        // fourth counted tap is the first to try an ad.
                        if ((AppData.adClickCount) > AppData.interstitialCall) {
                            // Sources are tried in order: the primary interstitial, then
                            // fallbackAd, then the Unity interstitial. The counter resets only
                            // when one of them is shown, so if none is ready the next tap tries
                            // again.
                            if (adapterListener.activity.interstitialAd.isAdLoaded()) {
                                AppData.adClickCount = 0;
                                // Playback is released before the full-screen ad covers the
                                // player.
                                Jzvd.releaseAllVideos();
                                adapterListener.activity.interstitialAd.show();
                            } else if (adapterListener.activity.fallbackAd != null) {
                                AppData.adClickCount = 0;
                                Jzvd.releaseAllVideos();
                                adapterListener.activity.fallbackAd.show(adapterListener.activity);
                            } else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                                AppData.adClickCount = 0;
                                Jzvd.releaseAllVideos();
                                UnityAds.show(adapterListener.activity, AppData.unityInterstitialId, adapterListener.activity.unityShowListener);
                            }
                        }
                    }
                }
            } else {
                File file;
                // Same path rule as the "f" branch, but under AppData.videoFolder.
                if (sdkInt > Build.VERSION_CODES.Q) {
                    file = new File(NativeAdUtils.appendTwo(new StringBuilder().append(adapterListener.activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.videoFolder).append("/").append(video.getTitle()).append(video.getId()), AppData.fileSuffix, ".mp4"));
                } else {
                    file = new File(NativeAdUtils.appendTwo(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.videoFolder).append("/").append(video.getTitle()).append(video.getId()), AppData.fileSuffix, ".mp4"));
                }
                if (file.exists()) {
                    Uri uri = FileProvider.getUriForFile(adapterListener.activity.getApplicationContext(), "com.studio.fullscreen.videostatus.hindistatus.provider", file);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, AppData.shareSubject);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra(Intent.EXTRA_TEXT, "If you want more video!\nPlease Install from\n\nAndroid: https://play.google.com/store/apps/details?id=com.example.app\n\niOS: https://apps.apple.com/us/app/example-app/id0000000000");
                    adapterListener.activity.startActivity(Intent.createChooser(intent, "Choose one..."));
                } else if (!downloading) {
                    AppData.adClickCount = AppData.adClickCount + 1;
                    if ((AppData.adClickCount) > AppData.interstitialCall) {
                        if (adapterListener.activity.interstitialAd.isAdLoaded()) {
                            AppData.adClickCount = 0;
                            Jzvd.releaseAllVideos();
                            adapterListener.activity.interstitialAd.show();
                        } else if (adapterListener.activity.fallbackAd != null) {
                            AppData.adClickCount = 0;
                            Jzvd.releaseAllVideos();
                            adapterListener.activity.fallbackAd.show(adapterListener.activity);
                        } else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                            AppData.adClickCount = 0;
                            Jzvd.releaseAllVideos();
                            UnityAds.show(adapterListener.activity, AppData.unityInterstitialId, adapterListener.activity.unityShowListener);
                        } else {
                            // When no ad source is ready, a new interstitial load is requested. A
                            // failure while starting it is logged and swallowed, so the tap still
                            // reaches the download step.
                            try {
                                adapterListener.activity.loadInterstitialAd();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Update the icon and start the download when the video is not on disk yet
        if (VideoAdapter2.sDownloading) {
            // While any download is active, no new one starts. The path is still resolved into
            // adapter.currentVideoFile, using funnyFolder for "f" and videoFolder for every other
            // type.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                String path = NativeAdUtils.appendTwo(new StringBuilder().append(this.adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)).append("/").append("f".equals(this.video.getT()) ? AppData.funnyFolder : AppData.videoFolder).append("/").append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                // currentVideoFile is a single field on the adapter, overwritten by each tap on
                // any row.
                this.adapter.currentVideoFile = new File(path);
            } else {
                String path = NativeAdUtils.appendTwo(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)).append("/").append("f".equals(this.video.getT()) ? AppData.funnyFolder : AppData.videoFolder).append("/").append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                this.adapter.currentVideoFile = new File(path);
            }
            if (!this.adapter.currentVideoFile.exists()) {
                // A missing file means this tap wanted a download that now has to wait; an
                // existing file was already shared by the first step, so no toast appears.
                Toast.makeText(this.adapter.context, "Wait for other download complete", Toast.LENGTH_SHORT).show();
            }
        } else if ("p".equals(this.video.getT()) || "l".equals(this.video.getT())) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                String path = NativeAdUtils.appendTwo(new StringBuilder().append(this.adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.videoFolder).append("/").append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                this.adapter.currentVideoFile = new File(path);
            } else {
                String path = NativeAdUtils.appendTwo(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.videoFolder).append("/").append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                this.adapter.currentVideoFile = new File(path);
            }
            // The icon follows the file on disk: share when it exists, download when it does not.
            if (this.adapter.currentVideoFile.exists()) {
                // Context.getDrawable exists only from API 21; older devices use
                // Resources.getDrawable instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getDrawable(R.drawable.ic_share_white));
                } else {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.ic_share_white));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getDrawable(R.drawable.ic_download_white));
                } else {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.ic_download_white));
                }
                // This is a separate check from the request made above, so while the permission
                // dialog is still pending no download starts.
                if (VideoAdapter2.hasStoragePermission(this.adapter)) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        // The folder and the file name are built separately because
                        // DownloadRequest takes them as separate arguments. The name matches the
                        // existence check above, so a finished download makes the next tap share
                        // the file.
                        StringBuilder folderBuilder = NativeAdUtils.newPairBuilder(this.adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString(), "/");
                        folderBuilder.append(AppData.videoFolder);
                        String folder = folderBuilder.toString();
                        String fileName = NativeAdUtils.appendTwo(new StringBuilder().append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                        // When the name would resolve outside the folder, e.g. a title containing
                        // "../", the method returns with the download icon shown and no task
                        // started.
                        if (!isInsideFolder(folder, fileName)) {
                            return;
                        }
                        // The request carries the remote URL, the target folder and the file name;
                        // completion and error events go to the Second* callbacks built with this
                        // listener.
                        DownloadTask downloadTask = new DownloadTask(new DownloadRequest(this.video.getVid_url(), folder, fileName));
                        downloadTask.completeCallback = new SecondCompleteCallback(this);
                        // Pausing triggers no action for this task.
                        downloadTask.pauseCallback = new PauseCallback() {
                            @Override
                            public void onPause() {
                            }
                        };
                        downloadTask.errorCallback = new SecondErrorCallback(this);
                        // The progress callback is passed to start after the completion, pause and
                        // error handlers are assigned.
                        downloadTask.start(new SecondProgressCallback(this));
                        // Returning here keeps the pre-API-30 path below from also running.
                        return;
                    }
                    // Before API 30 the same flow targets the shared public Movies directory.
                    final StringBuilder folderBuilder = NativeAdUtils.newPairBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString(), "/");
                    folderBuilder.append(AppData.videoFolder);
                    String fileName = NativeAdUtils.appendTwo(new StringBuilder().append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                    if (!isInsideFolder(folderBuilder.toString(), fileName)) {
                        return;
                    }
                    DownloadTask downloadTask = new DownloadTask(new DownloadRequest(this.video.getVid_url(), folderBuilder.toString(), fileName));
                    downloadTask.completeCallback = new SecondCompleteCallback(this);
                    downloadTask.pauseCallback = new PauseCallback() {
                        @Override
                        public void onPause() {
                        }
                    };
                    downloadTask.errorCallback = new SecondErrorCallback(this);
                    downloadTask.start(new SecondProgressCallback(this));
                }
            }
        } else if ("f".equals(this.video.getT())) {
            // Same flow as "p"/"l" but under AppData.funnyFolder.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // Mirrors the "p"/"l" flow, but under AppData.funnyFolder.
                String path = NativeAdUtils.appendTwo(new StringBuilder().append(this.adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.funnyFolder).append("/").append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                this.adapter.currentVideoFile = new File(path);
            } else {
                String path = NativeAdUtils.appendTwo(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.funnyFolder).append("/").append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                this.adapter.currentVideoFile = new File(path);
            }
            if (this.adapter.currentVideoFile.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getDrawable(R.drawable.ic_share_white));
                } else {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.ic_share_white));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getDrawable(R.drawable.ic_download_white));
                } else {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.ic_download_white));
                }
                if (VideoAdapter2.hasStoragePermission(this.adapter)) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        StringBuilder folderBuilder = NativeAdUtils.newPairBuilder(this.adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString(), "/");
                        folderBuilder.append(AppData.funnyFolder);
                        String folder = folderBuilder.toString();
                        String fileName = NativeAdUtils.appendTwo(new StringBuilder().append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                        if (!isInsideFolder(folder, fileName)) {
                            return;
                        }
                        DownloadTask downloadTask = new DownloadTask(new DownloadRequest(this.video.getVid_url(), folder, fileName));
                        // "f" downloads report completion, error and progress through the First*
                        // callbacks instead of the Second* ones.
                        downloadTask.completeCallback = new FirstCompleteCallback(this);
                        downloadTask.pauseCallback = new PauseCallback() {
                            @Override
                            public void onPause() {
                            }
                        };
                        downloadTask.errorCallback = new FirstErrorCallback(this);
                        downloadTask.start(new FirstProgressCallback(this));
                        // Returning here keeps the pre-API-30 download below from also starting.
                        return;
                    }
                    // Before API 30 the "f" download targets the shared public Movies directory,
                    // with the same containment check and callbacks.
                    final StringBuilder folderBuilder = NativeAdUtils.newPairBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString(), "/");
                    folderBuilder.append(AppData.funnyFolder);
                    String fileName = NativeAdUtils.appendTwo(new StringBuilder().append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                    if (!isInsideFolder(folderBuilder.toString(), fileName)) {
                        return;
                    }
                    DownloadTask downloadTask = new DownloadTask(new DownloadRequest(this.video.getVid_url(), folderBuilder.toString(), fileName));
                    downloadTask.completeCallback = new FirstCompleteCallback(this);
                    downloadTask.pauseCallback = new PauseCallback() {
                        @Override
                        public void onPause() {
                        }
                    };
                    downloadTask.errorCallback = new FirstErrorCallback(this);
                    downloadTask.start(new FirstProgressCallback(this));
                }
            }
        }
    }
}
