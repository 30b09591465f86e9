/*
 * Shows the user's saved favorite videos from a local database in a grid, lets a favorite be
 * deleted through a confirm dialog, and opens the player when a row is tapped, with interstitial
 * and banner ads from the Facebook, AdMob and Unity SDKs. onCreate builds the ad listeners, starts
 * the first Facebook interstitial load and a banner fallback chain, wires the views, then calls
 * loadFavorites, which rebuilds the list and adapter on every call (first load, swipe refresh,
 * retry). Row taps share the static AppData.adClickCount counter with the rest of the app. Past
 * AppData.interstitialCall an interstitial is shown, and its dismiss or complete callback opens
 * the player for the stored clickedPosition; otherwise the player opens at once. openPlayer hands
 * the list over by replacing the contents of the static MainActivity.videoList before starting
 * PlayerActivity_PF.
 */
package com.studio.fullscreen.videostatus.hindistatus.f;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import app.ads.helper.NativeAdUtils;
import app.search.callbacks.FavoriteAdLoadListener;
import app.ui.adapter.VideoListAdapter3;
import app.videodb.VideoDatabaseHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;


import java.util.ArrayList;
import java.util.Objects;

/**
 * Holds one screen's views, ad objects and tap state as public fields, so the anonymous listeners
 * below read and write them directly.
 */
