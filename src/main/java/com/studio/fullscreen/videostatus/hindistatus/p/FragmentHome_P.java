/*
 * Shows a paged grid of videos fetched from a remote API in a pull-to-refresh list, and puts an
 * interstitial ad in front of some video clicks before opening a player screen. onCreateView wires
 * the views, the grid and the ad listeners, then either fetches page one through loadVideos or
 * reuses the static videoList kept from earlier. The static pageToken carries paging state:
 * loadVideos resets it to "1", each first-page response replaces it, and "0" or null stops the
 * scroll listener from loading more. Clicks raise a counter in AppData, and past a threshold the
 * first ready ad among Facebook, AdMob and Unity is shown. A Facebook error starts an AdMob load,
 * and an AdMob load failure starts a Unity load.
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
import app.search.callbacks2.HomeAdAction;
import app.search.callbacks2.HomeVideoCallback;
import app.network.ApiClient;
import app.ui.options.EndlessScrollListener;


import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHome_P extends Fragment {
    /**
     * Static, so it outlives this fragment's views and is shared by every instance; onCreateView
     * skips the network when it is already filled, and openPlayer copies it into
     * MainActivity.videoList.
     */
    public static ArrayList<VideoColumname> videoList = new ArrayList<>();
    public View rootView;
    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public GridLayoutManager layoutManager;
    public AVLoadingIndicatorView progressBar;


    public LinearLayout noVideoLayout;
    public Button topMoveButton;
    /**
     * Static paging cursor: "1" for a fresh fetch, the server's next token after a response, and
     * "0" when the server sends none.
     */
    public static String pageToken;
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialListener;
    /** Set while a shown Facebook interstitial is up; an error then opens the clicked video. */
    public boolean interstitialShowing;
    public VideoColumname selectedItem;
    /**
     * Null until an AdMob load succeeds, and reset to null when one fails; the click handler
     * treats non-null as ready to show.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Adapter position of the latest click, kept in a field because the ad callbacks open the
     * player after the click handler has returned.
     */
    public int clickedPosition;


    public IUnityAdsLoadListener unityLoadListener;
    public IUnityAdsShowListener unityShowListener;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_videolist, container, false);

        // A new interstitial is created on every view creation, destroyed at the next or in onDestroy.
        if (interstitialAd != null) interstitialAd.destroy();
        // Built from the inflated view's context with the Facebook id from AppData.
        interstitialAd = new InterstitialAd(rootView.getContext(), AppData.facebookInterstitialId);

        // Facebook interstitial listener
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Cleared first so that an onError arriving for the reload below cannot open the
                // player a second time.
                interstitialShowing = false;
                // Interstitial dismissed callback
                Log.e("", "Interstitial ad dismissed.");

                // Load a new interstitial ad
               try {
                   // Reloads with the same listener so the next threshold click has a fresh ad,
                   // then opens the video the ad interrupted; since both calls share one try, an
                   // exception from loadAd also skips openPlayer.
                   interstitialAd.loadAd(
                           interstitialAd
                                   .buildLoadAdConfig()
                                   .withAdListener(interstitialListener)
                                   .build());
                   openPlayer(clickedPosition);
               }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // onError can fire for a load as well as for a shown ad; only when an ad was shown
                // does it open the clicked video, so a failed load at startup does not start the
                // player.
                if (interstitialShowing) {
                    interstitialShowing = false;
                    openPlayer(clickedPosition);
                }
                // Ad error callback
                NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "),"");
                // A Facebook load failure falls through to loadAdMobInterstitial, whose own failure then
                // starts a Unity load. This builds the fallback chain used by the click handler.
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

        // Both load callbacks are empty; readiness is instead checked with UnityAds.isReady at
        // click time.
        unityLoadListener = new IUnityAdsLoadListener() {

            @Override
            public void onUnityAdsAdLoaded(String placementId) {

            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {

            }
        };

        unityShowListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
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
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {

                try {
                    // Starts the next Unity load only when none is ready, then opens the video
                    // that was waiting behind the ad.
                    if(!UnityAds.isReady(AppData.unityInterstitialId)){
                        UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                    }
                        openPlayer(clickedPosition);
                }catch (Exception e){e.printStackTrace();}
            }
        };

        // Load an interstitial ad

        try {
            // Initial Facebook load for this view; its onError is what starts the AdMob and Unity
            // fallback loads.
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialListener)
                            .build());
        }catch (Exception e){e.printStackTrace();}


        progressBar = rootView.findViewById(R.id.bottom_progressbar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        swipeRefresh=rootView.findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = rootView.findViewById(R.id.novideo);
        topMoveButton = rootView.findViewById(R.id.top_move);

        progressBar.setVisibility(View.GONE);


        ((TextView) rootView.findViewById(R.id.btn_retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry refetches page one and clears whatever the list held.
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

        // A boolean resource picks the column count: 4 on tablets, 2 otherwise.
        boolean checkTablet = getResources().getBoolean(R.bool.checkTablet);

        if (checkTablet) {
            layoutManager = new GridLayoutManager(rootView.getContext(), 4);
        } else {
            layoutManager = new GridLayoutManager(rootView.getContext(), 2);
        }
        // View type 0 takes one column, types 1 and 2 take two; on a phone two fills the row,
        // while on a 4-column tablet it fills half. Any other value, including -1 when
        // getItemViewType throws, reaches the final return.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = -1;
                try {
                    viewType = adapter.getItemViewType(position);
                }catch (Exception e){e.printStackTrace();}

                switch (viewType){
                    case 0:
                        return 1;

                    case 1:

                    case 2:
                        return 2;
                }
                return -1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // Create the adapter for the video list
        adapter = new VideoAdapter(rootView.getContext(), videoList, new VideoAdapter.OnVideoClickListener() {
            @Override
            public void onItemClick(VideoColumname item, int position) {
                try {
                    // An exception here, such as an index out of range, is caught and the click
                    // then proceeds as a normal video.
                    if (videoList.get(position).getViewtype() == 1) {
                        return; // items of view type 1 are not opened
                    }
                }catch (Exception e){e.printStackTrace();}


                // Handle the video item click
                clickedPosition = position;
                selectedItem = item;

                // The counter lives in AppData and resets only when an ad is shown; with
                // interstitialCall 2 the third click is the first to try an ad, and if none is
                // ready the count keeps rising so every later click tries again.
                AppData.adClickCount++;

               if(AppData.adClickCount > AppData.interstitialCall){
                       // The fallback order is the Facebook interstitial first, then the ad loaded
                       // by loadAdMobInterstitial, then Unity.
                       if(interstitialAd.isAdLoaded()){
                           AppData.adClickCount = 0;
                           // show() returning false opens the video at once; when true, the
                           // dismissed or error callback opens it later.
                           interstitialShowing = interstitialAd.show();
                           if (!interstitialShowing) openPlayer(clickedPosition);
                       }else if(adMobInterstitial != null){
                           AppData.adClickCount = 0;
                           // The player is not opened here; this ad's events go to the
                           // HomeAdAction set in loadAdMobInterstitial.
                           adMobInterstitial.show(getActivity());
                       }else if(UnityAds.isReady(AppData.unityInterstitialId)){
                           AppData.adClickCount = 0;
                           // unityShowListener opens the video on completion or on show failure.
                           UnityAds.show(getActivity(),AppData.unityInterstitialId,unityShowListener);
                       }else {
                           try {
                               openPlayer(clickedPosition);
                           }catch (Exception e){e.printStackTrace();}
                       }

               }else {

                   try {

                       // Below the threshold the video opens directly, with no ad.
                       openPlayer(position);
                   }catch (Exception e){e.printStackTrace();}

               }



            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The jump-to-top button shows while scrolling down and hides on upward or zero
                // movement.
                if(dy>0){
                    topMoveButton.setVisibility(View.VISIBLE);
                }else {
                    topMoveButton.setVisibility(View.GONE);
                }
            }
        });

        EndlessScrollListener scrollListener =  new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Paging stops once the server has said there is no next page ("0") or before any
                // first-page fetch has set the token.
                if("0".equalsIgnoreCase(pageToken) || pageToken == null){return;}

                // Unlike loadVideos, this fetch goes through NativeAdUtils with the progress bar,
                // and its response is handled by a HomeVideoCallback built with this fragment.
                ApiInterface apiService = (ApiInterface) NativeAdUtils.createService(progressBar,View.VISIBLE, ApiInterface.class);
                HashMap<String,String> params = NativeAdUtils.singletonMap("type","latest");
                params.put("mlang",AppData.languageFilter);
                params.put("page", pageToken);

                // The endpoint comes from decoding AppData.getvideoportrait() with URL-safe,
                // no-padding, no-wrap flags, the same decoding used in loadVideos.
                NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoportrait(),Base64.NO_PADDING|Base64.NO_WRAP|Base64.URL_SAFE),apiService,params).enqueue(new HomeVideoCallback(FragmentHome_P.this));

            }
        };

        // Set the endlessScrollListener to the RecyclerView's scroll listener
        recyclerView.addOnScrollListener(scrollListener);


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        // When the static list still holds data, the adapter is attached here without a request;
        // otherwise it is attached after the first successful response.
        if(videoList.isEmpty()){
            loadVideos();
        }else {
            recyclerView.setAdapter(adapter);
        }

        return rootView;
    }

    public void loadVideos(){
        // Resetting the cursor restarts paging from the first page on refresh or retry.
        pageToken = "1";

        try {
            // Clearing and notifying before the request empties the grid while the refresh spinner
            // runs.
            if (!videoList.isEmpty()){
                videoList.clear();
                if(adapter != null) {adapter.notifyDataSetChanged();}

            }
        }catch (Exception e){e.printStackTrace();}

        swipeRefresh.setRefreshing(true);
        ApiInterface apiService = ApiClient.getRetrofit().create(ApiInterface.class);
        HashMap<String,String> params = NativeAdUtils.singletonMap("type","latest");
        params.put("mlang",AppData.languageFilter);
        params.put("page", pageToken);

        NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoportrait(), Base64.NO_PADDING|Base64.NO_WRAP|Base64.URL_SAFE),apiService,params).enqueue(new Callback<VideoGet>() {

            @Override
            public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
                if(response.body() != null){
                    try {

                        VideoGet data = response.body();

                        // The success flag is a string compared without case; any other value
                        // shows the no-video layout with its retry button.
                        if("true".equalsIgnoreCase(data.success)){

                            String nextpagetoken = data.nextPageToken;

                            // A missing token becomes "0", which onLoadMore reads as the end of
                            // the list.
                            if (nextpagetoken == null) {
                                pageToken = "0"; // mtlb aur data nahi hai
                            }else {
                                pageToken = nextpagetoken;
                            }
                            ArrayList<VideoColumname> adList = new ArrayList<>();

                            // 2. API ka data add karein fir
                            AppData.addItems(data.items, videoList);

                            // 3. viewtype 2 wala item top me daal do
                            adList.add(new VideoColumname(2));
                            // The view type 2 entry goes to index 0 after the items are added, so
                            // it becomes the first cell and every video moves up one position;
                            // with 20 entries appended the list holds 21 and the videos sit at 1
                            // to 20. Click positions and the player's position extra count this
                            // entry.
                            videoList.addAll(0, adList); // index 0 me insert karo


                            // Setting the adapter here, not just notifying it, is what attaches it
                            // on the first load.
                            recyclerView.setAdapter(adapter);
                            swipeRefresh.setRefreshing(false);

                            noVideoLayout.setVisibility(View.GONE);
                        }else {
                            swipeRefresh.setRefreshing(false);
                            noVideoLayout.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){e.printStackTrace();}
                }else {
                    // A null body and a network failure both end the spinner and show the retry
                    // layout.
                    swipeRefresh.setRefreshing(false);
                    noVideoLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<VideoGet> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                noVideoLayout.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }

    public void loadAdMobInterstitial(){

        // Loads with the AdMob id from AppData; the result arrives only through this callback.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(rootView.getContext(), AppData.admobInterstitialId,new AdRequest.Builder().build(),new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                String errorMessage = adError.getMessage();
                // Nulling the field makes the click handler skip AdMob and try Unity next.
                adMobInterstitial = null;




                // A Unity load starts only when none is already ready, so repeated failures do not
                // restart a ready ad.
                if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                    UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
                }

            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {

                // Storing the ad is what makes the click handler's non-null check pass.
                adMobInterstitial = loadedAd;


                // Start listening for interstitial events only after loading succeeds


                adMobInterstitial.setFullScreenContentCallback(new HomeAdAction(FragmentHome_P.this));

            }
        });

    }

    public final void openPlayer(int position) {
        try {

            Intent intent;
            // The intent carries the clicked position, the current pageToken, the type "latest"
            // and the format "p".
            intent = new Intent(rootView.getContext(), PlayerActivity_PF.class);
            intent.putExtra("position",position);
            intent.putExtra("TokenNextPage", pageToken);
            intent.putExtra("type", "latest");
            intent.putExtra("format", "p");
            // MainActivity.videoList is replaced with the same entries in the same order, so the
            // position passed along indexes the same item there.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);


            // Any exception while building or starting the intent is printed and the click does
            // nothing more.
            startActivity(intent);

        }catch (Exception e){e.printStackTrace();}

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the Facebook ad created in onCreateView.
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        }catch (Exception e){e.printStackTrace();}
    }
}
