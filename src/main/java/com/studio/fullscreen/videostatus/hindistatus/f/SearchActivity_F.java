/*
 * Runs a video search for a typed query, shows the results in a paged grid, and opens the player
 * for a tapped item, sometimes after an interstitial ad. onCreate connects the search box, close,
 * retry, pull-to-refresh and scroll-to-top controls. The search box, close, retry and refresh
 * paths all call loadVideos, which resets paging to "1", clears the list and fetches the first
 * page. An endless scroll listener then fetches later pages using the static nextPageToken, where
 * "0" or null means no more pages. Taps advance a click counter kept in AppData; past the
 * threshold, the first ready interstitial is shown, and the Facebook and Unity callbacks open the
 * player once the ad closes.
 */
package com.studio.fullscreen.videostatus.hindistatus.f;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.wang.avi.AVLoadingIndicatorView;

import app.ui.adapter.VideoAdapter4;
import app.search.callbacks.AdLoadListener;
import app.search.callbacks.SearchVideoCallback;
import app.network.ApiClient;
import app.ui.options.EndlessScrollListener;
import app.ads.helper.NativeAdUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity_F extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Backing list that the adapter is built on. It is cleared and refilled in place, so the
     * adapter must be notified after each change.
     */
    public ArrayList<VideoColumname> videos=new ArrayList<>();
    public VideoAdapter4 videoAdapter;
    public com.wang.avi.AVLoadingIndicatorView bottomProgressBar;
    /**
     * Static, so every instance of this activity shares the same value. loadVideos sets it to "1",
     * and the server's token replaces it after each first-page response. It becomes "0" when the
     * response has no token, and onLoadMore fetches nothing while it is "0" or null.
     */
    public static String nextPageToken;
    public String query = "";
    public GridLayoutManager layoutManager;
    public androidx.appcompat.widget.SearchView searchView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout noVideoLayout;
    public ImageView backButton;
    public Button topMoveButton;

    /**
     * Nothing in this class assigns this field. The tap handler shows it only when it is non-null.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd  adMobInterstitial;
    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;
    /**
     * The tap handler stores the tapped position here so that ad callbacks, which fire later, can
     * open the player at the same item.
     */
    public int clickedPosition;
    public VideoColumname clickedVideo;
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchactivity_all);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null){
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        backButton = findViewById(R.id.btnback);
        // Built with the application context and loaded further down with interstitialListener
        // attached.
        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // The ad is loaded again with this same listener so the next threshold
                    // crossing can find one ready, and then the tapped video opens.
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build());
                    openPlayer(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");
               // If the Facebook interstitial fails, the code falls back to requesting an AdMob
               // interstitial, whose result goes to AdLoadListener.
               loadAdMobInterstitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
            }
        };
        unityLoadListener=new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {

            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {

            }
        };
        unityShowListener=new IUnityAdsShowListener() {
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
                    // A new Unity ad is requested only when none is ready. The player then opens
                    // whether or not that load succeeds.
                    if(!UnityAds.isReady(AppData.unityInterstitialId))
                        UnityAds.load(AppData.unityInterstitialId,unityLoadListener);
                    openPlayer(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        try {
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        bottomProgressBar =findViewById(R.id.bottom_progressbar);
        recyclerView = findViewById(R.id.recyclerview);
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        noVideoLayout=findViewById(R.id.novideo);
        topMoveButton=findViewById(R.id.top_move);
        bottomProgressBar.setVisibility(View.GONE);
        searchView=findViewById(R.id.SearchView);
        searchView.requestFocus();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button both runs the normal back handling and finishes the activity.
                onBackPressed();
                finish();
            }
        });

        searchView.setOnCloseListener(new androidx.appcompat.widget.SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search box clears the query and reloads with an empty search term.
                // Returning false keeps the SearchView's default close behaviour.
                query ="";
                noVideoLayout.setVisibility(View.GONE);
                loadVideos();

                return false;
            }
        });
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String submittedQuery) {
                query =submittedQuery;
                // A submit with no active network skips the request and shows the no-video layout
                // instead. Returning false leaves the default submit handling in place.
                ConnectivityManager cm = (ConnectivityManager)  getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork =  cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnected();

                if(isConnected) {
                    noVideoLayout.setVisibility(View.GONE);
                    loadVideos();
                }else {
                    noVideoLayout.setVisibility(View.VISIBLE);
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        TextView retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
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
        // The checkTablet resource picks 4 grid columns on tablets and 2 on phones.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Stays -1 if the adapter throws, and that falls through to the default branch.
                int viewType=-1;
                try {
                    viewType=videoAdapter.getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Type 0 fills one column, and types 1 and 2 take two. On a phone that is the full
                // row; on a 4-column tablet grid, a type 1 item covers half the row. Any other
                // type returns -1.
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
        videoAdapter = new VideoAdapter4(getApplicationContext(), videos, new VideoAdapter4.OnItemClickListener() {
            @Override
            public void onItemClick(VideoColumname item, int position) {
                try {
                    // Items of view type 1 ignore taps. If this lookup throws, the tap is handled
                    // as a normal item.
                    int viewType=videos.get(position).getViewtype();
                    if(viewType==1){
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                clickedPosition = position;
                clickedVideo = item;
                // Once enough clicks have passed, show an interstitial from the first ad network that has one ready
                AppData.adClickCount++;
                // For example, with interstitialCall at 3, the first three taps open the player
                // directly and the fourth (count 4 > 3) tries an ad. The counter resets only when
                // an ad is actually shown, so while no network has one ready, every later tap
                // tries again.
                if (AppData.adClickCount > AppData.interstitialCall) {
                    // Networks are tried in a fixed order: Facebook, then AdMob, then Unity.
                    if (interstitialAd.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        interstitialAd.show();
                    }else{
                        if(adMobInterstitial!=null) {
                            AppData.adClickCount = 0;
                            adMobInterstitial.show(SearchActivity_F.this);
                        }else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                            AppData.adClickCount = 0;
                            UnityAds.show(SearchActivity_F.this, AppData.unityInterstitialId, unityShowListener);
                        }else {
                            try {
                                // No network had an ad ready, so the player opens immediately.
                                openPlayer(clickedPosition);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    try {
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
                // The scroll-to-top button appears while scrolling down and hides on any other
                // scroll, including dy of 0.
                if (dy > 0) {
                    // Scroll Down
                    topMoveButton.setVisibility(View.VISIBLE);
                } else {
                    // Scroll Up
                    topMoveButton.setVisibility(View.GONE);
                }
            }
        });
        EndlessScrollListener endlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Later pages are fetched only while the token is neither "0" nor null. The
                // response goes to SearchVideoCallback, which is given this activity.
                if (!"0".equalsIgnoreCase(nextPageToken)) {
                    if (nextPageToken != null) {
                        ApiInterface apiInterface = (ApiInterface) NativeAdUtils.createService(bottomProgressBar,View.VISIBLE,ApiInterface.class);
                        // The request carries the same parameters as the first-page request in
                        // loadVideos, except that page holds the current token.
                        HashMap<String,String> map=NativeAdUtils.singletonMap("type","search");
                        map.put("s",query);
                        map.put("mlang",AppData.languageFilter);
                        map.put("page",nextPageToken);
                        // The endpoint argument is produced by Base64-decoding AppData's value
                        // with the URL-safe, no-padding, no-wrap flags.
                        Call<VideoGet> call= NativeAdUtils.videoListCall(Base64.decode(AppData.getvideofunny(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP),apiInterface,map);
                        call.enqueue(new SearchVideoCallback(SearchActivity_F.this));
                    }
                }
            }
        };
        // Added after the scroll-to-top listener, so both listeners receive every scroll event.
        recyclerView.addOnScrollListener(endlessScrollListener);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });
        if(videos.isEmpty()){
            // The list is created empty with the field, so creating the activity starts a
            // first-page search with the empty query.
            loadVideos();
        }else{
            recyclerView.setAdapter(videoAdapter);
        }
    }

    private void loadAdMobInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();

        // The loaded ad is delivered to AdLoadListener, which holds a reference to this activity.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchActivity_F.this, AppData.admobInterstitialId, adRequest, new AdLoadListener(SearchActivity_F.this));
    }
    public void loadVideos() {
        // Paging restarts at "1" before the request is sent. The old results are cleared and the
        // adapter is notified, so stale items are not left on screen while the new page loads.
        nextPageToken="1";
        try {
            if (!videos.isEmpty()) {
                videos.clear();
                if(videoAdapter!=null)
                videoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        swipeRefreshLayout.setRefreshing(true);
        // The first page is requested through ApiClient's shared Retrofit instance rather than
        // through NativeAdUtils.createService.
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        HashMap<String,String> map=NativeAdUtils.singletonMap("type","search");
        map.put("s",query);
        map.put("mlang",AppData.languageFilter);
        map.put("page",nextPageToken);
        Call<VideoGet> call= NativeAdUtils.videoListCall(Base64.decode(AppData.getvideofunny(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP),apiInterface,map);
        call.enqueue(new Callback<VideoGet>() {
            @Override
            public void onResponse(@NonNull Call<VideoGet> call, @NonNull Response<VideoGet> response) {
                if (response.body() != null) {
                    try {
                        VideoGet getData = response.body();
                        // Success is the string "true" in any letter case. Any other value, or a
                        // null body, shows the no-video layout.
                        if ("true".equalsIgnoreCase(getData.success)) {

                            if (getData.nextPageToken != null) {
                                nextPageToken = getData.nextPageToken;
                            } else {
                                // A response without a next token is stored as "0", which stops
                                // onLoadMore from requesting further pages.
                                nextPageToken = "0";
                            }
                            // New items are appended into videos, and the adapter is then attached
                            // to the grid.
                            AppData.addItems(getData.items, videos);
                            recyclerView.setAdapter(videoAdapter);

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
            public void onFailure(@NonNull Call<VideoGet> call, @NonNull Throwable t) {
                // On a network failure, the refresh spinner stops and the no-video layout is
                // shown.
                swipeRefreshLayout.setRefreshing(false);
                noVideoLayout.setVisibility(View.VISIBLE);
                t.printStackTrace();

            }
        });
    }

    public final void openPlayer(int position) {
        try {
            Intent playerIntent = new Intent(getApplicationContext(), PlayerActivity_PF.class);
            // The player receives the tapped position, the current page token, and fixed type and
            // format strings.
            playerIntent.putExtra("position", position);
            playerIntent.putExtra("TokenNextPage", nextPageToken);
            playerIntent.putExtra("type","latest");
            playerIntent.putExtra("format","f");
            // The shared static list on MainActivity is emptied and refilled with the current
            // results before the player starts, so positions line up with what was tapped.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videos);
            startActivity(playerIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped with ViewPump so its interceptors apply to views inflated by
        // this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if(interstitialAd != null) {
                // The Facebook interstitial created in onCreate is released when the activity is
                // destroyed.
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
