/*
 * Shows the videos stored in the download table in a grid and lets the user play or delete them,
 * with ads around playback and in a banner. loadDownloads rebuilds videoList from
 * VideoDatabaseHelper and creates a new VideoListAdapter2. The adapter's click callback counts
 * taps in AppData.adClickCount. Once the count passes AppData.interstitialCall, it shows the first
 * available interstitial from Facebook, AdMob or Unity, and Facebook's dismiss or Unity's
 * completion callback then calls playVideo. playVideo copies videoList into MainActivity.videoList
 * and starts PlayerActivity_PF. onCreate builds a banner chain that tries Facebook, then AdMob,
 * then Unity, and finds the list views before its final call to loadDownloads.
 */
package com.studio.fullscreen.videostatus.hindistatus.p;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_PF;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import app.search.callbacks2.DownloadAdLoadCallback;
import app.ui.adapter.VideoListAdapter2;
import app.videodb.VideoDatabaseHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class ActivityDownload_P extends AppCompatActivity {

    /**
     * This is the adapter position that topMoveButton scrolls to, which is the first row.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * The list is final and cleared in place, so the adapter, the delete handler and playVideo all
     * work on one instance across reloads.
     */
    public final  ArrayList<VideoColumname> videoList = new ArrayList<>();
    /**
     * Each loadDownloads call replaces dbHelper, so the delete handler always uses the most
     * recently created helper.
     */
    public VideoListAdapter2 adapter;  public VideoDatabaseHelper dbHelper;
    public GridLayoutManager layoutManager;
    public TextView emptyTitle;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout emptyLayout; public Button topMoveButton;
    /**
     * The field stays null until the first delete request. Each request builds a new dialog here,
     * and that dialog's buttons then dismiss it.
     */
    public Dialog deleteDialog = null;
    /**
     * There is one banner view per network. A view is added to bannerContainer only from a
     * load-success callback.
     */
    public AdView adView;
    public com.google.android.gms.ads.AdView adMobBanner;
    public BannerView unityBannerView;
    /**
     * Hidden in onCreate; it becomes visible only when one of the three banner sources finishes
     * loading into it.
     */
    public RelativeLayout bannerContainer;
    public InterstitialAd facebookInterstitialAd;
    /**
     * selectedPosition and selectedVideo remember the clicked row, so an ad's dismiss or
     * completion callback can start playback afterwards.
     */
    public ArrayList<VideoColumname> downloadedVideos = new ArrayList<VideoColumname>(); public VideoColumname selectedVideo;  public int selectedPosition; //position of selected video
    /**
     * onVideoClick treats any non-null value as ready to show; this class itself never assigns the
     * field.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial; //AdMob InterstitialAd
    /**
     * These listeners are kept in fields so they can be passed again to later loadAd,
     * UnityAds.load and UnityAds.show calls.
     */
    public InterstitialAdListener interstitialAdListener; public IUnityAdsLoadListener unityAdsLoadListener; public IUnityAdsShowListener unityAdsShowListener;

    /**
     * Runs the back handling and then finish; returning true reports the up press as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return true;
    }

    /**
     * Rebuilds the list from the database each time it is called: from onCreate, from
     * pull-to-refresh and from the retry button. It runs synchronously, so the spinner switched on
     * here is switched off again before the method returns. It needs recyclerView, swipeRefresh
     * and emptyLayout to be looked up first.
     */
    public void loadDownloads() {

        // Both lists are emptied first, so a reload never appends to the previous rows. If the
        // database read throws, they stay empty and the empty view is shown.
        videoList.clear(); downloadedVideos.clear();
        swipeRefresh.setRefreshing(true);

        //gets downloaded videos from database
        dbHelper = new VideoDatabaseHelper(getApplicationContext());
        // Any exception from the read or the copy is only printed, and whatever videoList holds at
        // that point is what gets displayed.
        try{
            // downloadedVideos is replaced by the helper's result. AppData.addItems then fills
            // videoList, which both the adapter and the player read.
            downloadedVideos = dbHelper.listDownloadsP();
            AppData.addItems(downloadedVideos,videoList);
        }catch (Exception e){
            e.printStackTrace();
        }

        //set RecylerviewAdapter with all necessary params
        adapter = new VideoListAdapter2(getApplicationContext(), videoList, new VideoListAdapter2.VideoActionListener() {

            // Chooses between playing at once and showing an interstitial first. Rows whose
            // viewtype is 1 are ignored. If reading the viewtype throws, the click falls through
            // and is handled like an ordinary row.
            @Override
            public void onVideoClick(VideoColumname videoListing, final int position) {
                try{
                    int viewtype = videoList.get(position).getViewtype();
                    if (viewtype == 1){
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                selectedPosition = position;
                selectedVideo = videoListing;
                // Every accepted click raises the counter, and an ad is tried only once the count
                // exceeds AppData.interstitialCall. For example, with interstitialCall 2, clicks
                // one and two play at once. The third click brings the count to 3, an ad is shown
                // and the count drops to 0.
                AppData.adClickCount = 1 + AppData.adClickCount;
                // The networks are tried in a fixed order, Facebook then AdMob then Unity, and the
                // counter is reset only when an ad is actually shown. If none is available, the
                // video plays and the count stays above the limit, so the next click tries again.
                if(AppData.adClickCount > AppData.interstitialCall){
                    if(facebookInterstitialAd.isAdLoaded()){
                        AppData.adClickCount=0;
                        facebookInterstitialAd.show();
                    }else if(adMobInterstitial != null){
                        AppData.adClickCount=0;
                         adMobInterstitial.show(ActivityDownload_P.this);
                    }
                    else if (UnityAds.isReady(AppData.unityInterstitialId)){
                        AppData.adClickCount=0;
                        UnityAds.show(ActivityDownload_P.this,AppData.unityInterstitialId,unityAdsShowListener);
                    }
                       else{
                        try {
                            playVideo(selectedPosition);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else{
                    // Below the limit, the tapped row plays immediately and no ad is attempted.
                    try {
                        playVideo(position);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            // Asks for confirmation in a dialog before deleting. deleteDialog is replaced on every
            // call.
            @Override
            public void onVideoDelete(VideoColumname videoListing, int position) {

                try {
                    // The button handlers below capture position and videoListing from this call,
                    // so confirming acts on the row at that position.
                    deleteDialog= new Dialog(ActivityDownload_P.this);
                    deleteDialog.setCancelable(true);
                    // getWindow can return null, so requireNonNull makes that fail inside this
                    // try. The transparent background means only the inflated layout is drawn.
                    Objects.requireNonNull(deleteDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    deleteDialog.setContentView(R.layout.deletedialog);

                    final TextView deleteButton = deleteDialog
                            .findViewById(R.id.delete_btn);

                    final TextView cancelButton = deleteDialog
                            .findViewById(R.id.cancel_btn);

                    // Deletion runs in this order: the database row by the video's id, then the
                    // list entry, the adapter notifications and finally the file on disk. dismiss
                    // is the last step inside the try, so if any earlier step throws, the dialog
                    // stays open.
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //delete video from database, remove holder from adapter and delete local file if exists
                            try {
                                VideoColumname video = videoList.get(position);
                                // Only rows whose id column equals the video's id are removed from
                                // downloadtable_p; for example, id 12 is bound as the string "12".
                                dbHelper.getWritableDatabase().delete("downloadtable_p", "id = ?", new String[]{Integer.toString(video.getId())});
                                // position must still point to this row, because removing it
                                // shifts every later row down by one.
                                videoList.remove(position);
                                adapter.notifyItemRemoved(position);
                                // Calling notifyDataSetChanged after notifyItemRemoved makes
                                // RecyclerView rebind every row instead of only animating the
                                // removal.
                                adapter.notifyDataSetChanged();
                                // The file is looked up where the player's download wrote it: the
                                // app's Movies folder above API 29, the public one otherwise. Title
                                // and id are joined without a separator, e.g. .../HindiStatus/Song12.mp4.
                                File file = new File((Build.VERSION.SDK_INT > 29 ? getExternalFilesDir(Environment.DIRECTORY_MOVIES) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)) + "/" + AppData.videoFolder + "/" + videoListing.getTitle() + videoListing.getId() + AppData.fileSuffix + ".mp4");
                                // The file may already be missing, so it is deleted only when it
                                // exists.
                                if (file.exists()){
                                    file.delete();
                                }
                                // Removing the last row shows the empty view without needing a
                                // reload.
                                if (videoList.isEmpty()) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                                deleteDialog.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    // Cancel only closes the dialog; nothing is deleted.
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        });

        // The new adapter replaces the previous one on every reload.
        recyclerView.setAdapter(adapter);
        swipeRefresh.setRefreshing(false);

        // This check runs after the adapter is set, so the empty view reflects the current load,
        // including one where the database read failed.
        if (videoList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Copies the whole current list into the static MainActivity.videoList. position indexes
     * videoList, including any rows of other view types.
     */
    public final void playVideo(int position) {


        // Every call from this screen sends the same fixed string extras; only position changes
        // between calls.
        try {
            Intent intent = new Intent(getApplicationContext(), PlayerActivity_PF.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", "0");
            intent.putExtra("type", "latest");
            intent.putExtra("format", "p");
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Passes the base context through ViewPumpContextWrapper.wrap before the activity uses it.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Sets up the toolbar, the Facebook interstitial, the Unity listeners and the banner chain,
     * then finds the list views, wires the buttons and the grid, and finally loads the downloads.
     * The final loadDownloads call must stay after the view lookups it depends on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_select);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The up arrow is enabled only when an action bar exists; onSupportNavigateUp handles its
        // press.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        ImageView  filter = findViewById(R.id.btn_filter);
        filter.setVisibility(View.GONE);
        toolbar.setTitle("Download");
        // After onCreate the action bar puts the activity title on the toolbar, so that is set too.
        setTitle("Download");

        //FaceBook
        // Instantiate an InterstitialAd object.
        facebookInterstitialAd = new  InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);
        // The listener is built before the first load because loadAd takes it inside its config.
        // onInterstitialDismissed passes it again to the next load.
        interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("", "Interstitial ad displayed.");
            }
            // Loads the next Facebook ad before playback so that a later click can show it, then
            // plays the row that onVideoClick stored in selectedPosition.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("", "Interstitial ad dismissed.");
                try{
                    facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

                    playVideo(selectedPosition);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            // A Facebook load failure starts one AdMob interstitial load, and
            // DownloadAdLoadCallback receives its result together with this activity.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // Loading AdMob interstitial in case of failure
                AdRequest.Builder builder = new AdRequest.Builder();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(ActivityDownload_P.this, AppData.admobInterstitialId, builder.build(), new DownloadAdLoadCallback(ActivityDownload_P.this));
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
        // The first Facebook load starts here. isAdLoaded stays false until it completes, so early
        // clicks fall through to the other networks or to plain playback.
        try{ facebookInterstitialAd.loadAd(
                facebookInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        }catch (Exception e){
            e.printStackTrace();
        }

        // Both load callbacks are empty. The listener is passed to UnityAds.load only after a
        // Unity show has completed.
        unityAdsLoadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {

            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {

            }
        };
        unityAdsShowListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {

            }

            @Override
            public void onUnityAdsShowStart(String placementId) {

            }

            @Override
            public void onUnityAdsShowClick(String placementId) {

            }

            // Requests the next Unity interstitial only when none is ready, then plays the saved
            // row. Playback after a Unity ad follows only this completion callback, since the
            // other show callbacks are empty.
            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                try{
                    if (!UnityAds.isReady(AppData.unityInterstitialId)) {
                        UnityAds.load(AppData.unityInterstitialId, unityAdsLoadListener);
                    }
                    playVideo(selectedPosition);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        // Any exception while building the banners is printed, and the list setup below still
        // runs.
        try {

            //enable ads
            bannerContainer = findViewById(R.id.banner_ads); bannerContainer.setVisibility(View.GONE);

            // FaceBook
            adView = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);

            //Admob
            adMobBanner = new  com.google.android.gms.ads.AdView(getApplicationContext());
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBanner.setAdUnitId(AppData.admobBannerId);

            // Unity
            unityBannerView = new BannerView(this, AppData.unityBannerId, new UnityBannerSize(320, 50));

            // ad listener here
            AdListener adListener = new AdListener() {
                // A Facebook banner failure moves on to AdMob. The AdMob listener is attached
                // before loadAd so that the load result reaches it, and an AdMob failure in turn
                // moves on to Unity.
                @Override
                public void onError(Ad ad, AdError adError) {

                    // admob load
                    AdRequest.Builder builder = new AdRequest.Builder();
                    final AdRequest adRequest = builder.build();

                    //set ad listener
                    adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdClosed() {

                        }

                        // The Unity listener is also set before load. If Unity fails as well, no
                        // banner is added and bannerContainer stays hidden.
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Admob failed, fall back to Unity banner
                            BannerView.Listener unityBannerListener = new BannerView.Listener() {
                                @Override
                                public void onBannerLoaded(BannerView bannerAdView) {
                                    super.onBannerLoaded(bannerAdView);
                                    // A view can have only one parent, so it is detached before
                                    // being added to bannerContainer.
                                    if (bannerAdView.getParent() != null) {
                                        ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                                    }
                                    bannerContainer.addView(bannerAdView);
                                    bannerContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onBannerClick(BannerView view) {
                                    super.onBannerClick(view);
                                }

                                @Override
                                public void onBannerFailedToLoad(BannerView view, BannerErrorInfo error) {
                                    super.onBannerFailedToLoad(view, error);
                                }

                                @Override
                                public void onBannerLeftApplication(BannerView view) {
                                    super.onBannerLeftApplication(view);
                                }
                            };


                            // set Unity banner listener
                            unityBannerView.setListener(unityBannerListener);
                            // load unity ad
                            unityBannerView.load();
                        }

                        // Removing the view from any old parent first means a repeat onAdLoaded on
                        // the same AdMob view, such as after a refresh, can add it again without
                        // the one-parent error.
                        @Override
                        public void onAdLoaded() {
                            if (adMobBanner.getParent() != null) {
                                ((ViewGroup) adMobBanner.getParent()).removeView(adMobBanner);
                            }
                            bannerContainer.addView(adMobBanner);
                            bannerContainer.setVisibility(View.VISIBLE);
                        }
                    });
                    // Loading AdMob banner ad.
                    adMobBanner.loadAd(adRequest);


                }
                // A Facebook banner that loads ends the chain, because AdMob and Unity are tried
                // only from onError.
                @Override
                public void onAdLoaded(Ad ad) {

                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    bannerContainer.addView(adView);
                    bannerContainer.setVisibility(View.VISIBLE);
                }


                @Override
                public void onAdClicked(Ad ad) {


                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            // Load ad into Facebook Banner by calling AdView.loadAd(), ad listener can be provided as parameter
            AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build();
            // This starts the banner chain; nothing is shown until a load callback adds a view.
            adView.loadAd(loadAdConfig);


        } catch (final  Exception e) {
            e.printStackTrace();
        }

        // These lookups must come before loadDownloads at the end of this method, which uses
        // recyclerView, swipeRefresh and emptyLayout.
        recyclerView = findViewById(R.id.recyclerview);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        ImageView dialogueIcon = findViewById(R.id.dialogue_icon);
        emptyTitle = findViewById(R.id.dialogue_title);
        emptyLayout = findViewById(R.id.novideo);
        topMoveButton = findViewById(R.id.top_move);

        // Retry runs the same database reload as pull-to-refresh.
        final TextView tvRetry = findViewById(R.id.btn_retry);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDownloads();
            }
        });

        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(DEFAULT_INDEX);
            }
        });

        // The empty view stays hidden until loadDownloads decides, and its title text is fixed for
        // this screen.
        emptyLayout.setVisibility(View.GONE);
        emptyTitle.setText("No download found");

        // Tablets get four columns and phones two; the spans returned by the lookup below are
        // counted against this number.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new GridLayoutManager(getApplicationContext(),4);

        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(),2);
        }
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // viewType stays -1 when the adapter is still null or getItemViewType throws,
                // which leads to the default branch.
                int viewType = -1;
                try {
                    viewType = adapter.getItemViewType(position);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Type 0 rows take one column and types 1 and 2 take two. On a phone with 2
                // columns, a type 1 row fills the width while type 0 rows sit two per row. On a
                // tablet with 4 columns, four type 0 rows or two type 1 rows fit in one row.
                switch (viewType) {
                    case 0: return 1;
                    case 1: return 2;
                    case 2: return 2;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The button appears while scrolling down and hides on any upward scroll or a
                // scroll with zero dy.
                if (dy > 0) {
                    topMoveButton.setVisibility(View.VISIBLE);
                } else {
                    topMoveButton.setVisibility(View.GONE);
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDownloads();
            }
        });

        // On a newly created activity videoList is still empty, so the first load runs here.
        if (videoList.isEmpty()) {
            loadDownloads();
        }
    }
    /**
     * Releases the four ad objects after the super call. Each is null-checked because the banner
     * fields can stay null when onCreate's try fails part way through.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Destroy the fb ad
            if (facebookInterstitialAd != null) {
                facebookInterstitialAd.destroy();
            }
            if (adView != null) {
                adView.destroy();
            }
            if (adMobBanner != null) {
                adMobBanner.destroy();
            }
            if (unityBannerView != null) {
                unityBannerView.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
