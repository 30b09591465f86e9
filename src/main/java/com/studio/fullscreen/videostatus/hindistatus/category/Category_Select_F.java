/*
 * Shows a grid of videos for the tags passed in the starting intent, paged from a server, and
 * opens a player when an item is tapped, sometimes after a full-screen ad. onCreate starts the ad
 * loads, sets up the grid, adapter and listeners, then loadVideos fetches page "1"; the endless
 * scroll listener asks for later pages while nextPageToken is neither "0" nor null, and
 * CategorySelectFFeedCallback handles those replies. When a tap shows a Facebook or Unity
 * interstitial, that ad's dismiss or completion callback opens the player using selectedPosition,
 * so the tap handler stores the position before it shows the ad. The banner area tries a Facebook
 * banner, then an AdMob banner if that errors, then a Unity banner if AdMob fails; whichever loads
 * is added to bannerContainer.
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
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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
import com.wang.avi.AVLoadingIndicatorView;

import app.ads.helper.NativeAdUtils;
import app.category.loader.CategorySelectFAdListener;
import app.category.loader.CategorySelectFFeedCallback;
import app.network.ApiClient;
import app.ui.adapter.VideoAdapter4;
import app.ui.options.EndlessScrollListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*==============Category Clickable video List Show by Tag==================
 *
 * This Activity is Used for fetch video by tag filter
 * */


public class Category_Select_F extends AppCompatActivity {

    /**
     * filter is the sort key sent with every request: "new" from onCreate, or the value confirmed
     * in the filter dialog. pendingFilter holds the dialog choice until Ok is pressed, so Cancel
     * leaves filter and the list unchanged.
     */
    public String category_title, filter, tags,pendingFilter;
    public Button topButton;
    public ImageView filterButton;
    public RecyclerView recyclerView;
    public VideoAdapter4 adapter;
    /**
     * The adapter is built with this list, so loadVideos clears it in place and notifies the
     * adapter rather than assigning a new list; AppData.addItems appends each page to it.
     */
    public ArrayList<VideoColumname> videos = new ArrayList<>();
    public GridLayoutManager layoutManager;
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Paging cursor: set to "1" when loadVideos starts, then to the token from each successful
     * reply, or to "0" when the reply has none; onLoadMore requests nothing while it is "0" or
     * null. openPlayer passes it on as TokenNextPage.
     */
    public String nextPageToken;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout emptyView;

    //    Facebook Interstitial ad
    public com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Kept as fields so each callback can pass the same listener again when it reloads an ad after
     * one is used.
     */
    public InterstitialAdListener interstitialListener;
    public com.unity3d.ads.IUnityAdsLoadListener unityLoadListener;
    public com.unity3d.ads.IUnityAdsShowListener unityShowListener;


    /**
     * Set on each counted tap and read later by the interstitial dismiss and Unity completion
     * callbacks, which open the player only after the ad has closed.
     */
    public int selectedPosition;
    public VideoColumname selectedItem;
    @Override
    public void attachBaseContext(Context base) {
        // Wrapping the base context lets ViewPump's interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_select);


//        Facebook Interstitial Ad Call
        interstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);

        // Create listeners for the Interstitial Ad
        interstitialListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                // A new ad is requested for the next counted tap before the player opens. Both
                // steps share one try, so if loadAd throws, openPlayer is skipped for this tap.
                try {
                    interstitialAd.loadAd(
                            interstitialAd.buildLoadAdConfig()
                                    .withAdListener(interstitialListener)
                                    .build());
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");
                // A failed Facebook interstitial requests the AdMob one; the tap handler uses it
                // whenever fallbackAd is non-null.
                loadAdMob();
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

        // Passed to UnityAds.load when a Unity ad is reloaded; both of its callbacks do nothing.
        unityLoadListener = new com.unity3d.ads.IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {

            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, com.unity3d.ads.UnityAds.UnityAdsLoadError error, String message) {

            }
        };

