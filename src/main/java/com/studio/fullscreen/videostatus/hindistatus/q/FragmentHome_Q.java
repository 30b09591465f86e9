/*
 * Shows a paged grid of "latest" videos for the current language filter and puts interstitial ads
 * in front of opening a video. loadVideos fetches the first page into the static videoList, which
 * the adapter shares and which outlives view recreation. Scrolling requests further pages with the
 * static nextPageToken until it becomes "0". A click either opens PlayerActivity_Q at once or,
 * past the click limit, shows the first ready ad, whose callback later calls openPlayer with
 * clickedPosition. Ad loading falls through from Facebook to AdMob to Unity, triggered by load
 * errors.
 */
package com.studio.fullscreen.videostatus.hindistatus.q;

import android.content.Context;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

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
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.wang.avi.AVLoadingIndicatorView;

import app.ads.helper.NativeAdUtils;
import app.network.ApiClient;
import app.ui.actions.HomeAdShower;
import app.ui.actions.HomeVideoCallback;
import app.ui.adapter.HomeFeedAdapter;
import app.ui.options.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHome_Q extends Fragment {

    public Button topMoveButton;
    public AVLoadingIndicatorView progressBar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout noVideoLayout;
    public GridLayoutManager gridLayoutManager;
    /**
     * Paging cursor shared by every instance: "1" before the first request, the server's token
     * after each success, and "0" when the server returns none, which stops onLoadMore.
     */
    public static String nextPageToken;
    /**
     * Static, so the list survives view recreation; onCreateView reuses it without a request when
     * it is non-empty. The adapter reads this same list object, so it must be cleared and filled
     * in place rather than replaced.
     */
    public static ArrayList<VideoColumname> videoList = new ArrayList<>();
    public HomeFeedAdapter adapter;
    public View rootView;

    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialAdListener;
    /** Set while a shown Facebook interstitial is up; an error then opens the clicked video. */
    public boolean interstitialShowing;
    /**
     * Null until AdMob reports a loaded ad and reset to null on load failure; the click chain only
     * offers AdMob when this is non-null.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;
    /**
     * Written before any ad is shown, because the ad callbacks open the player for this position
     * rather than the one passed to the click.
     */
    public int clickedPosition;
    public VideoColumname clickedVideo;



    /**
     * Restarts the feed from page one, used for the first load, pull-to-refresh and the retry
     * button.
     */
    public void loadVideos() {
        nextPageToken = "1";
        try {
            // The adapter is told about the clear before the request, so it does not keep drawing
            // rows that are no longer in the list.
            if (!videoList.isEmpty()) {
                videoList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the refresh spinner even when started from the retry button; every response and
        // failure path below turns it off, except an exception inside the success branch.
        swipeRefreshLayout.setRefreshing(true);

        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        HashMap<String, String> params = NativeAdUtils.singletonMap("type", "latest");
        params.put("mlang", AppData.languageFilter);
        params.put("page", nextPageToken);

        // The request target is built by Base64-decoding AppData.getvideoquotes() with URL-safe,
        // no-wrap, no-padding flags; onLoadMore builds the same call.
        NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoquotes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),apiInterface, params).enqueue(new Callback<VideoGet>() {
            @Override
            public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
                if (response.body() != null) {
                    try {
                        VideoGet root = response.body();
                        // Only a success value equal to "true", in any case, counts; any other
                        // value shows the empty-state layout just like a missing body.
                        if ("true".equalsIgnoreCase(root.success)) {

                            if (root.nextPageToken != null) {
                                nextPageToken = root.nextPageToken;
                            } else {
                                // A missing token is stored as "0" so onLoadMore sends no further
                                // page requests.
                                nextPageToken = "0";
                            }

                            AppData.addItems(root.items, videoList);

                            // After the fetched items are appended, a row built with 2 is inserted
                            // at index 0, so each refresh puts one such row ahead of the videos.
                            ArrayList<VideoColumname> promoRows = new ArrayList<>();
                            promoRows.add(new VideoColumname(2));
                            videoList.addAll(0, promoRows);
                            // Setting the adapter again rebinds the whole list instead of
                            // notifying a range.
                            recyclerView.setAdapter(adapter);
                            swipeRefreshLayout.setRefreshing(false);
                            noVideoLayout.setVisibility(View.GONE);
                        } else {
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


    /**
     * Uses rootView's context, so it must run after onCreateView; it is only called from the
     * Facebook error callback.
     */
    public void loadAdMobInterstitial() {
        Context context = rootView.getContext();
        String adUnitId = AppData.admobInterstitialId;

        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(context,adUnitId, adRequest, new AdHolder());
    }

    /** Load callback of the AdMob interstitial; HomeAdShower reaches the fragment through owner. */
    public class AdHolder extends InterstitialAdLoadCallback {
        public final FragmentHome_Q owner = FragmentHome_Q.this;

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Clearing the field makes the click chain skip AdMob until a later load succeeds.
            adMobInterstitial = null;
            // Unity is loaded only when its placement is not already ready, avoiding a duplicate
            // load.
            if(!UnityAds.isReady(AppData.unityInterstitialId)) {
                UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
            }
        }

        @Override
        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loaded) {
            FragmentHome_Q.this.adMobInterstitial = loaded;
            // The callback object receives this holder, not the fragment, and reaches the fragment
            // through owner.
            FragmentHome_Q.this.adMobInterstitial.setFullScreenContentCallback(new HomeAdShower(this));
        }
    }
    /**
     * Opens the player for a position in videoList. The whole list is copied into MainActivity.videoList,
     * and the current token is passed so the player can continue paging from the same point.
     */
    public final void openPlayer(int position) {
        try {
            Intent playerIntent = new Intent(getContext(), PlayerActivity_Q.class);
            playerIntent.putExtra("position", position);
            playerIntent.putExtra("TokenNextPage", nextPageToken);
            playerIntent.putExtra("type", "latest");
            playerIntent.putExtra("format","q");

            // Cleared and refilled in place rather than reassigned, so anything already holding
            // MainActivity.videoList sees the new contents.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);

            startActivity(playerIntent);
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

        rootView = inflater.inflate(R.layout.fragment_videolist, container, false);
        // The fragment can outlive its view, so an ad from an earlier view is destroyed before the
        // field is replaced.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(rootView.getContext(), AppData.facebookInterstitialId);
        interstitialAdListener = new InterstitialAdListener() {
            public void onLoggingImpression(Ad ad) {
            }

            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            public void onInterstitialDismissed(Ad ad) {
                // Cleared first so a later onError does not open the player a second time.
                interstitialShowing = false;
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // The next Facebook ad is requested right after dismissal, so it can be ready
                    // for the next time the click limit is passed.
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                    openPlayer(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // When the interstitial fails to load, the AdMob interstitial is loaded next. If that also
            // fails, it falls back to loading Unity.
            public void onError(Ad ad, AdError adError) {
                // Only an error during a show opens the player; a plain load error must not start
                // an activity the user did not ask for.
                if (interstitialShowing) {
                    interstitialShowing = false;
                    openPlayer(clickedPosition);
                }
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");
                loadAdMobInterstitial();
            }

            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked
            }
        };

        unityLoadListener = new IUnityAdsLoadListener() {
            public void onUnityAdsAdLoaded(String placementId) {
            }

            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            }
        };

        unityShowListener = new IUnityAdsShowListener() {
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                // The ad could not show, so the clicked video opens without it.
                openPlayer(clickedPosition);
            }

            public void onUnityAdsShowStart(String placementId) {
            }

            public void onUnityAdsShowClick(String placementId) {
            }

            // Reached after the user finishes or skips the Unity ad; a new load is requested for
            // the next time, then the clicked video opens.
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                try {

                    if(!UnityAds.isReady(AppData.unityInterstitialId)) {
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                    openPlayer(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        try {
            // The first Facebook load starts as soon as the view is built, so an ad may already be
            // ready by the first click past the limit.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }


        progressBar = rootView.findViewById(R.id.bottom_progressbar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = rootView.findViewById(R.id.novideo);
        topMoveButton = rootView.findViewById(R.id.top_move);
        // The bottom spinner stays hidden until a next-page request is made.
        progressBar.setVisibility(View.GONE);

        TextView retryButton = rootView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVideos();
            }
        });

        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        noVideoLayout.setVisibility(View.GONE);

        // checkTablet selects four columns; otherwise two columns are used.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            gridLayoutManager = new GridLayoutManager(getContext(), 4);
        } else {
            gridLayoutManager = new GridLayoutManager(getContext(), 2);
        }


        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Stays -1 if the adapter throws, which reaches the final return below.
                int type = -1;
                try {
                    type = adapter.getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (type) {
                    // Type 0 rows take one column and types 1 and 2 take two, so on a phone a type
                    // 2 row fills a whole line, for example the row inserted at index 0.
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    case 2:
                        return 2;
                }
                return -1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);


        adapter = new HomeFeedAdapter(getContext(), videoList, new HomeFeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoColumname item, int position) {
                try {
                    // Rows of view type 1 ignore clicks and leave the click counter unchanged; if
                    // reading the row throws, the click continues as a normal video.
                    if (videoList.get(position).getViewtype() == 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                clickedPosition = position;
                clickedVideo = item;

                // Once the click counter passes the limit, try the available ad networks in turn
                AppData.adClickCount++;
                // Example with interstitialCall at 3: clicks one to three open directly, and the
                // fourth tries an ad. The counter resets only when an ad is shown, so while none
                // is ready each later click tries again.
                if (AppData.adClickCount > AppData.interstitialCall){
                    // Ads are tried in a fixed order: the Facebook interstitial, then the AdMob
                    // interstitial, then Unity. The player opens from the ad's own callback, not here.
                    if(interstitialAd.isAdLoaded()){
                        AppData.adClickCount = 0;
                        // show() returns whether the ad started; when it returns false, the video
                        // opens here, because no dismiss callback will do it.
                        interstitialShowing = interstitialAd.show();
                        if (!interstitialShowing) {
                            openPlayer(clickedPosition);
                        }
                    }else if(adMobInterstitial !=null){
                        AppData.adClickCount = 0;
                        adMobInterstitial.show(getActivity());
                    }else if(UnityAds.isReady(AppData.unityInterstitialId)){
                        AppData.adClickCount = 0;
                        UnityAds.show(getActivity(), AppData.unityInterstitialId,unityShowListener);
                    }else {
                        try {
                            openPlayer(clickedPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    try {
                        // Uses the click's own position, the same value just stored in
                        // clickedPosition.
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

                // Any upward move or zero delta hides the button, so it shows only while scrolling
                // down.
                if (dy > 0) {
                    topMoveButton.setVisibility(View.VISIBLE);
                } else {
                    topMoveButton.setVisibility(View.GONE);
                }
            }

        });

        EndlessScrollListener endlessScrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // "0" means the last page was reached, and null means no token; either blocks the
                // request.
                if(!"0".equalsIgnoreCase(nextPageToken) && nextPageToken != null) {
                    // The progress bar and View.VISIBLE are passed to the service helper for this
                    // page request.
                    ApiInterface service = (ApiInterface) NativeAdUtils.createService(progressBar, View.VISIBLE, ApiInterface.class);
                    HashMap<String, String> params = NativeAdUtils.singletonMap("type", "latest");
                    params.put("mlang", AppData.languageFilter);
                    params.put("page", nextPageToken);

                    // Results go to HomeVideoCallback, which receives this fragment, instead of
                    // the inline callback used by loadVideos.
                    NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoquotes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),service, params).enqueue(new HomeVideoCallback(FragmentHome_Q.this));
                }
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                loadVideos();
            }
        });

        // An empty list means there has been no successful load yet, so one is started; otherwise
        // the kept list is shown without a network call.
        if (videoList.isEmpty()) {
            loadVideos();
        } else {
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (interstitialAd != null) {
                // Only the Facebook ad is destroyed here; the AdMob and Unity ads hold no
                // per-fragment object to release.
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
