/*
 * Shows the user's saved favorites in a grid and removes them on request. loadFavorites reads rows
 * from VideoDatabaseHelper into loadedVideos, copies them into favoriteVideos through
 * AppData.addItems, and binds a new VideoListAdapter3 to that list. A tap either opens
 * PlayerActivity_PF at once or, after enough taps, first tries an interstitial from Facebook, then
 * AdMob, then Unity. In that case the player is opened later by the ad's dismiss or complete
 * callback, which reads the tapped index from selectedPosition. onCreate builds the ad objects,
 * starts a banner chain that falls back from Facebook to AdMob to Unity on load errors, wires the
 * list UI and loads the favorites; onDestroy releases the ad views.
 */
package com.studio.fullscreen.videostatus.hindistatus.p;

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
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import app.search.callbacks2.FavoriteAdLoadCallback;
import app.ui.adapter.VideoListAdapter3;
import app.videodb.VideoDatabaseHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class ActivityFavorite_P extends AppCompatActivity {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ArrayList<VideoColumname> favoriteVideos = new ArrayList<>();
    public VideoListAdapter3 adapter;
    public VideoDatabaseHelper favoriteDb;
    public LinearLayout noVideoLayout;
    public Button topMoveButton;
    /**
     * Each tap on a favorite icon replaces this field with a new dialog, and the Yes and No
     * listeners dismiss whatever the field holds when they run, which is the most recently created
     * dialog.
     */
    public Dialog dialog = null;
    public GridLayoutManager gridLayoutManager;
    public TextView titleText;
    /**
     * Set on every accepted tap before any ad is shown, because the ad callbacks run later and
     * read it to open the player at the right item.
     */
    public int selectedPosition;
    public VideoColumname selectedVideo;
    public static final int defaultPosition = 0;

    // Ads
    public AdView adView;
    public com.google.android.gms.ads.AdView adMobBanner;
    public com.unity3d.services.banners.BannerView unityBanner;
    public RelativeLayout bannerContainer;
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public com.facebook.ads.InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAdListener interstitialListener;
    public com.unity3d.ads.IUnityAdsLoadListener unityLoadListener;
    public com.unity3d.ads.IUnityAdsShowListener unityShowListener;

    /**
     * Rows as read from the database. favoriteVideos is the list the adapter shows and the player
     * receives, and it is filled from this one through AppData.addItems.
     */
    public ArrayList<VideoColumname> loadedVideos = new ArrayList<>();

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return true;
    }

    /**
     * Rebuilds the screen from the database: both lists are cleared, the spinner is shown, the
     * rows are read, and a fresh adapter is attached. If the read throws, favoriteVideos stays
     * empty and the no-favorites layout is shown.
     */
    public void loadFavorites() {
        favoriteVideos.clear();
        loadedVideos.clear();

        swipeRefreshLayout.setRefreshing(true);

        // Kept in a field because the delete dialog's Yes button uses this helper later to remove
        // the row.
        favoriteDb = new VideoDatabaseHelper(this);

        try {
            // The field is pointed at the list the helper returns, so the clear above only emptied
            // the previous list object.
            loadedVideos = favoriteDb.listFavoritesP();
            AppData.addItems(loadedVideos, favoriteVideos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new VideoListAdapter3(
                getApplicationContext(),
                favoriteVideos,
                new VideoListAdapter3.OnVideoActionListener() {
                    @Override
                    public void onItemClick(VideoColumname video, int position) {
                        // items of view type 1 are ignored
                        try {
                            // The catch below also covers an index that is out of range; in that
                            // case the tap is not skipped and goes on to the ad and player logic.
                            if (favoriteVideos.get(position).getViewtype() == 1) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        selectedPosition = position;
                        selectedVideo = video;

                        // The pre-increment counts this tap before the comparison. With
                        // interstitialCall at 3, taps one to three open the player directly; the
                        // fourth makes the count 4, which is greater than 3, so an ad is tried.
                        // The counter resets only when an ad is actually shown, so while no ad is
                        // ready every following tap tries again.
                        if (++AppData.adClickCount > AppData.interstitialCall) {
                            // interstitial ad
                            if (interstitialAd.isAdLoaded()) {
                                // The player is not opened here; onInterstitialDismissed opens it
                                // after the user closes the ad.
                                AppData.adClickCount = 0;
                                interstitialAd.show();
                            } else {
                                if (adMobInterstitial != null) {
                                    AppData.adClickCount = 0;
                                    adMobInterstitial.show(ActivityFavorite_P.this);
                                } else {
                                    // Unity is the last fallback; its completion callback in
                                    // unityShowListener reloads the placement if needed and opens
                                    // the player.
                                    if (UnityAds.isReady(AppData.unityInterstitialId)) {
                                        AppData.adClickCount = 0;
                                        UnityAds.show(ActivityFavorite_P.this, AppData.unityInterstitialId, unityShowListener);
                                    } else {
                                        try {
                                            // No interstitial was ready, so the player opens
                                            // straight away and the counter stays above the
                                            // threshold.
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

                    @Override
                    public void onFavoriteClick(VideoColumname video, final int position) {
                        // show remove dialog
                        try {
                            // A new dialog is built on each tap, with the activity as context so
                            // the window can attach to it.
                            dialog = new Dialog(ActivityFavorite_P.this);
                            dialog.setCancelable(true);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.fvrtdialog);
                            TextView dialogYesButton = dialog.findViewById(R.id.delete_btn);
                            TextView dialogNoButton = dialog.findViewById(R.id.cancel_btn);
                            dialogYesButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The list is read at the position captured when the dialog
                                    // was opened, not the video argument, so the same index is
                                    // used for the database delete and the list removal.
                                    VideoColumname video = favoriteVideos.get(position);
                                    // The database row is deleted by id before the in-memory list
                                    // is changed.
                                    favoriteDb.deleteFavoriteP(video.getId());
                                    favoriteVideos.remove(position);
                                    // notifyDataSetChanged after the removal notice makes every
                                    // row rebind, so positions passed to later clicks match the
                                    // shortened list.
                                    adapter.notifyItemRemoved(position);
                                    adapter.notifyDataSetChanged();

                                    // Removing the last item shows the empty placeholder; nothing
                                    // in this dialog hides it again.
                                    if (favoriteVideos.isEmpty()) {
                                        noVideoLayout.setVisibility(View.VISIBLE);
                                    }

                                    dialog.dismiss();
                                }
                            });
                            dialogNoButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

        // A new adapter is attached on each load, replacing the one from the previous refresh.
        recyclerView.setAdapter(adapter);

        // The spinner is turned off synchronously, since the database read above runs on the
        // calling thread.
        swipeRefreshLayout.setRefreshing(false);

        // show no favorites layout if List is empty
        if (favoriteVideos.isEmpty()) {
            // The placeholder shown here carries the "No favorite found" text set in onCreate.
            noVideoLayout.setVisibility(View.VISIBLE);
        } else {
            noVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The whole favorites list is passed through the static MainActivity.videoList, which is
     * cleared and refilled on every open. Only the tapped index and fixed values travel as extras:
     * page token "0", type "latest" and format "p".
     */
    public final void openPlayer(int itemPosition) {
        try {
            Intent intent = new Intent(getApplicationContext(), PlayerActivity_PF.class);
            intent.putExtra("position", itemPosition);
            intent.putExtra("TokenNextPage", "0");
            intent.putExtra("type", "latest");
            intent.putExtra("format", "p");
            // Clearing before addAll makes the shared list hold exactly the favorites present at
            // the time of the tap, in the same order, so the passed position points at the tapped
            // item.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(favoriteVideos);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context routes views inflated by this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_select);

        // set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        ImageView btnFilter = findViewById(R.id.btn_filter);
        btnFilter.setVisibility(View.GONE);
        toolbar.setTitle("Favorite");
        // After onCreate the action bar puts the activity title on the toolbar, so that is set too.
        setTitle("Favorite");


        // ads
        // FAN interstitial ad when click on video
        interstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);
        // Nothing in this listener opens the player except onInterstitialDismissed, so a Facebook
        // interstitial only leads to playback once it is closed.
        interstitialListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Reload the interstitial ad
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                    // Uses the index stored when the item was tapped, since the callback receives
                    // no position.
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
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // When the Facebook interstitial fails to load, an AdMob interstitial is requested
                // instead, and its result is handed to FavoriteAdLoadCallback bound to this
                // activity.
                AdRequest adRequest = new AdRequest.Builder().build();
                FavoriteAdLoadCallback loadCallback = new FavoriteAdLoadCallback(ActivityFavorite_P.this);
                com.google.android.gms.ads.interstitial.InterstitialAd.load(ActivityFavorite_P.this, AppData.admobInterstitialId, adRequest, loadCallback);
            }
        };

        // Unity Ads
        unityLoadListener = new com.unity3d.ads.IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, com.unity3d.ads.UnityAds.UnityAdsLoadError error, String message) {
            }
        };

        // Of these callbacks, only onUnityAdsShowComplete does any work: it reloads the placement
        // and opens the player.
        unityShowListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, com.unity3d.ads.UnityAds.UnityAdsShowError error, String message) {
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, com.unity3d.ads.UnityAds.UnityAdsShowCompletionState state) {
                try {
                    // The placement is loaded again only if it is not already ready, so the next
                    // threshold tap can show it.
                    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // load the interstitial ad
        try {
            // This load attaches interstitialListener, so a load failure here is what starts the
            // AdMob request in onError.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // load banner ad
        try {
            // Find the Ad Container
            bannerContainer = findViewById(R.id.banner_ads);
            // The container stays hidden until one of the three banners loads; each banner's
            // loaded callback adds its view and makes the container visible.
            bannerContainer.setVisibility(View.GONE);

            // FAN banner ad
            adView = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);

            // AdMob banner ad
            adMobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBanner.setAdUnitId(AppData.admobBannerId);

            // Unity banner ad
            unityBanner = new com.unity3d.services.banners.BannerView(this, AppData.unityBannerId, new com.unity3d.services.banners.UnityBannerSize(320, 50));

            // load ad on below line.
            com.facebook.ads.AdListener facebookAdListener = new com.facebook.ads.AdListener() {
                // The AdMob banner is requested only after the Facebook banner reports an error,
                // and the Unity banner only after AdMob also fails.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback

                    // Load AdMob ad
                    adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // addView throws IllegalStateException for a view that already has a
                            // parent, so the banner is first detached from any earlier container.
                            if (adMobBanner.getParent() != null) {
                                ((ViewGroup) adMobBanner.getParent()).removeView(adMobBanner);
                            }
                            bannerContainer.addView(adMobBanner);
                            bannerContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adLoadError) {
                            // Ad error callback

                            // Load unity ad
                            com.unity3d.services.banners.BannerView.Listener iBannerListener = new com.unity3d.services.banners.BannerView.Listener() {
                                // Like the other loaded callbacks, this detaches the view from any
                                // old parent before adding it and showing the container.
                                @Override
                                public void onBannerLoaded(com.unity3d.services.banners.BannerView bannerView) {
                                    super.onBannerLoaded(bannerView);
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
                            // The listener is set before load so the loaded and failed callbacks
                            // are in place when the result arrives.
                            unityBanner.setListener(iBannerListener);
                            unityBanner.load();

                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });
                    // An empty default request; the AdMob listener set just above then handles its
                    // load or failure.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobBanner.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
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

            AdView.AdViewLoadConfig loadAdConfig = adView
                    .buildLoadAdConfig()
                    .withAdListener(facebookAdListener)
                    .build();
            // Starts the banner chain; everything after this point happens in the Facebook
            // listener callbacks.
            adView.loadAd(loadAdConfig);

        } catch (Exception error) {
            error.printStackTrace();
        }


        // start UI
        recyclerView = findViewById(R.id.recyclerview);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        final ImageView dialogueIcon = findViewById(R.id.dialogue_icon);
        titleText = findViewById(R.id.dialogue_title);
        noVideoLayout = findViewById(R.id.novideo);
        topMoveButton = findViewById(R.id.top_move);
        TextView retryButton = findViewById(R.id.btn_retry);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFavorites();
            }
        });

        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        // The placeholder starts hidden and gets its message here; loadFavorites decides when to
        // show it.
        noVideoLayout.setVisibility(View.GONE);
        titleText.setText("No favorite found");

        // checkTablet selects four columns on tablets and two on phones.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        } else
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span comes from the adapter's view type: type 0 takes one column, types 1
                // and 2 take two. On a four-column tablet grid a type 1 item fills half a row, and
                // on a two-column phone grid it fills the whole row. If the adapter lookup throws,
                // the type stays -1 and the default branch is used.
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
                // Shows the scroll-to-top button while the list moves down, and hides it on upward
                // scrolls or when dy is zero.
                if (dy > 0)
                    topMoveButton.setVisibility(View.VISIBLE);
                else {
                    topMoveButton.setVisibility(View.GONE);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFavorites();
            }
        });

        // favoriteVideos starts empty for each new activity instance, so the first load happens
        // here.
        if (favoriteVideos.isEmpty()) {
            loadFavorites();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the interstitial
        try {
            // Each ad object is null-checked because it was created inside a try block that could
            // have failed before reaching it.
            if (interstitialAd != null) interstitialAd.destroy();
            if (adView != null) adView.destroy();
            if (adMobBanner != null) adMobBanner.destroy();
            if (unityBanner != null) unityBanner.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
