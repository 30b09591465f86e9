/*
 * Shows a grid of "latest" videos fetched page by page, and opens the player for a tapped video,
 * sometimes showing an interstitial ad first. loadVideos fetches the first page into the static
 * videoList and puts a full-width header item at index 0. The endless scroll listener then
 * requests later pages while pageToken is neither null nor "0". A click that crosses the
 * AppData.interstitialCall threshold tries the Facebook ad first, then AdMob, then Unity, and
 * otherwise opens the video directly. The ad callbacks later open the remembered clickedPosition
 * through openPlayer.
 */
package com.studio.fullscreen.videostatus.hindistatus.f;

import android.content.Intent;
import android.content.res.Resources;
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
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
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
import app.ui.adapter.VideoAdapter4;
import app.search.callbacks.HomeAdTask;
import app.search.callbacks.HomeVideoCallback;
import app.ui.options.EndlessScrollListener;
import app.network.ApiClient;


import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHome_F extends Fragment {
    /**
     * Reset to "1" by loadVideos and set to the server's nextPageToken after a successful first
     * page; "0" means there are no further pages, so onLoadMore stops requesting.
     */
    public static String pageToken;
    /**
     * Static, so it is shared by every instance and outlives view recreation; onCreateView reuses
     * it without a fetch when it is non-empty.
     */
    public static ArrayList<VideoColumname> videoList = new ArrayList<>();
    public GridLayoutManager layoutManager;
    public VideoAdapter4 adapter;
    public RecyclerView recyclerView;
    public LinearLayout noVideoLayout;
    public AVLoadingIndicatorView progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public View rootView;
    public VideoColumname clickedItem;
    /**
     * Saved on an ad-gated click so the ad callbacks, which run after the ad closes or fails, open
     * the video that was tapped.
     */
    public int clickedPosition;
    public com.facebook.ads.InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialAdListener;
    /** Set while a shown Facebook interstitial is up; an error then opens the clicked video. */
    public boolean interstitialShowing;
    /**
     * Null until AdMob delivers an ad and again after a failed load, so the click path falls
     * through to Unity.
     */
    public InterstitialAd adMobInterstitial;
    public Button topMoveButton;
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Facebook ad is released here as well as before onCreateView builds a new one, so a
        // recreated view does not leave the old ad alive.
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_videolist, container, false);



        // Inicializar anuncios de Facebook y adicional
        if (interstitialAd != null) interstitialAd.destroy();
        // The ad is built from the new view's context, and any previous instance is destroyed
        // first.
        interstitialAd = new com.facebook.ads.InterstitialAd(rootView.getContext(), AppData.facebookInterstitialId);
        // A failed interstitial load triggers loadAdMobInterstitial, and a failed AdMob load triggers
        // a Unity load, so one failure chain prepares the fallbacks used on click.
        interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // An error while the ad is on screen would otherwise leave the tapped video
                // unopened, so the player opens here and the flag is cleared.
                if (interstitialShowing) {
                    interstitialShowing = false;
                    openPlayer(clickedPosition);
                }
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");
                loadAdMobInterstitial();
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
                interstitialShowing = false;
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Another ad is requested before the player opens, so a later threshold click
                    // can show a fresh one.
                    interstitialAd.loadAd(
                            interstitialAd.buildLoadAdConfig()
                                    .withAdListener(interstitialAdListener)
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

        // Create the listener
        unityLoadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {

            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            }
        };
        // Instantiate the show listener
        unityShowListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                // The ad could not show, so the clicked video opens without it.
                openPlayer(clickedPosition);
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
                    // A new Unity load is requested only when none is ready, so a finished ad is
                    // replaced before the next threshold click.
                    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                    openPlayer(clickedPosition);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Request an ad
        try {
            // First load request; its failure starts the AdMob and Unity fallback loads through
            // onError.
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar = rootView.findViewById(R.id.bottom_progressbar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = rootView.findViewById(R.id.novideo);
        topMoveButton = rootView.findViewById(R.id.top_move);
        // This bar appears to be switched on only by the paging request built in onLoadMore.
        progressBar.setVisibility(View.GONE);
        TextView btnRetry = rootView.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos();
            }
        });
        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        noVideoLayout.setVisibility(View.GONE);

        Resources res = getResources();
        // R.bool.checkTablet chooses 4 columns on tablets and 2 otherwise, so a span of 2 fills a
        // phone row but only half a tablet row.
        boolean isTablet = res.getBoolean(R.bool.checkTablet);

        if (isTablet) {
            layoutManager = new GridLayoutManager(rootView.getContext(), 4);
        } else {
            layoutManager = new GridLayoutManager(rootView.getContext(), 2);
        }

        // View type 0 takes one column, view types 1 and 2 span two columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // If the lookup throws, viewType stays -1 and the default case applies, the same
                // as for an unknown type.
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
                        return 2;
                    case 2:
                        return 2;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoAdapter4(rootView.getContext(), videoList, new VideoAdapter4.OnItemClickListener() {
            @Override
            public void onItemClick(final VideoColumname item, int position) {
                try {
                    // Items of view type 1 ignore clicks; they do not count toward the ad counter
                    // and never open the player.
                    if (videoList.get(position).getViewtype() == 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                clickedPosition = position;
                clickedItem = item;
                // With interstitialCall at 3, the first three clicks open videos directly, and the
                // fourth tries an ad.
                AppData.adClickCount++;

                if (AppData.adClickCount > AppData.interstitialCall) {
                    // Ad priority is the Facebook interstitial, then the AdMob one, then Unity,
                    // and finally opening the player with no ad.
                    if (interstitialAd.isAdLoaded()) {
                        // Menunjukkan ad
                        AppData.adClickCount = 0;
                        // show() reports whether the ad actually appeared; if it did not, the
                        // video opens at once, because no dismiss callback will come.
                        interstitialShowing = interstitialAd.show();
                        if (!interstitialShowing) {
                            openPlayer(clickedPosition);
                        }
                    } else if (adMobInterstitial != null) {
                        // Menunjukkan rewarded ad
                        AppData.adClickCount = 0;
                        // Nothing here opens the player, so going on to the video depends on the
                        // HomeAdTask callback that AdCallback attached to this ad.
                        adMobInterstitial.show(getActivity());
                    } else {
                        if (UnityAds.isReady(AppData.unityInterstitialId)) {
                            // Menunjukkan Unity Ads
                            AppData.adClickCount = 0;
                            UnityAds.show(getActivity(), AppData.unityInterstitialId, unityShowListener);
                        } else {
                            // Tidak ada ad yang tersedia, memulai aktivitas
                            try {
                                // The counter is not reset on this path, so every following click
                                // tries the ads again until one is shown.
                                openPlayer(clickedPosition);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    try {
                        // Below the threshold the video opens immediately, with no ad and no
                        // clickedPosition update.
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
                // Scrolling down reveals the back-to-top button, and any upward or zero scroll
                // hides it.
                if (dy > 0) {
                    topMoveButton.setVisibility(View.VISIBLE);
                } else {
                    topMoveButton.setVisibility(View.GONE);
                }
            }
        });
        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // A null or "0" token ends paging; a refresh that is still running keeps the token
                // at "1", so a scroll can request page 1 a second time.
                if (!"0".equalsIgnoreCase(pageToken) && pageToken != null) {
                    ApiInterface service = (ApiInterface) NativeAdUtils.createService(progressBar, View.VISIBLE, ApiInterface.class);
                    // Same query as loadVideos except for the page value; HomeVideoCallback gets
                    // the fragment so it can append the results and update pageToken.
                    HashMap map = NativeAdUtils.singletonMap("type", "latest");
                    map.put("mlang", AppData.languageFilter);
                    map.put("page", pageToken);
                    NativeAdUtils.videoListCall(Base64.decode(AppData.getvideofunny(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), service, map).enqueue(new HomeVideoCallback(FragmentHome_F.this));
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });
        // A saved list from an earlier view is shown as it is; only an empty list triggers a
        // network fetch.
        if (videoList.isEmpty()) {
            loadVideos();
        } else {
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }


    public void loadVideos() {
        // The token goes back to page 1 before the request, so the request and any later
        // onLoadMore start from the beginning.
        pageToken = "1";
        try {
            // Clearing and notifying before the request keeps the adapter from showing stale rows
            // during the refresh.
            if (!videoList.isEmpty()) {
                videoList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The refresh spinner stays on until one of the callback branches below turns it off.
        swipeRefreshLayout.setRefreshing(true);
        ApiInterface service = ApiClient.getRetrofit().create(ApiInterface.class);

        HashMap map = NativeAdUtils.singletonMap("type", "latest");
        map.put("mlang", AppData.languageFilter);
        map.put("page", pageToken);
        NativeAdUtils.videoListCall(Base64.decode(AppData.getvideofunny(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), service, map).enqueue(new Callback<VideoGet>() {
            @Override
            public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
                if (response.body() != null) {
                    try {
                        VideoGet result = response.body();
                        // success arrives as a string, so only a case-insensitive "true" counts as
                        // a good page; anything else shows the empty layout.
                        if ("true".equalsIgnoreCase(result.success)) {
                            // A missing nextPageToken means this was the only page, and "0" blocks
                            // further paging.
                            if (result.nextPageToken != null) {
                                pageToken = result.nextPageToken;
                            } else {
                                pageToken = "0";
                            }
                            // The items are appended first and the header is inserted at index 0
                            // afterwards. For example, ten videos give eleven rows, with video one
                            // at position 1.
                            AppData.addItems(result.items, videoList);
                            // Full-width item placed at the top of the list
                            ArrayList<VideoColumname> adList = new ArrayList<>();
                            adList.add(new VideoColumname(2));
                            videoList.addAll(0, adList);
                            // The adapter is attached only after a successful first page, which is
                            // why a retry or a swipe rebinds it here.
                            recyclerView.setAdapter(adapter);
                            swipeRefreshLayout.setRefreshing(false);
                            noVideoLayout.setVisibility(View.GONE);
                        } else {
                            // A reply body with a non-"true" success is treated like a network
                            // failure: the spinner stops and the retry layout appears.
                            swipeRefreshLayout.setRefreshing(false);
                            noVideoLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    noVideoLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<VideoGet> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                noVideoLayout.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }

    public void loadAdMobInterstitial() {
        // Each call requests a new AdMob interstitial; the result arrives asynchronously in
        // AdCallback.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Cargar el rewarded ad
        InterstitialAd.load(rootView.getContext(), AppData.admobInterstitialId, adRequest, new AdCallback());
    }

    /**
     * Receives the AdMob interstitial that loadAdMobInterstitial requests.
     */
    public class AdCallback extends InterstitialAdLoadCallback {
            /**
             * Keeps a reference to the owning fragment on the callback object, which is passed to
             * HomeAdTask.
             */
            public final FragmentHome_F fragment = FragmentHome_F.this;

            @Override
            public void onAdFailedToLoad(LoadAdError adLoadError) {
                String errorMessage = adLoadError.getMessage();
                // Clearing the ad makes the click handler skip AdMob and try Unity.
                adMobInterstitial = null;

                // A Unity load starts only if none is ready, which finishes the fallback chain
                // begun by the Facebook onError.
                if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                    UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                FragmentHome_F.this.adMobInterstitial = ad;
                // HomeAdTask receives this callback as the full-screen content callback, so it is
                // the code that reacts when the AdMob ad is shown or closed.
                ad.setFullScreenContentCallback(new HomeAdTask(this));
            }
    }

    /**
     * The position indexes videoList including the header item. The whole list replaces
     * MainActivity.videoList, and the page token is passed so the player can continue the
     * "latest" feed.
     */
    public final void openPlayer(int position) {
        // Any failure in building the intent or starting the activity is only printed, so a failed
        // launch leaves the user on the grid.
        try {
            // Iniciar el PlayerActivity
            Intent intent = new Intent(rootView.getContext(), PlayerActivity_PF.class);

            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", pageToken);
            intent.putExtra("type", "latest");
            intent.putExtra("format", "f");
            // The player gets the whole list, header included, in MainActivity.videoList; clearing
            // first keeps entries from an earlier launch out of it.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