        unityShowListener = new com.unity3d.ads.IUnityAdsShowListener() {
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
                    // Whatever the completion state, a new Unity ad is requested when none is
                    // ready and the player then opens for the stored position.
                    if (!com.unity3d.ads.UnityAds.isReady(AppData.unityInterstitialId)) {
                        com.unity3d.ads.UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        try {
            // First Facebook interstitial request, so an ad may be ready by the time the tap
            // counter passes its limit.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Matches dialog index 0 ("New"), the item the dialog marks when it opens.
        filter = "new";

        try {
            Intent intent = getIntent();
            // A missing extra leaves the field null; tags goes into every page request and into
            // the player intent.
            category_title = intent.getStringExtra("cat_title");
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

        toolbar.setTitle(category_title);
        // The activity title too: onPostCreate hands it to the action bar, which shows it on the
        // toolbar in place of the one set above.
        setTitle(category_title);


        try {
            // The container stays hidden until one of the three banners loads into it.
            bannerContainer = findViewById(R.id.banner_ads);
            bannerContainer.setVisibility(View.GONE);

            adView = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            bannerAdView = new com.google.android.gms.ads.AdView(getApplicationContext());
            bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            bannerAdView.setAdUnitId(AppData.admobBannerId);
            // Sizes: Facebook 50 dp high, AdMob standard banner, Unity 320 by 50. The AdMob and
            // Unity views are built here but loaded only further down the failure chain.
            com.unity3d.services.banners.UnityBannerSize unitySize = new com.unity3d.services.banners.UnityBannerSize(320, 50);
            unityBanner = new com.unity3d.services.banners.BannerView(this, AppData.unityBannerId, unitySize);

            final com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // The AdMob banner is requested only after the Facebook banner reports an
                    // error.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adLoadError) {
                            // Ad not loaded
                            com.unity3d.services.banners.BannerView.Listener listener = new com.unity3d.services.banners.BannerView.Listener() {
                                @Override
                                public void onBannerLoaded(com.unity3d.services.banners.BannerView bannerView) {
                                    super.onBannerLoaded(bannerView);
                                    // Android throws when addView gets a view that already has a
                                    // parent, so any earlier parent lets go of it first.
                                    if (bannerView.getParent() != null) {
                                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                    }
                                    bannerContainer.addView(bannerView);
                                    bannerContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onBannerClick(com.unity3d.services.banners.BannerView bannerView) {
                                    super.onBannerClick(bannerView);
                                }

                                @Override
                                public void onBannerFailedToLoad(com.unity3d.services.banners.BannerView bannerView, com.unity3d.services.banners.BannerErrorInfo errorInfo) {
                                    super.onBannerFailedToLoad(bannerView, errorInfo);
                                }

                                @Override
                                public void onBannerLeftApplication(com.unity3d.services.banners.BannerView bannerView) {
                                    super.onBannerLeftApplication(bannerView);
                                }
                            };
                            unityBanner.setListener(listener);
                            unityBanner.load();
                        }

                        @Override
                        public void onAdLoaded() {
                            // Ad loaded
                            if (bannerAdView.getParent() != null) {
                                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                            }
                            bannerContainer.addView(bannerAdView);
                            bannerContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdOpened() {
                        }
                    });
                    bannerAdView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Ad loaded callback
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    bannerContainer.addView(adView);
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    // Ad clicked callback

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    // Ad impression logged callback

                }
            };

            com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build();
            // Starts the banner chain; every step after this runs from the load callbacks above.
            adView.loadAd(loadAdConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }

//        initialize Widget
        loadingIndicator = findViewById(R.id.bottom_progressbar);
        recyclerView = findViewById(R.id.recyclerview);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        emptyView = findViewById(R.id.novideo);
        topButton = findViewById(R.id.top_move);
        filterButton = findViewById(R.id.btn_filter);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset on each opening, so pressing Ok without choosing applies "new". The dialog
                // always marks defaultIndex whatever filter is active; for example, with filter
                // "old", opening and pressing Ok at once reloads with "new".
                pendingFilter = "new";
                AlertDialog.Builder builder = new AlertDialog.Builder(Category_Select_F.this);
                String[] list = {"New", "Old", "High Popular", "Low Popular"};
                builder.setTitle("Filter")

                        .setSingleChoiceItems(list, defaultIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Index to server key: 0 "new", 1 "old", 2 "high", 3 "low"; any
                                // other index leaves pendingFilter as it was.
                                if (which == 0) {
                                    pendingFilter = "new";
                                } else if (which == 1) {
                                    pendingFilter = "old";
                                } else if (which == 2) {
                                    pendingFilter = "high";
                                } else if (which == 3) {
                                    pendingFilter = "low";
                                }

                            }
                        })
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Applies the choice and reloads from page 1 with the new sort.
                                filter = pendingFilter;
                                loadVideos();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });

                builder.show();

            }
        });

        loadingIndicator.setVisibility(View.GONE);

        TextView btn_retry = findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry lives in the empty view, which loadVideos shows on failure, and restarts
                // from page 1.
                loadVideos();
            }
        });

