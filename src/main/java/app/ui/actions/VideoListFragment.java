/*
 * Shows a user's video feed in a grid, fetched page by page over Retrofit, and opens the player,
 * sometimes after an interstitial from one of three ad providers. onCreateView builds the
 * Facebook, Unity and Google Mobile Ads listeners, wires refresh, retry and endless scrolling, and
 * loads the first page when the list is empty. loadVideos resets paging and replaces the list and
 * adapter, and VideoPageCallback appends later pages to that list. The static nextPageToken is
 * shared with VideoPageCallback and passed to the player, and "0" stops paging. A tap counter in
 * AppData decides when an ad comes before openPlayer.
 */
package app.ui.actions;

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
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.wang.avi.AVLoadingIndicatorView;

import app.ads.helper.NativeAdUtils;
import app.network.ApiClient;
import app.ui.adapter.HomeFeedAdapter;
import app.ui.options.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListFragment extends Fragment {

    public View rootView;
    public RecyclerView recyclerView;
    public HomeFeedAdapter adapter;
    public GridLayoutManager layoutManager;

    public AVLoadingIndicatorView progressBar;
    public LinearLayout noVideoView;
    public String userId;
    /**
     * Replaced by the server's item list in loadVideos and extended in place by VideoPageCallback;
     * openPlayer copies it into MainActivity.videoList.
     */
    public ArrayList<VideoColumname> videos = new ArrayList<>();

    /**
     * Static, so it is shared by every instance and written by VideoPageCallback; "1" asks for the
     * first page, and "0" or null stops onLoadMore.
     */
    public static String nextPageToken;

    public SwipeRefreshLayout swipeRefresh;

    public Button topButton;
    /**
     * Set by loadInterstitialAd on success, and cleared on load failure and by
     * FullscreenAdCallback once shown.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    public InterstitialAd facebookAd;
    /**
     * Kept at tap time so that ad callbacks finishing later open the player at the tapped row.
     */
    public int selectedPosition; public VideoColumname selectedVideo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_videolist, container, false);
        // The fragment must be created with arguments holding "uid"; getArguments() returns null
        // otherwise, and this line throws. The id is sent as "u_id" with every page request.
        userId = getArguments().getString("uid");
        // A recreated view destroys any earlier Facebook ad before replacing it.
        if (facebookAd != null) facebookAd.destroy();
        facebookAd = new InterstitialAd(rootView.getContext(), AppData.facebookInterstitialId);
        // Assigned before the first loadAd below, because that load config reads this field.
        facebookAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) { Log.e("", "Interstitial ad displayed."); }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Reloads with the same listener, so the next dismissal is handled the same
                    // way, then opens the player at the remembered position.
                    facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(facebookAdListener).build());
                    openPlayer(selectedPosition);
                } catch (Exception e) { e.printStackTrace(); }
            }
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError error) { NativeAdUtils.logAdError(error, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");
                // Only this error path and FullscreenAdCallback's dismissal call
                // loadInterstitialAd, so a Google ad is first requested only after a Facebook
                // error.
                loadInterstitialAd(); }
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) { }
            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) { }
            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) { }
        };
        // Passed to UnityAds.load here and in the Google load-failure path; both of its methods
        // are empty.
        unityLoadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {}
            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {}
        };
        unityShowListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {}
            @Override
            public void onUnityAdsShowStart(String placementId) { }
            @Override
            public void onUnityAdsShowClick(String placementId) {}
            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                // When a Unity ad finishes, another is loaded unless one is ready, then the player
                // opens.
                try {
                    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener); }
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // First Facebook load; an exception thrown synchronously is printed, and later load errors
        // arrive through onError.
        try { facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(facebookAdListener).build()); }
        catch (Exception e) { e.printStackTrace(); }


        // findids//
        progressBar = rootView.findViewById(R.id.bottom_progressbar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        noVideoView = rootView.findViewById(R.id.novideo);
        topButton = rootView.findViewById(R.id.top_move);


        ///-----retrybutton----//////
        progressBar.setVisibility(View.GONE);
        // Retry reloads from page one, as pull-to-refresh does.
        TextView btn_retry = rootView.findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadVideos();
            }
        });
        topButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // Hidden until a load fails or returns an unsuccessful body.
        noVideoView.setVisibility(View.GONE);

        //check tablet or mobile
        if (getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new GridLayoutManager(getContext(), 6);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 3);
        }

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                int viewType = -1;
                try {
                    viewType = adapter.getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // View type 0 fills one column and types 1 and 2 fill two; for example, with 3
                // columns a type 1 item takes two thirds of a row.
                switch (viewType) {
                    case 0:	return 1;
                    case 1:
                    case 2:	return 2;
                    default: return -1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The top button shows only while scrolling down; an upward or zero dy hides it.
                if (dy > 0) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        });

        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount, RecyclerView view) {

                // Requests go out only while the token is neither null nor "0", so the last page
                // stops further loads until loadVideos resets the token.
                if (!"0".equalsIgnoreCase(nextPageToken) && nextPageToken != null) {
                    ApiInterface service = (ApiInterface) NativeAdUtils.createService(progressBar, 0, ApiInterface.class);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("u_id", userId);
                    // The page sent is the token from the last response, not the current_page
                    // counter.
                    params.put("page", nextPageToken);

                    // Decoded as URL-safe Base64 without padding or line wraps; the bytes go to
                    // NativeAdUtils.videoListCall together with the service and params.
                    byte[] urlBytes= Base64.decode(AppData.getuserquotes(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                    Call<VideoGet> call= NativeAdUtils.videoListCall(urlBytes,service,params);
                    // VideoPageCallback appends the response to videos and the adapter.
                    call.enqueue(new VideoPageCallback(VideoListFragment.this));
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        // Loads only when the list is empty, so a recreated view keeps the rows already held in
        // the fields.
        if (videos.isEmpty()) {
            loadVideos();
        }
        // A recreated view shows the videos already loaded.
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    public void loadVideos() {
        // Resetting to "1" asks for the first page and lets onLoadMore run again after paging had
        // stopped at "0".
        nextPageToken = "1";
        try {
            // Clearing first blanks the grid while the request runs; before the first success
            // there is no adapter to notify.
            if (!videos.isEmpty()) {
                videos.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } }
        } catch (Exception e) {
            e.printStackTrace();
        }

        swipeRefresh.setRefreshing(true);
        ApiInterface service = ApiClient.getRetrofit().create(ApiInterface.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("u_id", userId);
        params.put("page", nextPageToken);
        byte[] urlBytes= Base64.decode(AppData.getuserquotes(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        Call<VideoGet> call= NativeAdUtils.videoListCall(urlBytes,service,params);
        call.enqueue(new Callback<VideoGet>() {
            @Override
            public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
                if (response.body() != null) {
                    try {

                        VideoGet videoGet = response.body();

                        if ("true".equalsIgnoreCase(videoGet.success)) {
                            if (videoGet.nextPageToken != null) {
                                nextPageToken = videoGet.nextPageToken;
                            } else {
                                nextPageToken = "0";
                            }
                            // videos now refers to the response's own list, which
                            // VideoPageCallback then extends in place.
                            videos = videoGet.items;
                            adapter = new HomeFeedAdapter(getContext(), videos, new HomeFeedAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(VideoColumname item, int position) {

                                    try {
                                        // Rows of view type 1 ignore taps; if the lookup throws,
                                        // the tap goes on as a normal one.
                                        if (videos.get(position).getViewtype() == 1) {
                                            return; }
                                    } catch (Exception e) { e.printStackTrace(); }
                                    // AppData.adClickCount goes up by one on every accepted tap and goes back
                                    // to 0 only when an ad is shown.
                                    selectedPosition = position; selectedVideo = item; AppData.adClickCount++;

                                    // Past the click limit, try Facebook, then the other interstitial,
                                    // then Unity. If none is ready, the player opens without
                                    // resetting the counter, so the next tap tries again.
                                    if (AppData.adClickCount > AppData.interstitialCall) {
                                        // Counting from 0 with interstitialCall at 3, taps one to
                                        // three open the player directly and the fourth tries an
                                        // ad. Each ad branch zeroes the counter before showing,
                                        // and its dismissal or completion callback then opens the
                                        // player.
                                        if (facebookAd.isAdLoaded()) { AppData.adClickCount = 0; facebookAd.show(); }
                                        else { if (interstitialAd != null) { AppData.adClickCount = 0; interstitialAd.show(getActivity()); }
                                            else { if (UnityAds.isReady(AppData.unityInterstitialId)) { AppData.adClickCount = 0; UnityAds.show(getActivity(), AppData.unityInterstitialId, unityShowListener); }
                                                else { try { openPlayer(selectedPosition); } catch (Exception e) { e.printStackTrace(); } } } }
                                    }
                                    else { try { openPlayer(position); } catch (Exception e) { e.printStackTrace(); } } } });


                            // Setting a new adapter rebuilds the grid, and the span lookup reads
                            // this same field.
                            recyclerView.setAdapter(adapter);
                            swipeRefresh.setRefreshing(false);
                            noVideoView.setVisibility(View.GONE);

                        } else {
                            swipeRefresh.setRefreshing(false);
                            // A body whose success is not "true" shows the empty view, and any
                            // rows cleared earlier stay cleared.
                            noVideoView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                    noVideoView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<VideoGet> call, Throwable t) {
                // A network failure ends the refresh indicator and shows the empty view, as an
                // empty body does.
                swipeRefresh.setRefreshing(false);
                noVideoView.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }


    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;
    public InterstitialAdListener facebookAdListener;
    /**
     * Loads a Google Mobile Ads interstitial with the root view's context, so it must run after
     * onCreateView. On failure it clears the field and loads Unity unless ready; on success it
     * attaches FullscreenAdCallback, which reloads after dismissal.
     */
    public void loadInterstitialAd() {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(rootView.getContext(), AppData.admobInterstitialId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) { String error = adError.getMessage(); interstitialAd = null;
                if (!UnityAds.isReady(AppData.unityInterstitialId)) { UnityAds.load(AppData.unityInterstitialId, unityLoadListener); } }
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) { interstitialAd = ad; interstitialAd.setFullScreenContentCallback(new FullscreenAdCallback(VideoListFragment.this)); } }); }


    /**
     * position indexes videos. The player gets the page token, type "latest" and format "q", and
     * any exception is printed instead of being thrown.
     */
    public final void openPlayer(int position){
        try {
            Intent intent = new Intent(getContext(), PlayerActivity_Q.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", nextPageToken);
            intent.putExtra("type", "latest");
            intent.putExtra("format", "q");
            // Clear then addAll replaces the shared static list's contents with this fragment's
            // rows before the player starts.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videos);
            startActivity(intent);
        } catch (Exception e) { e.printStackTrace(); } }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the Facebook ad with the fragment; an exception is printed, not thrown.
            if (facebookAd != null) {
                facebookAd.destroy();
            }
        } catch (Exception e) { e.printStackTrace(); } } }
