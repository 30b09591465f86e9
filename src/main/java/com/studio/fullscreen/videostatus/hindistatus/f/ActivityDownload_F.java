/*
 * Shows the videos read from VideoDatabaseHelper as a grid, lets the user open one in the player
 * or delete it, and surrounds this with interstitial and banner ads. onCreate builds the ad
 * objects and their listeners, wires the list, refresh, retry and scroll controls, then calls
 * loadVideos, which fills videos and builds an adapter whose callbacks handle taps and deletions.
 * A tap stores selectedPosition and may show an interstitial first, and the ad's dismiss or
 * completion callback then calls openPlayer with that stored position, so the field must be set
 * before any ad is shown. openPlayer copies videos into the shared MainActivity.videoList before
 * starting the player, and onDestroy releases each ad object built in onCreate.
 */
package com.studio.fullscreen.videostatus.hindistatus.f;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import app.ads.helper.NativeAdUtils;

import app.ui.adapter.VideoListAdapter2;
import app.search.callbacks.DownloadAdLoadListener;
import app.videodb.VideoDatabaseHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class ActivityDownload_F extends AppCompatActivity {
    /**
     * Built in onCreate with 4 columns on tablets and 2 otherwise; its span lookup reads the
     * current adapter.
     */
    public GridLayoutManager gridLayoutManager;
    public RecyclerView recyclerView;

    public Button topMoveButton;
    /**
     * Position of the last tapped item, read later by the interstitial callbacks so the player
     * opens once the ad ends.
     */
    public int selectedPosition;
    public static final int DEFAULT_INDEX = 0;
    public VideoColumname selectedVideo;
    /**
     * Second choice in the tap fallback. This class never assigns it, so it stays null, and the
     * AdMob branch is skipped, unless a value is set through this public field.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;

    /**
     * The list the adapter shows and the one openPlayer copies. It is final, so each reload clears
     * and refills the same object instead of replacing it.
     */
    public final ArrayList<VideoColumname> videos = new ArrayList<>();
    /**
     * Replaced on each load by the list listDownloadsF returns, then merged into videos through
     * AppData.addItems.
     */
    public ArrayList<VideoColumname> loadedVideos = new ArrayList<>();
    /**
     * Rebuilt on every delete request, so it only ever holds the most recent dialog.
     */
    public Dialog deleteDialog = null;
    public VideoListAdapter2 adapter;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout noVideoLayout;
    public TextView dialogueTitle;
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;
    public RelativeLayout bannerContainer;
    public AdView adView;
    public com.google.android.gms.ads.AdView adMobBanner;
    public BannerView unityBanner;
    /**
     * Created in loadVideos and used again by the delete handler; deletion is only reachable
     * through the adapter that loadVideos builds, so the helper is set by then.
     */
    public VideoDatabaseHelper dbHelper;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return true;
    }

    /**
     * Rebuilds the list and creates a fresh adapter on each call; it runs on first show, on
     * pull-to-refresh and from the retry button. Both lists are cleared first so a reload never
     * doubles the entries.
     */
    public void loadVideos() {
        videos.clear();
        loadedVideos.clear();

        // Show the refresh animation while loading
        swipeRefresh.setRefreshing(true);


        // Getting all videos from database
        dbHelper = new VideoDatabaseHelper(getApplicationContext());
        try {
            // If the read throws, the exception is only printed and addItems is not reached, so
            // videos stays empty and the empty-state layout is shown below.
            loadedVideos = dbHelper.listDownloadsF();
            AppData.addItems(loadedVideos, videos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter receives the videos list itself plus two callbacks, one for taps and one for
        // the delete action.
        adapter = new VideoListAdapter2(getApplicationContext(), videos, new VideoListAdapter2.VideoActionListener() {
            @Override
            public void onVideoClick(VideoColumname video, int position) {
                try {
                    // Items of view type 1 ignore taps. If the lookup throws, for example on a
                    // position out of range, the exception is printed and the tap still goes on.
                    if (videos.get(position).getViewtype() == 1)
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Saved before any ad is shown, because onInterstitialDismissed and
                // onUnityAdsShowComplete read these fields afterwards.
                selectedPosition = position;
                selectedVideo = video;
                // Each click raises a shared counter, and an ad is tried only once it goes past
                // AppData.interstitialCall. With a limit of 3, clicks one to three open the player and
                // the fourth tries an ad. The counter goes back to 0 only when an ad is really
                // shown, so if no ad is ready it keeps climbing and the next click tries again.
                AppData.adClickCount++;
                // The fallback order is the Facebook interstitial, then adMobInterstitial, then the Unity
                // interstitial. If none of them can show, the player opens directly so the click
                // is never lost.
                if (AppData.adClickCount > AppData.interstitialCall) {
                    if (interstitialAd.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        interstitialAd.show();
                    } else if (adMobInterstitial != null) {
                        AppData.adClickCount = 0;
                        adMobInterstitial.show(ActivityDownload_F.this);
                    } else if (com.unity3d.ads.UnityAds.isReady(AppData.unityInterstitialId)) {
                        AppData.adClickCount = 0;
                        com.unity3d.ads.UnityAds.show(ActivityDownload_F.this, AppData.unityInterstitialId, unityShowListener);
                    } else {
                        try {
                            // Same position as the tap, taken from the field set just above.
                            openPlayer(selectedPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        openPlayer(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onVideoDelete(final VideoColumname video, final int position) {
                try {
                    // A new dialog per request; setCancelable lets back or an outside tap close it
                    // without deleting.
                    deleteDialog = new Dialog(ActivityDownload_F.this);
                    deleteDialog.setCancelable(true);
                    Objects.requireNonNull(deleteDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    deleteDialog.setContentView(R.layout.deletedialog);

                    final TextView deleteButton = deleteDialog.findViewById(R.id.delete_btn);
                    final TextView cancelButton = deleteDialog.findViewById(R.id.cancel_btn);

                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                //Delete Record from database on user decide for deletion
                                VideoColumname videoInfo = videos.get(position);
                                // Removes the row whose id equals the id of the item at this
                                // position; the id goes in as a bound argument, not pasted into
                                // the SQL.
                                dbHelper.getWritableDatabase().delete("downloadtable_f", "id = ?",
                                        new String[]{Integer.toString(videoInfo.getId())});

                                // The item leaves videos first, then the adapter is told to drop
                                // it and redraw the whole list.
                                videos.remove(position);
                                adapter.removeItem(position);
                                adapter.notifyDataSetChanged();
                                // To delete file created on external storage
                                // The player saves Funny videos under AppData.funnyFolder in
                                // the app's Movies folder above Android 10, the public one before.
                                File file = new File((Build.VERSION.SDK_INT > 29 ? getExternalFilesDir(Environment.DIRECTORY_MOVIES) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)) + "/" + AppData.funnyFolder + "/" +
                                        video.getTitle() + video.getId() + AppData.fileSuffix + ".mp4");

                                // Trace: a video titled Song with id 7 maps to Song7, then
                                // AppData.fileSuffix, then .mp4 inside the funnyFolder directory.
                                // When no such file exists, only the row and the list item are
                                // removed.
                                if (file.exists())
                                    file.delete();

                                // To show no video in device
                                if (videos.isEmpty()) {
                                    // Shown once the last video is deleted; the next loadVideos
                                    // hides it again if it finds items.
                                    noVideoLayout.setVisibility(View.VISIBLE);
                                }
                                // The dismiss sits inside the try, so if any step above throws,
                                // the dialog stays open.
                                deleteDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });

                    deleteDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Each load installs its new adapter. The span lookup reads the adapter field at call
        // time, so it follows the replacement.
        recyclerView.setAdapter(adapter);
        // The database read above runs synchronously, so the spinner only covers the time spent
        // inside this method.
        swipeRefresh.setRefreshing(false);


        // Decides the empty state after every load, undoing the hidden state set in onCreate or
        // the shown state left by a delete.
        if (videos.isEmpty()) {
            noVideoLayout.setVisibility(View.VISIBLE);
        } else {
            noVideoLayout.setVisibility(View.GONE);
        }


    }


    /**
     * Starts the player at the given position with fixed values for the page token, type and
     * format. MainActivity.videoList is a shared static list that is cleared and refilled with the
     * current videos, so the position indexes into that copy and whatever it held before is
     * replaced.
     */
    public final void openPlayer(int position) {
        try {
            Intent intent = new Intent(getApplicationContext(), PlayerActivity_PF.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", "0");
            intent.putExtra("type", "latest");
            intent.putExtra("format", "p");
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videos);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_select);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The shared layout has a filter button that this screen hides.
        ImageView filterButton = findViewById(R.id.btn_filter);
        filterButton.setVisibility(View.GONE);
        toolbar.setTitle("Download");
        // After onCreate the action bar puts the activity title on the toolbar, so that is set too.
        setTitle("Download");


        // Created before its listener, but the first load waits until the listener exists, since
        // the load config attaches it.
        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);

        // Create the interstitial unit listener
        interstitialListener = new InterstitialAdListener() {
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
                    // A new ad is requested at once with the same listener, so the next tap past
                    // the limit can show it. The player then opens at the saved position,
                    // finishing the tap that showed the ad.
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");
                // A Facebook load error starts an AdMob interstitial load with a listener that is
                // given this activity.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(ActivityDownload_F.this, AppData.admobInterstitialId,
                        new AdRequest.Builder().build(), new DownloadAdLoadListener(ActivityDownload_F.this));
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // Of the Unity callbacks, only show completion acts; the load callbacks and the other show
        // callbacks are empty.
        unityLoadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {

            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, com.unity3d.ads.UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {

            }
        };
        unityShowListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, com.unity3d.ads.UnityAds.UnityAdsShowError unityAdsShowError, String message) {

            }

            @Override
            public void onUnityAdsShowStart(String placementId) {

            }

            @Override
            public void onUnityAdsShowClick(String placementId) {

            }

            @Override
            public void onUnityAdsShowComplete(String placementId, com.unity3d.ads.UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                try {
                    // A new Unity load starts only when none is ready, then the player opens at
                    // the saved position. onUnityAdsShowFailure is empty, so only a completed show
                    // reaches this step.
                    if (!com.unity3d.ads.UnityAds.isReady(AppData.unityInterstitialId)) {
                        com.unity3d.ads.UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Load the interstitial ad
        try {
            // First interstitial request; later ones are made in onInterstitialDismissed.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            bannerContainer = findViewById(R.id.banner_ads);
            // Stays hidden until one of the banners loads; each success callback adds its own view
            // and then makes the container visible.
            bannerContainer.setVisibility(View.GONE);
            // Create a banner's ad view
            adView = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            adMobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBanner.setAdUnitId(AppData.admobBannerId);
            // 320 by 50, the same standard banner size as the other two.
            unityBanner = new BannerView(this, AppData.unityBannerId, new UnityBannerSize(320, 50));


            // Banners cascade: the Facebook banner first, then the AppData.admobBannerId view when
            // it errors, and then the Unity banner when that one fails to load.
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The AdMob listener is attached and its request made only after the Facebook
                    // banner errors, so AdMob is never asked while Facebook succeeds.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobBanner.setAdListener( new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Detaching from any earlier parent first avoids the
                            // IllegalStateException that addView throws for a view that already
                            // has a parent.
                            if (adMobBanner.getParent() != null)
                                ((ViewGroup) adMobBanner.getParent()).removeView(adMobBanner);
                            bannerContainer.addView(adMobBanner);
                            bannerContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadException) {
                            // Unity is the last fallback; if it also fails, nothing is added and
                            // the container stays hidden.
                            BannerView.IListener listener = new BannerView.Listener() {
                                @Override
                                public void onBannerLoaded(BannerView bannerView) {
                                    super.onBannerLoaded(bannerView);
                                    if (bannerView.getParent() != null)
                                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                    bannerContainer.addView(bannerView);
                                    bannerContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                                    super.onBannerFailedToLoad(bannerView, errorInfo);
                                }

                                @Override
                                public void onBannerClick(BannerView bannerView) {
                                    super.onBannerClick(bannerView);
                                }

                                @Override
                                public void onBannerLeftApplication(BannerView bannerView) {
                                    super.onBannerLeftApplication(bannerView);
                                }
                            };
                            unityBanner.setListener(listener);
                            // Only reached after both Facebook and AdMob have failed.
                            unityBanner.load();


                        }

                        @Override
                        public void onAdOpened() {

                        }
                    });
                    adMobBanner.loadAd(adRequest);                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Same detach-then-add step as the other banners, so a repeated load cannot
                    // add the view twice.
                    if (adView.getParent() != null)
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    bannerContainer.addView(adView);
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

            };


            // Request an ad
            AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
            // Starts the cascade; every later step in the banner chain runs from these callbacks.
            adView.loadAd(loadAdConfig);

        } catch (Exception e) {
            // A failure while building the banners is only printed; the list setup below still
            // runs.
            e.printStackTrace();
        }


        // Now set up layout

        recyclerView = findViewById(R.id.recyclerview);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);

        ImageView dialogueIcon = findViewById(R.id.dialogue_icon);
        dialogueTitle = findViewById(R.id.dialogue_title);
        noVideoLayout = findViewById(R.id.novideo);
        TextView retryButton = findViewById(R.id.btn_retry);
        topMoveButton = findViewById(R.id.top_move);


        // Retry reloads from the database, the same as a pull-to-refresh.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos();
            }
        });
        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls smoothly to the first item.
                recyclerView.smoothScrollToPosition(0);
            }
        });


        // Hidden at start; loadVideos sets the real visibility once the list is read.
        noVideoLayout.setVisibility(View.GONE);
        dialogueTitle.setText("No download found");


        // Wider grid on tablets
        if (getResources().getBoolean(R.bool.checkTablet)) {
            // checkTablet is a boolean resource that picks 4 columns on tablets and 2 on phones.
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        } else {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }
        // Type 0 takes one column, and types 1 and 2 take two, a full row on a phone and half a
        // row on a tablet. Example: on a phone, a type 1 item at position 5 spans both columns. If
        // the adapter throws, viewType stays -1 and the default case returns -1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                int viewType = -1;
                try {
                    viewType = adapter.getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (viewType) {
                    case 0:
                        return 1;
                    case 1:
                    case 2:
                        return 2;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Show the scroll-to-top button while scrolling down
                if (dy > 0)
                    topMoveButton.setVisibility(View.VISIBLE);
                else
                    topMoveButton.setVisibility(View.GONE);
            }
        });


        // Set refresh listener to swipe refresh layout
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the full reload, adapter included.
                loadVideos();
            }
        });


        // Automatically refresh in activity show up for first time
        if (videos.isEmpty()) {
            // videos starts as a new empty list with each activity instance, so this load runs on
            // every onCreate.
            loadVideos();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Each ad object is destroyed only if it exists. An exception during banner setup can
            // leave adView, adMobBanner or unityBanner unset, which these null checks cover.
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            if (adView != null) {
                adView.destroy();
            }
            if (adMobBanner != null) {
                adMobBanner.destroy();
            }
            if (unityBanner != null) {
                unityBanner.destroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
