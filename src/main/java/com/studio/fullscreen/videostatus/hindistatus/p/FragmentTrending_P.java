/*
 * Shows a grid of popular videos fetched page by page from a Retrofit service, and opens the
 * player for a tapped video, sometimes after a full-screen ad. The loaded videos and the next page
 * value live in the static videoList and pageToken, so they outlive any one view and are copied
 * into MainActivity.videoList when the player opens. loadVideos restarts from page "1", while the
 * endless scroll listener asks for later pages and hands them to TrendingVideoCallback. Each item
 * click raises AppData.adClickCount, and past AppData.interstitialCall an ad is tried first. The
 * video then opens from that ad's dismiss, failure or completion callback, using selectedPosition
 * stored before the ad. A failed Facebook interstitial starts an AdMob load, and a failed AdMob
 * load queues a Unity load.
 */
package com.studio.fullscreen.videostatus.hindistatus.p;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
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
import com.wang.avi.AVLoadingIndicatorView;

import app.ads.helper.NativeAdUtils;
import app.ui.adapter.VideoAdapter;
import app.search.callbacks2.TrendingAdAction;
import app.search.callbacks2.TrendingVideoCallback;
import app.network.ApiClient;
import app.ui.options.EndlessScrollListener;


import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentTrending_P extends Fragment {

    /**
     * Set only by loadAds: the loaded ad on success, null on failure. When it is non-null, the
     * click flow shows it if no Facebook ad is loaded.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public AVLoadingIndicatorView loadingIndicator;
    public VideoAdapter adapter;
    public GridLayoutManager gridLayoutManager;
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialAdListener;
    /** Set while a shown Facebook interstitial is up; an error then opens the clicked video. */
    public boolean interstitialShowing;
    public LinearLayout noVideoView;
    public RecyclerView recyclerView;
    public View rootView;
    public Button scrollToTopButton;
    /**
     * Position of the last accepted click, stored before any ad is shown so the ad callbacks open
     * the same video afterwards.
     */
    public int selectedPosition;
    public VideoColumname selectedVideo;
    public SwipeRefreshLayout swipeRefreshLayout;
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;
    /**
     * Static, so the list survives the view being rebuilt. The adapter is built over this same
     * list, so changes to it show after a notify or setAdapter call.
     */
    public static ArrayList<VideoColumname> videoList = new ArrayList<>();
    /**
     * Page value sent to the API: "1" on a fresh load, then the server's nextPageToken. It becomes
     * "0" when the server sends none, and "0" or null stops further page requests.
     */
    public static String pageToken;

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            InterstitialAd interstitialAd = this.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_videolist, container, false);
        // A new interstitial is created each time the view is built. It is destroyed when the
        // next view is built or the fragment is torn down.
        InterstitialAd interstitialAd = new InterstitialAd(this.rootView.getContext(), AppData.facebookInterstitialId);
        // Frees the ad from an earlier view of this fragment before its field is replaced, so only
        // one Facebook interstitial is held at a time.
        if (this.interstitialAd != null) this.interstitialAd.destroy();
        this.interstitialAd = interstitialAd;
        this.interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The video opens here only when the error comes while an ad is up. A load error
                // leaves the flag false, and a click then takes the no-ad path itself.
                if (interstitialShowing) {
                    interstitialShowing = false;
                    FragmentTrending_P.this.openPlayer(FragmentTrending_P.this.selectedPosition);
                }
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");
                // If the Facebook interstitial fails, load AdMob as the next fallback. Until that
                // load succeeds, adMobInterstitial stays as it was.
                FragmentTrending_P.this.loadAds();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialShowing = false;
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Reloads the same ad object so a fresh ad is ready for the next qualifying
                    // click, then opens the video tapped before the ad.
                    FragmentTrending_P.this.interstitialAd.loadAd(FragmentTrending_P.this.interstitialAd.buildLoadAdConfig().withAdListener(FragmentTrending_P.this.interstitialAdListener).build());
                    FragmentTrending_P.this.openPlayer(FragmentTrending_P.this.selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        this.unityLoadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
            }
        };
        this.unityShowListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                // The ad could not show, so the clicked video opens without it.
                FragmentTrending_P.this.openPlayer(FragmentTrending_P.this.selectedPosition);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                try {
                    // Queues a new Unity ad only when none is ready, so a ready one is not loaded
                    // twice.
                    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                        UnityAds.load(AppData.unityInterstitialId, FragmentTrending_P.this.unityLoadListener);
                    }
                    FragmentTrending_P.this.openPlayer(FragmentTrending_P.this.selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            // Starts the first Facebook load right away; its result reaches
            // interstitialAdListener, which on error moves on to AdMob.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this.interstitialAdListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.loadingIndicator = this.rootView.findViewById(R.id.bottom_progressbar);
        this.recyclerView = this.rootView.findViewById(R.id.recyclerview);
        this.swipeRefreshLayout = this.rootView.findViewById(R.id.swipeRefreshLayout);
        this.noVideoView = this.rootView.findViewById(R.id.novideo);
        this.scrollToTopButton = this.rootView.findViewById(R.id.top_move);
        this.loadingIndicator.setVisibility(View.GONE);
        ((TextView) this.rootView.findViewById(R.id.btn_retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTrending_P.this.loadVideos();
            }
        });
        this.scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTrending_P.this.recyclerView.smoothScrollToPosition(0);
            }
        });
        this.noVideoView.setVisibility(View.GONE);
        // A tablet layout gives four columns, otherwise two.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            this.gridLayoutManager = new GridLayoutManager(this.rootView.getContext(), 4);
        } else {
            this.gridLayoutManager = new GridLayoutManager(this.rootView.getContext(), 2);
        }
        this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: on a phone with two spans an item of view type 1 fills its whole row,
                // while on a tablet with four spans it fills half a row.
                int viewType;
                try {
                    viewType = FragmentTrending_P.this.adapter.getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the adapter throws, the -1 falls through to the branch that returns -1.
                    viewType = -1;
                }
                // Regular items take one span; view types 1 and 2 take two.
                if (viewType != 0) {
                    if (viewType != 1 && viewType != 2) {
                        return -1;
                    }
                    return 2;
                }
                return 1;
            }
        });
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
        VideoAdapter videoAdapter = new VideoAdapter(this.rootView.getContext(), videoList, new VideoAdapter.OnVideoClickListener() {
            @Override
            public void onItemClick(VideoColumname item, int position) {
                try {
                    // Items of view type 1 ignore clicks. If the lookup throws, the click is
                    // handled like any other item.
                    if (FragmentTrending_P.videoList.get(position).getViewtype() == 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FragmentTrending_P.this.selectedPosition = position;
                FragmentTrending_P.this.selectedVideo = item;
                // After enough clicks show an interstitial, trying Facebook, then AdMob, then Unity.
                AppData.adClickCount++;
                if (AppData.adClickCount > AppData.interstitialCall) {
                    if (FragmentTrending_P.this.interstitialAd.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        // show() returns whether display started. When it is false no dismiss
                        // callback will follow, so the video opens here.
                        interstitialShowing = FragmentTrending_P.this.interstitialAd.show();
                        if (!interstitialShowing) {
                            FragmentTrending_P.this.openPlayer(FragmentTrending_P.this.selectedPosition);
                        }
                    } else {
                        com.google.android.gms.ads.interstitial.InterstitialAd adMobAd = FragmentTrending_P.this.adMobInterstitial;
                        if (adMobAd != null) {
                            AppData.adClickCount = 0;
                            // Nothing here opens the video; what follows this ad is left to the
                            // TrendingAdAction callback set in loadAds.
                            adMobAd.show(FragmentTrending_P.this.getActivity());
                        } else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                            AppData.adClickCount = 0;
                            UnityAds.show(FragmentTrending_P.this.getActivity(), AppData.unityInterstitialId, FragmentTrending_P.this.unityShowListener);
                        } else {
                            // No network has an ad ready, so the count is not reset and the next
                            // click tries again.
                            try {
                                FragmentTrending_P.this.openPlayer(FragmentTrending_P.this.selectedPosition);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    try {
                        FragmentTrending_P.this.openPlayer(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        this.adapter = videoAdapter;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The button shows while scrolling down and hides on any upward move or a call
                // with dy of 0.
                if (dy > 0) {
                    FragmentTrending_P.this.scrollToTopButton.setVisibility(View.VISIBLE);
                } else {
                    FragmentTrending_P.this.scrollToTopButton.setVisibility(View.GONE);
                }
            }
        });
        this.recyclerView.addOnScrollListener(new EndlessScrollListener(this.gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Asks for the next page only while the token is neither null nor "0". The reply
                // goes to TrendingVideoCallback, which gets this fragment.
                if (!"0".equalsIgnoreCase(FragmentTrending_P.pageToken) && FragmentTrending_P.pageToken != null) {
                    ApiInterface apiInterface = (ApiInterface) NativeAdUtils.createService(FragmentTrending_P.this.loadingIndicator, 0, ApiInterface.class);
                    HashMap map = NativeAdUtils.singletonMap("type", "popular");
                    map.put("mlang", AppData.languageFilter);
                    map.put("page", FragmentTrending_P.pageToken);
                    NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoportrait(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), apiInterface, map).enqueue(new TrendingVideoCallback(FragmentTrending_P.this));
                }
            }
        });
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FragmentTrending_P.this.loadVideos();
            }
        });
        // The first view fetches page "1". Later views reuse the static list and attach the
        // adapter at once, without a request.
        if (videoList.isEmpty()) {
            loadVideos();
        } else {
            this.recyclerView.setAdapter(this.adapter);
        }
        return this.rootView;
    }

    /**
     * Restarts the feed from page "1" for the first view, the retry button and swipe refresh. It
     * empties videoList and tells the adapter first, so old rows are not shown as a fresh load,
     * then shows the refresh spinner and requests the first page.
     */
    public void loadVideos() {
        pageToken = "1";
        try {
            if (!videoList.isEmpty()) {
                videoList.clear();
                VideoAdapter videoAdapter = this.adapter;
                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.swipeRefreshLayout.setRefreshing(true);
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        HashMap map = NativeAdUtils.singletonMap("type", "popular");
        map.put("mlang", AppData.languageFilter);
        map.put("page", pageToken);
        // The endpoint bytes come from AppData.getvideoportrait, decoded as URL-safe Base64
        // without padding or line wraps, the same way onLoadMore does it.
        NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoportrait(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), apiInterface, map).enqueue(new Callback<VideoGet>() {
            @Override
            public void onFailure(Call<VideoGet> call, Throwable th) {
                // A network failure stops the spinner and shows the empty view, whose retry button
                // calls loadVideos again.
                FragmentTrending_P.this.swipeRefreshLayout.setRefreshing(false);
                FragmentTrending_P.this.noVideoView.setVisibility(View.VISIBLE);
                th.printStackTrace();
            }

            @Override
            public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
                if (response.body() != null) {
                    try {
                        VideoGet body = response.body();
                        // Only a success value of "true", in any letter case, is taken as a
                        // result. Any other value, or a null body, shows the empty view.
                        if ("true".equalsIgnoreCase(body.success)) {
                            String nextPageToken = body.nextPageToken;
                            if (nextPageToken != null) {
                                // The token is saved before the items are added, so onLoadMore
                                // asks for the next page only after this reply is in.
                                FragmentTrending_P.pageToken = nextPageToken;
                            } else {
                                FragmentTrending_P.pageToken = "0";
                            }
                            // AppData.addItems puts the reply's items into videoList; the list was
                            // emptied at the start, so it now holds the first page. Setting the
                            // adapter again rebinds the grid to it.
                            AppData.addItems(body.items, FragmentTrending_P.videoList);
                            FragmentTrending_P.this.recyclerView.setAdapter(FragmentTrending_P.this.adapter);
                            FragmentTrending_P.this.swipeRefreshLayout.setRefreshing(false);
                            FragmentTrending_P.this.noVideoView.setVisibility(View.GONE);
                        } else {
                            FragmentTrending_P.this.swipeRefreshLayout.setRefreshing(false);
                            FragmentTrending_P.this.noVideoView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    FragmentTrending_P.this.swipeRefreshLayout.setRefreshing(false);
                    FragmentTrending_P.this.noVideoView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads an AdMob interstitial in the background. It is called only from the Facebook onError
     * callback, so AdMob is the second choice after Facebook.
     */
    public void loadAds() {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this.rootView.getContext(), AppData.admobInterstitialId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                String message = adError.getMessage();
                // Clearing the field makes the next qualifying click skip AdMob and try Unity.
                FragmentTrending_P.this.adMobInterstitial = null;
                if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                    UnityAds.load(AppData.unityInterstitialId, FragmentTrending_P.this.unityLoadListener);
                }
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
                FragmentTrending_P.this.adMobInterstitial = loadedAd;
                // Screen events of the loaded ad go to TrendingAdAction, which gets this fragment.
                loadedAd.setFullScreenContentCallback(new TrendingAdAction(FragmentTrending_P.this));
            }
        });
    }

    /**
     * Starts PlayerActivity_PF with the position, the current page token and the fixed values
     * "popular" and "p", so the player can go on from the same page. It first replaces
     * MainActivity.videoList with this fragment's list, so the position points to the same video
     * there. Any failure is only logged, and the player does not open.
     */
    public final void openPlayer(int position) {
        try {
            Intent intent = new Intent(this.rootView.getContext(), PlayerActivity_PF.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", pageToken);
            intent.putExtra("type", "popular");
            intent.putExtra("format", "p");
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
