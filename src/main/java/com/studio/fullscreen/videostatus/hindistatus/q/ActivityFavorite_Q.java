/*
 * Shows the user's favorite videos in a grid read from a local database, lets the user play or
 * remove each one, and runs banner and interstitial ads from three ad networks. onCreate sets up
 * the toolbar, the interstitial listeners, the banner fallback chain and the list, then calls
 * loadFavorites, which rebuilds videoList and a new adapter on each call, including retry and
 * pull-to-refresh. Item clicks go to the static ItemClickListener, which stores the clicked
 * position and video on the activity. It then either opens the player at once or shows an
 * interstitial, and that ad's listener calls openPlayer once it closes. openPlayer copies
 * videoList into the static MainActivity.videoList before starting the player, so the player works
 * from the list this screen showed.
 */
package com.studio.fullscreen.videostatus.hindistatus.q;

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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import app.ui.adapter.FavoriteVideoAdapter;
import app.ui.actions.FavoriteAdLoadListener;
import app.videodb.VideoDatabaseHelper;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.ui.actions.FavoriteCancelClickListener;
import app.ui.actions.FavoriteDeleteClickListener;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Activity that holds the favorites list and the ad objects in public fields; the nested
 * ItemClickListener and the ad callbacks read and write these fields directly.
 */
