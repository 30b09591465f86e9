/*
 * Shows a grid of videos for the user id given in the "uid" argument, fetched page by page, and
 * places interstitial ads between clicks and the player. onCreateView wires the views and three ad
 * sources, then fetches the first page when the list is empty. loadFirstPage replaces the list and
 * the adapter. Scrolling enqueues VideoPageCallback to append later pages. Every ad path that
 * finishes opens the player through openPlayer with clickedPosition.
 */
package app.search.callbacks;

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
import app.network.ApiClient;
import app.ui.adapter.VideoAdapter4;
import app.ui.options.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListFragment extends Fragment {
    /**
     * This value is static, so every instance of this fragment, VideoPageCallback and the player
     * intent share one paging cursor. "1" starts a fresh list, and "0" or null stops further page
     * requests.
     */
    public static String nextPageToken;
    /**
     * Replaced by each successful first-page load, then appended to by VideoPageCallback;
     * openPlayer copies it into MainActivity.videoList.
     */
    public ArrayList<VideoColumname> videos = new ArrayList<>();
    public View rootView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Null until a first page succeeds, because only loadFirstPage creates it; VideoPageCallback
     * and the span lookup use it afterwards.
     */
    public VideoAdapter4 adapter;
    public GridLayoutManager layoutManager;
    public Button topMoveButton;
    public LinearLayout noVideoLayout;
    /**
     * The paging indicator. It starts hidden, is handed to NativeAdUtils.createService in
     * onLoadMore, and VideoPageCallback hides it.
     */
    public AVLoadingIndicatorView loadingIndicator;

    /**
     * Set on each playable click before any ad is shown. The ad callbacks that later open the
     * player read clickedPosition.
     */
    public VideoColumname clickedVideo;
    public int clickedPosition;

    /**
     * Sent as "u_id" with every page request.
     */
    public String userId;

    /**
     * Interstitial from the Google Mobile Ads SDK. AdLoadListener fills it, and VideoListAdTask
     * empties it once it is shown. It is the second choice in the click handler.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;


    /**
     * Interstitial from the com.facebook.ads library. It is created in onCreateView and is the
     * first choice in the click handler when loaded.
     */
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;

    /**
     * Its callbacks do nothing. It exists to be passed to UnityAds.load here and by
     * AdLoadListener.
     */
    public IUnityAdsLoadListener unityLoadListener;
    /**
     * Acts only when an ad completes: it refills the Unity placement and opens the player.
     */
    public IUnityAdsShowListener unityShowListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_videolist, container, false);
        // A fragment created without arguments throws here.
        userId = getArguments().getString("uid");
        // When the view is created again for the same fragment, the previous interstitial is
        // destroyed before a new one is built.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(rootView.getContext(), AppData.facebookInterstitialId);

        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Starts the next load of this same interstitial with the same listener before
                    // opening the player, so a later click can show it again.
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                    openPlayer(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");
                // After a load error a different ad is requested, stored in adMobInterstitial if it loads.
                reloadAd();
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
                        // Loads another Unity ad only when none is ready. The player then opens
                        // whatever the completion state is.
                        UnityAds.load(AppData.unityInterstitialId, VideoListFragment.this.unityLoadListener);
                    }
                    VideoListFragment.this.openPlayer(VideoListFragment.this.clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        try {
            // Starts the first load. Load errors arrive at onError above, which switches to
            // reloadAd.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingIndicator = rootView.findViewById(R.id.bottom_progressbar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = rootView.findViewById(R.id.novideo);
        topMoveButton = rootView.findViewById(R.id.top_move);
        // Hidden until paging starts.
        loadingIndicator.setVisibility(View.GONE);
        TextView reloadButton = rootView.findViewById(R.id.btn_retry);
        // The retry button sits inside noVideoLayout, which is shown after a failed first page;
        // tapping it reruns the whole first-page load.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        noVideoLayout.setVisibility(View.GONE);
        // Tablets, where R.bool.checkTablet is true, get six columns; other devices get three.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new GridLayoutManager(rootView.getContext(), 6);
        } else {
            layoutManager = new GridLayoutManager(rootView.getContext(), 3);
        }
        // Ordinary items take one column, view types 1 and 2 take two.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = -1;
                try {
                    // Any exception from the adapter leaves viewType at -1, which reaches the
                    // final return.
                    viewType = adapter.getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example on three columns: a row holds three type 0 items, or one type 1 or type
                // 2 item next to one ordinary item.
                switch (viewType) {
                    case 0: {
                        return 1;
                    }
                    case 1:
                    case 2: {
                        return 2;
                    }
                }
                return -1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The button shows while scrolling down and hides on any upward or zero vertical
                // scroll.
                if (dy > 0)
                    topMoveButton.setVisibility(View.VISIBLE);
                else
                    topMoveButton.setVisibility(View.GONE);
            }
        });
        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount, RecyclerView view) {
                // A page is requested only when the token is neither null nor "0", ignoring case;
                // VideoPageCallback then updates the token from the response.
                if (!"0".equalsIgnoreCase(nextPageToken) && nextPageToken != null) {
                    VideoPageCallback videoCallback = new VideoPageCallback(VideoListFragment.this);
                    ApiInterface apiService = (ApiInterface) NativeAdUtils.createService(loadingIndicator, 0, ApiInterface.class);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("u_id", userId);
                    map.put("page", nextPageToken);
                    // The request carries u_id and the current token. Its first argument is
                    // AppData.getuserfunny() decoded as URL-safe Base64 without wrapping or
                    // padding, the same as in loadFirstPage.
                    NativeAdUtils.videoListCall(Base64.decode(AppData.getuserfunny(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), apiService, map).enqueue(videoCallback);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
        // A view rebuilt for a fragment that already holds videos skips the fetch and keeps its
        // list.
        if (videos.isEmpty()) {
            loadFirstPage();
        }
        // A recreated view shows the videos already loaded.
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    public void loadFirstPage() {
        // Resets paging to the first page; a successful response overwrites this value.
        nextPageToken = "1";
        try {
            // Empties the current list and tells the adapter, so the grid clears while the refresh
            // runs.
            if (!videos.isEmpty()) {
                videos.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the pull-to-refresh spinner. Every branch of the callback below turns it off,
        // except an exception thrown inside the try block.
        swipeRefresh.setRefreshing(true);
        // Unlike onLoadMore, this builds the service directly from ApiClient's Retrofit instance.
        ApiInterface apiService = ApiClient.getRetrofit().create(ApiInterface.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("u_id", userId);
        map.put("page", nextPageToken);
        Call<VideoGet> call = NativeAdUtils.videoListCall(Base64.decode(AppData.getuserfunny(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), apiService, map);
        call.enqueue(new Callback<VideoGet>() {
            @Override
            public void onResponse(Call<VideoGet> call, final Response<VideoGet> response) {
                if (response.body() != null) {
                    try {
                        VideoGet videoGet = response.body();
                        if ("true".equalsIgnoreCase(videoGet.success)) {
                            if (videoGet.nextPageToken != null) {
                                nextPageToken = videoGet.nextPageToken;
                            } else {
                                nextPageToken = "0";
                            }
                            // The list object is replaced rather than cleared and refilled. The
                            // new adapter holds this object, and VideoPageCallback later appends
                            // to it.
                            videos = videoGet.items;
                            // A new adapter and click listener are built on every successful first
                            // page, then attached with setAdapter below.
                            adapter = new VideoAdapter4(rootView.getContext(), videos, new VideoAdapter4.OnItemClickListener() {
                                @Override
                                public void onItemClick(VideoColumname item, int position) {
                                    try {
                                        // Items of view type 1 are not playable.
                                        if (videos.get(position).getViewtype() == 1) {
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // position is used directly as an index into videos, both here
                                    // and in openPlayer.
                                    clickedPosition = position;
                                    clickedVideo = item;
                                    // The counter goes back to 0 only when an ad is actually
                                    // shown. With AppData.interstitialCall at 2, clicks 1 and 2 open the player
                                    // directly and click 3 tries an ad.
                                    AppData.adClickCount++;
                                    if (AppData.adClickCount > AppData.interstitialCall) {
                                        // Ads are tried in order: the loaded interstitial, then
                                        // adMobInterstitial, then Unity. If none is ready the player opens
                                        // at once and the counter keeps its value, so the next
                                        // click tries again.
                                        if (interstitialAd.isAdLoaded()) {
                                            AppData.adClickCount = 0;
                                            interstitialAd.show();
                                        } else if (adMobInterstitial != null) {
                                            AppData.adClickCount = 0;
                                            // The ad is shown over the host activity. Its
                                            // VideoListAdTask empties the field and opens the
                                            // player once the ad closes.
                                            adMobInterstitial.show(getActivity());
                                        } else {
                                            if (UnityAds.isReady(AppData.unityInterstitialId)) {
                                                AppData.adClickCount = 0;
                                                // unityShowListener opens the player after the ad
                                                // completes.
                                                UnityAds.show(getActivity(), AppData.unityInterstitialId, unityShowListener);
                                            } else {
                                                try {
                                                    openPlayer(clickedPosition);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } else {
                                        try {
                                            // Below the threshold the player opens at position;
                                            // clickedPosition already holds the same value.
                                            openPlayer(position);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            recyclerView.setAdapter(adapter);
                            swipeRefresh.setRefreshing(false);
                            noVideoLayout.setVisibility(View.GONE);
                        } else {
                            // A response without success shows the no-video view and its retry
                            // button; the cleared list stays empty.
                            swipeRefresh.setRefreshing(false);
                            noVideoLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty body is handled the same way as an unsuccessful response.
                    swipeRefresh.setRefreshing(false);
                    noVideoLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<VideoGet> call, Throwable t) {
                // A network failure also leaves the cleared list and shows the retry view.
                swipeRefresh.setRefreshing(false);
                noVideoLayout.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }

    public void reloadAd() {
        // Needs rootView, so this works only after onCreateView has run.
        Context context = rootView.getContext();
        // Each call starts a new request; a result that loads later overwrites adMobInterstitial.
        String adUnitId = AppData.admobInterstitialId;
        AdRequest.Builder builder = new AdRequest.Builder();
        // AdLoadListener stores a loaded ad in adMobInterstitial; on error it loads a Unity ad instead.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, adUnitId, builder.build(), new AdLoadListener(this));
    }

    /**
     * position indexes videos; MainActivity.videoList receives only the items loaded so far, copied at the
     * moment of opening.
     */
    public final void openPlayer(int position) {
        try {
            // The player receives the index, the current paging token, and the fixed values
            // "latest" and "f".
            Intent intent = new Intent(rootView.getContext(), PlayerActivity_PF.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", nextPageToken);
            intent.putExtra("type", "latest");
            intent.putExtra("format", "f");
            // MainActivity.videoList is static; clearing it before addAll replaces whatever it
            // held with this fragment's list.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videos);
            // startActivity throws when the fragment is not attached; the exception is caught and
            // printed, so no player opens.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Null when onCreateView never ran.
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A static nested class, so it reaches the fragment only through its field. On success it
     * stores the ad and attaches VideoListAdTask, which reaches the fragment back through this
     * listener.
     */
    static public class AdLoadListener extends InterstitialAdLoadCallback {
        public final VideoListFragment fragment;

        public AdLoadListener(VideoListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            String error = loadAdError.getMessage();
            // Emptying the field after a failure means the click handler moves on to Unity.
            fragment.adMobInterstitial = null;
            // Fall back to a Unity ad when none is ready yet.
            if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                UnityAds.load(AppData.unityInterstitialId, fragment.unityLoadListener);
            }
        }

        @Override
        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
            fragment.adMobInterstitial = loadedAd;
            // The callback is attached before the click handler can show the ad, so a dismissal
            // always has a handler to reload and open the player.
            loadedAd.setFullScreenContentCallback(new VideoListAdTask(this));
        }
    }
}
