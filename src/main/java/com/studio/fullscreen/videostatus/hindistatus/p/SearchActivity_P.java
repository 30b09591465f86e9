/*
 * Shows a searchable grid of videos fetched from the server and opens the player for a tapped
 * item, sometimes behind an interstitial ad. onCreate wires the search box, close button, retry
 * button, pull-to-refresh and endless scrolling to the requests, and loadVideos restarts paging
 * and refills the videos list that the adapter renders. Later pages are requested with the static
 * pageToken, where "0" marks that no page follows. Item taps raise a click counter kept in
 * AppData; past its threshold, the Facebook, AdMob or Unity interstitial that is ready is shown
 * first. The Facebook and Unity listeners open the player when their ad ends, and openPlayer
 * copies the list into MainActivity.videoList before starting PlayerActivity_PF.
 */
package com.studio.fullscreen.videostatus.hindistatus.p;

import android.annotation.TargetApi;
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
import app.ui.adapter.VideoAdapter;
import app.search.callbacks2.SearchAdListener;
import app.search.callbacks2.SearchVideoCallback;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoGet;
import app.network.ApiClient;
import app.ui.options.EndlessScrollListener;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.wang.avi.AVLoadingIndicatorView;

import app.ads.helper.NativeAdUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@TargetApi(16)
public class SearchActivity_P extends AppCompatActivity {
  /**
   * The adapter is built over this same list, so clearing or appending here changes what the grid
   * shows once notifyDataSetChanged or setAdapter runs.
   */
  public ArrayList<VideoColumname> videos = new ArrayList<>();
  public RecyclerView recyclerView;
  public VideoAdapter adapter;
  public GridLayoutManager gridLayoutManager;
  /**
   * Stays null until SearchAdListener stores a loaded AdMob ad, which is only requested after a
   * Facebook load error; the click handler uses null to mean it is not ready.
   */
  public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
  public SwipeRefreshLayout swipeRefresh;
  public AVLoadingIndicatorView progressBar;
  public String query = "";
  public LinearLayout noVideoView;
  /**
   * Static, so every instance of this screen shares it. It is "1" after a reset, the server's next
   * token after a successful load, and "0" when the response carries none, which stops onLoadMore.
   */
  public static String pageToken;
  public SearchView searchView;
  public VideoColumname selectedVideo;
  /**
   * Remembered at tap time because the player is opened later from ad callbacks, which have no
   * position of their own.
   */
  public int clickedPosition;
  public ImageView backButton;
  public Button topButton;
  public InterstitialAd interstitialAd;
  public InterstitialAdListener interstitialListener;
  public IUnityAdsLoadListener unityLoadListener;
  public IUnityAdsShowListener unityShowListener;

  @Override
  public void attachBaseContext(Context base) {
    // Wrapping the base context makes every view this activity inflates pass through ViewPump's
    // interceptors.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.searchactivity_all);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }
    backButton = findViewById(R.id.btnback);
    interstitialAd =
        new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);

