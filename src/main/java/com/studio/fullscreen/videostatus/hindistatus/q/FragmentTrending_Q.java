/*
 * Shows a paged grid of "popular" videos fetched over Retrofit and opens the player for a tapped
 * item, sometimes after an interstitial ad. onCreateView wires the views, ad listeners, grid
 * layout, adapter and scroll listeners, then requests page one only when the shared static list is
 * empty. loadVideos resets the paging token to "1", clears the list and enqueues the first
 * request; the scroll listener asks for later pages with the token each response stores, until it
 * becomes "0" or null. Taps count toward a shared threshold; past it the code tries a Facebook,
 * then an AdMob, then a Unity interstitial. openPlayer copies the list into MainActivity's static
 * list before starting the player.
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
import app.ui.actions.TrendingAdShower;
import app.ui.actions.TrendingVideoCallback;
import app.ui.adapter.HomeFeedAdapter;
import app.ui.options.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentTrending_Q extends Fragment {

    /**
     * Static, so the list outlives this fragment's view; the empty check at the end of onCreateView relies
     * on that to reuse loaded items instead of fetching again.
     */
    public static ArrayList<VideoColumname> videoList = new ArrayList<>();
    /**
     * Paging cursor shared by all instances: "1" before the first page, then the server's next
     * token, or "0" when none was sent; onLoadMore requests nothing while it is "0" or null, and
     * openPlayer hands it to the player as TokenNextPage.
     */
    public static String pageToken;
    public AVLoadingIndicatorView progressBar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public GridLayoutManager gridLayoutManager;
    public Button topMoveButton;
    public LinearLayout noVideoLayout;
    public View rootView;



    /**
     * Index of the last accepted tap; ad callbacks that finish later read it to open the player,
     * so a second tap before they fire replaces the target.
     */
    public int position;
    public HomeFeedAdapter adapter;
    public VideoColumname selectedVideo;

    /**
     * Recreated in each onCreateView and loaded again after each dismissal, so a loaded ad is
     * normally waiting for the next eligible tap.
     */
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialAdListener;
    /** Set while a shown Facebook interstitial is up; an error then opens the clicked video. */
    public boolean interstitialShowing;

    /**
     * Null until a load succeeds and set back to null when a load fails; the tap handler treats
     * any non-null value as ready to show.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;

    /**
     * Uses rootView's context, so it must run after onCreateView has inflated the view; the result
     * arrives later in an AdHolder callback.
     */
    public void loadAdMobInterstitial() {
        Context context = rootView.getContext();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, AppData.admobInterstitialId, new AdRequest.Builder().build(), new AdHolder());
    }

    /** Load callback of the AdMob interstitial; TrendingAdShower reaches the fragment through owner. */
    public class AdHolder extends InterstitialAdLoadCallback {
        public final FragmentTrending_Q owner = FragmentTrending_Q.this;

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // Clearing the field keeps the tap handler from showing a stale ad; the Unity
            // placement is then requested unless it already reports ready.
            adMobInterstitial = null;
            if(!UnityAds.isReady(AppData.unityInterstitialId))
            UnityAds.load(AppData.unityInterstitialId,unityLoadListener);
        }

        @Override
        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loaded) {
            FragmentTrending_Q.this.adMobInterstitial = loaded;
            // The ad is kept for the next tap past the threshold; its full-screen events go to a
            // TrendingAdShower built from this holder.
            loaded.setFullScreenContentCallback(new TrendingAdShower(this));
        }
    }



    /**
     * Built in onCreateView with empty callbacks, so a Unity load result is only seen later
     * through UnityAds.isReady.
     */
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;


    /**
     * Starts paging over from "1": the shared list is emptied first so a refresh does not append
     * to old items, the refresh spinner is turned on, and the callback fills videoList when the
     * response arrives. Needs the views found in onCreateView.
     */
    public void loadVideos() {
        pageToken = "1";
        try {
            if (!videoList.isEmpty()) {
                videoList.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        swipeRefreshLayout.setRefreshing(true);
        ApiInterface service = ApiClient.getRetrofit().create(ApiInterface.class);
        // Three request fields: type "popular", the language filter and the page token; onLoadMore
        // sends the same keys.
        HashMap map = NativeAdUtils.singletonMap("type", "popular");
        map.put("mlang", AppData.languageFilter);
        map.put("page", pageToken);
        // The Base64 flags must match how the value from getvideoquotes is encoded: URL-safe
        // alphabet, no line wrapping, no padding.
        final Call<VideoGet> loadCall = NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoquotes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),service, map);
        loadCall.enqueue(new Callback<VideoGet>() {
            @Override
            public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
                if (response.body() != null) {
                    try {
                        VideoGet videoGet = response.body();
                        String status = videoGet.success;
                        // success is a string; any casing of "true" passes, while any other value,
                        // null included, hides the grid behind the no-video view.
                        if ("true".equalsIgnoreCase(status)) {
                            String nextPageToken = videoGet.nextPageToken;
                            // "0" marks that there is no further page
                            if (nextPageToken != null) {
                                pageToken = nextPageToken;
                            } else {
                                pageToken = "0";
                            }
                            // Adds this page to the shared list; setting the adapter afterwards
                            // makes the grid bind the new items.
                            AppData.addItems(videoGet.items, videoList);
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
                    // Retrofit gives a null body for a non-2xx response, so such a response is
                    // handled like a false status.
                    swipeRefreshLayout.setRefreshing(false);
                    noVideoLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<VideoGet> call, Throwable t) {
                // Reached on network or conversion errors; the spinner stops and the retry view is
                // shown.
                swipeRefreshLayout.setRefreshing(false);
                noVideoLayout.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }

    /**
     * Passes the tapped index, current page token, type "popular" and format "q" so the player can
     * keep paging the same feed; MainActivity.videoList is refilled with this fragment's items
     * just before the start. Any exception while starting is printed and the tap has no effect.
     */
    public final void openPlayer(int pos) {
        try {
            Intent intent = new Intent(getContext(), PlayerActivity_Q.class);
            intent.putExtra("position", pos);
            intent.putExtra("TokenNextPage", pageToken);
            intent.putExtra("type", "popular");
            intent.putExtra("format", "q");
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_videolist, container, false);

        // The fragment instance and this field can outlive the view, so the previous ad is
        // destroyed before a new one replaces it.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(rootView.getContext(), AppData.facebookInterstitialId);
        // Create the interstitial listener
        interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e( "", "Interstitial ad displayed.");
            }


            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Cleared before the reload so that an onError from that reload does not open the
                // player a second time.
                interstitialShowing = false;
                // Interstitial dismissed callback
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Loads the next ad first, then opens the video that was tapped before the ad
                    // appeared.
                    interstitialAd.loadAd(
                            interstitialAd.buildLoadAdConfig()
                                    .withAdListener(interstitialAdListener)
                                    .build());
                    openPlayer(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The flag separates an error while the ad is on screen, which must still take the
                // user to the video, from a plain load error, which opens nothing.
                if (interstitialShowing) {
                    interstitialShowing = false;
                    openPlayer(position);
                }
                // On error, loading falls back to adMobInterstitial. Its failure callback nulls
                // that field and loads the Unity placement if it is not ready, so each failure
                // leads to the next source.
                loadAdMobInterstitial();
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
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {

            }
        };
       // Failure and completion both open the player at position, so a Unity show always ends on
       // the tapped video.
       unityShowListener = new IUnityAdsShowListener() {
           @Override
           public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
               // The ad could not show, so the clicked video opens without it.
               openPlayer(position);
           }

           @Override
           public void onUnityAdsShowStart(String placementId) {

           }

           @Override
           public void onUnityAdsShowClick(String placementId) {

           }

           @Override
           public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
              try{
                  // Requests the placement again for a later tap before leaving for the player.
                  if(!UnityAds.isReady(AppData.unityInterstitialId))
                      UnityAds.load(AppData.unityInterstitialId,unityLoadListener);
                  openPlayer(position);
              }catch (Exception e){
                  e.printStackTrace();
              }
           }
       };

        // First Facebook load; the listener handles the result, and an error chains into the AdMob
        // load.
        try {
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

        // Hidden at start; onLoadMore passes it with VISIBLE to NativeAdUtils.createService for
        // later pages.
        progressBar.setVisibility(View.GONE);

        TextView btnRetry = rootView.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page one, the same as a pull-to-refresh.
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

        // The checkTablet resource picks four columns, otherwise two.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            gridLayoutManager = new GridLayoutManager(getContext(), 4);
        } else {
            gridLayoutManager = new GridLayoutManager(getContext(), 2);
        }
        // View type 0 takes one column and types 1 and 2 take two; on a phone a type 1 item fills
        // a row, on a tablet half of one. Any other value, including the -1 kept when
        // getItemViewType throws, returns -1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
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

        // The adapter wraps the static videoList itself, so items added by AppData.addItems appear
        // once the adapter is set or notified.
        adapter = new HomeFeedAdapter(getContext(), videoList, new HomeFeedAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(VideoColumname item, int position) {
                try {
                    // Items with view type 1 ignore taps; if the lookup throws, the tap goes on as
                    // a normal video tap.
                    if (videoList.get(position).getViewtype()==1) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stored in a field because the ad callbacks open the player later, outside this
                // method.
                FragmentTrending_Q.this.position = position;
                selectedVideo = item;

                // count clicks; an ad is shown once the count passes the threshold
                AppData.adClickCount++;
                // Example: with interstitialCall at 3, taps one to three open directly and the
                // fourth, bringing the count to 4, tries an ad. The count resets only when an ad
                // is shown, so while none is ready every later tap tries again.
                if (AppData.adClickCount > AppData.interstitialCall) {
                    // Ads are tried in a fixed order: this interstitial, then adMobInterstitial,
                    // then the Unity placement. In those branches the dismiss or completion callback
                    // opens the video from the stored position; a failed show opens it at once.
                    if (interstitialAd.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        // show() reports whether the ad started; if not, the flag stays false and
                        // the video opens immediately.
                        interstitialShowing = interstitialAd.show();
                        if (!interstitialShowing) {
                            openPlayer(FragmentTrending_Q.this.position);
                        }
                    } else if(adMobInterstitial !=null) {
                        AppData.adClickCount = 0;
                        // Nothing here opens the player; that is left to the full-screen callback
                        // attached in AdHolder.onAdLoaded.
                        adMobInterstitial.show(getActivity());
                    }else if(UnityAds.isReady(AppData.unityInterstitialId)){
                        AppData.adClickCount = 0;
                        UnityAds.show(getActivity(),AppData.unityInterstitialId,unityShowListener);
                    }else {
                        try{
                            // No ad is ready, so the video opens now and the count stays past the
                            // threshold.
                            openPlayer(FragmentTrending_Q.this.position);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else {
                    try{
                        openPlayer(position);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The jump-to-top button shows while scrolling down and hides on any upward or
                // zero scroll.
                if (dy > 0) {
                    topMoveButton.setVisibility(View.VISIBLE);
                } else {
                    topMoveButton.setVisibility(View.GONE);
                }
            }

        });

        recyclerView.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // "0" and null both mean the last response named no further page, so no request is
                // made.
                if (!"0".equalsIgnoreCase(pageToken) && !(pageToken == null)) {
                    final ApiInterface service = (ApiInterface) NativeAdUtils.createService(FragmentTrending_Q.this.progressBar, View.VISIBLE, ApiInterface.class);

                    HashMap map = NativeAdUtils.singletonMap("type", "popular");
                    map.put("mlang", AppData.languageFilter);
                    map.put("page", pageToken);
                    final Call<VideoGet> loadCall = NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoquotes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),service, map);
                    // The response is handled by TrendingVideoCallback, which receives this
                    // fragment.
                    loadCall.enqueue(new TrendingVideoCallback(FragmentTrending_Q.this));
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        // Because the list is static, a recreated view reuses items already loaded; setting the
        // adapter shows them without a new request.
        if (videoList.isEmpty()) {
            loadVideos();
        } else {
            recyclerView.setAdapter(this.adapter);
        }

        return this.rootView;
    }

    @Override
    public void onDestroy() {           // destroy the interstitial ad
       // Runs when the fragment itself goes; view recreation handles the old ad in onCreateView
       // instead.
       super.onDestroy();
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
