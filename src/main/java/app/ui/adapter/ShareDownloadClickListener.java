package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerAdapterListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * Click handler for one row's share/download icon. One click can do two things in turn: share a
 * video already on disk, or count the click towards an interstitial ad, and then refresh the icon
 * and start a download when the file is still missing.
 */
public class ShareDownloadClickListener implements View.OnClickListener {
    public final int position;
    public final VideoAdapter2 adapter;
    public final VideoColumname video;
    public final VideoAdapter2.VideoViewHolder holder;

    public ShareDownloadClickListener(VideoAdapter2 videoAdapter, VideoColumname videoColumname, int i, VideoAdapter2.VideoViewHolder videoViewHolder) {
        this.adapter = videoAdapter;
        this.video = videoColumname;
        this.position = i;
        this.holder = videoViewHolder;
    }

    /**
     * Checks that folder/name, once resolved, lies strictly below folder. Names that climb out
     * with "..", or that resolve to the folder itself, give false. So does an IOException from
     * resolving either path. Title and id come from the video data and go straight into the name.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            // Adding the separator stops a sibling such as "Movies/abc2" from matching the base
            // "Movies/abc".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener must be a PlayerAdapterListener, otherwise this cast throws
        // ClassCastException.
        PlayerAdapterListener adapterListener = (PlayerAdapterListener) this.adapter.listener;

        VideoColumname columname = this.video;

        // The flag is read once here for the share/ad step. The download step below reads
        // VideoAdapter2.sDownloading again.
        boolean downloading = VideoAdapter2.sDownloading;

        PlayerAdapterListener adapterListener2 = adapterListener;
        Activity activity = adapterListener2.activity;
        // Throws NullPointerException before any work if the listener has no player activity.
        Objects.requireNonNull(activity);
        int i;
        int permissionGranted;
        try {
            i = Build.VERSION.SDK_INT;
            // On API 23+ without the storage permission, this requests it with request code 2 and
            // skips the share/ad step for this click. The download step below still runs, gated by
            // its own permission check.
            if (i >= 23 && activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                permissionGranted = 0;
            } else {
                permissionGranted = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        // With storage access, share an already downloaded video or count the click towards an interstitial ad
        if (permissionGranted != 0) {
            // Types "p" and "l" live under AppData.videoFolder and "f" under
            // AppData.fullscreenVideoFolder. Any other type does nothing in this step.
            if (!("p".equals(columname.getT()) || "l".equals(columname.getT()))) {
                if ("f".equals(columname.getT())) {
                    File file;
                    // Above API 29 files go to the app's own external Movies dir, otherwise to the
                    // public Movies dir. This folder choice and the file name must match what the
                    // download step writes, or exists() never finds the finished file.
                    if (i > 29) {
                        file = new File(NativeAdUtils.appendTwo(new StringBuilder().append(adapterListener2.activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.fullscreenVideoFolder).append("/").append(columname.getTitle()).append(columname.getId()), AppData.fileSuffix, ".mp4"));
                    } else {
                        file = new File(NativeAdUtils.appendTwo(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.fullscreenVideoFolder).append("/").append(columname.getTitle()).append(columname.getId()), AppData.fileSuffix, ".mp4"));
                    }
                    if (file.exists()) {
                        // The authority string must match the FileProvider declared in the
                        // manifest. getUriForFile throws IllegalArgumentException for files
                        // outside its configured paths.
                        Uri b2 = FileProvider.getUriForFile(adapterListener2.activity.getApplicationContext(), "com.studio.fullscreen.videostatus.hindistatus.provider", file);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("video/*");
                        intent.putExtra("android.intent.extra.SUBJECT", AppData.shareSubject);
                        intent.putExtra("android.intent.extra.STREAM", b2);
                        intent.putExtra("android.intent.extra.TEXT", "If you want more video!\nPlease Install from\n\nAndroid: https://play.google.com/store/apps/details?id=com.example.app\n\niOS: https://apps.apple.com/us/app/example-app/id0000000000");
                        adapterListener2.activity.startActivity(Intent.createChooser(intent, "Choose one..."));
                    } else if (!downloading) {
                        AppData.adClickCount = AppData.adClickCount + 1;
                        // Strictly greater: with a threshold of 3 the ad shows on the 4th counted
                        // click. The counter is reset only when an ad is actually shown. If none
                        // is ready it keeps growing, so the next click tries again.
                        if ((AppData.adClickCount) > AppData.interstitialCall) {
                            // Tried in order: interstitial, then the fallback ad, then the Unity
                            // placement. Only the first one available is shown.
                            if (adapterListener2.activity.interstitialAd.isAdLoaded()) {
                                AppData.adClickCount = 0;
                                Jzvd.releaseAllVideos();
                                adapterListener2.activity.interstitialAd.show();
                            } else if (adapterListener2.activity.fallbackAd != null) {
                                AppData.adClickCount = 0;
                                Jzvd.releaseAllVideos();
                                PlayerActivity_PF playerActivity_PF = adapterListener2.activity;
                                playerActivity_PF.fallbackAd.show(playerActivity_PF);
                            } else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                                AppData.adClickCount = 0;
                                Jzvd.releaseAllVideos();
                                PlayerActivity_PF playerActivity_PF = adapterListener2.activity;
                                UnityAds.show(playerActivity_PF, AppData.unityInterstitialId, playerActivity_PF.unityShowListener);
                            }
                        }
                    }
                }
            } else {
                File file;
                if (i > 29) {
                    file = new File(NativeAdUtils.appendTwo(new StringBuilder().append(adapterListener2.activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.videoFolder).append("/").append(columname.getTitle()).append(columname.getId()), AppData.fileSuffix, ".mp4"));
                } else {
                    file = new File(NativeAdUtils.appendTwo(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.videoFolder).append("/").append(columname.getTitle()).append(columname.getId()), AppData.fileSuffix, ".mp4"));
                }
                if (file.exists()) {
                    Uri b3 = FileProvider.getUriForFile(adapterListener2.activity.getApplicationContext(), "com.studio.fullscreen.videostatus.hindistatus.provider", file);
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType("video/*");
                    intent2.putExtra("android.intent.extra.SUBJECT", AppData.shareSubject);
                    intent2.putExtra("android.intent.extra.STREAM", b3);
                    intent2.putExtra("android.intent.extra.TEXT", "If you want more video!\nPlease Install from\n\nAndroid: https://play.google.com/store/apps/details?id=com.example.app\n\niOS: https://apps.apple.com/us/app/example-app/id0000000000");
                    adapterListener2.activity.startActivity(Intent.createChooser(intent2, "Choose one..."));
                } else if (!downloading) {
                    AppData.adClickCount = AppData.adClickCount + 1;
                    if ((AppData.adClickCount) > AppData.interstitialCall) {
                        if (adapterListener2.activity.interstitialAd.isAdLoaded()) {
                            AppData.adClickCount = 0;
                            Jzvd.releaseAllVideos();
                            adapterListener2.activity.interstitialAd.show();
                        } else if (adapterListener2.activity.fallbackAd != null) {
                            AppData.adClickCount = 0;
                            Jzvd.releaseAllVideos();
                            PlayerActivity_PF playerActivity_PF2 = adapterListener2.activity;
                            playerActivity_PF2.fallbackAd.show(playerActivity_PF2);
                        } else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                            AppData.adClickCount = 0;
                            Jzvd.releaseAllVideos();
                            PlayerActivity_PF playerActivity_PF2 = adapterListener2.activity;
                            UnityAds.show(playerActivity_PF2, AppData.unityInterstitialId, playerActivity_PF2.unityShowListener);
                        } else {
                            try {
                                adapterListener2.activity.loadInterstitialAd();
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
            if (Build.VERSION.SDK_INT > 29) {
                String appendTwo = NativeAdUtils.appendTwo(new StringBuilder().append(this.adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)).append("/").append("f".equals(this.video.getT()) ? AppData.fullscreenVideoFolder : AppData.videoFolder).append("/").append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                VideoAdapter2 videoAdapter = this.adapter;
                // currentVideoFile is a single field on the adapter, so every click overwrites it
                // with this row's file.
                videoAdapter.currentVideoFile = new File(appendTwo);
            } else {
                String appendTwo2 = NativeAdUtils.appendTwo(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)).append("/").append("f".equals(this.video.getT()) ? AppData.fullscreenVideoFolder : AppData.videoFolder).append("/").append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                VideoAdapter2 videoAdapter2 = this.adapter;
                videoAdapter2.currentVideoFile = new File(appendTwo2);
            }
            if (!this.adapter.currentVideoFile.exists()) {
                Toast.makeText(this.adapter.context, "Wait for other download complete", Toast.LENGTH_SHORT).show();
            }
        } else if ("p".equals(this.video.getT()) || "l".equals(this.video.getT())) {
            if (Build.VERSION.SDK_INT > 29) {
                String appendTwo = NativeAdUtils.appendTwo(new StringBuilder().append(this.adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.videoFolder).append("/").append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                VideoAdapter2 videoAdapter3 = this.adapter;
                videoAdapter3.currentVideoFile = new File(appendTwo);
            } else {
                String appendTwo2 = NativeAdUtils.appendTwo(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.videoFolder).append("/").append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                VideoAdapter2 videoAdapter4 = this.adapter;
                videoAdapter4.currentVideoFile = new File(appendTwo2);
            }
            if (this.adapter.currentVideoFile.exists()) {
                // Context.getDrawable(int) exists only from API 21. Older versions go through
                // Resources.
                if (Build.VERSION.SDK_INT >= 21) {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getDrawable(R.drawable.ic_share_white));
                } else {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.ic_share_white));
                }
            } else {
                if (Build.VERSION.SDK_INT >= 21) {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getDrawable(R.drawable.ic_download_white));
                } else {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.ic_download_white));
                }
                // No download starts without storage permission. The icon stays on download.
                if (VideoAdapter2.hasStoragePermission(this.adapter)) {
                    if (Build.VERSION.SDK_INT > 29) {
                        // The folder and file name are built separately for DownloadRequest.
                        // Joined with "/", they must equal the path tested with exists() above.
                        StringBuilder sb = NativeAdUtils.newPairBuilder(this.adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString(), "/");
                        sb.append(AppData.videoFolder);
                        String sb2 = sb.toString();
                        String fileName = NativeAdUtils.appendTwo(new StringBuilder().append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                        // The download is dropped silently when the name resolves outside the
                        // target folder.
                        if (!isInsideFolder(sb2, fileName)) {
                            return;
                        }
                        DownloadTask downloadTask = new DownloadTask(new DownloadRequest(this.video.getVid_url(), sb2, fileName));
                        DownloadTask downloadTask2 = downloadTask;
                        // "p"/"l" downloads report through the Second* callbacks. "f" downloads
                        // use the First* callbacks below.
                        downloadTask2.completeCallback = new SecondCompleteCallback(this);
                        DownloadTask downloadTask3 = downloadTask2;
                        // Pausing has no effect on the row.
                        downloadTask3.pauseCallback = new PauseCallback() {
                            @Override
                            public void onPause() {
                            }
                        };
                        downloadTask3.errorCallback = new SecondErrorCallback(this);
                        downloadTask3.start(new SecondProgressCallback(this));
                        // Returns so the public-dir download below is not started as well.
                        return;
                    }
                    // API 29 and below save to the public Movies dir, which needs the write
                    // permission requested above.
                    final StringBuilder sb3 = NativeAdUtils.newPairBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString(), "/");
                    sb3.append(AppData.videoFolder);
                    String fileName3 = NativeAdUtils.appendTwo(new StringBuilder().append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                    if (!isInsideFolder(sb3.toString(), fileName3)) {
                        return;
                    }
                    DownloadTask downloadTask4 = new DownloadTask(new DownloadRequest(this.video.getVid_url(), sb3.toString(), fileName3));
                    DownloadTask downloadTask5 = downloadTask4;
                    downloadTask5.completeCallback = new SecondCompleteCallback(this);
                    DownloadTask downloadTask6 = downloadTask5;
                    downloadTask6.pauseCallback = new PauseCallback() {
                        @Override
                        public void onPause() {
                        }
                    };
                    downloadTask6.errorCallback = new SecondErrorCallback(this);
                    downloadTask6.start(new SecondProgressCallback(this));
                }
            }
        } else if ("f".equals(this.video.getT())) {
            // Same flow as "p"/"l" but under AppData.fullscreenVideoFolder.
            if (Build.VERSION.SDK_INT > 29) {
                String appendTwo3 = NativeAdUtils.appendTwo(new StringBuilder().append(this.adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.fullscreenVideoFolder).append("/").append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                VideoAdapter2 videoAdapter5 = this.adapter;
                videoAdapter5.currentVideoFile = new File(appendTwo3);
            } else {
                String appendTwo4 = NativeAdUtils.appendTwo(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)).append("/").append(AppData.fullscreenVideoFolder).append("/").append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                VideoAdapter2 videoAdapter6 = this.adapter;
                videoAdapter6.currentVideoFile = new File(appendTwo4);
            }
            if (this.adapter.currentVideoFile.exists()) {
                if (Build.VERSION.SDK_INT >= 21) {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getDrawable(R.drawable.ic_share_white));
                } else {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.ic_share_white));
                }
            } else {
                if (Build.VERSION.SDK_INT >= 21) {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getDrawable(R.drawable.ic_download_white));
                } else {
                    this.holder.downloadIcon.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.ic_download_white));
                }
                if (VideoAdapter2.hasStoragePermission(this.adapter)) {
                    if (Build.VERSION.SDK_INT > 29) {
                        StringBuilder newPairBuilder = NativeAdUtils.newPairBuilder(this.adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString(), "/");
                        newPairBuilder.append(AppData.fullscreenVideoFolder);
                        String sb4 = newPairBuilder.toString();
                        String fileName4 = NativeAdUtils.appendTwo(new StringBuilder().append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                        if (!isInsideFolder(sb4, fileName4)) {
                            return;
                        }
                        DownloadTask downloadTask7 = new DownloadTask(new DownloadRequest(this.video.getVid_url(), sb4, fileName4));
                        DownloadTask downloadTask8 = downloadTask7;
                        // Fullscreen downloads use the First* callbacks. Swapping them with the
                        // Second* ones would report through the other row type's handlers.
                        downloadTask8.completeCallback = new FirstCompleteCallback(this);
                        DownloadTask downloadTask9 = downloadTask8;
                        downloadTask9.pauseCallback = new PauseCallback() {
                            @Override
                            public void onPause() {
                            }
                        };
                        downloadTask9.errorCallback = new FirstErrorCallback(this);
                        downloadTask9.start(new FirstProgressCallback(this));
                        // Returns so the public-dir download below is not started as well.
                        return;
                    }
                    final StringBuilder newPairBuilder2 = NativeAdUtils.newPairBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString(), "/");
                    newPairBuilder2.append(AppData.fullscreenVideoFolder);
                    String fileName10 = NativeAdUtils.appendTwo(new StringBuilder().append(this.video.getTitle()).append(this.video.getId()), AppData.fileSuffix, ".mp4");
                    if (!isInsideFolder(newPairBuilder2.toString(), fileName10)) {
                        return;
                    }
                    DownloadTask downloadTask10 = new DownloadTask(new DownloadRequest(this.video.getVid_url(), newPairBuilder2.toString(), fileName10));
                    DownloadTask downloadTask11 = downloadTask10;
                    downloadTask11.completeCallback = new FirstCompleteCallback(this);
                    DownloadTask downloadTask12 = downloadTask11;
                    downloadTask12.pauseCallback = new PauseCallback() {
                        @Override
                        public void onPause() {
                        }
                    };
                    downloadTask12.errorCallback = new FirstErrorCallback(this);
                    downloadTask12.start(new FirstProgressCallback(this));
                }
            }
        }
    }
}
