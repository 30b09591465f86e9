/*
 * Plays the one video or image path passed in the launching intent and lets the user save, share
 * or repost it. onCreate reads the extras "video", "type" and "atype", starts the player, maps the
 * type to a save folder and a target package, and wires the buttons. Save clicks advance a click
 * counter kept in AppData, which is shared across screens; once it passes
 * AppData.interstitialCall, a click shows a Facebook, AdMob or Unity interstitial instead of
 * saving. Saving runs through copyFiles and copyFile, and sharing through shareFile or shareToApp.
 * The player is released on pause and destroy and restarted on resume.
 */
package com.studio.fullscreen.videostatus.hindistatus.wasaver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;


import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import app.ads.saver.VideoSaverAdListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class VideoViewerSaver extends AppCompatActivity {

    /**
     * Set up once in onCreate with videoPath; onResume restarts playback on this same view after
     * onPause has released it.
     */
    public JzvdStd videoView;
    public String videoPath = "";
    public String saveDirectory = "";
    public String actionType = "";
    public String packageName = "";
    /**
     * The type extra picks saveDirectory and packageName in onCreate; if it matches none of "0",
     * "1" or "2", both keep their "" defaults.
     */
    public String sourceType = "";
    public LinearLayout shareButton, downloadButton, repostButton;
    public ImageButton shareImageButton, downloadImageButton, repostImageButton;

    /**
     * Created with the application context and destroyed in onDestroy; it is reloaded after every
     * dismissal, so a fresh ad can be ready for the next threshold click.
     */
    public InterstitialAd interstitialAd;
    /**
     * Second choice after the Facebook ad; the click handlers treat any non-null value as ready to
     * show.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public InterstitialAdListener interstitialListener;
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;
    public static final int DEFAULT_ZERO = 0;

    public VideoViewerSaver() {
        new MainSaverActivity();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context makes view inflation for this screen pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wsp_video);

        ImageView backButton = findViewById(R.id.backvideo);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // isAdLoaded() stays false until the load started below completes, so clicks before that
        // fall through to the AdMob and Unity checks.
        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);
        interstitialListener =
                new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e("", "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Log.e("", "Interstitial ad dismissed.");
                        try {
                            // Reuses the same listener, so this dismissal handler runs again after
                            // the next ad and the reload loop continues; any exception from
                            // loading is printed and ignored.
                            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                                    .withAdListener(interstitialListener)
                                    .build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                        // Fall back to an AdMob interstitial
                        AdRequest.Builder requestBuilder = new AdRequest.Builder();
                        // When Facebook fails to load, an AdMob request is made instead. Its
                        // result is handled by VideoSaverAdListener.
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(VideoViewerSaver.this, AppData.admobInterstitialId,
                                requestBuilder.build(),
                                new VideoSaverAdListener(VideoViewerSaver.this));
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
        try {
            // First load for this screen; failure arrives in onError above, which starts the AdMob
            // request.
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialListener)
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Load results are ignored here; readiness is polled later with UnityAds.isReady in the
        // click handlers.
        unityLoadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            }
        };

        unityShowListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // After a Unity ad finishes, the next one is requested only if the placement is
                // not already ready, which avoids a duplicate load.
                try {
                    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        videoView = findViewById(R.id.video_view);
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("video");
            sourceType = intent.getStringExtra("type");
            actionType = intent.getStringExtra("atype");
        }

        // The path is given to the player as its source, with an empty title and normal,
        // non-fullscreen mode.
        videoView.setUp(videoPath.toString(),
                "", Jzvd.SCREEN_NORMAL);
        videoView.startVideo();


        // Types "0" and "1" give different folders but the same package; type "2" gives a third
        // folder and a separate package.
        if (sourceType.equals("0")) {
            saveDirectory = "/storage/emulated/0/VidFog/Saver/WhatsApp/";
            packageName = "com.whatsapp";
        } else if (sourceType.equals("1")) {
            saveDirectory = "/storage/emulated/0/VidFog/Saver/Dual WhatsApp/";
            packageName = "com.whatsapp";
        } else if (sourceType.equals("2")) {
            saveDirectory = "/storage/emulated/0/VidFog/Saver/WhatsApp Business/";
            packageName = "com.whatsapp.w4b";
        }

        downloadButton = findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every few downloads an ad is shown instead of saving
                AppData.adClickCount++;
                // Once the shared count passes adClickInterval, the click shows the first
                // available ad in this order: the Facebook interstitial, then the AdMob ad,
                // then Unity. That click does not save the file. The count resets only when an ad
                // is actually shown. If none is ready, the file is saved and the count keeps
                // growing, so the next click tries the ads again. For example, with an interval of
                // 3, clicks 1 to 3 save and click 4 shows an ad if one is loaded.
                if (AppData.adClickCount > AppData.interstitialCall) {
                    // The order of these checks sets the priority, and only the three show
                    // branches reset the shared counter.
                    if (interstitialAd.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        interstitialAd.show();
                    } else if (adMobInterstitial != null) {
                        AppData.adClickCount = 0;
                        adMobInterstitial.show(VideoViewerSaver.this);
                    } else if(UnityAds.isReady(AppData.unityInterstitialId)){
                        AppData.adClickCount = 0;
                        UnityAds.show(VideoViewerSaver.this, AppData.unityInterstitialId, unityShowListener);
                    } else {
                        // No ad was ready, so the file is saved and the counter is left as it is.
                        // For example, with interstitialCall set to 2 and no ad loaded, clicks 3,
                        // 4 and 5 all save, and each tries the ads again first.
                        try {
                            copyFiles(videoPath, saveDirectory);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        copyFiles(videoPath, saveDirectory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        downloadImageButton = findViewById(R.id.img_btn_download);
        downloadImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same logic as the download button. Because the counter lives in AppData, clicks
                // on either button, and on any other screen that uses it, move it toward the
                // threshold.
                AppData.adClickCount++;
                if (AppData.adClickCount > AppData.interstitialCall) {
                    if (interstitialAd.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        interstitialAd.show();
                    } else if (adMobInterstitial != null) {
                        AppData.adClickCount = 0;
                        adMobInterstitial.show(VideoViewerSaver.this);
                    } else if(UnityAds.isReady(AppData.unityInterstitialId)){
                        AppData.adClickCount = 0;
                        UnityAds.show(VideoViewerSaver.this, AppData.unityInterstitialId, unityShowListener);
                    } else {
                        try {
                            copyFiles(videoPath, saveDirectory);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        copyFiles(videoPath, saveDirectory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only paths ending in ".jpg" or ".mp4" are shared; any other ending, such as
                // ".png", makes the click do nothing.
                if (videoPath.endsWith(".jpg")) {
                    shareFile("image/jpg", videoPath);
                } else if (videoPath.endsWith(".mp4")) {
                    shareFile("video/mp4", videoPath);
                }
            }
        });
        shareImageButton = findViewById(R.id.img_btn_share);
        shareImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoPath.endsWith(".jpg")) {
                    shareFile("image/jpg", videoPath);
                } else if (videoPath.endsWith(".mp4")) {
                    shareFile("video/mp4", videoPath);
                }
            }
        });


        repostButton = findViewById(R.id.btn_re_post);
        repostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reposts to the package chosen from the type extra; if the type matched nothing,
                // packageName is "" and the lookup in shareToApp fails.
                if (videoPath.endsWith(".jpg")) {
                    shareToApp("image/jpg", videoPath, packageName);
                } else if (videoPath.endsWith(".mp4")) {
                    shareToApp("video/mp4", videoPath, packageName);
                }
            }
        });

        repostImageButton = findViewById(R.id.img_re_post);
        repostImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoPath.endsWith(".jpg")) {
                    shareToApp("image/jpg", videoPath, packageName);
                } else if (videoPath.endsWith(".mp4")) {
                    shareToApp("video/mp4", videoPath, packageName);
                }
            }
        });


        // Only the text download button is toggled; the image download button keeps its layout
        // visibility for every action type.
        if (actionType.equals("0")) {
            downloadButton.setVisibility(View.GONE);
        } else if (actionType.equals("1")) {
            downloadButton.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Copies a file, or a whole directory recursively, into targetDirectory under the same name. A
     * directory becomes a subfolder there, and its children are copied into it. Every exception is
     * printed and shown in a toast here, so the callers' try blocks never see one.
     */
    public void copyFiles(String sourcePath, String targetDirectory) {
        try {
            File sourceFile = new File(sourcePath);
            File destinationFile = new File(targetDirectory, sourceFile.getName());

            // Each level of recursion adds the source folder's name to the target. For example,
            // copying /a/d into /out copies its child /a/d/x to /out/d/x.
            if (sourceFile.isDirectory()) {
                // list() returns null when the folder can't be read; the loop then throws, and the
                // catch below shows the failure toast.
                String[] files = sourceFile.list();
                for (String file : files) {
                    copyFiles(new File(sourceFile, file).getPath(), destinationFile.getPath());
                }
            } else {
                copyFile(sourceFile, destinationFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the file", Toast.LENGTH_SHORT).show();
        }
    }

    public void copyFile(File sourceFile, File destinationFile) throws IOException {
        // Creates the save folder and any missing parents, so the first save into a new folder
        // works.
        if (!destinationFile.getParentFile().exists()) {
            destinationFile.getParentFile().mkdirs();
        }

        // FileOutputStream truncates on open, so saving a file that already exists overwrites it
        // rather than appending.
        if (!destinationFile.exists()) {
            destinationFile.createNewFile();
        }

        FileChannel sourceChannel = null;
        FileChannel destinationChannel = null;

        try {
            sourceChannel = new FileInputStream(sourceFile).getChannel();
            destinationChannel = new FileOutputStream(destinationFile).getChannel();
            // Copies from position 0 of the destination, taking the source's size at this moment
            // as the byte count.
            destinationChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
            // Runs once per copied file, so copying a directory shows one toast for each file
            // inside it.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.videosaved),
                    Toast.LENGTH_SHORT).show();
            // Asks the media scanner to index the new file so media apps can find it; no
            // completion callback is given.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{destinationFile.getAbsolutePath()},
                    null,
                    null
            );
        } finally {
            // Both channels are closed even when the transfer throws; the exception then
            // propagates to copyFiles, which shows the failure toast.
            if (sourceChannel != null) {
                sourceChannel.close();
            }
            if (destinationChannel != null) {
                destinationChannel.close();
            }
        }
    }

    public void shareFile(String type, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        // Wrapping the intent in a chooser lets the user pick the receiving app each time.
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }


    public void shareToApp(String type, String filePath, String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // The returned info is not used; the lookup only checks that the package is installed,
            // and NameNotFoundException jumps to the toast.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(type);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            // Restricting the intent to the package means the chooser lists only that app's share
            // targets.
            shareIntent.setPackage(packageName);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.getInt("Position");
    }


    @Override
    public void onResume() {
        // onPause released every player, so playback restarts from the source set in onCreate.
        videoView.startVideo();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (interstitialAd != null) {
                // Frees the Facebook ad's resources, then releases every player so none keeps
                // playing after the screen closes.
                interstitialAd.destroy();
            }
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases playback whenever the screen leaves the foreground; onResume starts
        // it again.
        Jzvd.releaseAllVideos();
    }
}
