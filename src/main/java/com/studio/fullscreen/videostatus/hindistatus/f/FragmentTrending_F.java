/*
 * Shows a grid of "popular" videos fetched page by page from a Retrofit API, and may put an
 * interstitial ad in front of the video player when a video is clicked. loadVideos restarts from
 * page "1" and clears the list. The endless-scroll listener calls loadNextPage while pageToken is
 * neither null nor "0". A click stores clickedPosition and clickedVideo, then either opens
 * PlayerActivity_PF directly or shows the first ready ad from Facebook, AdMob or Unity. The ad
 * callbacks then read clickedPosition to open the right video. The static videoList and pageToken
 * outlive each view, so a recreated view reuses loaded rows instead of fetching again.
 */
package com.studio.fullscreen.videostatus.hindistatus.f;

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

import app.ui.adapter.VideoAdapter4;
import app.search.callbacks.TrendingVideoCallback;
import app.search.callbacks.TrendingAdTask;
import app.ui.options.EndlessScrollListener;
import app.ads.helper.NativeAdUtils;
import app.network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentTrending_F extends Fragment {

 public SwipeRefreshLayout swipeRefresh;
 public View rootView;
 public AVLoadingIndicatorView progressBar;
 public IUnityAdsLoadListener unityLoadListener;
 public IUnityAdsShowListener unityShowListener;
 /**
  * Written on every click before any ad is shown, so the ad callbacks that finish later open the
  * video that was tapped.
  */
 public int clickedPosition;
 public InterstitialAdListener interstitialListener;
 /** Set while a shown Facebook interstitial is up; an error then opens the clicked video. */
 public boolean interstitialShowing;
 public InterstitialAd interstitialAd;
 public Button topMoveButton;
 public RecyclerView recyclerView;
 public VideoColumname clickedVideo;
 /**
  * Starts at "1" on each full reload and takes the server's nextPageToken afterwards. "0" marks
  * the last page, and it is also passed to the player.
  */
 public static String pageToken;
 /**
  * Static, so rows survive the fragment's view being destroyed; onCreateView sets the adapter on
  * this list directly when it is not empty.
  */
 public static ArrayList<VideoColumname> videoList = new ArrayList<>();
 public LinearLayout noVideoLayout;
 public VideoAdapter4 adapter;
 public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
 public GridLayoutManager layoutManager;

 @Override
 public void onCreate(Bundle bundle) {
  super.onCreate(bundle);
 }


 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  rootView = inflater.inflate(R.layout.fragment_videolist, container, false);

  // A recreated view would otherwise leave the earlier Facebook interstitial alive alongside the
  // new one.
  if (interstitialAd != null) interstitialAd.destroy();
  interstitialAd = new InterstitialAd(rootView.getContext(), AppData.facebookInterstitialId);

  interstitialListener = new InterstitialAdListener() {
   @Override
   public void onError(Ad ad, AdError adError) {
    // Only an error while the ad was on screen owes the user a video. A plain load failure just
    // logs and moves on to the AdMob fallback.
    if (interstitialShowing) {
     interstitialShowing = false;
     openPlayer(clickedPosition);
    }
    NativeAdUtils.logAdError(adError, NativeAdUtils.newStringBuilder("Interstitial ad failed to load: "), "");
    // If the interstitial fails, the AdMob interstitial is loaded. If that fails too, Unity is loaded, so
    // the click path always has a later fallback to try.
    loadAdMobInterstitial();
   }

   @Override
   public void onInterstitialDisplayed(Ad ad) {
    Log.e("", "Interstitial ad displayed.");
   }

   @Override
   public void onInterstitialDismissed(Ad ad) {
    interstitialShowing = false;
    Log.e("", "Interstitial ad dismissed.");
    // The next interstitial is requested before the player opens, so a later click past the
    // threshold can find one loaded.
    try {
     interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener)
             .build());
     openPlayer(clickedPosition);
    } catch (Exception e) {
     e.printStackTrace();
    }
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
     // Preloads the next Unity interstitial for a later click, unless one is already ready.
     if (!UnityAds.isReady(AppData.unityInterstitialId)) {
      UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
     }
     openPlayer(clickedPosition);
    } catch (Exception e) {
     e.printStackTrace();
    }
   }
  };

  // First Facebook load for this view; later loads happen after each dismissal.
  try {
   interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener)
           .build());

  } catch (Exception e) {
   e.printStackTrace();
  }

  progressBar = rootView.findViewById(R.id.bottom_progressbar);
  recyclerView = rootView.findViewById(R.id.recyclerview);
  swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
  noVideoLayout = rootView.findViewById(R.id.novideo);
  topMoveButton = rootView.findViewById(R.id.top_move);


  progressBar.setVisibility(View.GONE);
  TextView btnRetry = rootView.findViewById(R.id.btn_retry);
  btnRetry.setOnClickListener(new View.OnClickListener() {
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

  // Tablets get four columns and phones two, and this changes how wide the two-span rows look.
  if (getResources().getBoolean(R.bool.checkTablet)) {
   layoutManager = new GridLayoutManager(rootView.getContext(), 4);
  } else {
   layoutManager = new GridLayoutManager(rootView.getContext(), 2);
  }

  layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
   @Override
   public int getSpanSize(int position) {
    // If the adapter cannot answer, the type stays -1 and matches no case below.
    int viewType = -1;
    try {
     viewType = adapter.getItemViewType(position);
    } catch (Exception e) {
     e.printStackTrace();
    }
    // view type 0 takes one span, types 1 and 2 take two
    switch (viewType) {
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


  adapter = new VideoAdapter4(rootView.getContext(), videoList, new VideoAdapter4.OnItemClickListener() {
   @Override
   public void onItemClick(VideoColumname item, int position) {

    try {
     // Rows of view type 1 ignore clicks entirely: nothing is counted and no player opens.
     if (videoList.get(position).getViewtype() == 1) {
      return;
     }
    } catch (Exception e) {
     e.printStackTrace();
    }
    clickedPosition = position;
    clickedVideo = item;
    // Clicks are counted across the app; once the count passes the threshold, the first ready ad
    // wins (Facebook interstitial, then AdMob, then Unity). The counter resets only when an ad is shown,
    // so if none is ready it stays above the threshold and the next click tries again.
    AppData.adClickCount = AppData.adClickCount + 1;
    // For example, with interstitialCall at 3, clicks one to three open the player directly and
    // the fourth is the first to try an ad.
    if (AppData.adClickCount > AppData.interstitialCall) {
     if (interstitialAd.isAdLoaded()) {
      AppData.adClickCount = 0;
      // show() returning false means nothing went on screen, so the video opens at once instead of
      // waiting for a dismissal.
      interstitialShowing = interstitialAd.show();
      if (!interstitialShowing) {
       openPlayer(clickedPosition);
      }
     } else if (adMobInterstitial != null) {
      AppData.adClickCount = 0;
      // Unlike the other branches, no openPlayer call follows here. What happens after the ad is
      // left to the callback set in AdCallback.onAdLoaded.
      adMobInterstitial.show(getActivity());
     } else if (UnityAds.isReady(AppData.unityInterstitialId)) {
      AppData.adClickCount = 0;
      UnityAds.show(getActivity(), AppData.unityInterstitialId, unityShowListener);
     } else {
      try {
       openPlayer(clickedPosition);
      } catch (Exception e) {
       e.printStackTrace();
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
    // Any downward scroll shows the jump-to-top button, and any other scroll event hides it again.
    if (dy > 0) {
     topMoveButton.setVisibility(View.VISIBLE);
    } else {
     topMoveButton.setVisibility(View.GONE);
    }

   }
  });
  EndlessScrollListener scrollListener;
  scrollListener = new EndlessScrollListener(layoutManager) {
   @Override
   public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
    // A null token or "0" means no further page exists, so scrolling to the end then requests
    // nothing.
    if (!"0".equalsIgnoreCase(pageToken) && pageToken != null) {
     loadNextPage();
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

  // An empty shared list means nothing has been fetched yet, or the last fetch returned no rows.
  if (videoList.isEmpty()) {

   loadVideos();
  } else {
   recyclerView.setAdapter(adapter);
  }
  return rootView;
 }

 /**
  * Called from the Facebook onError callback, so AdMob is only requested after a Facebook failure.
  */
 public void loadAdMobInterstitial() {
  com.google.android.gms.ads.interstitial.InterstitialAd.load(rootView.getContext(), AppData.admobInterstitialId, new AdRequest.Builder().build(),
          new AdCallback());
 }

 /**
  * Receives the AdMob interstitial that loadAdMobInterstitial requests.
  */
 public class AdCallback extends InterstitialAdLoadCallback {
   public final FragmentTrending_F fragment = FragmentTrending_F.this;

   @Override
   public void onAdFailedToLoad(LoadAdError loadError) {
    // Clearing the reference makes the click path skip AdMob and go on to Unity or straight to the
    // player.
    FragmentTrending_F.this.adMobInterstitial = null;
    // A second failure falls through to Unity, loaded only when it is not already ready.
    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
     UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
    }
   }

   @Override
   public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
    // Storing the ad is what makes the AdMob branch of the click handler eligible.
    FragmentTrending_F.this.adMobInterstitial = ad;
    ad.setFullScreenContentCallback(new TrendingAdTask(this));
   }

 }

 /**
  * Releases the Facebook interstitial created in onCreateView.
  */
 @Override
 public void onDestroy() {
  super.onDestroy();
  try {
   if (interstitialAd != null) {
    interstitialAd.destroy();
   }
  } catch (Exception e) {
   e.printStackTrace();
  }

 }

 public void loadVideos() {
  // A full reload always restarts pagination, even if pageToken was "0" after reaching the end.
  pageToken = "1";
  try {
   // The rows are cleared and the adapter notified before the request, so the grid does not show
   // stale rows while the spinner runs.
   if (!videoList.isEmpty()) {
    videoList.clear();
    if (adapter != null) {
     adapter.notifyDataSetChanged();
    }
   }
  } catch (Exception e) {
   e.printStackTrace();
  }
  swipeRefresh.setRefreshing(true);

  ApiInterface service = ApiClient.getRetrofit().create(ApiInterface.class);
  HashMap<String, String> params = NativeAdUtils.singletonMap("type", "popular");
  params.put("mlang", AppData.languageFilter);

  params.put("page", pageToken);
  // The decoded bytes use URL-safe Base64 with no wrap and no padding. They are passed to
  // videoListCall together with the type, language and page parameters.
  Call<VideoGet> call = NativeAdUtils.videoListCall(Base64.decode(AppData.getvideofunny(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), service, params);
  call.enqueue(new Callback<VideoGet>() {
   @Override
   public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {

    if (response.body() != null) {
     try {
      VideoGet videoGet = response.body();

      // Only a success field equal to "true", in any case, fills the list. Any other value shows
      // the no-video layout.
      if ("true".equalsIgnoreCase(videoGet.success)) {


       // A missing nextPageToken becomes "0", which stops the endless-scroll listener from asking
       // for more.
       if (videoGet.nextPageToken != null) {
        pageToken = videoGet.nextPageToken;
       } else {
        pageToken = "0";
       }

       // Items are appended through AppData.addItems rather than replacing the list, which
       // loadVideos already cleared.
       AppData.addItems(videoGet.items, videoList);


       // Setting the adapter here also covers the first load, when onCreateView skipped it because
       // the list was empty.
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
   public void onFailure(Call<VideoGet> call, Throwable t) {
    swipeRefresh.setRefreshing(false);
    noVideoLayout.setVisibility(View.VISIBLE);
    t.printStackTrace();
   }
  });
 }

 private void loadNextPage() {
  // Unlike loadVideos, this does not clear the list or reset pageToken. It requests the page named
  // by the current token, and TrendingVideoCallback receives this fragment to handle the reply.
  ApiInterface service = (ApiInterface) NativeAdUtils.createService(progressBar, View.VISIBLE, ApiInterface.class);
  HashMap<String, String> params = NativeAdUtils.singletonMap("type", "popular");
  params.put("mlang", AppData.languageFilter);
  params.put("page", pageToken);

  Call<VideoGet> call = NativeAdUtils.videoListCall(Base64.decode(AppData.getvideofunny(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), service, params);
  call.enqueue(new TrendingVideoCallback(this));
 }

 /**
  * The player gets the position, the current page token, the "popular" type and format "f". It
  * also gets a copy of the current rows in MainActivity.videoList, replaced in full each time, so
  * the position indexes the same ordering.
  */
 public final void openPlayer(int position) {
  try {
   Intent intent = new Intent(rootView.getContext(), PlayerActivity_PF.class);
   intent.putExtra("position", position);
   intent.putExtra("TokenNextPage", pageToken);
   intent.putExtra("type", "popular");
   intent.putExtra("format", "f");

   MainActivity.videoList.clear();
   MainActivity.videoList.addAll(videoList);
   startActivity(intent);
  } catch (Exception e) {
   e.printStackTrace();
  }
 }
}
