/*
 * Binds a mixed RecyclerView list with three kinds of rows: video rows with a player and action
 * buttons, house-ad rows filled from a Retrofit request, and native-ad rows that load a Facebook
 * Audience Network ad and fall back to AdMob when it fails. getItemViewType maps each
 * VideoColumname entry to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills video and house-ad rows. Native-ad rows start loading in their holder
 * constructor, not during bind. The rows share adapter-wide state: favoritesDb for favourite
 * lookups, currentVideoFile, which each video bind overwrites, and myAds, which caches the first
 * successful house-ad response for later rows.
 */
package app.ui.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.helper.NativeAdUtils;
import app.network.ApiClient;
import app.player.callbacks.PlayerDismissClickListener;
import app.player.callbacks.PlayerReportClickListener;
import app.videodb.VideoDatabaseHelper;

import cn.jzvd.JzvdStd;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.library.JZMediaExo;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.model.myadsmodel;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerAdapterListener;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.studio.fullscreen.videostatus.hindistatus.userlogin.User_Profile_Visit;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** @noinspection DataFlowIssue, ResultOfMethodCallIgnored */
public class VideoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for Glide loads, drawable lookups, external-storage paths, ad SDK constructors and
     * starting the house-ad link.
     */
    public final Context context;
    /**
     * Rows are read by position in getItemCount, getItemViewType and onBindViewHolder. The
     * constructor stores the list reference it is given, not a copy, so ad placeholder entries
     * live in this same list.
     */
    public final List<VideoColumname> videos;
    public static boolean sDownloading;
    /**
     * Typed as the empty AdapterListener, but the profile and report click handlers cast it to
     * PlayerAdapterListener to reach its activity. Any other implementation makes those casts
     * throw ClassCastException.
     */
    public AdapterListener listener;
    /**
     * Null until a house-ad request returns a body. Once set, every later house-ad bind fills its
     * row from this object without a new request.
     */
    public myadsmodel myAds;
    /**
     * Holds only the path computed by the most recent bind of a "p", "l" or "f" row, not a value
     * per row. It is reassigned on every such bind.
     */
    public File currentVideoFile;
    /**
     * Answers the isFavoriteP/isFavoriteF checks during bind and the insert/delete calls on
     * favourite clicks. Each VideoViewHolder constructor also assigns a new helper here, replacing
     * the one set by the adapter constructor.
     */
    public VideoDatabaseHelper favoritesDb;

    /**
     * Keeps the caller's context, list and listener, and creates the favourites helper. Nothing is
     * loaded from the network here; house ads and native ads are requested later, from bind and
     * from holder construction.
     */
    public VideoAdapter2(Context context, List<VideoColumname> videos, AdapterListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;

        context.getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);

        favoritesDb = new VideoDatabaseHelper(context);



    }

    /**
     * Declares no methods. Callers must pass a PlayerAdapterListener here, because the click
     * handlers downcast to that type.
     */
    public interface AdapterListener {
    }

    /**
     * Static, and takes the adapter only to reach its context. getPackageInfo succeeding means the
     * package is installed; a NameNotFoundException maps to false. Other exceptions propagate to
     * the caller.
     */
    public static boolean isAppInstalled(VideoAdapter2 adapter, String packageName) {
        PackageManager pm = adapter.context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Below API 23 (M), permissions are granted at install time, so the method returns true
     * without checking. From API 23 on, the result is whether WRITE_EXTERNAL_STORAGE is currently
     * granted at runtime. Any exception is printed and then rethrown, so callers still see it.
     */
    public static boolean hasStoragePermission(VideoAdapter2 adapter) {
        try {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || adapter.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, ad placeholders included, because ad rows are entries in the same
        // list distinguished by getViewtype.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps an entry to a view type. A missing or null entry gives 3 (an empty view),
        // getViewtype 1 gives the native-ad row, 2 gives the house-ad row, and any other value
        // gives 0, the video row. For example, a viewtype of 7 binds as a video.
        VideoColumname video = null;
        // An out-of-range position throws here. The exception is caught and printed, and the null
        // video then falls through to type 3 instead of crashing the list.
        try {
            video = videos.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (video == null) {
            return 3;
        } else if (video.getViewtype() == 1) {
            return 1;
        } else if (video.getViewtype() == 2) {
            return 2;
        }
        return 0;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // Only types 0 and 2 are bound below. Type 1 holders fill themselves from their
        // constructor, and type 3 is an empty view with nothing to bind.
        final int viewType = getItemViewType(position);

        if (viewType == 0) {
            // A single try wraps the whole video bind. If any step throws, the remaining fields
            // and listeners of that row stay as the recycled view last had them.
            try {
                final VideoViewHolder holder = (VideoViewHolder) viewHolder;

                final VideoColumname video = videos.get(position);

                // Shows the profile drawable until the uploader picture loads, and keeps it if the
                // load fails.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.profile);


                Glide.with(context)
                        .load(video.getPic())
                        .apply(requestOptions)
                        .into(holder.userIcon);


                // Tags "p" and "l" share the P favourites table and the AppData.videoFolder folder. "f" uses
                // the F table and AppData.funnyFolder. Any other tag skips favourite and player-source setup
                // entirely.
                if ("p".equals(video.getT()) || "l".equals(video.getT())) {
                    try {
                        // The icon reflects the stored favourite state at bind time. On API 21 and
                        // above, Context.getDrawable is used; older versions fall back to the
                        // deprecated Resources.getDrawable. The same split repeats for every icon
                        // below.
                        if (favoritesDb.isFavoriteP(video.getId())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                holder.favoriteIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_favorite_click));
                            } else {
                                holder.favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_click));
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                holder.favoriteIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_favorite_white));
                            } else {
                                holder.favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_white));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Above API 29 (Q), the file lives in the app-specific external Movies
                    // directory. Otherwise it lives in the shared public Movies directory. Both
                    // branches build the same relative path.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                        // The file name is title and id joined with no separator, then AppData.fileSuffix
                        // and ".mp4". For example, title "Rain" and id 42 give
                        // "<dir>/<AppData.videoFolder>/Rain42<AppData.fileSuffix>.mp4". A "/" in the title adds
                        // directory levels.
                        currentVideoFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + AppData.videoFolder + "/" + video.getTitle() + video.getId() + AppData.fileSuffix + ".mp4");
                    }
                    else {
                        currentVideoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + AppData.videoFolder + "/" + video.getTitle() + video.getId() + AppData.fileSuffix + ".mp4");

                    }

                    // An existing local file is played from disk, and the button shows the share
                    // icon. Otherwise the video streams from getVid_url and the button shows the
                    // download icon. The download listener set later decides what a click does in
                    // each case.
                    if (currentVideoFile.exists()) {
                        holder.downloadButton.setClickable(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.downloadIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_share_white));
                        } else {
                            holder.downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_share_white));
                        }

                        // The player is given the local path as its data source, with the title
                        // shown in its header.
                        holder.videoPlayer.setUp(currentVideoFile.toString(), video.getTitle(), 0, JZMediaExo.class);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.downloadIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_download_white));
                        } else {
                            holder.downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_download_white));
                        }

                        // No local copy exists, so the player streams from the remote URL instead.
                        holder.videoPlayer.setUp(video.getVid_url(), video.getTitle(), 0, JZMediaExo.class);


                    }


                } else if ("f".equals(video.getT())) {
                    try {
                        // Mirrors the "p"/"l" branch, but checks the F favourites table and builds
                        // the file path under AppData.funnyFolder. File existence still chooses
                        // between the share and download icons, and between the local and remote
                        // sources.
                        if (favoritesDb.isFavoriteF(video.getId())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                holder.favoriteIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_favorite_click));
                            } else {
                                holder.favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_click));
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                holder.favoriteIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_favorite_white));
                            } else {
                                holder.favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_white));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                        // Same naming as the other branch, only under funnyFolder. For example,
                        // title "Rain" and id 7 give "Rain7" followed by fileSuffix and ".mp4".
                        currentVideoFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/" + AppData.funnyFolder + "/" + video.getTitle() + video.getId() + AppData.fileSuffix + ".mp4");
                    }
                    else {
                        currentVideoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + AppData.funnyFolder + "/" + video.getTitle() + video.getId() + AppData.fileSuffix + ".mp4");

                    }

                    if (currentVideoFile.exists()) {
                        holder.downloadButton.setClickable(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.downloadIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_share_white));
                        } else {
                            holder.downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_share_white));
                        }

                        holder.videoPlayer.setUp(currentVideoFile.toString(), video.getTitle(), 0, JZMediaExo.class);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.downloadIcon.setImageDrawable(this.context.getDrawable(R.drawable.ic_download_white));
                        } else {
                            holder.downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_download_white));
                        }

                        holder.videoPlayer.setUp(video.getVid_url(), video.getTitle(), 0, JZMediaExo.class);


                    }
                }

                // The poster load is guarded on its own, so a thumbnail failure does not skip the
                // text and click bindings that follow.
                try {
                    Glide.with(context)
                            .load(video.getVid_thumb())
                            .into(holder.videoPlayer.posterImageView);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Selecting the TextView lets marquee ellipsizing scroll if the layout enables it,
                // since a marquee only runs on a selected or focused view.
                holder.songName.setSelected(true);
                holder.songName.setText(video.getTitle());

                // First and last names are joined with no space. For example, "Ann" and "Lee" show
                // as "@AnnLee".
                String name = "@" + video.getFirstname() + video.getLastname();
                holder.userName.setSelected(true);
                holder.userName.setText(name);


                // Opens User_Profile_Visit with the uploader's name, picture and u_id as extras.
                // The intent is built with the activity's application context but started from the
                // activity itself.
                holder.userButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlayerAdapterListener listener = (PlayerAdapterListener) VideoAdapter2.this.listener;
                        Intent intent = new Intent(listener.activity.getApplicationContext(), User_Profile_Visit.class);
                        intent.putExtra("firstname", video.getFirstname());
                        intent.putExtra("lastname", video.getLastname());
                        intent.putExtra("pic", video.getPic());
                        intent.putExtra("u_id", video.getU_id());
                        listener.activity.startActivity(intent);
                    }
                });
                // Both share and download behaviour are delegated to listener classes that receive
                // this adapter, the bound video and the holder. The download listener also
                // receives the position.
                holder.whatsappButton.setOnClickListener(new WhatsappShareListener(this,video,holder));
                holder.downloadButton.setOnClickListener(new ShareDownloadClickListener(this,video,position,holder));

                // Rereads the favourite state from the database on every click instead of trusting
                // the icon. It then inserts or deletes in the table that matches the tag. Rows
                // with any other tag ignore the click.
                holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("p".equals(video.getT()) || "l".equals(video.getT())) {
                            try {
                                if (!favoritesDb.isFavoriteP(video.getId())) {
                                    // Stores the row's id, title, URL, thumbnail, language, tag,
                                    // uploader id, names and picture. The filled icon is shown
                                    // only when the insert reports success, so a failed insert
                                    // leaves the icon unchanged.
                                    boolean inserted = favoritesDb.insertFavoriteP(video.getId(), video.getTitle(), video.video_url, video.video_thumb, video.language, video.getT(), video.getU_id(), video.getFirstname(),
                                            video.lastname,
                                            video.getPic());
                                    if (inserted) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            holder.favoriteIcon.setImageDrawable(VideoAdapter2.this.context.getDrawable(R.drawable.ic_favorite_click));
                                        } else {
                                            holder.favoriteIcon.setImageDrawable(VideoAdapter2.this.context.getResources().getDrawable(R.drawable.ic_favorite_click));
                                        }
                                    }
                                } else {
                                    // Deletion does not report a result, so the icon switches back
                                    // to the outline without checking.
                                    favoritesDb.deleteFavoriteP(video.getId());
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        holder.favoriteIcon.setImageDrawable(VideoAdapter2.this.context.getDrawable(R.drawable.ic_favorite_white));
                                    } else {
                                        holder.favoriteIcon.setImageDrawable(VideoAdapter2.this.context.getResources().getDrawable(R.drawable.ic_favorite_white));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        else if ("f".equals(video.getT())) {
                            try {
                                // Same toggle as above, but against the F table: insert and fill
                                // the icon only on success, or delete and clear it.
                                if (!favoritesDb.isFavoriteF(video.getId())) {
                                    boolean inserted = favoritesDb.insertFavoriteF(video.getId(), video.getTitle(), video.video_url, video.video_thumb, video.language, video.getT(), video.getU_id(), video.getFirstname(),
                                            video.lastname,video.getPic());
                                    if (inserted) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            holder.favoriteIcon.setImageDrawable(VideoAdapter2.this.context.getDrawable(R.drawable.ic_favorite_click));
                                        } else {
                                            holder.favoriteIcon.setImageDrawable(VideoAdapter2.this.context.getResources().getDrawable(R.drawable.ic_favorite_click));
                                        }
                                    }
                                } else {
                                    favoritesDb.deleteFavoriteF(video.getId());
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        holder.favoriteIcon.setImageDrawable(VideoAdapter2.this.context.getDrawable(R.drawable.ic_favorite_white));
                                    } else {
                                        holder.favoriteIcon.setImageDrawable(VideoAdapter2.this.context.getResources().getDrawable(R.drawable.ic_favorite_white));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }



                    }
                });
                // Shows a non-cancelable report dialog, so back presses and taps outside do not
                // close it. Only the two buttons act on it. The buttons are looked up after
                // setContentView, which is what makes dialog.findViewById return them.
                holder.reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast sits outside the try below, so a listener of the wrong type
                        // throws from this click handler.
                        PlayerAdapterListener listener = (PlayerAdapterListener) VideoAdapter2.this.listener;
                        Dialog dialog = null;
                        try {
                            dialog = new Dialog(listener.activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.report_dialog);
                            dialog.show();

                            TextView cancelButton = dialog.findViewById(R.id.cancel_btn);
                            cancelButton.setOnClickListener(new PlayerDismissClickListener(listener, dialog));

                            TextView okButton = dialog.findViewById(R.id.ok_btn);
                            // The OK handler receives the dialog and the video, so it can act on
                            // this row and then close the dialog.
                            okButton.setOnClickListener(new PlayerReportClickListener(listener,dialog,video));
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // House-ad row. It is filled from the cached myAds if present; otherwise a request is
        // made, and the row stays hidden until that request succeeds.
        if (viewType == 2) {

            final AdViewHolder adHolder = (AdViewHolder) viewHolder;
            // Cached path: binds immediately from the stored response, with no network call.
            if (myAds != null) {
                try {

                    adHolder.adClickArea.setVisibility(View.VISIBLE);
                    adHolder.adTitle.setText(myAds.adtitle);
                    adHolder.adDescription.setText(myAds.addes);
                    adHolder.installButton.setText(myAds.adstype);
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.color.adbg);

                    Glide.with(context)
                            .load(myAds.adsicon)
                            .apply(requestOptions)
                            .into(adHolder.adIcon);
                    adHolder.adClickArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens adsurl in whatever app handles it. FLAG_ACTIVITY_NEW_TASK lets
                            // startActivity work even when the adapter's context is not an
                            // Activity.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myAds.adsurl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // Hides the ad area until data arrives. The value from AppData.myads() is decoded
                // as URL-safe Base64 with no padding or line wraps, and the decoded text is passed
                // as the Myads argument.
                adHolder.adClickArea.setVisibility(View.GONE);
                final ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                String data2 = new String(Base64.decode(AppData.myads(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
                final Call<myadsmodel> call = apiInterface.Myads(data2);
                // The request runs asynchronously, and its callbacks write into the holder
                // captured at bind time. Every bind that finds myAds still null sends its own
                // request until one of them fills the cache.
                call.enqueue(new Callback<myadsmodel>() {
                    @Override
                    public void onFailure(Call<myadsmodel> call, Throwable t) {
                        t.printStackTrace();
                        adHolder.adClickArea.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Call<myadsmodel> call, Response<myadsmodel> response) {

                        // Retrofit returns a null body for unsuccessful HTTP responses, and that
                        // case keeps the row hidden just like a failure.
                        if (response.body() != null) {
                            try {
                                adHolder.adClickArea.setVisibility(View.VISIBLE);
                                // Caching the body here is what lets later house-ad binds skip the
                                // request.
                                myAds = response.body();
                                adHolder.adTitle.setText(myAds.adtitle);
                                adHolder.adDescription.setText(myAds.addes);
                                adHolder.installButton.setText(myAds.adstype);
                                RequestOptions requestOptions = new RequestOptions()
                                        .placeholder(R.color.adbg);

                                Glide.with(context)
                                        .load(myAds.adsicon)
                                        .apply(requestOptions)
                                        .into(adHolder.adIcon);
                                adHolder.adClickArea.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads adsurl from the cached field at click time, so it
                                        // follows any newer response stored in myAds.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myAds.adsurl));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            adHolder.adClickArea.setVisibility(View.GONE);
                        }

                    }
                });


            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0, 1 and 2 get their own layouts and holders. Type 3, or any other value, gets an
        // anonymous holder around a bare View, so a null entry takes no visible space.
        if (viewType == 0) {
            View view = NativeAdUtils.inflateLayout(parent, R.layout.videoadapter_p_slider, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == 1) {
            View view = NativeAdUtils.inflateLayout(parent, R.layout.native_layer_slider, parent, false);
            // Creating this holder also starts its ad load, so each new native-ad holder issues
            // its own ad request.
            return new NativeAdViewHolder(view);
        } else if (viewType == 2) {
            View view = NativeAdUtils.inflateLayout(parent, R.layout.videoadapter_myadsslider, parent, false);
            return new AdViewHolder(view);
        }
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    /**
     * Static, so it holds no reference to the adapter. It only caches the views that the house-ad
     * bind fills.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView adTitle;
        public TextView adDescription;
        public TextView installButton;
        public ImageView adIcon;
        public LinearLayout adClickArea;

        public AdViewHolder(View itemView) {
            super(itemView);
            adTitle = itemView.findViewById(R.id.adtitle);
            adDescription = itemView.findViewById(R.id.addes);
            installButton = itemView.findViewById(R.id.btn_install);
            RelativeLayout nativeAdContainer = itemView.findViewById(R.id.btnbg);
            adIcon = itemView.findViewById(R.id.adicon);
            // The clickable container whose visibility hides or shows the whole house ad.
            adClickArea = itemView.findViewById(R.id.ads_Click);
        }
    }

    /**
     * Inner class, because it needs the adapter's context for both ad SDKs. The Facebook native ad
     * is requested once, when the holder is created, not on each bind. A recycled holder therefore
     * keeps whichever ad it already loaded. A Facebook error triggers the AdMob request, and
     * either result is added into nativePlainContainer.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Facebook native ad this holder requested. onAdLoaded compares incoming callbacks
         * against it.
         */
        public NativeAd nativeAd;
        /**
         * Stays null until the first AdMob fallback ad arrives, and guards against binding a
         * second one.
         */
        public com.google.android.gms.ads.nativead.NativeAd admobAd;
        public RelativeLayout nativePlainContainer;
        public NativeAdLayout nativeAdLayout;
        public RelativeLayout adContainer;

        public NativeAdViewHolder(View itemView) {
            super(itemView);

            try {
                // Any exception during setup, including from the NativeAd constructor or view
                // lookups, is caught by the surrounding try, leaving the row empty.
                this.nativeAd = new NativeAd(context, AppData.facebookNativeId);
                nativePlainContainer = itemView.findViewById(R.id.native_plain);
                nativeAdLayout = itemView.findViewById(R.id.native_layout);
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets
                    }

                    // Runs only when the Facebook ad fails. It builds an AdMob AdLoader for
                    // AppData.admobNativeId and requests one native ad.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Fall back to an AdMob native ad when the Facebook ad fails
                        AdLoader.Builder builder = new AdLoader.Builder(context, AppData.admobNativeId);

                        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                                // Keeps one AdMob ad per holder. A further ad is destroyed so it
                                // does not hold resources while it is never shown.
                                if (admobAd != null) {
                                    unifiedNativeAd.destroy();
                                    return;
                                }
                                admobAd = unifiedNativeAd;
                                // Inflated without a parent. The view is attached to
                                // nativePlainContainer only at the end, after all its assets are
                                // bound.
                                NativeAdView adView = (NativeAdView) LayoutInflater.from(getAdapter().context)
                                        .inflate(R.layout.ad_native_admob_slider, null);

                                NativeAdUtils.bindMediaAndTexts(adView, (com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media), R.id.ad_headline,
                                        R.id.ad_body, R.id.ad_call_to_action);

                                NativeAdUtils.bindIconPriceStarStore(adView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars,
                                        R.id.ad_store);


                                // Headline, advertiser and media views are wired through the
                                // NativeAdUtils helpers. When the value they return is null, the
                                // body view is made invisible; otherwise the body is shown with
                                // getBody.
                                if (NativeAdUtils.bindMediaContent(unifiedNativeAd, NativeAdUtils.setTextAndGetMedia(
                                        unifiedNativeAd, (TextView) NativeAdUtils.bindAdvertiserAndGetHeadline(adView, R.id.ad_advertiser), adView)) == null) {
                                    (adView.getBodyView()).setVisibility(View.INVISIBLE);
                                } else {
                                    TextView tv = (TextView) NativeAdUtils.showBodyView(adView, View.VISIBLE);
                                    tv.setText(unifiedNativeAd.getBody());
                                }

                                // Each optional asset below follows the same rule: a missing value
                                // hides its view, and a present value shows and fills it.
                                // INVISIBLE keeps the layout space, while the icon uses GONE to
                                // remove it.
                                if (unifiedNativeAd.getCallToAction() == null) {
                                    (adView.getCallToActionView()).setVisibility(View.INVISIBLE);
                                } else {
                                    Button callToAction = (Button) NativeAdUtils.showCallToAction(adView, View.VISIBLE);
                                    callToAction.setText(unifiedNativeAd.getCallToAction());
                                }

                                if (unifiedNativeAd.getIcon() == null) {
                                    (adView.getIconView()).setVisibility(View.GONE);
                                } else {
                                    NativeAdUtils.bindIconImage((ImageView) adView.getIconView(), unifiedNativeAd.getIcon().getDrawable(), adView, View.VISIBLE);
                                }

                                if (unifiedNativeAd.getPrice() == null) {
                                    (adView.getPriceView()).setVisibility(View.INVISIBLE);
                                } else {
                                    TextView tv = (TextView) NativeAdUtils.showPrice(adView, View.VISIBLE);
                                    tv.setText(unifiedNativeAd.getPrice());
                                }

                                if (unifiedNativeAd.getStore() == null) {
                                    (adView.getStoreView()).setVisibility(View.INVISIBLE);
                                } else {
                                    TextView tv = (TextView) NativeAdUtils.showStore(adView, View.VISIBLE);
                                    tv.setText(unifiedNativeAd.getStore());
                                }

                                if (unifiedNativeAd.getStarRating() == null) {
                                    (adView.getStarRatingView()).setVisibility(View.INVISIBLE);
                                } else {
                                    NativeAdUtils.bindRatingBar(unifiedNativeAd, (RatingBar) adView.getStarRatingView(), adView, View.VISIBLE);
                                }

                                if (unifiedNativeAd.getAdvertiser() == null) {
                                    (adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
                                } else {
                                    NativeAdUtils.bindAdvertiser(unifiedNativeAd, (TextView) adView.getAdvertiserView(), adView, View.VISIBLE);
                                }

                                // setNativeAd has to come after the asset views are assigned,
                                // because AdMob registers clicks and impressions on the views set
                                // at that moment.
                                adView.setNativeAd(unifiedNativeAd);
                                VideoController videoController = unifiedNativeAd.getMediaContent().getVideoController();

                                // Lifecycle callbacks are attached only when the ad actually
                                // carries video.
                                if (videoController.hasVideoContent()) {
                                    videoController.setVideoLifecycleCallbacks(new ExitAdCallback(VideoAdapter2.this));
                                }

                                // Clears anything previously added. The adView is also detached
                                // from any existing parent, because ViewGroup.addView throws if a
                                // view already has a parent.
                                nativePlainContainer.removeAllViews();
                                if (adView.getParent() != null) {
                                    ((ViewGroup) adView.getParent()).removeView(adView);
                                }
                                nativePlainContainer.addView(adView);
                            }
                        });

                        // Video ads start muted.
                        VideoOptions requestVideoOptions = new VideoOptions.Builder()
                                .setStartMuted(true)

                                .build();

                        try {
                            builder.withNativeAdOptions(new NativeAdOptions.Builder()
                                    .setVideoOptions(requestVideoOptions).build());
                        } catch (RemoteException e) {
                            Log.e("", "Failed to specify native ad options", e);
                        }


                        // A failed AdMob load does nothing, so the row shows whatever
                        // nativePlainContainer already holds, which is empty if neither ad loaded.
                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                            }
                        });
                        AdLoader adLoader = builder.build();


                        AdRequest adRequest = new AdRequest.Builder().build();

                        try {
                            adLoader.loadAd(adRequest);
                        } catch (RemoteException e) {
                            Log.e("", "Failed to load ad.", e);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignores callbacks for an ad other than this holder's own request.
                        if (nativeAd == null || nativeAd != ad) {
                            return;
                        }
                        if (nativeAd != null) {
                            // Clears any earlier view registration before the ad is registered on
                            // the new views below.
                            nativeAd.unregisterView();
                        }

                        LayoutInflater inflater = LayoutInflater.from(context);
                        // Inflate the Ad view.
                        adContainer = (RelativeLayout) inflater.inflate(R.layout.nativeads_layout_slider, nativeAdLayout, false);

                        if (adContainer.getParent() != null) {
                            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                        }
                        nativePlainContainer.addView(adContainer);

                        // Add the AdOptions view
                        LinearLayout adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
                        // The AdOptionsView is inserted as the first child of the choices
                        // container. It is tied to this nativeAd and its layout.
                        AdOptionsView adOptionsView = new AdOptionsView(NativeAdViewHolder.this.getAdapter().context, nativeAd, nativeAdLayout);
                        adChoicesContainer.addView(adOptionsView, 0);

                        // Create native UI using the ad metadata.
                        MediaView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

                        // Set the Text.
                        nativeAdTitle.setText(nativeAd.getAdvertiserName());
                        nativeAdBody.setText(nativeAd.getAdBodyText());
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                        // The call-to-action button is shown only when the ad provides one,
                        // although its text is set either way.
                        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                        // Create a list of clickable views
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);

                        nativeAd.registerViewForInteraction(
                                adContainer,
                                nativeAdMedia,
                                nativeAdIcon,
                                clickableViews);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                    }
                };

                // The listener is attached through the load config, then loadAd runs
                // asynchronously, and the listener callbacks above fire later.
                NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();

                nativeAd.loadAd(loadAdConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Gives the anonymous listeners a reference to the enclosing adapter for its context.
         */
        final VideoAdapter2 getAdapter() {
            return VideoAdapter2.this;
        }
    }


    /**
     * Inner class that caches the video row's views for onBindViewHolder. Creating one also
     * replaces the adapter's favoritesDb with a new helper.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public JzvdStd videoPlayer;
        /**
         * Clickable containers for the action buttons. The icons and texts they wrap are held in
         * the fields below.
         */
        public RelativeLayout userButton, whatsappButton, downloadButton, favoriteButton, reportButton;

        public ImageView favoriteIcon, downloadIcon;
        public TextView songName, userName, downloadText;
        public ProgressBar downloadProgress;
        public CircularImageView userIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.videoplayer);
            userButton = itemView.findViewById(R.id.btn_user);
            whatsappButton = itemView.findViewById(R.id.btn_wtsp);
            downloadButton = itemView.findViewById(R.id.btn_download);
            favoriteButton = itemView.findViewById(R.id.btn_favorite);
            reportButton = itemView.findViewById(R.id.btn_report);
            favoriteIcon = itemView.findViewById(R.id.img_favorite);
            downloadIcon = itemView.findViewById(R.id.img_download);
            downloadText = itemView.findViewById(R.id.txt_download);
            downloadProgress = itemView.findViewById(R.id.download_progress);
            songName = itemView.findViewById(R.id.songname);
            userIcon = itemView.findViewById(R.id.usericon);
            userName = itemView.findViewById(R.id.username);


            // Writes the adapter-wide field, not a per-holder one, so every holder created
            // replaces the helper that all rows use.
            favoritesDb = new VideoDatabaseHelper(context);
        }
    }


}
