/*
 * Shows one category's portrait videos in a paged grid and opens the player when a video is
 * tapped, sometimes after an interstitial ad. Videos are fetched from the API by category tags,
 * language and a sort filter. loadVideos goes back to page "1" and builds a new adapter; the
 * endless scroll listener then asks for the page held in pageToken, and "0" marks that no pages
 * are left. A tap stores selectedPosition before any interstitial is shown, so the callbacks that
 * run when the ad closes open that same video. onCreate starts the ads before it binds the views,
 * and onDestroy releases the banners and the Facebook interstitial.
 */
package com.studio.fullscreen.videostatus.hindistatus.category;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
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
import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.wang.avi.AVLoadingIndicatorView;

import app.ads.helper.NativeAdUtils;
import app.category.loader.CategorySelectPAdListener;
import app.category.loader.CategorySelectPFeedCallback;
import app.network.ApiClient;
import app.ui.adapter.VideoAdapter;
import app.ui.options.EndlessScrollListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Category_Select_P extends AppCompatActivity {

    /**
     * Backing list for the adapter and the data handed to the player; loadVideos empties it, and
     * later pages are added onto it.
     */
    public ArrayList<VideoColumname> videoList = new ArrayList<VideoColumname>();

    /**
     * Replaced by a new instance on each successful first-page load, so it is null until the first
     * response arrives.
     */
    public VideoAdapter videoAdapter;
    public RecyclerView recyclerView;

    public LinearLayout noVideoLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public AVLoadingIndicatorView progressBar;
    public Button topMoveButton;
    public GridLayoutManager layoutManager;
    public String tags;
    public String categoryTitle;

    /**
     * Sort order sent as the "filter" request parameter; onCreate sets it to "new" before any
     * request is made.
     */
    public String filter;
    /**
     * Holds the choice made in the filter dialog; it is copied into filter only when Ok is
     * pressed, so Cancel leaves the current order unchanged.
     */
    public String pendingFilter;
    public ImageView filterButton;

    /**
     * Always tried first when an interstitial is due; its listener reloads it after each
     * dismissal.
     */
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;
    /**
     * Second choice after the Facebook interstitial. This class never assigns it itself; the AdMob
     * load result goes to CategorySelectPAdListener, which receives this activity.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd fallbackAd;
    public com.google.android.gms.ads.AdView adMobBanner;
    public BannerView unityBannerView;
    public AdView bannerAdView;
    /**
     * Hidden until one of the three banner networks loads, and then holds whichever banner loaded.
     */
    public RelativeLayout bannerContainer;

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen through the normal back path, then calls finish as well, and reports
        // the up navigation as handled.
        onBackPressed();
        finish();
        return true;
    }

    /**
     * Saved on each tap so the ad-closed callbacks, which receive no position, can open the video
     * the user picked.
     */
    public int selectedPosition;
    public VideoColumname selectedItem;

    /**
     * Reloads from the first page with the current tags and filter. It clears the list, sends the
     * request and, on success, builds a new adapter around the refilled list. Any failure shows
     * the no-video layout.
     */
    public void loadVideos () {
        // Restarting at "1" means a later onLoadMore cannot go on from a page left over from an
        // earlier filter or refresh.
        pageToken = "1";

        try {
            if (videoList.isEmpty() == false) {
                videoList.clear();

                // The adapter is null before the first load, so the clear is only reported to an
                // adapter that already exists.
                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The spinner stays on until onResponse or onFailure turns it off, so each path below must
        // reset it.
        swipeRefreshLayout.setRefreshing(true);

        ApiInterface apiService = ApiClient.getRetrofit().create(ApiInterface.class);

        // These parameters match the ones built in onLoadMore, except that page is always "1"
        // here.
        HashMap<String, String> requestParameters = NativeAdUtils.singletonMap("type", "category");
        requestParameters.put("mlang", AppData.languageFilter);
        requestParameters.put("page", pageToken);
        requestParameters.put("tags", tags);
        requestParameters.put("filter", filter);


        // The endpoint is stored encoded and is decoded with the same URL-safe, unpadded flags in
        // both places that request videos.
        Call<VideoGet> callbackCall = NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoportrait(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), apiService, requestParameters);
        callbackCall.enqueue(new Callback<VideoGet>() {
            @Override
            public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
                // A missing body, a success flag other than "true" (compared without case), and a
                // network failure all end the same way: no spinner and the no-video layout shown.
                if (response.body() != null) {
                    VideoGet categoryGet = response.body();
                    if ("true".equalsIgnoreCase(categoryGet.success)) {

                        // A null next token becomes the sentinel "0", which stops onLoadMore from
                        // asking for more pages.
                        if (categoryGet.nextPageToken!=null) {
                            pageToken = categoryGet.nextPageToken;
                        } else {
                            pageToken = "0";
                        }

                        // AppData.addItems receives the new items together with videoList, which
                        // was emptied above.
                        AppData.addItems(categoryGet.items, videoList);

                        // A new adapter and click listener are made on every successful reload,
                        // and the adapter is set on the RecyclerView below.
                        videoAdapter = new VideoAdapter(getApplicationContext(), videoList, new VideoAdapter.OnVideoClickListener() {
                            @Override
                            public void onItemClick(final VideoColumname item, int position) {

                                try {
                                    // Rows of view type 1 ignore taps. If the lookup throws, the
                                    // tap carries on as a normal video tap.
                                    if (videoList.get(position).getViewtype() == 1) {
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                selectedPosition = position;
                                selectedItem = item;

                                // Every few clicks an interstitial is shown before the player opens
                                AppData.adClickCount++;

                                // The counter only resets when an ad is actually shown. For
                                // example, if interstitialCall is 3, the fourth tap makes the
                                // count 4, which is over 3; if no ad is ready, each later tap
                                // tries again.
                                if(AppData.adClickCount > AppData.interstitialCall) {
                                    // Order of preference: Facebook, then the AdMob fallback, then
                                    // Unity. Each of them opens the player from its own closed or
                                    // completed callback, not here.
                                    if (interstitialAd.isAdLoaded()) {
                                        AppData.adClickCount = 0;
                                        interstitialAd.show();
                                    } else {
                                        if (fallbackAd != null) {
                                            AppData.adClickCount = 0;
                                            fallbackAd.show(Category_Select_P.this);
                                        } else { if (UnityAds.isReady(AppData.unityInterstitialId)) {
                                                AppData.adClickCount = 0;
                                                UnityAds.show(Category_Select_P.this, AppData.unityInterstitialId, unityShowListener);
                                            } else {
                                                // If no network has an ad ready, the player opens at
                                                // once so the tap still works.
                                                try {
                                                    openPlayer(selectedPosition);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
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
                        });

                        recyclerView.setAdapter(videoAdapter);

                        // Same clean-up as the failure branches, but the no-video layout is hidden
                        // because items arrived.
                        swipeRefreshLayout.setRefreshing(false);
                        noVideoLayout.setVisibility(View.GONE);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        noVideoLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    noVideoLayout.setVisibility(View.VISIBLE);                }
            }

            @Override
            public void onFailure(Call<VideoGet> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                noVideoLayout.setVisibility(View.VISIBLE);

            }
        });

    }

    // TOKEN
    public String pageToken;


    /**
     * Copies this screen's list into the static MainActivity.videoList and starts the player with
     * the same type, tags and filter used for the requests here. It also passes the current page
     * token and the format "p". The list is replaced, not appended to, so the player sees only
     * this category.
     */
    public void openPlayer(int position) {
        try {
            Intent intent = new Intent(getApplicationContext(), PlayerActivity_PF.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", pageToken);
            intent.putExtra("type", "category");
            intent.putExtra("format", "p");

            intent.putExtra("tags", tags);
            intent.putExtra("filter", filter);

            // Clearing first keeps the shared list identical to videoList, so position indexes the
            // same item in both.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);

            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context in ViewPump before the activity uses it, so layout inflation in
        // this screen goes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_select);

        // Facebook interstitial ad
        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);
        // The listener has to exist before the loadAd call further down, because the load config
        // captures it through withAdListener.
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
                // Loads the next interstitial before opening the player, so one can be ready for
                // the next tap that goes over the threshold.
                try {
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A Facebook load error starts an AdMob interstitial load for the fallback. It does
            // not retry Facebook.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");

                // Fall back to an AdMob interstitial
                String adId = AppData.admobInterstitialId;
                com.google.android.gms.ads.interstitial.InterstitialAd.load(Category_Select_P.this, adId, new AdRequest.Builder().build(), new CategorySelectPAdListener(Category_Select_P.this));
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

        unityLoadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {}
            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {}
        };

        // Only completion is handled. It reloads the placement if needed and opens the video saved
        // in selectedPosition.
        unityShowListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                try {
                    // Reload placement
                    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                        // Reloads only when the placement is not already ready, which avoids a
                        // second load of a ready ad.
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {}
            @Override
            public void onUnityAdsShowStart(String placementId) {}
            @Override
            public void onUnityAdsShowClick(String placementId) {}
        };


        // The first load happens once here; after that, only onInterstitialDismissed requests a
        // new one.
        try {
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Intent
        filter = "new";

        try {
            Intent intent = getIntent();
            categoryTitle = intent.getStringExtra("cat_title");
            // getStringExtra returns null when the extra is missing, so tags and categoryTitle can
            // be null and tags would then be sent as a null map value.
            tags = intent.getStringExtra("tags");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setTitle(categoryTitle);
        // The activity title too: onPostCreate hands it to the action bar, which shows it on the
        // toolbar in place of the one set above.
        setTitle(categoryTitle);

        // Facebook Banner Ad
        // Banner Ads Containers
        try {
            bannerContainer = findViewById(R.id.banner_ads);
            // Hidden until a banner loads, so a failure on every network leaves no empty space.
            bannerContainer.setVisibility(View.GONE);

            // 1. Facebook Banner Setup
            bannerAdView = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            
            // 2. AdMob Banner Setup
            adMobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBanner.setAdUnitId(AppData.admobBannerId);
            
            // 3. Unity Banner Setup
            unityBannerView = new BannerView(this, AppData.unityBannerId, new UnityBannerSize(320, 50));

            // Waterfall listeners
            AdListener adListener = new AdListener() {
                // A Facebook failure starts the AdMob banner. Its listener is attached here, so
                // AdMob is only asked after Facebook has failed.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // 1st failed: AdMob
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // A View can have only one parent; it is detached first so that
                            // addView does not throw if the banner was already attached.
                            if (adMobBanner.getParent() != null) ((ViewGroup) adMobBanner.getParent()).removeView(adMobBanner);
                            bannerContainer.addView(adMobBanner);
                            bannerContainer.setVisibility(View.VISIBLE);
                        }
                        // An AdMob failure in turn starts the Unity banner, the last step of the
                        // chain. A Unity failure leaves the container hidden.
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // 2nd failed: Unity
                            BannerView.Listener bannerListener = new BannerView.Listener() {
                                @Override
                                public void onBannerLoaded(BannerView bannerAdView) {
                                    super.onBannerLoaded(bannerAdView);
                                    // Here the parameter bannerAdView is the loaded Unity
                                    // BannerView, which hides the Facebook field of the same name.
                                    if (bannerAdView.getParent() != null) ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                                    bannerContainer.addView(bannerAdView);
                                    bannerContainer.setVisibility(View.VISIBLE);
                                }
                                @Override
                                public void onBannerClick(BannerView bannerView) { super.onBannerClick(bannerView); }
                                @Override
                                public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) { super.onBannerFailedToLoad(bannerView, errorInfo); }
                                @Override
                                public void onBannerLeftApplication(BannerView bannerView) { super.onBannerLeftApplication(bannerView); }
                            };
                            unityBannerView.setListener(bannerListener);
                            unityBannerView.load();
                        }
                        @Override public void onAdClosed() {}
                        @Override public void onAdOpened() {}
                    });
                    adMobBanner.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (bannerAdView.getParent() != null) ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                    bannerContainer.addView(bannerAdView);
                    bannerContainer.setVisibility(View.VISIBLE);
                }
                @Override public void onAdClicked(Ad ad) {}
                @Override public void onLoggingImpression(Ad ad) {}
            };

            // Load banner ad
            AdView.AdViewLoadConfig loadAdConfig = bannerAdView.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build();

            // Starts the chain. Each later step runs only from the failure callback of the one
            // before.
            bannerAdView.loadAd(loadAdConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar = findViewById(R.id.bottom_progressbar);
        recyclerView = findViewById(R.id.recyclerview);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = findViewById(R.id.novideo);
        topMoveButton = findViewById(R.id.top_move);

        filterButton = findViewById(R.id.btn_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Category_Select_P.this);
                // The index of the choice maps to the request values: 0 "new", 1 "old", 2 "high",
                // 3 "low".
                CharSequence options[] = new CharSequence[]{"New", "Old", "High Popular", "Low Popular"};
                // The dialog always opens with "New" checked, whatever the current filter is.
                int checkedItem = 0;
                // Matches the preselected "New" entry when Ok is pressed without a choice
                pendingFilter = "new";

                builder.setTitle("Filter")
                        .setSingleChoiceItems(options, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which==0) {
                                    pendingFilter = "new";
                                } else {
                                    if (which==1) {
                                        pendingFilter = "old";
                                    } else {
                                        if (which==2) {
                                            pendingFilter = "high";
                                        } else {
                                            if (which==3) {
                                                pendingFilter = "low";
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Applying the filter reloads from page 1, because loadVideos
                                // resets both the token and the list.
                                filter = pendingFilter;
                                loadVideos();

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                builder.show();
            }
        });

        progressBar.setVisibility(View.GONE);
        TextView retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos();
            }
        });

        // Scrolls back to the top of the grid with DEFAULT_INDEX, which is 0.
        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(Category_Select_P.DEFAULT_INDEX);
            }
        });
        noVideoLayout.setVisibility(View.GONE);

        // Tablets get a 4-column grid and other devices get 2 columns; the span lookup below
        // depends on this count.
        boolean tablet = getResources().getBoolean(R.bool.checkTablet);

        if (tablet) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }

        // Span size per adapter view type
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Ordinary videos (type 0) take one column. Types 1 and 2 take two: the full row on a
            // phone, half a row on a tablet. If the adapter call throws, for example before the
            // first adapter exists, viewType stays -1 and goes to the default.
            @Override
            public int getSpanSize(int position) {
                int viewType = -1;
                try {
                    viewType = videoAdapter.getItemViewType(position);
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

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any downward scroll shows the jump-to-top button; an upward scroll hides it.
                if (dy > 0) {
                    // Scroll down
                    topMoveButton.setVisibility(View.VISIBLE);
                } else {
                    topMoveButton.setVisibility(View.GONE);
                }
            }
        });

        // Fetches the next page whenever the endless listener asks for more, unless pageToken is
        // the "0" end sentinel or is null.
        final EndlessScrollListener endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                if ("0".equalsIgnoreCase(pageToken) == false) {
                    if (pageToken != null) {
                        // Unlike loadVideos, this service comes from NativeAdUtils.createService,
                        // which is given the bottom progress bar.
                        ApiInterface apiService = (ApiInterface) NativeAdUtils.createService(progressBar, 0, ApiInterface.class);

                        HashMap<String, String> requestParameters = NativeAdUtils.singletonMap("type", "category");
                        requestParameters.put("mlang", AppData.languageFilter);
                        // Uses the token saved from the previous response, so pages are asked for
                        // in the order the server gave them.
                        requestParameters.put("page", pageToken);
                        requestParameters.put("tags", tags);
                        requestParameters.put("filter", filter);


                        Call<VideoGet> callbackCategory = NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoportrait(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), apiService, requestParameters);
                        // The page result is handled by CategorySelectPFeedCallback, which
                        // receives this activity and its fields.
                        callbackCategory.enqueue(new CategorySelectPFeedCallback(Category_Select_P.this));
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(endlessScrollListener);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        // videoList starts as a new empty list on each instance, so a newly created activity takes
        // the first branch and loads page 1.
        if (videoList.isEmpty()) {
            loadVideos();
        } else {
            recyclerView.setAdapter(videoAdapter);
        }
    }

    public static final int DEFAULT_INDEX = 0;

    /**
     * Releases the banners and the Facebook interstitial. The null checks cover views that were
     * never made because setup threw inside its try block.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (adMobBanner != null) {
                adMobBanner.destroy();
            }
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
            if (unityBannerView != null) {
                unityBannerView.destroy();
            }
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
