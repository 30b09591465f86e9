/*
 * Shows a searchable grid of videos: a submitted query is sent with a page number to a video-list
 * endpoint, the results fill videoList through a HomeFeedAdapter, and scrolling near the end asks
 * for the next page using the static pageToken. Each fresh search resets pageToken to "1"; the
 * first response then sets it to the server's next token, or to "0" when none is given, which
 * stops further paging. Tapping a playable item may first show an interstitial from one of three
 * ad sources, gated by a shared click counter. The player opens either at once or from the ad's
 * dismiss or complete callback, using clickedPosition. Before it starts, openPlayer copies the
 * results into MainActivity.videoList for the player screen.
 */
package com.studio.fullscreen.videostatus.hindistatus.q;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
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
import app.ui.actions.SearchAdLoadListener;
import app.ui.actions.SearchPageCallback;
import app.ui.adapter.HomeFeedAdapter;
import app.ui.options.EndlessScrollListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search screen whose list, paging token and ad state live in public fields shared by the
 * anonymous listeners built in onCreate.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SearchActivity_Q extends AppCompatActivity {

    public String query = "";
    public SearchView searchView;
    public LinearLayout noVideoLayout;
    public RecyclerView recyclerView;
    /**
     * Static, so it is shared by every instance: "1" means the first page is being fetched, "0"
     * means the last response had no next page, and any other value is sent as the page to load
     * next.
     */
    public static String pageToken;
    public GridLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;
    public HomeFeedAdapter adapter;
    public ArrayList<VideoColumname> videoList = new ArrayList<>();
    /**
     * Saved on each playable tap so the ad callbacks, which run after the tap handler has
     * returned, know which item to open.
     */
    public VideoColumname clickedVideo;
    public int clickedPosition;
    public Button topButton;
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public InterstitialAd interstitialAd;
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;
    public AVLoadingIndicatorView progressBar;
    public ImageView backButton;
    public InterstitialAdListener interstitialListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchactivity_all);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        backButton = findViewById(R.id.btnback);

        //initializeFacebookAds
        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);
        // The same listener object is attached on every reload, so each later ad shown also
        // reloads and then opens the player when dismissed.
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Requesting the next ad before opening the player lets it load while the user
                    // watches, so a later tap can show it.
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                    openPlayer(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");
                // When the interstitial fails to load, another ad is requested with AppData.admobInterstitialId, and
                // SearchAdLoadListener receives the result.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchActivity_Q.this, AppData.admobInterstitialId, new AdRequest.Builder().build(), new SearchAdLoadListener(SearchActivity_Q.this));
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

        //unityAdsListeners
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

            // Opening the player here rather than in the tap handler keeps the video from starting
            // under the ad; if the placement is not ready, a new load is started first for the
            // next tap.
            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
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

        //loadFacebookInterstitial
        try {
            // First Facebook load; failures reach onError above, which falls back to an AdMob
            // request.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //initialize
        progressBar = findViewById(R.id.bottom_progressbar);
        recyclerView = findViewById(R.id.recyclerview);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = findViewById(R.id.novideo);
        topButton = findViewById(R.id.top_move);

        progressBar.setVisibility(View.GONE);

        searchView = findViewById(R.id.SearchView);
        // Focus goes to the search box at once so the user can type without tapping it first.
        searchView.requestFocus();

        //backButton
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity_Q.this.onBackPressed();
                finish();
            }
        });

        // Add the search view event listeners
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Clearing the query before the reload means the close action fetches results with
                // an empty search term instead of the last submitted one.
                query = "";
                noVideoLayout.setVisibility(View.GONE);
                loadSearchResults();
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchActivity_Q.this.query = query;
                // The network is checked before searching; when offline no request is sent and
                // only the no-video view is shown, so the retry button can start the load later.
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    noVideoLayout.setVisibility(View.GONE);
                    loadSearchResults();
                } else {
                    noVideoLayout.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the SearchView to its default submit handling; text
                // changes are ignored, so a search runs only on submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        //btnRetry
        TextView btnRetry = findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSearchResults();
            }
        });

        // Top Button init click
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        noVideoLayout.setVisibility(View.GONE);

        // Number of columns
        if (getResources().getBoolean(R.bool.checkTablet)) {
            // Tablets get four columns and phones two; the span lookup below measures item widths
            // in these columns.
            layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // If the adapter throws, viewType stays -1 and falls to the default case.
                int viewType = -1;
                try {
                    viewType = adapter.getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Type 0 takes one column and types 1 and 2 take two, so on a phone a type 1 or 2
                // item fills a whole row, while on a tablet it takes half a row beside other
                // items.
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

        adapter = new HomeFeedAdapter(getApplicationContext(), videoList, new HomeFeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoColumname video, int position) {
                try {
                    // Items of view type 1 are not playable, so the tap is dropped before the
                    // counter or clickedPosition change.
                    if (videoList.get(position).getViewtype() == 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                clickedPosition = position;
                clickedVideo = video;

                // Each playable click adds one to AppData.adClickCount, and an ad is tried only once it
                // exceeds AppData.interstitialCall. The counter goes back to 0 only when an ad is actually shown,
                // so if no ad is ready the next click tries again.
                AppData.adClickCount = AppData.adClickCount + 1;
                // Example: with interstitialCall at 2, the first two taps open the player at once;
                // the third raises the count to 3 and tries an ad.
                if (AppData.adClickCount > AppData.interstitialCall) {
                    // The order is the Facebook interstitial, then adMobInterstitial, then the Unity
                    // placement, then opening the player directly. In the ad branches the player
                    // opens later from the ad's dismiss or complete callback, using
                    // clickedPosition.
                    if (interstitialAd.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        interstitialAd.show();
                    } else if (adMobInterstitial != null) {
                        AppData.adClickCount = 0;
                        adMobInterstitial.show(SearchActivity_Q.this);
                    } else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                        AppData.adClickCount = 0;
                        UnityAds.show(SearchActivity_Q.this, AppData.unityInterstitialId, unityShowListener);
                    } else {
                        try {
                            openPlayer(clickedPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // No ad is due, so the player opens straight away; position here equals
                        // clickedPosition.
                        openPlayer(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // on scroll change listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Downward scrolling shows the jump-to-top button and any upward or zero movement
                // hides it.
                if (dy > 0) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        });

        // on loadmore listener
        EndlessScrollListener onScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount, RecyclerView view) {
                // A token of "0" means the last response had no next page, so no further request
                // is made.
                if (!"0".equalsIgnoreCase(pageToken)) {
                    if (pageToken != null) {
                        ApiInterface apiInterface = (ApiInterface) NativeAdUtils.createService(progressBar, View.VISIBLE, ApiInterface.class);
                        // Same query keys as loadSearchResults, but the page is the token from the
                        // previous response rather than "1".
                        HashMap queryMap = NativeAdUtils.singletonMap("type", "search");
                        queryMap.put("s", query);
                        queryMap.put("mlang", AppData.languageFilter);
                        queryMap.put("page", pageToken);
                        Call<VideoGet> call = NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoquotes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), apiInterface, queryMap);
                        // The next page's response is handled by SearchPageCallback, which
                        // receives this activity.
                        call.enqueue(new SearchPageCallback(SearchActivity_Q.this));
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(onScrollListener);

        //swipeRefresh
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSearchResults();
            }
        });

        // Load the first page or set the adapter
        if (videoList.isEmpty()) {
            // With no items yet the first page is fetched; otherwise the existing list is attached
            // to the adapter without a new request.
            loadSearchResults();
        } else {
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Facebook interstitial when the screen is destroyed.
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadSearchResults() {

        // Any new search or refresh starts again at page 1, whatever token earlier paging left.
        pageToken = "1";
        try {
            // The old results are removed and the adapter told before the request, so items from a
            // previous query are not shown while the new one loads.
            if (!videoList.isEmpty()) {
                videoList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The refresh spinner stays on until one of the response branches below turns it off.
        swipeRefresh.setRefreshing(true);
        // The service is built with the shared Retrofit client from ApiClient.
        ApiInterface service = ApiClient.getRetrofit().create(ApiInterface.class);

        HashMap queryMap = NativeAdUtils.singletonMap("type", "search");
        queryMap.put("s", query);
        queryMap.put("mlang", AppData.languageFilter);
        queryMap.put("page", pageToken);
        Call<VideoGet> call = NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoquotes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), service, queryMap);

        call.enqueue(new Callback<VideoGet>() {
            @Override
            public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
                // An empty body, a success flag other than "true", or a failed request each stop
                // the spinner and show the no-video view.
                if (response.body() != null) {
                    try {
                        VideoGet videoGet = response.body();
                        if ("true".equalsIgnoreCase(videoGet.success)) {

                            // A missing next token is stored as "0", the end marker checked in
                            // onLoadMore.
                            if (videoGet.nextPageToken != null) {
                                pageToken = videoGet.nextPageToken;
                            } else {
                                pageToken = "0";
                            }
                            // AppData.addItems appends the received items to videoList; the
                            // adapter is then attached so the grid shows them.
                            AppData.addItems(videoGet.items, videoList);
                            recyclerView.setAdapter(adapter);
                            swipeRefresh.setRefreshing(false);
                            noVideoLayout.setVisibility(View.GONE);

                        } else {
                            swipeRefresh.setRefreshing(false);
                            noVideoLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                    noVideoLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<VideoGet> call, Throwable e) {
                // log error here since request failed
                swipeRefresh.setRefreshing(false);
                noVideoLayout.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        });
    }

    /**
     * Hands the current search results to the player screen with the tapped position, the current
     * page token, and fixed "latest" and "q" values for the type and format extras.
     */
    public final void openPlayer(int position) {
        try {
            Intent intent = new Intent(getApplicationContext(), PlayerActivity_Q.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", pageToken);
            intent.putExtra("type", "latest");
            intent.putExtra("format", "q");
            // The shared list is cleared before copying, so the player gets only this search's
            // items, in the same order, and the passed position indexes into them.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump routes this activity's view inflation through
        // ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
