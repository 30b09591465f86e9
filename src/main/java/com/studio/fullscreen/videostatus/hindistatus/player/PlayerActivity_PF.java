/*
 * Plays a vertically paged list of videos full screen and starts playback on the page in view. It
 * shows one banner, trying Audience Network first, then AdMob, then Unity Ads, and shows an
 * interstitial after a set number of page swipes. onCreate builds the ad listeners and reads the
 * launch extras: start position, type, format, tags, filter and page token. It then wires the
 * pager's page callbacks to onPageChange and fetches more items as the list scrolls. onPageChange
 * runs on each real page change and after an Audience Network or Unity interstitial ends. It
 * starts the visible player, sets control visibility from the item's view type, and counts swipes
 * in countAd.
 */
package com.studio.fullscreen.videostatus.hindistatus.player;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import app.network.ApiClient;
import app.player.callbacks.PlayerAdListener;
import app.player.callbacks.PlayerVideoCallback;
import app.ui.adapter.ActionCallback;
import app.ui.adapter.VideoAdapter2;
import app.ui.options.EndlessScrollListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayerActivity_PF extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * swipeUpHint is the first-run overlay. bannerContainer starts GONE and becomes visible only
     * after one of the three banners below loads.
     */
    public RelativeLayout swipeUpHint, bannerContainer;
    /**
     * Banner candidates in fallback order: adView first, then bannerAdView once adView errors,
     * then unityBannerView once AdMob fails. Whichever loads is added to bannerContainer.
     */
    public AdView adView;
    public BannerView unityBannerView;
    public com.google.android.gms.ads.AdView bannerAdView;

    /**
     * Loaded in onCreate only when AppData.adClickCount has reached AppData.interstitialCall. It
     * is loaded again after each dismissal, and whenever onPageChange finds no interstitial ready.
     */
    public InterstitialAd interstitialAd;
    public VideoAdapter2 videoAdapter;
    public ViewPagerLayoutManager layoutManager;
    public ImageView backButton;
    /**
     * Paging cursor sent as the "page" parameter by onLoadMore. It is static, so one value is
     * shared by every instance of this activity. A null or "0" value stops further requests.
     */
    public static String nextPageToken;
    public String tags, filter;
    public String type;
    /**
     * reportReason starts as "other" in onCreate and is replaced by onRadioButtonClicked.
     */
    public String reportReason,reportDescription;
    /**
     * "p" or "f" picks which encoded endpoint onLoadMore decodes.
     */
    public String format;
    /**
     * Read from the "play" preference, defaulting to true. When false, onPageChange still updates
     * controls and counts swipes but does not start the player.
     */
    public boolean playEnabled;

    /**
     * Page changes since the last interstitial was shown. It is reset to 0 only in the branches
     * that actually show an ad.
     */
    public int countAd = 0;
    /**
     * AdMob interstitial, shown by onPageChange only when non-null and the Audience Network ad is
     * not loaded.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd fallbackAd;
    public InterstitialAdListener interstitialListener;
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;

    /**
     * Index into MainActivity.videoList of the page in view. It is seeded from the "position"
     * extra and updated by onSelect. The ad callbacks use it to resume the right page.
     */
    public int currentPosition = 0;


    /**
     * Wraps the base context with ViewPumpContextWrapper so view inflation in this activity goes
     * through ViewPump.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * onFirstVideoLoaded lets onRefresh start playback only once. isBannerLoaded is set by any
     * banner's load callback and read by onPageChange.
     */
    public boolean onFirstVideoLoaded = false;
    public boolean isBannerLoaded = false;

    @Override
    public void onBackPressed() {

        // When Jzvd.backPress() returns true, the press is consumed and the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
        // Releases every Jzvd player so no video keeps playing after the activity closes.
        Jzvd.releaseAllVideos();
        finish();
    }

    /**
     * Must run after onCreate has assigned interstitialAd and interstitialListener; before that,
     * interstitialAd is null and this throws. Every caller wraps it in try/catch.
     */
    public final void loadInterstitialAd() {
        InterstitialAd ad = interstitialAd;
        NativeAdUtils.loadInterstitial(ad.buildLoadAdConfig(), interstitialListener, ad);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_pf);


        // Created before the listeners and before the first loadInterstitialAd, which dereferences
        // it.
        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);

        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The Audience Network SDK fires this event when the interstitial ad is fully displayed.
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The Audience Network SDK fires this event when the interstitial ad is dismissed.
                Log.e("", "Interstitial ad dismissed.");

                // Queues the next interstitial, then restarts the page in view, because
                // onPageChange released all videos before showing the ad. onPageChange also counts
                // this call, so countAd restarts at 1 rather than 0.
                try {
                    loadInterstitialAd();
                    onPageChange(PlayerActivity_PF.this, currentPosition);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Each failed Audience Network load starts one AdMob load. Because onPageChange calls
            // loadInterstitialAd on every swipe while nothing is ready, repeated failures each
            // start another AdMob request.
            @Override
            public void onError(Ad ad, AdError adError) {
                // The ad encountered an error.
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");

                // fall back to an AdMob interstitial
                com.google.android.gms.ads.interstitial.InterstitialAd.load(PlayerActivity_PF.this, AppData.admobInterstitialId, new AdRequest.Builder().build(), new PlayerAdListener(PlayerActivity_PF.this));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad was loaded and is ready to be displayed.
            }

            @Override
            public void onAdClicked(Ad ad) {
                // The ad was clicked.
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The ad impression was logged.
            }
        };
        // Both callbacks are empty. Readiness is checked later through UnityAds.isReady, so this
        // listener only satisfies UnityAds.load.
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
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Loads the Unity placement again if it is not ready. It then restarts playback on
                // the current page, as the Audience Network dismissal does.
                try {

                    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                   onPageChange(PlayerActivity_PF.this, currentPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }
        };

        try {

            // Preloads only once the click counter reaches the threshold. Otherwise the first load
            // comes from onPageChange's last branch, when a swipe finds no ad ready.
            if (AppData.adClickCount >= AppData.interstitialCall) {
                loadInterstitialAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        try {

            bannerContainer = findViewById(R.id.banner_ads);

            // Audience Network banner is the first choice. Its listener below starts the AdMob
            // request only from onError.
            adView = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);

            // Initialize the AdMob banner
            bannerAdView = new com.google.android.gms.ads.AdView(getApplicationContext());
            bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            bannerAdView.setAdUnitId(AppData.admobBannerId);

            // Initialize the Unity BannerView
            unityBannerView = new BannerView(this, AppData.unityBannerId, new UnityBannerSize(320, 50));


            // Kept hidden until some banner fills it, so an empty strip never takes space.
            bannerContainer.setVisibility(View.GONE);

            AdListener adListener = new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback


                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The AdMob listener is attached inside the Audience Network error callback.
                    // AdMob is requested only after that failure, and Unity only after AdMob
                    // fails.
                    bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // AdMob banner ad failed to load, try Unity
                            BannerView.Listener unityBannerListener = new BannerView.Listener() {
                                @Override
                                public void onBannerClick(BannerView bannerView) {
                                    super.onBannerClick(bannerView);
                                }

                                @Override
                                public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                                    super.onBannerFailedToLoad(bannerView, errorInfo);
                                }

                                @Override
                                public void onBannerLeftApplication(BannerView bannerView) {
                                    super.onBannerLeftApplication(bannerView);


                                }

                                @Override
                                public void onBannerLoaded(BannerView bannerView) {
                                    super.onBannerLoaded(bannerView);

                                    // Detaches the view from any earlier parent first, since
                                    // ViewGroup.addView throws IllegalStateException for a view
                                    // that already has one. The AdMob and Audience Network
                                    // branches do the same.
                                    if (bannerView.getParent() != null) {
                                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                    }


                                    bannerContainer.addView(bannerView);
                                    bannerContainer.setVisibility(View.VISIBLE);
                                    // Tells onPageChange a banner exists, so it can show the
                                    // container again after full-screen items hide it.
                                    isBannerLoaded = true;
                                }
                            };

                            // Unity is the last banner tried. If it also fails, the container
                            // stays GONE and isBannerLoaded stays false.
                            unityBannerView.setListener(unityBannerListener);
                            unityBannerView.load();



                        }

                        @Override
                        public void onAdLoaded() {
                            if (bannerAdView.getParent() != null) {
                                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                            }

                            // Add Admob banner ad to the container
                            bannerContainer.addView(bannerAdView);
                            bannerContainer.setVisibility(View.VISIBLE);
                            isBannerLoaded = true;

                        }

                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onAdOpened() {

                        }
                    });

                    bannerAdView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    bannerContainer.addView(adView);
                    bannerContainer.setVisibility(View.VISIBLE);
                    isBannerLoaded = true;
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            // The listener travels inside the load config. loadAd starts the whole banner chain.
            AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
            adView.loadAd(loadAdConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // A missing "position" yields 0. Missing strings stay null; a null nextPageToken makes
            // onLoadMore request nothing.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                currentPosition = bundle.getInt("position");
                type = bundle.getString("type");
                format = bundle.getString("format");
                tags = bundle.getString("tags");
                filter = bundle.getString("filter");
                nextPageToken = bundle.getString("TokenNextPage");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        swipeUpHint = findViewById(R.id.swipeup);
        swipeUpHint.setVisibility(View.GONE);
        swipeUpHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeUpHint.setVisibility(View.GONE);

            }
        });
        // "my_first_time" defaults to true, so the hint appears on first launch. The flag is
        // written false right away, so later launches skip it. The timer hides the hint after
        // about 2 seconds, and its tick does nothing.
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        if (prefs.getBoolean("my_first_time", true)) {
            swipeUpHint.setVisibility(View.VISIBLE);
            new CountDownTimer(2000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    swipeUpHint.setVisibility(View.GONE);
                }
            }.start();
            prefs.edit().putBoolean("my_first_time", false).apply();
        }
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();

            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        // Vertical pager layout that reports page selection, page leave and first layout through
        // pageChangeListener.
        layoutManager = new ViewPagerLayoutManager(this, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);




        layoutManager.pageChangeListener = new ActionCallback() {
            @Override
            public void onSelect(int position, boolean isLastPage) {
                // Ignores a repeat selection of the page already in view, so onPageChange and
                // countAd run once per real change. onPageChange gets the new position directly,
                // before currentPosition is updated.
                if (currentPosition == position) {
                    return;

                }
                onPageChange(PlayerActivity_PF.this, position);
                currentPosition = position;
            }

            @Override
            public void onToggle(boolean forward, int position) {

                // Releases all players only when the reported position equals currentPosition.
                if (currentPosition == position) {
                    Jzvd.releaseAllVideos();

                }
            }

            @Override
            public void onRefresh() {

                // The first refresh starts playback of the opening page; later refreshes are
                // ignored.
                if (!onFirstVideoLoaded) {
                    onFirstVideoLoaded = true;
                    onPageChange(PlayerActivity_PF.this, currentPosition);
                }
            }
        };

        // The adapter gets MainActivity.videoList, the same list onPageChange indexes by position.
        videoAdapter = new VideoAdapter2(this.getApplicationContext(), MainActivity.videoList, new PlayerAdapterListener(this));

        recyclerView.setAdapter(videoAdapter);

        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Requests stop when nextPageToken is null or equals "0" in any case. Example: a
                // token of "3" sends page=3 along with type and mlang.
                if (!("0".equalsIgnoreCase(nextPageToken)) && nextPageToken != null) {
                    String url = null;
                    ApiInterface mApiService = ApiClient.getRetrofit().create(ApiInterface.class);

                    HashMap<String, String> map = new HashMap<>();
                    // Category lists also send tags and filter; other types send only type, mlang
                    // and page.
                    if ("category".equals(type)) {
                        map.put("type", type);
                        map.put("mlang", AppData.languageFilter);
                        map.put("page", nextPageToken);
                        map.put("tags", tags);
                        map.put("filter", filter);
                    } else {
                        map.put("type", type);
                        map.put("mlang", AppData.languageFilter);
                        map.put("page", nextPageToken);
                    }

                    // Any format other than "p" or "f" leaves url null for VideoList.
                    if ("p".equals(format)) {
                        // The endpoint is stored in AppData as URL-safe Base64 without padding or
                        // line wraps. It is decoded to bytes and turned into a String with the
                        // platform default charset.
                        byte[] mybyte =  android.util.Base64.decode(AppData.getvideoportrait(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                        url = new String(mybyte);


                    } else if ("f".equals(format)) {
                        byte[] mybyte = android.util.Base64.decode(AppData.getvideofunny(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                        url = new String(mybyte);

                    }
                    // The response goes to PlayerVideoCallback, which is given this activity.
                    mApiService.VideoList(url, map).enqueue(new PlayerVideoCallback(PlayerActivity_PF.this));

                }
            }
        };
        SharedPreferences appPrefs = getApplicationContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", MODE_PRIVATE);
        // Read in onCreate so it is set before any page callback reaches onPageChange.
        playEnabled = appPrefs.getBoolean("play", true);


        recyclerView.addOnScrollListener(scrollListener);

        // releases the playing video once its item is detached from the list
        RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Releases only when the detached item holds the URL now playing and that player
                // is not full screen. Scrolling an unrelated item away, or leaving a full-screen
                // video, leaves playback alone.
                Jzvd playerView = view.findViewById(R.id.videoplayer);
                if (playerView != null) {
                    if (Jzvd.CURRENT_JZVD != null) {
                        Object currentUrl = Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl();
                        if (currentUrl != null && playerView.jzDataSource.containsTheUrl(currentUrl)) {
                            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                Jzvd.releaseAllVideos();
                            }
                        }
                    }
                }
            }
        };
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
        // Jumps to the page the caller opened. Playback for it starts from onRefresh, not here.
        recyclerView.scrollToPosition(currentPosition);

        reportReason = "other";
        // Sets Jzvd's flag that its Wi-Fi tip dialog has already been shown.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;

    }


    /**
     * Static and given the activity, so ad listeners can call it with PlayerActivity_PF.this. It
     * treats the RecyclerView's child at index 0 as the page in view. With no attached child it
     * does nothing, not even counting, and it prints any exception instead of throwing.
     */
    public static void onPageChange(PlayerActivity_PF activity, final int visible_item) {
        try {
            if (activity.recyclerView != null) {
                if (activity.recyclerView != null && activity.recyclerView.getChildAt(0) != null) {

                    Jzvd playerView = activity.recyclerView.getChildAt(0).findViewById(R.id.videoplayer);

                    if (playerView != null) {

                        if (activity.playEnabled) {
                            // A player already prepared is resumed through its media interface;
                            // any other state starts loading from the data source.
                            if (playerView.state == Jzvd.STATE_PREPARED) {
                                playerView.mediaInterface.start();
                            } else {
                                playerView.startVideo();
                            }
                        }
                    }


                    // items of view type 1 hide the banner and the back button
                    boolean flag_fullscreen = false;

                    VideoColumname listModel = null;
                    try {

                        // An out-of-range position throws here and leaves listModel null, so the
                        // controls stay visible.
                        listModel = MainActivity.videoList.get(visible_item);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (listModel != null) {
                            flag_fullscreen = listModel.getViewtype() == 1;
                        }
                    } catch (Exception e) {
                        // an unreadable view type keeps the controls visible
                    }

                    if (flag_fullscreen) {

                        activity.bannerContainer.setVisibility(View.GONE);
                        activity.backButton.setVisibility(View.GONE);


                    } else {


                        // The banner comes back only if some network filled it.
                        if (activity.isBannerLoaded) {
                            activity.bannerContainer.setVisibility(View.VISIBLE);
                        } else {
                            activity.bannerContainer.setVisibility(View.GONE);

                        }
                        activity.backButton.setVisibility(View.VISIBLE);

                    }
                    // Example: with AppData.interstitialSwipe at 3, the fourth counted change
                    // makes countAd 4 and tries an ad. Networks are tried in order: Audience
                    // Network, then AdMob, then Unity. When none is ready, countAd is not reset,
                    // so every later change retries.
                    activity.countAd++;
                    if (activity.countAd > AppData.interstitialSwipe) {

                        if (activity.interstitialAd.isAdLoaded()) {
                            activity.countAd = 0;
                            // Stops playback before the ad covers the screen. The Audience Network
                            // and Unity callbacks restart it.
                            Jzvd.releaseAllVideos();


                            activity.interstitialAd.show();

                        } else if (activity.fallbackAd != null) {
                            activity.countAd = 0;
                            Jzvd.releaseAllVideos();


                            activity.fallbackAd.show(activity);

                        }else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                            activity.countAd = 0;
                            Jzvd.releaseAllVideos();


                            UnityAds.show(activity, AppData.unityInterstitialId, activity.unityShowListener);

                        }else{
                            try {
                            activity.loadInterstitialAd();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each ad object is destroyed only if it was created, so an onCreate that threw early does not
     * cause a NullPointerException here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (bannerAdView != null) {
                bannerAdView.destroy();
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

    @Override
    public void onPause() {
        super.onPause();


        // Releases every player so no video keeps playing while the activity is not in the
        // foreground.
        Jzvd.releaseAllVideos();
    }




    /**
     * Receives the clicked RadioButton. Only a checked button changes reportReason, and IDs other
     * than the three listed leave it unchanged.
     */
    @SuppressLint("NonConstantResourceId")
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.copyright:
                if (checked)
                    reportReason = "Copyright";
                break;
            case R.id.sexual:
                if (checked)
                    reportReason = "Sexual";
                break;
            case R.id.other:
                if (checked)
                    reportReason = "Other";
                break;
        }
    }

}