public class ActivityFavorite_Q extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public InterstitialAd interstitialAd;
    public AdView facebookBanner;
    public com.google.android.gms.ads.AdView adMobBanner;
    public BannerView unityBanner;
    public TextView titleText;
    public RecyclerView recyclerView;
    /**
     * The list the adapter shows and the one copied to the player. It is final and is cleared and
     * refilled in place by loadFavorites, so every holder of this reference sees the current
     * contents.
     */
    public final ArrayList<VideoColumname> videoList = new ArrayList<>();
    public GridLayoutManager gridLayoutManager;
    public FavoriteVideoAdapter adapter;
    public LinearLayout noVideoLayout;
    public SwipeRefreshLayout swipeRefresh;
    public Button topMoveButton;
    /**
     * Raw rows from the database. It is replaced by a new list on each load, so the clear() just
     * before that only empties the previous list object.
     */
    public ArrayList<VideoColumname> fetchedList = new ArrayList<>();

    public InterstitialAdListener interstitialListener;
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;

    public RelativeLayout bannerContainer;
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;

    /**
     * Position of the last accepted click, read by the Facebook and Unity ad callbacks so the
     * right video opens after the ad.
     */
    public int clickedPosition;
    public VideoColumname selectedVideo;
    public VideoDatabaseHelper dbHelper;

    /**
     * Remove-confirmation dialog; null until the first remove click, then replaced with a new
     * dialog on each one.
     */
    public Dialog dialog = null;

    @Override
    public void attachBaseContext(Context newBase) {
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
        // The shared category_select layout includes a filter button, which this screen hides.
        findViewById(R.id.btn_filter).setVisibility(View.GONE);
        toolbar.setTitle("Favorite");
        // After onCreate the action bar puts the activity title on the toolbar, so that is set too.
        setTitle("Favorite");

        // One Facebook interstitial per activity; it is reloaded after each dismissal, so the same
        // object serves every later click.
        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // On a Facebook interstitial error, loading falls back to an AdMob interstitial with AppData.admobInterstitialId and
                // a FavoriteAdLoadListener bound to this activity. The Facebook ad is not retried
                // here.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(ActivityFavorite_Q.this, AppData.admobInterstitialId, new AdRequest.Builder().build(), new FavoriteAdLoadListener(ActivityFavorite_Q.this));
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
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Reloading before opening the player lets the next ad be ready by the time
                    // the user comes back. If loadAd throws, the catch also skips openPlayer, and
                    // the video is not opened from this callback.
                    interstitialAd.loadAd(
                            interstitialAd.buildLoadAdConfig()
                                    .withAdListener(interstitialListener)
                                    .build());
                    openPlayer(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }
        };

        // Both Unity load callbacks are empty, so a failed Unity load leaves UnityAds.isReady
        // false and the click handler then falls through to opening the player directly.
        unityLoadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            }

            @Override
            public void onUnityAdsAdLoaded(String placementId) {
            }
        };

        // Of these show callbacks only onUnityAdsShowComplete acts; it reloads if needed and opens
        // the player.
        unityShowListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // The next Unity ad is loaded only when placement AppData.unityInterstitialId is not already ready,
                // which avoids a second load. The player then opens at clickedPosition whatever
                // the completion state is.
                try {
                    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                    openPlayer(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // First interstitial load; interstitialListener reloads on dismissal and falls back to
        // AdMob on error.
        try {
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialListener)
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Banner order is the Facebook banner first, then the AdMob banner when Facebook reports an
        // error, then the Unity banner when the AdMob banner fails to load. The container stays
        // GONE until one of them adds its view, so no empty bar shows when all three fail. An
        // exception while building the views skips all three.
        try {
            bannerContainer = findViewById(R.id.banner_ads);
            bannerContainer.setVisibility(View.GONE);
            // All three banner views are built up front so each fallback listener can reach its
            // view through the fields.
            facebookBanner = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            adMobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBanner.setAdUnitId(AppData.admobBannerId);
            // 320 by 50, the same size as AdMob's BANNER and the 50-high Facebook banner.
            unityBanner = new BannerView(this, AppData.unityBannerId, new UnityBannerSize(320, 50));

            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The AdMob listener is set only inside the Facebook error callback, so the
                    // AdMob banner is requested only after Facebook reports an error.
                    adMobBanner.setAdListener(new AdListener() {
                                                  @Override
                                                  public void onAdLoaded() {
                                                      // Detaching from any earlier parent first avoids the
                                                      // IllegalStateException that addView throws for a
                                                      // view that already has a parent.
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
                                                  public void onAdClosed() {
                                                  }

                                                  @Override
                                                  public void onAdFailedToLoad(LoadAdError loadError) {
                                                      BannerView.Listener bannerListener = new BannerView.Listener() {
                                                          @Override
                                                          public void onBannerLoaded(BannerView bannerView) {
                                                              super.onBannerLoaded(bannerView);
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
                                                      // The Unity listener is attached only here, so the
                                                      // Unity banner loads only after the AdMob banner
                                                      // fails to load.
                                                      unityBanner.setListener(bannerListener);
                                                      unityBanner.load();
                                                  }
                                              }
                    );
                    adMobBanner.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Same detach-then-add step as in the AdMob and Unity paths.
                    if (facebookBanner.getParent() != null) {
                        ((ViewGroup) facebookBanner.getParent()).removeView(facebookBanner);
                    }
                    bannerContainer.addView(facebookBanner);
                    // Show the ad
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }


            };
            // The Facebook banner load starts last, after the whole listener chain exists.
            AdView.AdViewLoadConfig loadAdConfig = facebookBanner.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build();
            facebookBanner.loadAd(loadAdConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = findViewById(R.id.recyclerview);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        ImageView dialogIcon = findViewById(R.id.dialogue_icon);
        titleText = findViewById(R.id.dialogue_title);
        noVideoLayout = findViewById(R.id.novideo);
        TextView retryButton = findViewById(R.id.btn_retry);
        topMoveButton = findViewById(R.id.top_move);

        // Retry and pull-to-refresh both run the full reload in loadFavorites.
        retryButton.setOnClickListener(v -> loadFavorites());
        topMoveButton.setOnClickListener(view -> recyclerView.smoothScrollToPosition(0));

        noVideoLayout.setVisibility(View.GONE);
        // The empty-state text is fixed here; noVideoLayout stays hidden until loadFavorites finds
        // no rows.
        titleText.setText("No favorite found");

        // R.bool.checkTablet is a resource boolean, so the column count, 4 or 2, follows the
        // device configuration.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        } else {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }

        // Example on a phone with 2 columns: two type 0 items sit side by side, while a type 1 or
        // 2 item takes both spans and fills a row. On a tablet with 4 columns, a type 1 or 2 item
        // takes 2 of the 4 spans.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // type stays -1 if adapter is null or getItemViewType throws, and that -1 is then
                // returned as the span size.
                int type = -1;
                try {
                    type = adapter.getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // view type 0 takes one span, types 1 and 2 take two
                switch (type) {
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


        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rvList, int dx, int dy) {
                // Scrolling down (dy > 0) shows the jump-to-top button, and scrolling up hides it.
                // RecyclerView also calls onScrolled with dy 0 after some layout passes, and that
                // hides it as well.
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

        // videoList is created empty with each activity instance, so this first load runs on every
        // creation.
        if (videoList.isEmpty()) {
            loadFavorites();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (interstitialAd != null) interstitialAd.destroy();
            if (facebookBanner != null) facebookBanner.destroy();
            if (adMobBanner != null) adMobBanner.destroy();
            if (unityBanner != null) unityBanner.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reloads favorites from the database and sets a fresh adapter, so adapter positions match the
     * new videoList. If the database call throws before AppData.addItems, videoList stays empty
     * after the clear above and the no-video layout is shown.
     */
    public void loadFavorites() {
        videoList.clear();
        fetchedList.clear();
        swipeRefresh.setRefreshing(true);
        dbHelper = new VideoDatabaseHelper(this);
        try {
            // fetchedList is replaced by the returned list. AppData.addItems then gets both lists, and
            // videoList is the one the adapter shows.
            fetchedList = dbHelper.listFavoritesQ();
            AppData.addItems(fetchedList, videoList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener gets this activity so click handling can read videoList and the ad objects.
        adapter = new FavoriteVideoAdapter(getApplicationContext(), videoList, new ItemClickListener(this));
        recyclerView.setAdapter(adapter);
        swipeRefresh.setRefreshing(false);
        if (videoList.isEmpty()) {
            noVideoLayout.setVisibility(View.VISIBLE);
        } else {
            noVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Static nested class that reaches the activity only through the stored reference; the delete
     * and cancel click listeners receive this object too.
     */
    public static class ItemClickListener implements FavoriteVideoAdapter.FavoriteListener {
        public final ActivityFavorite_Q activity;

        public ItemClickListener(ActivityFavorite_Q activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(VideoColumname video, int position) {
            // Items of view type 1 ignore clicks. If the lookup throws, the click goes on as a
            // normal video.
            try {
                if (activity.videoList.get(position).getViewtype() == 1) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept for the ad callbacks, which open the player after the ad closes.
            activity.clickedPosition = position;
            activity.selectedVideo = video;
            // An ad is tried once the click counter passes the limit; it resets only when one shows.
            if (++AppData.adClickCount > AppData.interstitialCall) {
                // Networks are tried in the order Facebook, AdMob, Unity. For Facebook and Unity
                // the player is opened by their listeners above, not here.
                if (activity.interstitialAd.isAdLoaded()) {
                    AppData.adClickCount = 0;
                    activity.interstitialAd.show();
                } else if (activity.adMobInterstitial != null) {
                    AppData.adClickCount = 0;
                    activity.adMobInterstitial.show(activity);
                } else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                    AppData.adClickCount = 0;
                    UnityAds.show(activity, AppData.unityInterstitialId, activity.unityShowListener);
                } else {
                    // No ad is ready, so the player opens now at the position just stored.
                    activity.openPlayer(activity.clickedPosition);
                }
            } else {
                activity.openPlayer(position);
            }
        }

        @Override
        public void onFavouriteItemClick(VideoColumname video, int position) {
            // Asks before removing; the delete and cancel buttons act through this listener.
            try {
                activity.dialog = new Dialog(activity);
                activity.dialog.setCancelable(true);
                // requireNonNull turns a missing window into an exception, which the catch below
                // absorbs, and no dialog is shown.
                Objects.requireNonNull(activity.dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                activity.dialog.setContentView(R.layout.fvrtdialog);
                TextView deleteButton = activity.dialog.findViewById(R.id.delete_btn);
                TextView cancelButton = activity.dialog.findViewById(R.id.cancel_btn);
                // The delete listener gets the position of the item to remove together with this
                // listener.
                deleteButton.setOnClickListener(new FavoriteDeleteClickListener(this, position));
                cancelButton.setOnClickListener(new FavoriteCancelClickListener(this));
                activity.dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return true;
    }

    /**
     * Common end point for direct clicks and the ad callbacks. Only position varies between
     * launches; the other three extras are fixed strings.
     */
    public final void openPlayer(int position) {
        try {
            // MainActivity.videoList is cleared and refilled with videoList just before the start, so it
            // holds exactly the favorites shown at that moment.
            Intent playerIntent = new Intent(getApplicationContext(), PlayerActivity_Q.class);
            playerIntent.putExtra("position", position);
            playerIntent.putExtra("TokenNextPage", "0");
            playerIntent.putExtra("type", "popular");
            playerIntent.putExtra("format", "q");
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);
            startActivity(playerIntent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


}
