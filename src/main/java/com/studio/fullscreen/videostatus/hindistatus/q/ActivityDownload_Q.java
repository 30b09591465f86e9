/*
 * Shows the downloaded videos kept in the local store as a grid, and opens the player for a chosen
 * one, with ads placed around that flow. onCreate sets up the toolbar, starts the interstitial and
 * banner loads, wires the list views, and then calls loadVideos. loadVideos reads the store, sets
 * a new adapter and shows or hides the empty view. Banners fall back in a fixed order: Facebook
 * first, AdMob when Facebook errors, and Unity when AdMob fails; the first one that loads is put
 * into bannerContainer. When an interstitial is dismissed or a Unity ad finishes showing, the
 * player opens at selectedPosition, so that field has to hold the chosen item before such an ad is
 * shown.
 */
package com.studio.fullscreen.videostatus.hindistatus.q;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import app.ads.helper.NativeAdUtils;
import app.ui.actions.DownloadAdLoadListener;
import app.ui.adapter.VideoAdapter3;
import app.videodb.VideoDatabaseHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class ActivityDownload_Q extends AppCompatActivity {

    public VideoAdapter3 adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout emptyLayout;
    public TextView emptyTitle;
    public GridLayoutManager layoutManager;
    public Button topButton;

    /**
     * videos backs the adapter and is what gets copied into MainActivity.videoList for the player.
     * loadVideos clears it and passes it to AppData.addItems together with the rows read from the
     * store.
     */
    public ArrayList<VideoColumname> videos = new ArrayList<>();

    public VideoDatabaseHelper store;
    public ArrayList<VideoColumname> loadedVideos = new ArrayList<>();

    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;

    /**
     * Read by the interstitial-dismissed and Unity show-complete callbacks to decide which item
     * openPlayer starts at.
     */
    public int selectedPosition;
    public VideoColumname selectedVideo;

    public AdView facebookBanner;
    public com.google.android.gms.ads.AdView adMobBanner;
    public BannerView unityBanner;
    public RelativeLayout bannerContainer;

    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;

    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public Dialog dialog = null;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return true;
    }

    /**
     * Rebuilds the list from the store on every call, whether from the first open, a swipe refresh
     * or the retry button. A failed read is only logged, which leaves the list empty and makes the
     * empty layout visible.
     */
    public void loadVideos() {

        videos.clear();
        loadedVideos.clear();
        refreshLayout.setRefreshing(true);
        // A new helper is built on each load, using the application context.
        store = new VideoDatabaseHelper(getApplicationContext());
        try {
            loadedVideos = store.listDownloadsQ();
            // If listDownloadsQ throws, addItems is skipped and videos stays cleared.
            AppData.addItems(loadedVideos, videos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each load sets a fresh adapter. Its click listener holds a reference to this activity.
        adapter = new VideoAdapter3(getApplicationContext(), videos, new ItemClickListener(this));
        recyclerView.setAdapter(adapter);
        // The read above runs inside this same call, so the spinner that was turned on at the
        // start is turned off here.
        refreshLayout.setRefreshing(false);
        if (videos.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts PlayerActivity_Q at the given index. The list does not travel in the intent; it goes
     * through the shared static MainActivity.videoList, which is cleared and refilled with this
     * screen's videos first, so the index points into this list. The extras fix the page token to
     * "0" and set the type and format.
     */
    public final void openPlayer(int position) {
        try {
            Intent playerIntent = new Intent(getApplicationContext(), PlayerActivity_Q.class);
            playerIntent.putExtra("position", position);
            playerIntent.putExtra("TokenNextPage", "0");
            playerIntent.putExtra("type", "popular");
            playerIntent.putExtra("format", "q");
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videos);
            startActivity(playerIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so that view inflation in this activity goes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the category_select layout; its filter button is hidden on this screen.
        setContentView(R.layout.category_select);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        findViewById(R.id.btn_filter).setVisibility(View.GONE);
        toolbar.setTitle("Download");
        // After onCreate the action bar puts the activity title on the toolbar, so that is set too.
        setTitle("Download");

        // The Facebook interstitial is created once here and reused; after each dismissal the same
        // object is loaded again.
        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);

        // for handling interstitial ad events.
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("", "Interstitial ad displayed.");
            }


            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                // Loads the next interstitial before opening the player, so one can be ready for
                // the next tap. A failure in either step is only logged.
                try {
                    interstitialAd.loadAd(
                            interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener)
                                    .build());
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }



            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");

                // When the Facebook interstitial fails, an AdMob interstitial is requested
                // instead, and its result goes to DownloadAdLoadListener for this activity.
                String adUnitId = AppData.admobInterstitialId;

                // Request interstitial ad.
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(ActivityDownload_Q.this, adUnitId, adRequest, new DownloadAdLoadListener(ActivityDownload_Q.this)
                );


            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // Load results are ignored. This listener is only passed to UnityAds.load when the
        // show-complete callback starts a reload.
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
                // In any completion state, a new Unity load starts only if none is ready, and the
                // player then opens at selectedPosition.
                try {
                    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };


        // Request ad
        try {
            // The first Facebook interstitial load starts right away, so it can be ready by the
            // time an item is tapped.
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bannerContainer = findViewById(R.id.banner_ads);
            // The container stays hidden until one of the three banner networks reports a load and
            // adds its view.
            bannerContainer.setVisibility(View.GONE);
            facebookBanner = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);

            adMobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBanner.setAdUnitId(AppData.admobBannerId);

            // At 320 by 50, the Unity banner matches the 50-pixel-high sizes used for the other
            // two banners.
            unityBanner = new BannerView(this, AppData.unityBannerId, new UnityBannerSize(320, 50));

            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Detaches the banner from any earlier parent first, because addView throws if
                    // the view already has a parent.
                    if (facebookBanner.getParent() != null) {
                        ((ViewGroup) facebookBanner.getParent()).removeView(facebookBanner);
                    }

                    // Add the ad view to your activity layout
                    bannerContainer.addView(facebookBanner);
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback

                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = builder.build();

                    // The AdMob listener is attached before loadAd below, so it receives the
                    // result of this request.
                    adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Code to be executed when an ad request fails.
                            BannerView.Listener listener = new BannerView.Listener() {
                                @Override
                                public void onBannerLoaded(BannerView bannerAdView) {
                                    super.onBannerLoaded(bannerAdView);
                                    if (bannerAdView.getParent() != null) {
                                        ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                                    }

                                    // Add the ad view to your activity layout
                                    bannerContainer.addView(bannerAdView);
                                    bannerContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onBannerClick(BannerView bannerAdView) {
                                    super.onBannerClick(bannerAdView);
                                }

                                @Override
                                public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                                    super.onBannerFailedToLoad(bannerAdView, errorInfo);
                                }

                                @Override
                                public void onBannerLeftApplication(BannerView bannerAdView) {
                                    super.onBannerLeftApplication(bannerAdView);
                                }
                            };

                            unityBanner.setListener(listener);
                            unityBanner.load();
                        }

                        @Override
                        public void onAdLoaded() {
                            if (adMobBanner.getParent() != null) {
                                ((ViewGroup) adMobBanner.getParent()).removeView(adMobBanner);
                            }
                            bannerContainer.addView(adMobBanner);
                            bannerContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdOpened() {
                        }

                    });
                    adMobBanner.loadAd(adRequest);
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

            // Facebook is tried first; the fallback chain above continues only through its
            // onError.
            AdView.AdViewLoadConfig loadAdConfig = facebookBanner.buildLoadAdConfig().withAdListener(adListener).build();
            facebookBanner.loadAd(loadAdConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        ImageView emptyIcon = findViewById(R.id.dialogue_icon);
        emptyTitle = findViewById(R.id.dialogue_title);
        emptyLayout = findViewById(R.id.novideo);
        topButton = findViewById(R.id.top_move);
        // Retry reloads from the store, the same way a swipe refresh does.
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos();
            }
        });
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls smoothly back to the first item.
                ActivityDownload_Q.this.recyclerView.smoothScrollToPosition(0);
            }
        });
        emptyLayout.setVisibility(View.GONE);
        emptyTitle.setText("No download found");
        // Tablets get four columns and phones get two; the span lookup below decides how many of
        // these columns each item covers.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }

        // Each position's span comes from the adapter's view type: type 0 fills one column, and
        // types 1 and 2 take two. For example, on a phone with 2 columns a type 1 item fills the
        // whole row, while on a tablet with 4 columns it fills half a row. If getItemViewType
        // throws, for instance because no adapter is set yet, the error is logged and the default
        // branch returns -1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                int viewType = -1;
                try {
                    viewType = ActivityDownload_Q.this.adapter.getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // view types 1 and 2 take two spans, view type 0 takes one
                switch (viewType) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    case 2:
                        return 2;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The jump-to-top button shows only while scrolling down (dy > 0); any upward
                // scroll or zero step hides it.
                if (dy > 0) {
                    ActivityDownload_Q.this.topButton.setVisibility(View.VISIBLE);
                } else {
                    ActivityDownload_Q.this.topButton.setVisibility(View.GONE);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });


        // On a new instance the field starts as an empty list, so this first load always runs.
        if (videos.isEmpty()) {
            loadVideos();
        }


    }

    @Override
    public void onDestroy() {
        // Destroy an interstitial ads to remove and release all resources.

        super.onDestroy();
        // Each ad object is released only if it was created. All of them share one try block, so
        // if one destroy call throws, the ones after it are skipped.
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            if (facebookBanner != null) {
                facebookBanner.destroy();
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