public class ActivityFavorite_F extends AppCompatActivity {
    public static final int defaultPosition = 0;
    public VideoDatabaseHelper favoriteDb;
    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public Dialog optionsDialog = null;
    public TextView dialogueTitle;
    public LinearLayout noVideoLayout;
    public SwipeRefreshLayout swipeRefresh;
    public Button topMoveButton;
    /**
     * The list the adapter shows; it is final, so loadFavorites clears and refills this same
     * instance instead of replacing it.
     */
    public final ArrayList<VideoColumname> favoriteList = new ArrayList<>();
    public VideoColumname selectedVideo;
    /**
     * Saved on each tap because the ad callbacks that open the player run later and have no
     * position of their own.
     */
    public int clickedPosition;
    /**
     * Raw query result; each load replaces the reference with the list returned by the database
     * helper.
     */
    public ArrayList<VideoColumname> loadedFavorites = new ArrayList<>();
    public VideoListAdapter3 videoAdapter;
    /**
     * Stays null unless the AdMob fallback stores an ad here; the tap handler tries it only after
     * the Facebook ad is not loaded.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public InterstitialAd fbInterstitialAd;
    public InterstitialAdListener interstitialListener;
    public AdView fbBannerAd;
    public com.google.android.gms.ads.AdView adMobBanner;
    public BannerView unityBannerView;
    public RelativeLayout bannerContainer;
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;

    /**
     * The toolbar up arrow acts as back, and finish() makes sure the screen closes; returning true
     * marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return true;
    }

    /**
     * Runs on first creation, on swipe refresh and on retry, each time rebuilding the adapter from
     * scratch.
     */
    public void loadFavorites() {
        favoriteList.clear();
        loadedFavorites.clear();
        swipeRefresh.setRefreshing(true);
        // A new helper is made on every load and kept in favoriteDb, which the delete dialog uses
        // later, so a delete always goes through the helper of the latest load.
        favoriteDb = new VideoDatabaseHelper(getApplicationContext());
        try {
            // If the query or copy throws, the stack trace is printed and the lists stay empty, so
            // the empty-state layout is shown below.
            loadedFavorites = favoriteDb.listFavoritesF();
            AppData.addItems(loadedFavorites, favoriteList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh adapter bound to favoriteList; its two callbacks handle a row tap and the
        // favorite button.
        videoAdapter = new VideoListAdapter3(getApplicationContext(), favoriteList, new VideoListAdapter3.OnVideoActionListener() {
            @Override
            public void onItemClick(VideoColumname video, int position) {
                try {
                    VideoColumname currentVideo = favoriteList.get(position);
                    // Rows of view type 1 ignore taps; a bad position only prints a trace and the
                    // tap goes on to the ad check.
                    if (currentVideo.getViewtype() == 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                clickedPosition = position;
                selectedVideo = video;
                // An interstitial is shown only once the click counter passes the limit
                AppData.adClickCount++;
                // Example with interstitialCall = 2 and the counter at 0: taps one and two open
                // the player directly, tap three raises the counter to 3, which is greater than 2,
                // so an ad is tried.
                if (AppData.adClickCount > AppData.interstitialCall) {
                    // Tries Facebook, then AdMob, then Unity; the counter is reset only when an ad
                    // is shown, so with none ready it stays above the limit and every later tap
                    // tries again.
                    if (fbInterstitialAd.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        // The player is not opened here; onInterstitialDismissed opens it when the
                        // ad closes.
                        fbInterstitialAd.show();
                    } else if (adMobInterstitial != null) {
                        AppData.adClickCount = 0;
                        adMobInterstitial.show(ActivityFavorite_F.this);
                    } else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                        AppData.adClickCount = 0;
                        UnityAds.show(ActivityFavorite_F.this, AppData.unityInterstitialId, unityShowListener);
                    } else {
                        // No ad was ready, so the player opens without one.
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

            @Override
            public void onFavoriteClick(VideoColumname video, int position) {
                try {
                    // A new dialog is built on each favorite-button tap; the field keeps only the
                    // latest one, which its own buttons dismiss.
                    optionsDialog = new Dialog(ActivityFavorite_F.this);
                    optionsDialog.setCancelable(true);
                    Objects.requireNonNull(optionsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    optionsDialog.setContentView(R.layout.fvrtdialog);
                    TextView deleteButton = optionsDialog.findViewById(R.id.delete_btn);
                    TextView cancelButton = optionsDialog.findViewById(R.id.cancel_btn);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is the one captured when the dialog opened.
                            VideoColumname deletedVideo=favoriteList.get(position);
                            int videoId =deletedVideo.getId();
                            // Removes the row from the database by id first, then from the
                            // in-memory list, so a later reload does not bring it back.
                            favoriteDb.deleteFavoriteF(videoId);
                            favoriteList.remove(position);
                            videoAdapter.notifyItemRemoved(position);
                            // After notifyItemRemoved, the full refresh rebinds every row, since
                            // the removal shifted all later indexes down by one.
                            videoAdapter.notifyDataSetChanged();
                            // Only shows the empty view; hiding it again happens in loadFavorites
                            // once rows exist.
                            if (favoriteList.isEmpty()) {
                                noVideoLayout.setVisibility(View.VISIBLE);
                            }
                            optionsDialog.dismiss();
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            optionsDialog.dismiss();
                        }
                    });
                    optionsDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(videoAdapter);
        // Loading runs on the main thread, so the spinner is switched off as soon as the adapter
        // is attached.
        swipeRefresh.setRefreshing(false);
        if (favoriteList.isEmpty()) {
            noVideoLayout.setVisibility(View.VISIBLE);
        } else {
            noVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * position indexes into favoriteList, which is copied into MainActivity.videoList, so both
     * lists have the same order when the player starts.
     */
    public final void openPlayer(int position) {
        try {
            Intent intent = new Intent(getApplicationContext(), PlayerActivity_PF.class);
            intent.putExtra("position",position);
            intent.putExtra("TokenNextPage", "0");
            intent.putExtra("type", "latest");
            intent.putExtra("format", "p");
            // Clearing first keeps earlier contents of the shared static list from staying ahead
            // of the favorites.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(favoriteList);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to every view this
     * activity inflates.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the category-select layout; its filter button is hidden below because it has no
        // use on this screen.
        setContentView(R.layout.category_select);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        ImageView filter = findViewById(R.id.btn_filter);
        filter.setVisibility(View.GONE);
        toolbar.setTitle("Favorite");
        // After onCreate the action bar puts the activity title on the toolbar, so that is set too.
        setTitle("Favorite");

        // Built once per activity with the application context; the same object is loaded again
        // after each dismissal.
        fbInterstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Starts loading the next ad before opening the player, so a later tap past the
                // limit can show it.
                Log.e("", "Interstitial ad dismissed.");
                try {
                    fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                    openPlayer(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // After a Facebook load error, an AdMob interstitial load is requested, with
                // FavoriteAdLoadListener as its callback.
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");
                // Fall back to an AdMob interstitial; the load listener keeps it for later use
                com.google.android.gms.ads.interstitial.InterstitialAd.load(ActivityFavorite_F.this, AppData.admobInterstitialId, new AdRequest.Builder().build(), new FavoriteAdLoadListener(ActivityFavorite_F.this));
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

        // Has no logic; it is passed only when the Unity interstitial is loaded again after a
        // show.
        unityLoadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
            }
        };
        unityShowListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            // Runs for every completion state, whether skipped or completed, so the player opens
            // either way after a Unity ad.
            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                try {
                    // Asks for a new Unity ad only when none is ready, then opens the player for
                    // the stored tap.
                    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                    openPlayer(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            // First interstitial load; the AdMob fallback is reached only through this listener's
            // onError.
            fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Banner chain: Facebook first, then AdMob, then Unity
        try {
            // The banner area stays hidden until one of the three networks delivers a banner.
            bannerContainer = findViewById(R.id.banner_ads);
            bannerContainer.setVisibility(View.GONE);
            // All three banner views are built up front, but only the one whose load succeeds is
            // added to the container.
            fbBannerAd = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            adMobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBanner.setAdUnitId(AppData.admobBannerId);
            unityBannerView = new BannerView(this, AppData.unityBannerId, new UnityBannerSize(320, 50));
            AdListener fbListener = new AdListener() {

                // On a Facebook banner error, the AdMob banner gets its listener and is loaded; on
                // an AdMob error the Unity banner is loaded.
                @Override
                public void onError(Ad ad, AdError adError) {
                    adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            BannerView.Listener unityBannerListener = new BannerView.Listener() {
                                @Override
                                public void onBannerLoaded(BannerView bannerView) {
                                    super.onBannerLoaded(bannerView);
                                    // A view that already has a parent throws
                                    // IllegalStateException on addView, so it is detached first.
                                    if (bannerView.getParent() != null) {
                                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                    }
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
                            unityBannerView.setListener(unityBannerListener);
                            unityBannerView.load();
                        }

                        @Override
                        public void onAdLoaded() {
                            // Same detach-then-add step as the other banners, then the area is
                            // shown.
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
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobBanner.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (fbBannerAd.getParent() != null) {
                        ((ViewGroup) fbBannerAd.getParent()).removeView(fbBannerAd);
                    }
                    bannerContainer.addView(fbBannerAd);
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            AdView.AdViewLoadConfig adViewLoadConfig = fbBannerAd.buildLoadAdConfig().withAdListener(fbListener).build();
            fbBannerAd.loadAd(adViewLoadConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views are looked up after the ad setup; the ad listeners touch only bannerContainer,
        // which is found earlier.
        recyclerView = findViewById(R.id.recyclerview);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        ImageView dialogueIcon = findViewById(R.id.dialogue_icon);
        dialogueTitle = findViewById(R.id.dialogue_title);
        noVideoLayout = findViewById(R.id.novideo);
        topMoveButton = findViewById(R.id.top_move);
        TextView retryBtn = findViewById(R.id.btn_retry);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFavorites();
            }
        });
        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        noVideoLayout.setVisibility(View.GONE);
        dialogueTitle.setText("No favorite found");
        // Four columns on tablets, two otherwise.
        boolean tablet = getResources().getBoolean(R.bool.checkTablet);
        if (tablet) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }
        // Type 0 rows take one column and types 1 and 2 take two; for example, with 4 columns a
        // type 1 row fills half a line, and with 2 it fills the whole line.
        GridLayoutManager.SpanSizeLookup sizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                try {
                    switch (videoAdapter.getItemViewType(position)) {
                        case 0:
                            return 1;
                        case 1:
                        case 2:
                            return 2;
                        default:
                            // Any other view type, or an exception such as videoAdapter still
                            // being null before the first load, gives -1.
                            return -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return -1;
            }
        };
        layoutManager.setSpanSizeLookup(sizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The jump-to-top button shows while scrolling down and hides on any upward or
                // zero movement.
                if (dy > 0) {
                    topMoveButton.setVisibility(View.VISIBLE);
                } else {
                    topMoveButton.setVisibility(View.GONE);
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFavorites();
            }
        });
        // favoriteList is empty on a new instance, so favorites are loaded when the activity is
        // created.
        if (favoriteList.isEmpty()) {
            loadFavorites();
        }
    }

    /**
     * Releases each ad object; every null check covers the case where the banner setup threw
     * before all of them were built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (fbInterstitialAd != null) {
                fbInterstitialAd.destroy();
            }
            if (fbBannerAd != null) {
                fbBannerAd.destroy();
            }
            if (adMobBanner != null) {
                adMobBanner.destroy();
            }
            if (unityBannerView != null) {
                unityBannerView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
