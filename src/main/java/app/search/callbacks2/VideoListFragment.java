/*
 * Shows a user's videos in a grid, loading the first page on creation, on retry or on
 * pull-to-refresh, loading further pages while scrolling, and opening the player for a tapped
 * video. Paging state lives in the static pageToken: loadVideos resets it to "1", each reply
 * replaces it with the next token or "0", and the scroll loader stops at "0" or null. Taps count
 * toward an interstitial threshold. Once it is passed, a Facebook, AdMob or Unity interstitial is
 * shown, and that ad's dismiss or completion callback opens the player. loadAd stores the AdMob
 * ad, and InterstitialAdAction clears it when it shows.
 */
package app.search.callbacks2;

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
import app.ui.adapter.VideoAdapter;
import app.ui.options.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListFragment extends Fragment {

    /**
     * Static, so it is shared by every instance and also written by VideoPageCallback. A value of
     * "0" or null stops further page requests.
     */
    public static String pageToken;
    public View rootView;
    /**
     * Taken from the "uid" argument and sent as u_id with every page request.
     */
    public String userId;
    /**
     * Rows behind the adapter. A successful first-page reply replaces this list, VideoPageCallback
     * appends to it, and openPlayer copies it into MainActivity.videoList.
     */
    public ArrayList<VideoColumname> videos;

    public AVLoadingIndicatorView loadingIndicator;
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public SwipeRefreshLayout refreshLayout;

    public LinearLayout emptyView;

    /**
     * Facebook interstitial, built each time the view is created. It reloads after each dismissal
     * and is destroyed in onDestroy or before a new view builds another.
     */
    public InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAdListener interstitialListener;
    public com.unity3d.ads.IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;

    public GridLayoutManager layoutManager;
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public Button topButton;
    /**
     * Set on each counted tap so the ad callbacks can later open the player for the video that
     * triggered the ad.
     */
    public int clickedPosition;
    public VideoColumname clickedVideo;

    /**
     * Creating the list here lets onCreateView test isEmpty before any load has run.
     */
    public VideoListFragment() {
        videos = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_videolist, viewGroup, false);
        // The fragment needs arguments holding "uid". Without arguments, getArguments() returns
        // null and this line throws.
        userId = getArguments().getString("uid");

        // Destroys the ad left by an earlier view of this same instance before building a new one.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(rootView.getContext(), AppData.facebookInterstitialId);
        interstitialListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {

                    // Reloads the Facebook ad with the same listener before opening the player, so
                    // a later counted tap can find one ready.
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                    openPlayer(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");
                // After a Facebook error, loads an AdMob interstitial into adMobInterstitial
                // instead. loadAd needs rootView, which is set by this point.
                loadAd();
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
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }
        };
        unityLoadListener = new com.unity3d.ads.IUnityAdsLoadListener() {

            @Override
            public void onUnityAdsAdLoaded(String placementId) {

            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {

            }
        };
        unityShowListener = new IUnityAdsShowListener() {

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                try {
                    // After a Unity interstitial finishes, another is queued unless one is already
                    // ready. The player then opens for the tapped video.
                    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                    openPlayer(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }
        };
        try {
            // Starts the first Facebook load as soon as the listeners exist, so an ad may be ready
            // by the first counted tap.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());

        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingIndicator = rootView.findViewById(R.id.bottom_progressbar);
        recyclerView = rootView.findViewById(R.id.recyclerview);

        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        emptyView = rootView.findViewById(R.id.novideo);
        topButton = rootView.findViewById(R.id.top_move);

        loadingIndicator.setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_retry).setOnClickListener(view -> loadVideos());
        topButton.setOnClickListener(view -> recyclerView.smoothScrollToPosition(0));
        emptyView.setVisibility(View.GONE);

        // Tablets get six columns and phones get three.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new GridLayoutManager(rootView.getContext(), 6);
        } else {
            layoutManager = new GridLayoutManager(rootView.getContext(), 3);
        }

        // Rows of view type 0 take one column, and types 1 and 2 take two. On a phone that puts
        // three type-0 items in a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                int viewType = -1;
                try {
                    // adapter stays null until the first page succeeds. Until then the failed
                    // lookup is printed and viewType stays -1.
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
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down shows the back-to-top button. Scrolling up, or a zero vertical
                // delta, hides it.
                if (dy > 0) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        });
        EndlessScrollListener endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Asks for another page only while the token is neither "0" nor null.
                // VideoPageCallback appends the reply to videos.
                if (!"0".equalsIgnoreCase(pageToken) && pageToken != null) {
                    ApiInterface apiInterface = (ApiInterface) NativeAdUtils.createService(loadingIndicator, 0, ApiInterface.class);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("u_id", userId);
                    hashMap.put("page", pageToken);
                    // The bytes decoded from AppData.getuserportrait() go to videoListCall along
                    // with the service and the u_id and page parameters. The same call shape is
                    // used in loadVideos.
                    NativeAdUtils.videoListCall(Base64.decode(AppData.getuserportrait(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), apiInterface, hashMap).enqueue(new VideoPageCallback(VideoListFragment.this));
                }
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);
        refreshLayout.setOnRefreshListener(() -> loadVideos());
        // Only an empty list starts a load, so a view recreated over data already loaded does not
        // fetch it again.
        if (videos.isEmpty()) {
            loadVideos();
        }
        // A recreated view shows the videos already loaded.
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    public void loadVideos() {
        // Resets paging to the first page. A successful reply then moves the token on for the
        // scroll loader.
        pageToken = "1";
        try {
            // Old rows are cleared and the adapter is notified first, so the grid is empty while
            // the refresh runs.
            if (!videos.isEmpty()) {
                videos.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The refresh spinner stays on until this request fails, returns no body or gets a reply.
        refreshLayout.setRefreshing(true);
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("u_id", userId);
        hashMap.put("page", pageToken);

        NativeAdUtils.videoListCall(Base64.decode(AppData.getuserportrait(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), apiInterface, hashMap).enqueue(new Callback<VideoGet>() {
            @Override
            public void onFailure(Call<VideoGet> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                emptyView.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
                if (response.body() == null) {
                    refreshLayout.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                try {

                    VideoGet videoGet = response.body();
                    // Any letter case of "true" counts as success. Any other flag shows the empty
                    // view.
                    if ("true".equalsIgnoreCase(videoGet.success)) {

                        String nextToken = videoGet.nextPageToken;
                        if (nextToken != null) {
                            pageToken = nextToken;
                        } else {
                            pageToken = "0";
                        }
                        // The list object is replaced, not filled, so the adapter built next must
                        // wrap this new reference. VideoPageCallback later appends to the same
                        // object.
                        videos = videoGet.items;
                        adapter = new VideoAdapter(rootView.getContext(), videos, (videoColumname, position) -> {
                            try {
                                // Taps on rows of view type 1 return here, so they neither count
                                // toward ads nor open the player.
                                if (videos.get(position).getViewtype() == 1) {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            clickedPosition = position;
                            clickedVideo = videoColumname;
                            // Show an ad only once the click counter passes the configured limit
                            AppData.adClickCount++;
                            // The counter resets only when an ad is shown, trying the Facebook
                            // interstitial, then adMobInterstitial, then Unity. With none ready, the
                            // count is kept and the player opens at once. With a limit of 3, the
                            // fourth click tries an ad.
                            if (AppData.adClickCount > AppData.interstitialCall) {
                                if (interstitialAd.isAdLoaded()) {
                                    AppData.adClickCount = 0;
                                    // Its listener's onInterstitialDismissed reloads the Facebook
                                    // ad and opens the player at clickedPosition.
                                    interstitialAd.show();
                                } else if (adMobInterstitial != null) {
                                    AppData.adClickCount = 0;
                                    // The FullScreenContentCallback set in loadAd opens the player
                                    // once this ad is dismissed.
                                    adMobInterstitial.show(getActivity());
                                } else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                                    AppData.adClickCount = 0;
                                    // unityShowListener opens the player once this ad completes.
                                    UnityAds.show(getActivity(), AppData.unityInterstitialId, unityShowListener);
                                } else {
                                    try {
                                        // No ad is ready, so the player opens now and the count
                                        // stays above the limit for the next tap.
                                        openPlayer(clickedPosition);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    // Below the threshold the player opens at once. position
                                    // equals the clickedPosition just stored.
                                    openPlayer(position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        refreshLayout.setRefreshing(false);
                        // Hides the empty view left by an earlier failure, now that rows are
                        // shown.
                        emptyView.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setRefreshing(false);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // interstitialAd is set only in onCreateView, so it is still null if the view was never
            // created.
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills adMobInterstitial. On failure it is cleared and a Unity load is queued unless one is ready,
     * so the next ad click still has a fallback.
     */
    public void loadAd() {
        // Uses the view's context, so this must run after onCreateView.
        Context context = rootView.getContext();
        String adUnitId = AppData.admobInterstitialId;
        AdRequest.Builder builder = new AdRequest.Builder();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, adUnitId, builder.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adMobInterstitial = null;
                if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                    UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                }
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
                // InterstitialAdAction clears adMobInterstitial and calls this method again to load the
                // next ad.
                adMobInterstitial = loadedAd;
                loadedAd.setFullScreenContentCallback(new InterstitialAdAction(VideoListFragment.this));
            }
        });
    }

    /**
     * Opens the player at position and passes the current page token with the "latest" type and
     * "p" format extras. Exceptions, including those from startActivity, are printed and the
     * player does not open.
     */
    public final void openPlayer(int position) {
        try {

            Intent intent = new Intent(rootView.getContext(), PlayerActivity_PF.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", pageToken);
            intent.putExtra("type", "latest");
            intent.putExtra("format", "p");
            // The shared static list is cleared and refilled so the player gets exactly this
            // fragment's rows in the same order as the grid.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videos);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
