/*
 * Shows one category's videos in a two- or four-column grid and opens a tapped video in
 * PlayerActivity_Q. The category title and tags come from the launching intent, and the rows are
 * fetched page by page from a remote list with a sort filter. loadVideos resets the shared
 * pageToken to "1" and builds a fresh adapter for the first page; the endless scroll listener then
 * requests the page named by pageToken through CategorySelectQFeedCallback until the token becomes
 * "0". Taps are counted toward an interstitial ad, and a banner chain tries Facebook, then AdMob,
 * then Unity.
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
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.wang.avi.AVLoadingIndicatorView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.ads.helper.NativeAdUtils;
import app.ui.adapter.HomeFeedAdapter;
import app.category.loader.CategorySelectQAdListener;
import app.category.loader.CategorySelectQFeedCallback;
import app.network.ApiClient;
import app.ui.options.EndlessScrollListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity passes itself to CategorySelectQAdListener and CategorySelectQFeedCallback, so its
 * public fields can be read and written from those classes as well as from the listeners below.
 */
public class Category_Select_Q extends AppCompatActivity {

    /**
     * Page cursor shared by first-page loads, scroll loads and the player: "1" for a fresh load,
     * then the server's nextPageToken, or "0" when the server sends none, which stops onLoadMore.
     */
    public String pageToken;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public GridLayoutManager gridLayoutManager;
    public HomeFeedAdapter videoAdapter;
    /**
     * Holds every loaded row in display order; first-page responses are appended to it after it is
     * cleared, and openPlayer copies it into MainActivity.videoList.
     */
    public final ArrayList<VideoColumname> videoList = new ArrayList();
    public LinearLayout noVideoLayout;
    public AVLoadingIndicatorView progressBar;
    public Button topMoveButton;
    /**
     * filter starts as "new" in onCreate and tags comes from the intent; both go into every list
     * request and into the player intent.
     */
    public String categoryTitle, filter, tags;
    public ImageView filterButton;
    /**
     * Pending choice from the filter dialog; it is copied into filter only when Ok is pressed.
     */
    public String selectedFilter;
    public InterstitialAd interstitialAd;
    /**
     * Only read in this file: a tap shows it when the Facebook interstitial has not loaded and
     * this field is non-null.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd fallbackAd;
    public InterstitialAdListener interstitialListener;
    /**
     * The last playable tap is kept in these two fields so onInterstitialDismissed can open that
     * video after the ad closes.
     */
    public VideoColumname clickedVideo;
    public int clickedPosition;
    public RelativeLayout bannerContainer;
    public AdView adView;
    public com.google.android.gms.ads.AdView adMobBanner;
    /**
     * Loaded only after the AdMob banner fails, as the last banner source.
     */
    public BannerView unityBannerView;
    public IUnityAdsLoadListener unityLoadListener;