    interstitialListener =
        new InterstitialAdListener() {
          @Override
          public void onInterstitialDisplayed(Ad ad) {
            Log.e("", "Interstitial ad displayed.");
          }

          @Override
          public void onInterstitialDismissed(Ad ad) {
            Log.e("", "Interstitial ad dismissed.");
            try {
              // The next Facebook ad is requested before the player opens, so one can be ready the
              // next time the click counter passes the threshold.
              interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
              openPlayer(clickedPosition);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onError(Ad ad, AdError adError) {
            Log.e(
                "",
                "Interstitial ad failed to load: "
                    + adError.getErrorMessage());
            // Fall back to an AdMob interstitial; the listener stores it in adMobInterstitial once loaded.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(SearchActivity_P.this, AppData.admobInterstitialId, new AdRequest.Builder().build(), new SearchAdListener(SearchActivity_P.this));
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

    unityLoadListener =
            new IUnityAdsLoadListener() {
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
          // A fresh Unity ad is requested only when the placement is not already ready, and the
          // player opens whether or not the ad ran to completion.
          if (!UnityAds.isReady(AppData.unityInterstitialId)) {
            UnityAds.load(AppData.unityInterstitialId, unityLoadListener);
          }
          openPlayer(clickedPosition);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Load an ad.
    try {
      // The first Facebook ad is requested at startup, so it is usually loaded by the time the
      // click threshold is reached; a load failure goes to onError, which starts the AdMob load.
      interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
    } catch (Exception e) {
      e.printStackTrace();
    }

    progressBar = findViewById(R.id.bottom_progressbar);
    recyclerView = findViewById(R.id.recyclerview);
    swipeRefresh = findViewById(R.id.swipeRefreshLayout);
    noVideoView = findViewById(R.id.novideo);
    topButton = findViewById(R.id.top_move);
    progressBar.setVisibility(View.GONE);

    searchView =  findViewById(R.id.SearchView);
    searchView.requestFocus();
    backButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onBackPressed();
            finish();
          }
        });

    searchView.setOnCloseListener(
        new SearchView.OnCloseListener() {
          @Override
          public boolean onClose() {
            // Closing the search box drops the query and reloads the list without a search term.
            query = "";
            noVideoView.setVisibility(View.GONE);
            loadVideos();
            return false;
          }
        });
    searchView.setOnQueryTextListener(
        new SearchView.OnQueryTextListener() {
          @Override
          public boolean onQueryTextSubmit(String query) {
            // The parameter shadows the field, so the field has to be written through the outer
            // instance.
            SearchActivity_P.this.query = query;

            ConnectivityManager cm =
                (ConnectivityManager)
                    getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A missing active network counts as offline, and the empty view is shown instead of
            // sending a request.
            boolean isConnected =
                (activeNetwork != null)
                    && (activeNetwork.isConnected());

            if (isConnected) {
              noVideoView.setVisibility(View.GONE);
              loadVideos();
            } else {
              noVideoView.setVisibility(View.VISIBLE);
            }
            // Returning false leaves the default SearchView handling of the submit in place.
            return false;
          }

          @Override
          public boolean onQueryTextChange(String newText) {
            return false;
          }
        });

    TextView retryButton = findViewById(R.id.btn_retry);

    retryButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadVideos();
          }
        });

    topButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            recyclerView.scrollToPosition(0);
          }
        });

    noVideoView.setVisibility(View.GONE);

    // With 4 columns on a tablet, a type 0 cell fills a quarter of a row and a type 1 or 2 cell
    // fills half of it. With 2 columns on a phone, type 1 and 2 cells fill the whole row.
    if (getResources().getBoolean(R.bool.checkTablet)) {
       gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
} else {
       gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
    }
    gridLayoutManager.setSpanSizeLookup(
        new GridLayoutManager.SpanSizeLookup() {
          @Override
          public int getSpanSize(int position) {

            int type = -1;
            try {
              // The adapter is assigned further down in onCreate, so a layout pass before that
              // throws here; the exception is caught and the type stays -1.
              type = adapter.getItemViewType(position);
            } catch (Exception e) {
              e.printStackTrace();
            }
            // View types 1 and 2 take two columns, type 0 takes one.
            switch (type) {
              case 1:
              case 2:
                return 2;
              case 0:
                return 1;
              default:
                return -1;
            }
          }
        });
    recyclerView.setLayoutManager(gridLayoutManager);

    adapter = new VideoAdapter(getApplicationContext(), videos,
            new VideoAdapter.OnVideoClickListener() {
              @Override
              public void onItemClick(VideoColumname item, int position) {

                try {
                  // Type 1 items are skipped entirely and do not count toward the ad threshold. If
                  // the lookup throws, the tap is handled like a normal video.
                  if (videos.get(position).getViewtype() == 1) {
                    return;
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
                clickedPosition = position;
                selectedVideo = item;
                AppData.adClickCount++;
                // For example, with a threshold of 3, taps one to three open the player at once,
                // and the fourth tries to show an ad. The counter goes back to 0 only when an ad
                // is actually shown.
                if (AppData.adClickCount > AppData.interstitialCall) {
                  if (interstitialAd.isAdLoaded()) {
                    AppData.adClickCount = 0;
                    interstitialAd.show();
                  } else {
                    // Fallback order: Facebook first, then the cached AdMob ad, then Unity. If
                    // none is ready, the player opens directly and the counter keeps its value, so
                    // the next tap tries again.
                    if (adMobInterstitial != null) {
                      AppData.adClickCount = 0;
                      adMobInterstitial.show(SearchActivity_P.this);
                    } else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                      AppData.adClickCount = 0;
                      UnityAds.show(SearchActivity_P.this, AppData.unityInterstitialId , unityShowListener );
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
                    // Below the threshold the position comes straight from the click, with no ad
                    // in between.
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
        // Scrolling down shows the jump-to-top button, and any upward or zero scroll hides it
        // again.
        if(dy > 0) {
          topButton.setVisibility(View.VISIBLE);
        } else {
          topButton.setVisibility(View.GONE);
        }
      }
    });

    EndlessScrollListener endlessScrollListener = new EndlessScrollListener(gridLayoutManager) {
      @Override
      public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        // Further pages are requested only after a first load has set a real token. When the token
        // is "0" or null, nothing is sent.
        if (!"0".equalsIgnoreCase(pageToken) && pageToken != null) {
          ApiInterface apiService = (ApiInterface) NativeAdUtils.createService(progressBar, View.VISIBLE, ApiInterface.class);

          HashMap<String, String> map = NativeAdUtils.singletonMap("type", "search");
          map.put("s", query);
          map.put("mlang", AppData.languageFilter);
          // Sends the same search term and language as the first load, together with the token the
          // previous response returned. SearchVideoCallback handles the result.
          map.put("page", pageToken);

          Call<VideoGet> call = NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoportrait(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), apiService, map);
          call.enqueue(new SearchVideoCallback(SearchActivity_P.this));
        }
      }
    };
    recyclerView.addOnScrollListener(endlessScrollListener);
    swipeRefresh.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            loadVideos();
          }
        });

    // The list is empty when onCreate runs for a new instance, so the first load starts here with
    // no query.
    if (videos.isEmpty()) {
      loadVideos();
    } else {
      recyclerView.setAdapter(adapter);
    }
  }

  public void loadVideos() {
    // Any new load starts again from page 1, and the list is emptied first, so results from an
    // earlier search are never mixed into the new one.
    pageToken = "1";

    try {
      if (!videos.isEmpty()) {
        videos.clear();
        if(adapter!=null){
          // The grid is told about the clear before the request goes out, so it never draws items
          // that are no longer in the list.
          adapter.notifyDataSetChanged();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The refresh spinner stays on until one of the response branches below turns it off.
    swipeRefresh.setRefreshing(true);
    ApiInterface apiService =
            ApiClient.getRetrofit().create(ApiInterface.class);

    HashMap<String, String> map = NativeAdUtils.singletonMap("type", "search");
    // The query is empty on the first load from onCreate, until a search is submitted, and after the
    // view is closed.
    map.put("s", query);
    map.put("mlang", AppData.languageFilter);
    map.put("page", pageToken);

    Call<VideoGet> call = NativeAdUtils.videoListCall(Base64.decode(AppData.getvideoportrait(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), apiService, map);
    call.enqueue(
            new Callback<VideoGet>() {
              @Override
              public void onResponse(Call<VideoGet> call, Response<VideoGet> response) {
                // A response with a null body, such as an HTTP error, counts the same as no
                // results and shows the empty view.
                if (response.body() != null) {
                  try {
                    VideoGet result = response.body();
                    // Only a success field equal to "true", in any letter case, is treated as
                    // results; any other value shows the empty view.
                    if ("true".equalsIgnoreCase(result.success)) {
                      if (result.nextPageToken != null) {
                        pageToken = result.nextPageToken;
                      } else {
                        pageToken = "0";
                      }
                      // Items are appended to the list that was just cleared, and setting the
                      // adapter again then redraws the grid with them.
                      AppData.addItems(result.items, videos);
                      recyclerView.setAdapter(adapter);
                      swipeRefresh.setRefreshing(false);
                      noVideoView.setVisibility(View.GONE);
                    } else {
                      swipeRefresh.setRefreshing(false);
                      noVideoView.setVisibility(View.VISIBLE);
                    }
                  } catch (Exception e) {
                    // If parsing throws, the spinner is left running and the empty view does not
                    // change.
                    e.printStackTrace();
                  }
                } else {
                  swipeRefresh.setRefreshing(false);
                  noVideoView.setVisibility(View.VISIBLE);
                }
              }

              @Override
              public void onFailure(Call<VideoGet> call, Throwable t) {
                // Network or conversion failures show the empty view, which holds the retry button
                // that calls loadVideos again.
                swipeRefresh.setRefreshing(false);
                noVideoView.setVisibility(View.VISIBLE);
                t.printStackTrace();
              }
            });
  }
  /**
   * The "position" extra indexes the full list copied below, which includes every item in videos,
   * not only playable ones. The token lets the player continue paging from where the search
   * stopped.
   */
  public final void openPlayer(int position) {
    try {
      Intent intent = new Intent(getApplicationContext(), PlayerActivity_PF.class);
      intent.putExtra("position", position);
      intent.putExtra("TokenNextPage", pageToken);
      intent.putExtra("type", "latest");
      intent.putExtra("format", "p");
      // The player reads its items from this shared static list, not from the intent, so the list
      // is replaced just before the activity starts.
      MainActivity.videoList.clear();
      MainActivity.videoList.addAll(videos);
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