//        top button scrolls the list back to the top
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shown while the list is scrolling down.
                recyclerView.smoothScrollToPosition(0);
            }
        });


        emptyView.setVisibility(View.GONE);

        //        Set 2 grid in mobile and 4 grid in Tablet
        final boolean tablet = getResources().getBoolean(R.bool.checkTablet);
        // R.bool.checkTablet picks the column count: 4 when true, 2 otherwise.
        if (tablet) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }

        // span size per view type: 0 takes one cell, 1 and 2 take two
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = -1;
                try {
                    // Asks the adapter for the item's view type; if that throws, viewType stays -1
                    // and the default branch answers.
                    viewType = adapter.getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Types 1 and 2 take two spans and type 0 takes one. With 2 columns a type 1 item
                // fills its row and two type 0 items share one; with 4 columns a type 1 item fills
                // half a row.
                switch (viewType) {
                    case 1:
                    case 2:
                        return 2;
                    case 0:
                        return 1;
                    default:
                        return -1;
                }
            }
        });


        recyclerView.setLayoutManager(layoutManager);

        adapter = new VideoAdapter4(getApplicationContext(), videos, new VideoAdapter4.OnItemClickListener() {
            @Override
            public void onItemClick(VideoColumname item, int position) {

                try {
                    // Items of view type 1 ignore taps and return before the counter is raised, so
                    // they never count toward an ad. If the lookup throws, the tap goes on as a
                    // normal one.
                    VideoColumname video = videos.get(position);
                    int viewtype = video.getViewtype();
                    if (viewtype == 1) return;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                selectedPosition = position;
                selectedItem = item;


                // The tap counter is shared through AppData. With AppData.interstitialCall at 3, the fourth
                // counted tap tries an ad. The counter resets only when an ad source is used, so
                // while no ad is ready every later tap tries again.
                AppData.adClickCount = AppData.adClickCount + 1;

                // Ad sources are tried in a fixed order: Facebook interstitial, then the AdMob
                // fallback, then Unity; the first one ready is shown and resets the counter.
                if (AppData.adClickCount > AppData.interstitialCall) {
                    // Check if Interstitial Ad is loaded and ready to be displayed


                    if (interstitialAd.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        interstitialAd.show();

                    } else if (fallbackAd != null) {
                        AppData.adClickCount = 0;
                        fallbackAd.show(Category_Select_F.this);
                    } else if (com.unity3d.ads.UnityAds.isReady(AppData.unityInterstitialId)) {
                        AppData.adClickCount = 0;
                        com.unity3d.ads.UnityAds.show(Category_Select_F.this, AppData.unityInterstitialId, unityShowListener);
                    } else {
                        try {
                            openPlayer(position);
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


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll with dy at or below zero, up or sideways, hides the button.
                if (dy > 0)
                    topButton.setVisibility(View.VISIBLE);
                else
                    topButton.setVisibility(View.GONE);


            }
        });

        // Later pages are appended by this listener; loadVideos only ever fetches page 1.
        EndlessScrollListener onScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // "0" is what loadVideos stores when a reply has no next token, so this test stops
                // paging at the last page.
                if (!"0".equalsIgnoreCase(nextPageToken) && nextPageToken != null) {

                    // Unlike loadVideos, this call builds the service through
                    // NativeAdUtils.createService with the bottom loading indicator.
                    ApiInterface apiInterface = (ApiInterface) NativeAdUtils.createService(loadingIndicator,0, ApiInterface.class);
                    // Same parameters as loadVideos except page, which carries the current cursor
                    // instead of "1".
                    HashMap map = NativeAdUtils.singletonMap("type", "category");
                    map.put("mlang", AppData.languageFilter);
                    map.put("page", nextPageToken);
                    map.put("tags", tags);
                    map.put("filter", filter);

                    // The string from AppData.getvideofunny() is Base64-decoded with the URL-safe
                    // alphabet, no wrapping and no padding, and the bytes go to videoListCall with
                    // the parameter map.
                    byte[] urlBytes = Base64.decode(AppData.getvideofunny(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

                    Call<VideoGet> call = NativeAdUtils.videoListCall(urlBytes, apiInterface, map);

                    // The callback receives this activity, so its reply handling works on this
                    // screen's fields.
                    call.enqueue(new CategorySelectFFeedCallback(Category_Select_F.this));
                }
            }
        };
        recyclerView.addOnScrollListener(onScrollListener);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh and the retry button run the same full reload.
                loadVideos();
            }
        });


        // The adapter is attached once the first page arrives, in loadVideos' success branch, when
        // the list starts empty.
        if (videos.isEmpty())
            loadVideos();
        else
            recyclerView.setAdapter(adapter);

    }

    // AdMob interstitial, used when the Facebook interstitial fails to load
    public com.google.android.gms.ads.interstitial.InterstitialAd fallbackAd;

    /**
     * Kept as fields so onDestroy can release whichever banner objects were created.
     */
    public AdView adView;
    public com.google.android.gms.ads.AdView bannerAdView;
    public com.unity3d.services.banners.BannerView unityBanner;
    public RelativeLayout bannerContainer;


    /**
     * Requests the fallback interstitial with AppData.admobInterstitialId as the ad unit. The result goes to
     * CategorySelectFAdListener.
     */
    void loadAdMob() {
        // Requests the AdMob interstitial for the ad unit AppData.admobInterstitialId;
        // CategorySelectFAdListener, given this activity, receives the result.
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(Category_Select_F.this, AppData.admobInterstitialId, adRequest, new CategorySelectFAdListener(Category_Select_F.this));


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each ad object is checked for null, since the try blocks in onCreate can stop partway
        // before every object is created.
        try {
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
            if (adView != null) {
                adView.destroy();
            }
            if (unityBanner != null) {
                unityBanner.destroy();
            }
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Handles the toolbar's up arrow, turned on in onCreate.
        onBackPressed();
        finish();
        return true;
    }

    /**
     * The item marked when the filter dialog opens; index 0 is "New".
     */
    public static final int defaultIndex = 0;

    /**
     * Restarts the list from page 1: clears the shown items, turns on the refresh spinner and
     * requests the first page. Only a body whose success field equals "true" fills the list; a
     * failed call, an empty body or any other success value turns off the spinner and shows the
     * empty view with its retry button.
     */
    public void loadVideos() {
        nextPageToken = "1";
        try {
            // Clearing and notifying before the request keeps the grid from showing old items
            // while the new ones load.
            if (!videos.isEmpty()) {
                videos.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        swipeRefresh.setRefreshing(true);

        // The first page builds its service straight from ApiClient.getRetrofit, without the
        // loading indicator that onLoadMore passes.
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        HashMap map = NativeAdUtils.singletonMap("type", "category");
        map.put("mlang", AppData.languageFilter);
        map.put("page", nextPageToken);
        map.put("tags", tags);
        map.put("filter", filter);

        byte[] urlBytes = Base64.decode(AppData.getvideofunny(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

        Call<VideoGet> call = NativeAdUtils.videoListCall(urlBytes, apiInterface, map);

        call.enqueue(new Callback<VideoGet>() {
            @Override
            public void onFailure(Call<VideoGet> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {

                if (response.body() != null) {
                    VideoGet videoGet = response.body();
                    // The match ignores case, so "TRUE" also counts as success; null or "false"
                    // goes to the empty view.
                    if ("true".equalsIgnoreCase(videoGet.success)) {
                        // A missing token becomes "0", which ends paging in onLoadMore.
                        if (videoGet.nextPageToken != null) {
                            nextPageToken = videoGet.nextPageToken;
                        } else {
                            nextPageToken = "0";
                        }

                        AppData.addItems(videoGet.items, videos);

                        recyclerView.setAdapter(adapter);
                        swipeRefresh.setRefreshing(false);
                        emptyView.setVisibility(View.GONE);
                        return;
                    }

                }
                swipeRefresh.setRefreshing(false);
                emptyView.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Opens the player at the tapped index with the paging cursor, tags and filter, so the player
     * can use the same list and request later pages on its own. Any exception is logged and the
     * player does not open.
     */
    public void openPlayer(int position) {
        try {
            Intent play = new Intent(getApplicationContext(), PlayerActivity_PF.class);
            play.putExtra("position", position);
            play.putExtra("TokenNextPage", nextPageToken);
            play.putExtra("type", "category");
            play.putExtra("format", "f");
            play.putExtra("tags", tags);
            play.putExtra("filter", filter);

            // The static MainActivity.videoList is replaced with a copy of this screen's items, so
            // the position passed in the intent points to the same item in the player's list.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videos);
            startActivity(play);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