    /**
     * The toolbar up arrow runs onBackPressed and then finish, and returning true marks the
     * navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return true;
    }

    /**
     * Restarts the feed from page 1 and is called on first creation, swipe refresh, the retry
     * button and the filter dialog's Ok. The swipe spinner stays on until one of the response
     * branches turns it off.
     */
    public void loadVideos() {
        pageToken = "1";
        try {
            // Notifying right after clear keeps the RecyclerView from pointing at removed rows
            // while the request is in flight.
            if (!videoList.isEmpty()) {
                videoList.clear();
                if (videoAdapter != null)
                    videoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        swipeRefresh.setRefreshing(true);

        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        // Request parameters: type=category plus mlang, page, tags and filter. For example, after
        // choosing "Old" in the dialog the request carries page "1" and filter "old".
        HashMap<String, String> params = NativeAdUtils.singletonMap("type", "category");
        params.put("mlang", AppData.languageFilter);
        params.put("page", pageToken);
        params.put("tags", tags);
        params.put("filter", filter);

        String encodedUrl = AppData.getvideoquotes();
        // The AppData string is Base64 in the URL-safe alphabet, unpadded and unwrapped; the
        // decoded bytes go to NativeAdUtils.videoListCall along with the service and the
        // parameters.
        byte[] data = Base64.decode(encodedUrl, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        Call<VideoGet> videoCall = NativeAdUtils.videoListCall(data, apiInterface, params);
        videoCall.enqueue(new Callback<VideoGet>() {
            @Override
            public void onFailure(Call<VideoGet> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                noVideoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
                // Three outcomes: no body, a body whose success is not "true", and success. The
                // first two both stop the spinner and show the no-video layout.
                if (response.body() != null) {
                    VideoGet videoGet = response.body();
                    // success is compared as a string without regard to case, so "TRUE" also
                    // passes, and a null success falls to the else branch.
                    if ("true".equalsIgnoreCase(videoGet.success)) {
                        // For example, nextPageToken "2" makes the next scroll load request page
                        // 2, while a missing token sets "0" and no further pages are requested.
                        if (videoGet.nextPageToken != null) {
                            pageToken = videoGet.nextPageToken;
                        } else {
                            pageToken = "0";
                        }

                        // The response items are added into videoList, which is empty at this
                        // point because loadVideos cleared it.
                        AppData.addItems(videoGet.items, videoList);

                        // A new adapter is built for each first page; the span lookup reads the
                        // videoAdapter field, so it always sees the current adapter.
                        videoAdapter = new HomeFeedAdapter(getApplicationContext(), videoList, new HomeFeedAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(VideoColumname item, int position) {
                                try {
                                    // The row is read back from videoList by position; if that
                                    // lookup throws, the exception is logged and the tap goes on
                                    // as a playable one.
                                    VideoColumname currentItem = videoList.get(position);
                                    // view type 1 items do not open the player
                                    if (currentItem.getViewtype() == 1) {
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                clickedPosition = position;
                                clickedVideo = item;
                                // AppData.adClickCount goes up by one per playable click. Once it passes
                                // AppData.interstitialCall, the next click tries an interstitial. For example,
                                // with AppData.interstitialCall at 3 the fourth click takes that path.
                                AppData.adClickCount++;
                                if (AppData.adClickCount > AppData.interstitialCall) {
                                    // Both ad paths reset AppData.adClickCount to 0 and do not open the
                                    // player here. For the Facebook interstitial, the player is
                                    // opened from onInterstitialDismissed using clickedPosition.
                                    if (interstitialAd.isAdLoaded()) {
                                        AppData.adClickCount = 0;
                                        interstitialAd.show();
                                    } else if (fallbackAd != null) {
                                        AppData.adClickCount = 0;
                                        fallbackAd.show(Category_Select_Q.this);
                                    } else {
                                        // When neither interstitial is available the video opens
                                        // directly and the counter is not reset, so every later
                                        // tap tries an interstitial again until one is shown.
                                        try {
                                            openPlayer(clickedPosition);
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
                        });
                        // The new adapter replaces any earlier one before the spinner is stopped
                        // and the no-video layout is hidden.
                        recyclerView.setAdapter(videoAdapter);
                        swipeRefresh.setRefreshing(false);
                        noVideoLayout.setVisibility(View.GONE);

                    } else {
                        swipeRefresh.setRefreshing(false);
                        noVideoLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                    noVideoLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Starts the player at the given index with the current pageToken, so the player can carry on
     * from where this list's paging stopped. It also passes type "category", format "q", tags and
     * filter; any exception is logged and the player is not started.
     */
    public void openPlayer(int position) {

        try {
            Intent intent = new Intent(getApplicationContext(), PlayerActivity_Q.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", pageToken);
            intent.putExtra("type", "category");
            intent.putExtra("format", "q");
            intent.putExtra("tags", tags);
            intent.putExtra("filter", filter);
            // MainActivity.videoList is emptied and refilled with this screen's list before the player
            // starts, so it holds exactly the items the position refers to.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    /**
     * Wrapping the base context routes this activity's view inflation through ViewPump's
     * interceptors.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Setup order matters: the interstitial and its listener come first, then intent extras, the
     * toolbar, the banner chain, the view lookups and their listeners, and the grid. The first
     * loadVideos runs last because it uses swipeRefresh and noVideoLayout, which must already be
     * found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_select);

        // Created with the application context and loaded later in this method; its listener
        // drives both the player launch after dismissal and the AdMob fallback.
        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("", "Interstitial ad displayed.");
            }

            // After dismissal the next ad is requested with the same listener, so a later tap can
            // find one loaded, and then the video from the recorded tap is opened.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("", "Interstitial ad dismissed.");
                try {
                    interstitialAd.loadAd(interstitialAd
                            .buildLoadAdConfig()
                            .withAdListener(interstitialListener)
                            .build());
                    openPlayer(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // When the Facebook interstitial fails, an AdMob interstitial is requested instead,
            // and its result is handled by CategorySelectQAdListener, which is given this
            // activity.
            @Override
            public void onError(Ad ad, AdError adError) {
                NativeAdUtils.logAdError(adError, new StringBuilder("Interstitial ad failed to load: "), "");
                // fall back to the AdMob interstitial
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(Category_Select_Q.this, AppData.admobInterstitialId, requestBuilder.build(),
                        new CategorySelectQAdListener(Category_Select_Q.this));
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
            public void onUnityAdsAdLoaded(String placementId) {

            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {

            }
        };
        // First interstitial request; a failure reaches onError above, which starts the AdMob
        // request.
        try {
            interstitialAd.loadAd(interstitialAd
                    .buildLoadAdConfig()
                    .withAdListener(interstitialListener)
                    .build());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Default sort, matching the first option of the filter dialog.
        filter = "new";

        try {
            // If the extras are missing, categoryTitle and tags stay null, and the null tags value
            // is still placed in the request parameters.
            Intent intent = getIntent();
            categoryTitle = intent.getStringExtra("cat_title");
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

        // The container stays hidden until some banner source loads, and an exception anywhere in
        // this block is logged, leaving the remaining banner objects null.
        try {
            bannerContainer = findViewById(R.id.banner_ads);
            bannerContainer.setVisibility(View.GONE);

            // All three banner views are built up front at a height of 50: Facebook
            // BANNER_HEIGHT_50, AdMob BANNER, and Unity at 320 by 50.
            adView = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            adMobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBanner.setAdUnitId(AppData.admobBannerId);
            unityBannerView = new BannerView(this, AppData.unityBannerId, new UnityBannerSize(320, 50));

            // Banner order: the Facebook banner first. On its error, adMobBanner is tried, and
            // if that fails the Unity banner is tried. Only the first source to succeed is shown.
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = builder.build();
                    adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adLoadError) {
                            BannerView.Listener unityBannerListener = new BannerView.Listener() {
                                @Override
                                public void onBannerLoaded(BannerView bannerAdView) {
                                    super.onBannerLoaded(bannerAdView);
                                    // A view may have only one parent, and Android throws if a
                                    // parented view is added again, so the banner is detached from
                                    // any previous parent first.
                                    if (bannerAdView.getParent() != null) {
                                        ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                                    }
                                    bannerContainer.addView(bannerAdView);
                                    bannerContainer.setVisibility(View.VISIBLE);

                                }

                                @Override
                                public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
                                    super.onBannerFailedToLoad(bannerAdView, errorInfo);
                                }

                                @Override
                                public void onBannerClick(BannerView bannerAdView) {
                                    super.onBannerClick(bannerAdView);
                                }

                                @Override
                                public void onBannerLeftApplication(BannerView bannerAdView) {
                                    super.onBannerLeftApplication(bannerAdView);
                                }
                            };
                            unityBannerView.setListener(unityBannerListener);
                            unityBannerView.load();
                        }

                        // This callback places adMobBanner into the container and reveals it.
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
                    // The AdMob banner request is started only here, from the Facebook banner's
                    // error callback.
                    adMobBanner.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    // A Facebook banner that loads is added directly, and neither of the other
                    // sources is requested.
                    bannerContainer.addView(adView);
                    bannerContainer.setVisibility(View.VISIBLE);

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
            // Loading the Facebook banner starts the chain; the AdMob and Unity steps run only
            // from the error callbacks above.
            AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build();
            adView.loadAd(loadAdConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar = findViewById(R.id.bottom_progressbar);
        recyclerView = findViewById(R.id.recyclerview);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = findViewById(R.id.novideo);
        topMoveButton = findViewById(R.id.top_move);
        filterButton = findViewById(R.id.btn_filter);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Category_Select_Q.this);
                // Dialog indexes 0 to 3 map to the filter values "new", "old", "high" and "low" in
                // the handler below.
                CharSequence[] options = new CharSequence[]{"New", "Old", "High Popular", "Low Popular"};
                int checkedItem = 0;
                // matches the preselected first option
                selectedFilter = "new";

                builder.setTitle("Filter")
                        .setSingleChoiceItems(options, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int optionIndex) {
                                if (optionIndex == 0) {
                                    selectedFilter = "new";
                                } else if (optionIndex == 1) {
                                    selectedFilter = "old";
                                } else if (optionIndex == 2) {
                                    selectedFilter = "high";
                                } else if (optionIndex == 3) {
                                    selectedFilter = "low";
                                }
                            }
                        }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ok applies the pending choice and reloads from page 1; Cancel leaves
                        // filter and the list as they are.
                        filter = selectedFilter;
                        loadVideos();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });

        // The bottom progress bar starts hidden; it is later handed to NativeAdUtils.createService
        // for scroll-loaded pages.
        progressBar.setVisibility(View.GONE);
        TextView btn_retry = findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos();
            }
        });

        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls back to the first row.
                recyclerView.smoothScrollToPosition(0);
            }
        });

        noVideoLayout.setVisibility(View.GONE);

        //Grid System
        if (getResources().getBoolean(R.bool.checkTablet)) {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        } else {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                int viewtype = -1;
                try {
                    viewtype = videoAdapter.getItemViewType(position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                switch (viewtype) {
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
                // The jump-to-top button shows only while the grid moves down (dy above 0) and
                // hides on upward or zero movement.
                if (dy > 0) {
                    topMoveButton.setVisibility(View.VISIBLE);
                } else {
                    topMoveButton.setVisibility(View.GONE);
                }

            }
        });

        // EndlessScrollListener is built on the same grid manager, and its onLoadMore requests the
        // page held in pageToken.
        EndlessScrollListener scrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // A token of "0" or null means the server reported no further page, so no request
                // is made.
                if (!"0".equalsIgnoreCase(pageToken) && pageToken != null) {
                    // The service for scroll loads comes from NativeAdUtils.createService, which
                    // is given the bottom progress bar.
                    ApiInterface apiInterface = (ApiInterface) NativeAdUtils.createService(progressBar, 0, ApiInterface.class);
                    HashMap<String, String> params = NativeAdUtils.singletonMap("type", "category");
                    params.put("mlang", AppData.languageFilter);
                    params.put("page", pageToken);
                    params.put("tags", tags);
                    params.put("filter", filter);

                    String encodedUrl = AppData.getvideoquotes();
                    byte[] data = Base64.decode(encodedUrl, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    Call<VideoGet> videoCall = NativeAdUtils.videoListCall(data, apiInterface, params);
                    // The response is handled by CategorySelectQFeedCallback, which receives this
                    // activity, instead of the inline callback used for the first page.
                    videoCall.enqueue(new CategorySelectQFeedCallback(Category_Select_Q.this));
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });
        // The first page is requested when the list is empty; otherwise the existing adapter is
        // reattached.
        if (videoList.isEmpty()) {
            loadVideos();
        } else {
            recyclerView.setAdapter(videoAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (adMobBanner != null) {
                adMobBanner.destroy();
            }
            if (adView != null) {
                adView.destroy();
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
