/*
 * Shows one status file whose path comes in an intent, and lets the user save it, share it through
 * the system chooser, or repost it to one chosen app. Intent extras give the file path, a source
 * type that picks both the save folder and the repost package, and a flag that shows or hides the
 * download button. Each save tap increments a static counter in AppData. Once the counter passes
 * AppData.interstitialCall, the tap shows the first ready interstitial in the order Facebook,
 * AdMob, Unity and resets the counter instead of saving. Facebook reloads itself after each
 * dismissal and falls back to an AdMob load when it fails.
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

import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import app.ads.saver.ImageSaverAdListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ImageActivitySaver extends AppCompatActivity {

    /**
     * Ad objects and listeners from three SDKs. This class never assigns adMobInterstitial, so it
     * stays null unless other code sets it.
     */
    public InterstitialAd facebookInterstitialAd;
    public InterstitialAdListener facebookAdListener;
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;

    /**
     * All start empty. onCreate overwrites imagePath, sourceType and downloadVisibilityFlag from
     * the extras, and sets savePath and packageName only for types "0", "1" and "2".
     */
    public String imagePath = "", savePath = "", downloadVisibilityFlag = "", packageName = "", sourceType = "";

    public ImageView imageView;
    public LinearLayout btnDownloadLayout, btnShareLayout, btnRepostLayout;
    public ImageButton imgDownloadButton, imgShareButton, imgRepostButton;
    public static final int defaultIndex = 0;


    /**
     * Copies sourceFile into destFile, first creating any missing parent folders and the file
     * itself. It then shows a toast and asks the media scanner to index the new path so gallery
     * apps can list it. FileOutputStream truncates an existing file, so saving the same name again
     * overwrites it. Both channels are closed in finally even if the transfer throws, and the
     * IOException still reaches the caller.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException{
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.imagesaved), Toast.LENGTH_SHORT).show();
            // The scan runs asynchronously with no callback, so the method returns before indexing
            // ends.
            MediaScannerConnection.scanFile(getApplicationContext(),new String[]{destFile.getAbsolutePath()}, null, null);
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Mirrors sourcePath under destPath. For example, "/x/a.jpg" with "S/" gives "S/a.jpg", and a
     * folder "/x/d" holding f.jpg gives "S/d/f.jpg". Every exception is logged and shown in a
     * toast here, so callers never see a failure.
     */
    public void copyDirectory(String sourcePath, String destPath) {
        try {
            File currentSourceFile = new File(sourcePath);
            // The destination keeps the source's own name, so each level of recursion adds one
            // path component under destPath.
            File currentDestFile = new File(destPath, currentSourceFile.getName());
            if (currentSourceFile.isDirectory()) {
                // If list() returns null, for example for an unreadable folder, reading
                // files.length throws and the catch below reports a failed save.
                String[] files = currentSourceFile.list();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File sourceFile = new File(currentSourceFile, files[i]);
                    copyDirectory(sourceFile.getPath(), currentDestFile.getPath());
                }
                // Returns so the folder itself never reaches copyFile. An empty folder copies
                // nothing, and no destination folder is created for it.
                return;
            }
            copyFile(currentSourceFile, currentDestFile);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the file", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareFile(String type, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(share, "Share via"));
    }

    public void repostFile(String type, String path, String appPackageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // Used only as an existence check: when the package is not installed it throws
            // NameNotFoundException, so the toast is shown instead of the share.
            packageManager.getPackageInfo(appPackageName, PackageManager.GET_META_DATA);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(type);
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            // setPackage limits the targets to that one app, even though the intent is still
            // wrapped in a chooser.
            share.setPackage(appPackageName);
            startActivity(Intent.createChooser(share, "Share via"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void attachBaseContext(Context newBase) {
        // Same ViewPump wrapping as the help screen, needed before the layout is inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wsp_image);

        // The on-screen back control runs the normal back handling and then finish().
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageActivitySaver.this.onBackPressed();
                finish();
            }
        });

        // The ad object is created before its listener because the listener calls back into it to
        // reload.
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);

        try {
            facebookAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    Log.e("", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    // A fresh ad is requested after each dismissal with the same listener, so
                    // isAdLoaded can become true again before the next threshold crossing.
                    Log.e("", "Interstitial ad dismissed.");
                    try {
                        // Load Facebook ad
                        facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(facebookAdListener).build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // On a Facebook failure an AdMob interstitial is requested. Its result goes to
                    // ImageSaverAdListener, which is given this activity, while the click handlers
                    // only check adMobInterstitial for null.
                    Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                    // Fall back to an AdMob interstitial
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(ImageActivitySaver.this, AppData.admobInterstitialId, new AdRequest.Builder().build(),
                            new ImageSaverAdListener(ImageActivitySaver.this));
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }
            };
            // Load a new interstitial.
            facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(facebookAdListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A no-op load listener, passed only to the reload in unityShowListener.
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

            // After a Unity ad ends, the placement is loaded again only when it is not already
            // ready, so one can be shown at a later threshold crossing.
            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Reload the Unity interstitial ad if it is not ready
                try {
                    boolean isReady = UnityAds.isReady(AppData.unityInterstitialId);

                    if (!isReady)
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Extras: "image" is the path, "type" the source selector, "atype" the download-button
        // flag. Glide is called only when a path is present.
        imageView = findViewById(R.id.imageView);
        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("image");
            sourceType = intent.getStringExtra("type");
            downloadVisibilityFlag = intent.getStringExtra("atype");
            if (imagePath != null) {
                Glide.with(this).load(imagePath).into(imageView);
            }
        }

        // The type picks both the save folder and the package used by repost. Any other value
        // leaves both as empty strings.
        if (sourceType.equals("0")) {
            savePath = "/storage/emulated/0/VidFog/Saver/WhatsApp/";
            packageName = "com.whatsapp";
        } else if (sourceType.equals("1")) {
            savePath = "/storage/emulated/0/VidFog/Saver/Dual WhatsApp/";
            packageName = "com.gbwhatsapp";
        } else if (sourceType.equals("2")) {
            savePath = "/storage/emulated/0/VidFog/Saver/WhatsApp Business/";
            packageName = "com.whatsapp.w4b";
        }

        btnDownloadLayout = findViewById(R.id.btn_download);
        // A tap that shows an ad does not save, so the user must tap again. Example with
        // interstitialCall 3: taps 1 to 3 save, and tap 4 shows an ad and resets the count to 0,
        // if one is ready. Tap 5 then saves. While no ad is ready, every tap past the threshold
        // saves and the counter keeps growing.
        btnDownloadLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ++AppData.adClickCount;
                if (AppData.adClickCount > AppData.interstitialCall) {
                    // Facebook is checked first, then AdMob, then Unity. The counter is reset only
                    // in a branch that actually shows an ad.
                    if (facebookInterstitialAd.isAdLoaded()) {
                        // Ad was loaded, reset the click counter
                        AppData.adClickCount = 0;
                        // Show the ad
                        facebookInterstitialAd.show();
                    } else if (adMobInterstitial != null) {
                        AppData.adClickCount = 0;
                        // Ad was loaded, reset the click counter
                        adMobInterstitial.show(ImageActivitySaver.this);
                    }
                    // Unity interstitial ad after Facebook and AdMob
                    else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                        AppData.adClickCount = 0;
                        UnityAds.show(ImageActivitySaver.this, AppData.unityInterstitialId, unityShowListener);
                    } else {
                        try {
                            // copyDirectory already catches and reports its own errors, so this
                            // catch only guards the call itself.
                            ImageActivitySaver.this.copyDirectory(ImageActivitySaver.this.imagePath, ImageActivitySaver.this.savePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        ImageActivitySaver.this.copyDirectory(ImageActivitySaver.this.imagePath, ImageActivitySaver.this.savePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        imgDownloadButton = findViewById(R.id.img_btn_download);
        // Same logic as the download layout above. Any change to the ad or save flow must be made
        // in both handlers.
        imgDownloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ++AppData.adClickCount;
                if (AppData.adClickCount > AppData.interstitialCall) {
                    if (facebookInterstitialAd.isAdLoaded()) {
                        // Ad was loaded, reset the click counter
                        AppData.adClickCount = 0;
                        // Show the ad
                        facebookInterstitialAd.show();
                    } else if (adMobInterstitial != null) {
                        AppData.adClickCount = 0;
                        // Ad was loaded, reset the click counter
                        adMobInterstitial.show(ImageActivitySaver.this);
                    }
                    // Unity interstitial ad after Facebook and AdMob
                    else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                        AppData.adClickCount = 0;
                        UnityAds.show(ImageActivitySaver.this, AppData.unityInterstitialId, unityShowListener);
                    } else {
                        try {
                            ImageActivitySaver.this.copyDirectory(ImageActivitySaver.this.imagePath, ImageActivitySaver.this.savePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        ImageActivitySaver.this.copyDirectory(ImageActivitySaver.this.imagePath, ImageActivitySaver.this.savePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        btnShareLayout = findViewById(R.id.btn_share);
        btnShareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the lowercase ".jpg" and ".mp4" suffixes are matched, so a tap on any other
                // file does nothing.
                if (ImageActivitySaver.this.imagePath.endsWith(".jpg")) {
                    ImageActivitySaver.this.shareFile("image/jpg", ImageActivitySaver.this.imagePath);
                } else if (ImageActivitySaver.this.imagePath.endsWith(".mp4")) {
                    ImageActivitySaver.this.shareFile("video/mp4", ImageActivitySaver.this.imagePath);
                }
            }
        });

        imgShareButton = findViewById(R.id.img_btn_share);
        // Same as the share layout above.
        imgShareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ImageActivitySaver.this.imagePath.endsWith(".jpg")) {
                    ImageActivitySaver.this.shareFile("image/jpg", ImageActivitySaver.this.imagePath);
                } else if (ImageActivitySaver.this.imagePath.endsWith(".mp4")) {
                    ImageActivitySaver.this.shareFile("video/mp4", ImageActivitySaver.this.imagePath);
                }
            }
        });

        btnRepostLayout = findViewById(R.id.btn_re_post);
        // Reposts to the package chosen by the source type. The MIME type is picked by suffix the
        // same way as in share.
        btnRepostLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ImageActivitySaver.this.imagePath.endsWith(".jpg")) {
                    ImageActivitySaver.this.repostFile("image/jpg", ImageActivitySaver.this.imagePath, ImageActivitySaver.this.packageName);
                } else if (ImageActivitySaver.this.imagePath.endsWith(".mp4")) {
                    ImageActivitySaver.this.repostFile("video/mp4", ImageActivitySaver.this.imagePath, ImageActivitySaver.this.packageName);
                }
            }
        });

        imgRepostButton = findViewById(R.id.img_re_post);
        // Same as the repost layout above.
        imgRepostButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ImageActivitySaver.this.imagePath.endsWith(".jpg")) {
                    ImageActivitySaver.this.repostFile("image/jpg", ImageActivitySaver.this.imagePath, ImageActivitySaver.this.packageName);
                } else if (ImageActivitySaver.this.imagePath.endsWith(".mp4")) {
                    ImageActivitySaver.this.repostFile("video/mp4", ImageActivitySaver.this.imagePath, ImageActivitySaver.this.packageName);
                }
            }
        });

        // "0" hides the download layout and "1" shows it. Any other value leaves the layout's own
        // visibility.
        if (downloadVisibilityFlag.equals("0")) {
            btnDownloadLayout.setVisibility(View.GONE);
        } else if (downloadVisibilityFlag.equals("1")) {
            btnDownloadLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the Facebook ad is released here. The AdMob and Unity objects are left as they are.
        try {
            if (facebookInterstitialAd != null) {
                facebookInterstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
