/*
 * Runs a full-screen, vertically paged video player over the shared MainActivity.videoList, one
 * page per item, and mixes ads into the paging. The static maybeShowAd is called on each page
 * change, after an interstitial closes and once on the first layout refresh; it sets the banner
 * and back button for the current item and shows an interstitial from Facebook, AdMob or Unity
 * once enough swipes have passed. onCreate sets up a Facebook, then AdMob, then Unity banner
 * chain, restores paging state from the intent, and adds an endless-scroll listener that fetches
 * more items while the static nextPageToken allows it.
 */
package com.studio.fullscreen.videostatus.hindistatus.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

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
import com.studio.fullscreen.videostatus.hindistatus.adapter_class.ViewPagerLayoutManager;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;


import app.ads.helper.NativeAdUtils;
import app.ui.adapter.ActionCallback;
import app.ui.adapter.QuotesAdapter;
import app.player.callbacks.PlayerQueueAdListener;
import app.player.callbacks.PlayerQueueVideoCallback;
import app.network.ApiClient;
import app.ui.options.EndlessScrollListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;

public class PlayerActivity_Q extends AppCompatActivity {
    /**
     * Static, so the value is shared by every instance of this activity; onLoadMore stops fetching
     * when it is null or "0".
     */
    public static String nextPageToken;
    public String contentType;
    public String format;
    public String tags;
    public String filter;
    public RelativeLayout swipeUpLayout;
    public RecyclerView recyclerView;
    public InterstitialAd interstitialAd;
    public RelativeLayout bannerContainer;
    public AdView adView;
    public BannerView unityBanner;
    public com.google.android.gms.ads.AdView adMobBanner;
    public com.google.android.gms.ads.interstitial.InterstitialAd fallbackAd;
    public ImageView backButton;
    public String reportReason;
    public String reportDescription;
    /**
     * Index in MainActivity.videoList of the page on screen; taken from the "position" extra and
     * updated in onSelect after maybeShowAd runs.
     */
    public int position = 0;
    /**
     * Counts page changes since the last interstitial shown; compared against
     * AppData.interstitialSwipe in maybeShowAd.
     */
    public int adCounter = 0;
    /**
     * Makes the onRefresh ad check run only once per activity instance.
     */
    public boolean scrollTriggered = false;
    /**
     * Set by whichever banner network loads first; maybeShowAd shows the banner container only
     * when this is true.
     */
    public boolean bannerLoaded = false;
    public ViewPagerLayoutManager pagerLayoutManager;
    public QuotesAdapter adapter;
    public InterstitialAdListener interstitialListener;
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;


    /**
     * Runs only once the RecyclerView has a child laid out; before that it returns without
     * touching the counter. Any exception is caught and printed, so a failing ad call never
     * reaches the pager callbacks.
     */
    public static void maybeShowAd(PlayerActivity_Q activity, int newPosition) {
        try {
            if (activity.recyclerView == null || activity.recyclerView.getChildAt(0) == null) {
                return;
            }

            // Stays 0 when the item's view type is neither 1 nor 2. If the lookup throws, for
            // example when newPosition is past the end of the list, item stays null and this
            // becomes 3.
            int viewType = 0;
            try {
                VideoColumname item = null;
                try {
                    item = MainActivity.videoList.get(newPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (item != null) {
                    if (item.getViewtype() == 1) {
                        viewType = 1;
                    } else if (item.getViewtype() == 2) {
                        viewType = 2;
                    }
                } else {
                    viewType = 3;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // View type 1 hides both the banner and the back button; every other type shows the
            // back button and shows the banner only if one has loaded.
            if (viewType == 1) {
                activity.bannerContainer.setVisibility(View.GONE);
                activity.backButton.setVisibility(View.GONE);
            } else {
                if (activity.bannerLoaded) {
                    activity.bannerContainer.setVisibility(View.VISIBLE);
                } else {
                    activity.bannerContainer.setVisibility(View.GONE);
                }
                activity.backButton.setVisibility(View.VISIBLE);
            }

            // Show the first ready interstitial: Facebook, then AdMob, then Unity; otherwise reload
            activity.adCounter++;
            // Strictly greater than, so with interstitialSwipe 3 the counter reaches 1, 2 and 3
            // with no ad, and the fourth call shows one and resets to 0. Each branch that shows an
            // ad first releases all Jzvd players.
            if (activity.adCounter > AppData.interstitialSwipe) {
                if (activity.interstitialAd.isAdLoaded()) {
                    activity.adCounter = 0;
                    Jzvd.releaseAllVideos();
                    activity.interstitialAd.show();
                } else if (activity.fallbackAd != null) {
                    activity.adCounter = 0;
                    Jzvd.releaseAllVideos();
                    activity.fallbackAd.show(activity);
                } else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                    activity.adCounter = 0;
                    Jzvd.releaseAllVideos();
                    UnityAds.show(activity, AppData.unityInterstitialId, activity.unityShowListener);
                } else {
                    // The counter is not reset here, so after the threshold each later page change
                    // checks the networks again until one shows an ad.
                    try {
                        activity.loadInterstitialAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads into the same Facebook InterstitialAd object and attaches interstitialListener, so
     * dismiss and error callbacks go to the handlers built in onCreate. It must run after onCreate
     * has created both.
     */
    public final void loadInterstitialAd() {
        InterstitialAd ad = interstitialAd;
        InterstitialAd.InterstitialLoadAdConfig config = ad.buildLoadAdConfig().withAdListener(interstitialListener).build();
        ad.loadAd(config);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The ViewPump wrapper must be applied before super so that views inflate through it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // The players are released before the activity finishes.
        Jzvd.releaseAllVideos();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_pf);

        /* ------------------------- ADS SECTION ------------------------- */

        interstitialAd = new InterstitialAd(this.getApplicationContext(), AppData.facebookInterstitialId);

        // Handles the Facebook interstitial: a dismissal starts the next load and re-checks the
        // current page, and a load error switches to AdMob.
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    loadInterstitialAd();
                    // Calls maybeShowAd again for the same position, which increments the counter
                    // that was just reset to 0 and restores banner and back button visibility for
                    // the current item.
                    PlayerActivity_Q.maybeShowAd(PlayerActivity_Q.this, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");
                // Fall back to an AdMob interstitial
                com.google.android.gms.ads.interstitial.InterstitialAd.load(PlayerActivity_Q.this, AppData.admobInterstitialId, new AdRequest.Builder().build(), new PlayerQueueAdListener(PlayerActivity_Q.this));
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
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
                try {
                    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                        // Starts a new Unity load only when none is ready, so a ready placement is
                        // not reloaded.
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                    // As with the Facebook dismissal, the page is checked again once the Unity ad
                    // completes.
                    PlayerActivity_Q.maybeShowAd(PlayerActivity_Q.this, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The Facebook interstitial listener and object exist by now, so loadInterstitialAd can
        // run.
        try {
            // The first interstitial is preloaded only once adClickCount has reached
            // interstitialCall. Below that, the first load happens in maybeShowAd.
            if (AppData.adClickCount >= AppData.interstitialCall) {
                loadInterstitialAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* ------------------------- BANNER SECTION ------------------------- */
        try {
            bannerContainer = findViewById(R.id.banner_ads);
            adView = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);

            adMobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBanner.setAdUnitId(AppData.admobBannerId);

            // All three banner views are created up front; only the one whose network loads gets
            // added to bannerContainer.
            unityBanner = new BannerView(this, AppData.unityBannerId, new UnityBannerSize(320, 50));

            // Kept hidden until a banner loads, so no empty strip shows.
            bannerContainer.setVisibility(View.GONE);

            // Facebook is tried first; its onError sets up and starts the AdMob banner, whose
            // failure in turn loads the Unity banner.
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    AdRequest req = new AdRequest.Builder().build();

                    adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            BannerView.Listener unityBannerListener = new BannerView.Listener() {
                                @Override
                                public void onBannerLoaded(BannerView bannerAdView) {
                                    super.onBannerLoaded(bannerAdView);
                                    // The banner view is detached from any earlier parent first,
                                    // since adding a view that already has a parent throws.
                                    if (bannerAdView.getParent() != null) {
                                        ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                                    }
                                    bannerContainer.addView(bannerAdView);
                                    bannerContainer.setVisibility(View.VISIBLE);
                                    bannerLoaded = true;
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
                            unityBanner.setListener(unityBannerListener);
                            unityBanner.load();
                        }

                        @Override
                        public void onAdLoaded() {
                            // The same detach-then-add step as the Unity branch, for the AdMob
                            // banner.
                            if (adMobBanner.getParent() != null) {
                                ((ViewGroup) adMobBanner.getParent()).removeView(adMobBanner);
                            }
                            bannerContainer.addView(adMobBanner);
                            bannerContainer.setVisibility(View.VISIBLE);
                            bannerLoaded = true;
                        }

                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdOpened() {
                        }
                    });

                    adMobBanner.loadAd(req);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The same detach-then-add step, for the Facebook banner.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    bannerContainer.addView(adView);
                    bannerContainer.setVisibility(View.VISIBLE);
                    bannerLoaded = true;
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            // Loading starts here, after the whole listener chain is in place.
            AdView.AdViewLoadConfig config = adView.buildLoadAdConfig().withAdListener(adListener).build();
            adView.loadAd(config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* ------------------------- RESTORE INTENT ------------------------- */
        try {
            // getInt gives 0 when "position" is missing, so playback then starts at the first
            // item. The string extras stay null when absent.
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                position = bundle.getInt("position");
                contentType = bundle.getString("type");
                format = bundle.getString("format");
                tags = bundle.getString("tags");
                filter = bundle.getString("filter");
                // Written to the static field, so it replaces the token any other instance left.
                nextPageToken = bundle.getString("TokenNextPage");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* ------------------------- SWIPE ------------------------- */
        swipeUpLayout = findViewById(R.id.swipeup);
        swipeUpLayout.setVisibility(View.GONE);
        swipeUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeUpLayout.setVisibility(View.GONE);
            }
        });
        // The first-run flag is stored in "MyPrefsFile" under "my_first_time", which defaults to
        // true.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        boolean isFirstTime = sharedPreferences.getBoolean("my_first_time", true);

        if (isFirstTime) {
            swipeUpLayout.setVisibility(View.VISIBLE);
            // A two-second timer with ticks every second; only onFinish acts, hiding the swipe
            // hint. A tap on the hint hides it earlier.
            new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    swipeUpLayout.setVisibility(View.GONE);
                }
            }.start();
            // The flag is saved as false at once, before the timer ends, so the hint appears only
            // on the first launch.
            sharedPreferences.edit().putBoolean("my_first_time", false).apply();
        }

        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(v -> {
            onBackPressed();
            finish();
        });

        SharedPreferences appPrefs = getApplicationContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", MODE_PRIVATE);
        boolean playEnabled = appPrefs.getBoolean("play", true);

        /* ------------------------- RECYCLER ------------------------- */
        recyclerView = findViewById(R.id.recyclerview);
        // Vertical paging means each item fills the screen and page changes come through
        // pageChangeListener.
        pagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(pagerLayoutManager);

        pagerLayoutManager.pageChangeListener = new ActionCallback() {
            @Override
            public void onRefresh() {
                // Runs the ad check once for the starting page when the layout manager first
                // reports a refresh.
                if (!scrollTriggered) {
                    scrollTriggered = true;
                    maybeShowAd(PlayerActivity_Q.this, position);
                }
            }

            @Override
            public void onSelect(int newPosition, boolean isLastPage) {
                // Re-selecting the same page does nothing, so it neither counts toward the
                // interstitial nor changes visibility.
                if (position == newPosition) {
                    return;
                }
                // maybeShowAd gets newPosition before position is updated, so visibility follows
                // the page now on screen.
                maybeShowAd(PlayerActivity_Q.this, newPosition);
                position = newPosition;
            }

            @Override
            public void onToggle(boolean forward, int pagePosition) {
            }
        };

        // The adapter gets the same MainActivity.videoList that maybeShowAd reads, so an index in
        // one matches the other.
        adapter = new QuotesAdapter(this.getApplicationContext(), MainActivity.videoList, new ItemListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(position);

        recyclerView.addOnScrollListener(new EndlessScrollListener(pagerLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // equalsIgnoreCase returns false for a null argument, so the null check after it
                // is what stops a null token from making a request.
                if (!"0".equalsIgnoreCase(PlayerActivity_Q.nextPageToken) && PlayerActivity_Q.nextPageToken != null) {
                    ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                    HashMap<String, String> map = new HashMap<>();
                    // Only the "category" type also sends tags and filter; every type sends type,
                    // mlang and page.
                    if ("category".equals(contentType)) {
                        map.put("type", contentType);
                        map.put("mlang", AppData.languageFilter);
                        map.put("page", PlayerActivity_Q.nextPageToken);
                        map.put("tags", tags);
                        map.put("filter", filter);
                    } else {
                        map.put("type", contentType);
                        map.put("mlang", AppData.languageFilter);
                        map.put("page", PlayerActivity_Q.nextPageToken);
                    }
                    // The key is null unless format is "q", in which case it is decoded from
                    // AppData with URL-safe, unwrapped, unpadded Base64.
                    String key = null;
                    if ("q".equals(format)) {
                        String encodedKey = AppData.getvideoquotes();
                        byte[] decodedKey = Base64.decode(encodedKey, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                        key = new String(decodedKey);
                    }
                    // The request runs asynchronously; PlayerQueueVideoCallback gets this activity
                    // for the response.
                    apiInterface.VideoList(key, map).enqueue(new PlayerQueueVideoCallback(PlayerActivity_Q.this));
                }
            }
        });

        recyclerView.scrollToPosition(position);

        // The default report reason when no radio button has been chosen.
        reportReason = "other";
    }

    @Override
    public void onDestroy() {
        // Every ad object is destroyed only when non-null; the catch keeps a failing destroy from
        // stopping the rest of teardown.
        super.onDestroy();
        try {
            if (adMobBanner != null) {
                adMobBanner.destroy();
            }
            if (adView != null) {
                adView.destroy();
            }
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            if (unityBanner != null) {
                unityBanner.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        int id = view.getId();
        if (id != R.id.copyright) {
            if (id != R.id.other) {
                if (id == R.id.sexual) {
                    if (checked) {
                        reportReason = "Sexual";
                    }
                }
            } else {
                if (checked) {
                    reportReason = "Other";
                }
            }
        } else {
            if (checked) {
                reportReason = "Copyright";
            }
        }
    }

    /**
     * The adapter's item action listener, holding a reference to the activity it was created for.
     */
    public class ItemListener implements QuotesAdapter.QuoteActionListener {
        public final PlayerActivity_Q activity;

        ItemListener(PlayerActivity_Q activity) {
            this.activity = activity;
        }
    }
}
