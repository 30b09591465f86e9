/*
 * Shows a RecyclerView feed of quote images mixed with ad rows. getItemViewType turns each item's
 * view type into a holder type: 0 for a quote, 1 for a native ad, 2 for a house ad and 3 for a
 * blank row. onCreateViewHolder builds the matching holder. onBindViewHolder fills quote rows from
 * a saved local copy or a remote image URL, sets their favorite state from VideoDatabaseHelper and
 * wires their buttons. It fills house-ad rows from a cached or freshly fetched myadsmodel.
 * Native-ad holders load their own ad when they are built. All click handlers cast the listener to
 * PlayerActivity_Q.ItemListener and start screens from its activity.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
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
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.model.myadsmodel;
import com.studio.fullscreen.videostatus.hindistatus.player.PlayerActivity_Q.ItemListener;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.studio.fullscreen.videostatus.hindistatus.userlogin.User_Profile_Visit;
import com.wang.avi.AVLoadingIndicatorView;

import app.ads.helper.NativeAdUtils;
import app.network.ApiClient;
import app.player.callbacks.PlayerQueueDismissClickListener;
import app.player.callbacks.PlayerQueueReportClickListener;
import app.videodb.VideoDatabaseHelper;


import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All rows share three pieces of state: one favorites helper, one cached house ad and one quote
 * file path field. Holders read these at bind time instead of keeping their own copies.
 */
public class QuotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide requests, drawables, the database helper, storage directories and starting
     * the house-ad intent.
     */
    public final Context context;
    /**
     * The caller's list, kept by reference and not copied here. getItemCount and every bind read
     * it directly, so the adapter must be notified after the caller changes it.
     */
    public final List<VideoColumname> items;

    /**
     * Declared as the empty QuoteActionListener, but the profile, favorite and report handlers
     * cast it to PlayerActivity_Q.ItemListener. A listener of any other type throws
     * ClassCastException when one of those buttons is tapped.
     */
    public QuoteActionListener listener;

    /**
     * Overwritten on each bind of a quote row whose t is "q". It holds the path for the most
     * recently bound quote, not for any particular row.
     */
    public File imageFile;
    /**
     * Null until the first successful house-ad fetch. After that every type 2 row binds from this
     * one object and makes no further request.
     */
    public myadsmodel ad;

    /**
     * Declares no methods. It serves only as the type of the constructor argument and the listener
     * field.
     */
    public interface QuoteActionListener {
    }

    /**
     * Backs both the favorite icon shown at bind time and the toggle in the favorite button, for
     * all rows.
     */
    public VideoDatabaseHelper favorites;

    public QuotesAdapter(Context context, List<VideoColumname> items, QuoteActionListener itemListener) {
        this.context = context;
        this.items = items;
        this.listener = itemListener;

        favorites = new VideoDatabaseHelper(context);

        context.getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);


    }

    /**
     * Runtime permissions start at API 23 (M), so older devices return true without a check; on
     * newer ones the WRITE_EXTERNAL_STORAGE grant decides. A null adapter throws
     * NullPointerException first, and any exception from the check is printed and then rethrown to
     * the caller.
     */
    public static boolean hasStoragePermission(QuotesAdapter adapter) {
        Objects.requireNonNull(adapter);
        try {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || adapter.context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public int getItemCount() {
        // Counts every item, including ad rows and rows that later map to the blank type 3.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // An index that makes get throw is caught and leaves item null, so it falls into the blank
        // type below instead of failing the layout pass.
        VideoColumname item = null;

        try {
            item = items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item == null) {
            // No item carries type 3 through the checks below, so it marks a row with no usable
            // item. onCreateViewHolder gives it an empty placeholder view.
            return 3;
        }

        // Only view types 1 and 2 are passed through. Any other value becomes 0, so an item with
        // view type 5 binds as a quote row.
        if (item.getViewtype() == 1) {
            return 1;
        } else if (item.getViewtype() == 2) {
            return 2;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Recomputed from the position instead of read from the holder, so the casts below assume
        // the holder was created for this position's type. Types 1 and 3 get no binding here,
        // because native-ad holders fill themselves in their constructor.
        int viewType = getItemViewType(position);

        //Load Video Data

        if (viewType == 0) {
            // Any exception while binding a quote row, including a failed holder cast, is printed,
            // and the row is left partly bound.
            try {
                final VideoViewHolder quoteHolder = (VideoViewHolder) holder;
                final VideoColumname data = items.get(position);

                // The profile drawable shows while the pic URL loads. No error drawable is set, so
                // Glide keeps showing it when the load fails.
                RequestOptions options = new RequestOptions().placeholder(R.drawable.profile);
                Glide.with(context).load(data.getPic()).apply(options).into(quoteHolder.userIcon);
                quoteHolder.userName.setSelected(true);
                // No separator is put between the parts, so first name "ab" and last name "cd"
                // give "@abcd". A null part is concatenated as the text "null".
                String name = "@" + data.getFirstname() + data.getLastname();
                quoteHolder.userName.setText(name);


                // Favorite state and the quote image are set only when t is exactly "q". Calling
                // equals on the literal means a null t just skips this block.
                if ("q".equals(data.getT())) {
                    try {
                        // Both states are set explicitly because a recycled holder may still show
                        // another row's icon. Context.getDrawable(int) exists from API 21, so
                        // older devices use the Resources form.
                        if (favorites.isFavoriteQ(data.getId())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                quoteHolder.favoriteImage.setImageDrawable(context.getDrawable(R.drawable.ic_favorite_click));
                            } else {
                                quoteHolder.favoriteImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_click));
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                quoteHolder.favoriteImage.setImageDrawable(context.getDrawable(R.drawable.ic_favorite_white));
                            } else {
                                quoteHolder.favoriteImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_white));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Above API 29 (Q) the file lives in the app-specific pictures directory,
                    // otherwise in the shared public one. The path is
                    // `<pictures>/<AppData.quotesFolder>/Quotes<id><AppData.fileSuffix>.jpg`, so id 42 gives
                    // `Quotes42` followed by AppData.fileSuffix and ".jpg".
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        imageFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + AppData.quotesFolder + "/Quotes" + data.getId() + AppData.fileSuffix + ".jpg");
                    } else {
                        imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + AppData.quotesFolder + "/Quotes" + data.getId() + AppData.fileSuffix + ".jpg");
                    }
                    // A saved copy means the quote was downloaded before. The button then shows a
                    // share icon and the image is decoded from disk instead of fetched.
                    if (imageFile.exists()) {

                        quoteHolder.downloadButton.setClickable(true);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            quoteHolder.downloadImage.setImageDrawable(context.getDrawable(R.drawable.ic_share_white));
                        } else {
                            quoteHolder.downloadImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_share_white));
                        }

                        // A load still pending from the holder's earlier row would overwrite the
                        // local copy, and its spinner would stay.
                        Glide.with(context).clear(quoteHolder.originalImage);
                        quoteHolder.progressIndicator.setVisibility(View.GONE);
                        // decodeFile returns null for a file it cannot decode, and setting a null
                        // bitmap leaves the ImageView empty.
                        Bitmap imgBitmap = BitmapFactory.decodeFile(imageFile.toString());
                        quoteHolder.originalImage.setImageBitmap(imgBitmap);

                    } else {

                        // No saved copy: the download icon is shown and the image is fetched from
                        // getVid_url. The spinner stays visible until Glide reports success or
                        // failure.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            quoteHolder.downloadImage.setImageDrawable(context.getDrawable(R.drawable.ic_download_white));
                        } else {
                            quoteHolder.downloadImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_download_white));
                        }

                        try {
                            quoteHolder.progressIndicator.setVisibility(View.VISIBLE);
                            // Both callbacks return false, so Glide still does its default
                            // handling and puts the result into originalImage. The callbacks only
                            // hide the spinner.
                            Glide.with(context).load(data.getVid_url()).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    quoteHolder.progressIndicator.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    quoteHolder.progressIndicator.setVisibility(View.GONE);

                                    return false;
                                }
                            }).into(quoteHolder.originalImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                //User Profile
                quoteHolder.userButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Unlike the holder binding, this cast and null check are outside any try,
                        // so a missing or mismatched listener throws from the click itself.
                        ItemListener itemListener = (ItemListener) listener;

                        Objects.requireNonNull(itemListener);

                        // data is the item captured at bind time. The profile screen gets its
                        // first name, last name, pic and u_id as extras and is started from the
                        // listener's activity.
                        Intent intent = new Intent(itemListener.activity.getApplicationContext(), User_Profile_Visit.class);
                        intent.putExtra("firstname", data.getFirstname());
                        intent.putExtra("lastname", data.getLastname());
                        intent.putExtra("pic", data.getPic());
                        intent.putExtra("u_id", data.getU_id());

                        itemListener.activity.startActivity(intent);
                    }
                });

                //Whatsapp Share
                quoteHolder.whatsappButton.setOnClickListener(new WhatsappShareListener(this, data, quoteHolder));

                //Download Click

                quoteHolder.downloadButton.setOnClickListener(new DownloadClickListener(this, data, position, quoteHolder));

                //Favorite Button
                quoteHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The listener is never used in this handler, yet the cast still requires
                        // it to be a non-null ItemListener. Otherwise this throws before any
                        // database work.
                        Objects.requireNonNull((ItemListener) listener);
                        if ("q".equals(data.getT())) {
                            try {
                                // Toggle. A quote not yet stored is inserted, and the filled icon
                                // is shown only if the insert reports success. A stored quote is
                                // deleted and the outline icon is shown whatever the delete
                                // returns.
                                if (!favorites.isFavoriteQ(data.getId())) {
                                    // The stored row copies the title, video URL, thumbnail,
                                    // language, t, owner id, both name parts and pic from the
                                    // bound item.
                                    if (favorites.insertFavoriteQ(data.getId(), data.getTitle(), data.video_url, data.video_thumb, data.language, data.getT(), data.getU_id(), data.getFirstname(), data.lastname, data.getPic())) {

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            quoteHolder.favoriteImage.setImageDrawable(context.getDrawable(R.drawable.ic_favorite_click));
                                        } else {
                                            quoteHolder.favoriteImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_click));
                                        }
                                    }
                                } else {
                                    favorites.deleteFavoriteQ(data.getId());
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        quoteHolder.favoriteImage.setImageDrawable(context.getDrawable(R.drawable.ic_favorite_white));
                                    } else {
                                        quoteHolder.favoriteImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_white));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                //Report
                quoteHolder.reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ItemListener itemListener = (ItemListener) listener;
                        Objects.requireNonNull(itemListener);

                        try {
                            // The dialog is built on the listener's activity, since a dialog
                            // window needs an Activity context. It is not cancelable, so back
                            // presses and taps outside leave it open.
                            final Dialog dialog = new Dialog(itemListener.activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.report_dialog);

                            dialog.show();

                            // A layout without either id gives null here, and the next call then
                            // throws NullPointerException, which the catch prints.
                            TextView cancelButton = dialog.findViewById(R.id.cancel_btn);
                            TextView okButton = dialog.findViewById(R.id.ok_btn);

                            // Both handlers receive the dialog. The ok handler also gets the item
                            // being reported.
                            cancelButton.setOnClickListener(new PlayerQueueDismissClickListener(itemListener, dialog));
                            okButton.setOnClickListener(new PlayerQueueReportClickListener(itemListener, dialog, data));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // House-ad row. With an ad already cached, the row binds at once. Otherwise it is hidden
        // and an asynchronous fetch fills it, and every ad row bound while the cache is still null
        // starts its own request.
        if (viewType == 2) {
            final AdViewHolder adHolder = (AdViewHolder) holder;
            if (ad != null) {

                try {
                    adHolder.adClickArea.setVisibility(View.VISIBLE);
                    adHolder.adTitle.setText(ad.adtitle);
                    adHolder.adDesc.setText(ad.addes);
                    adHolder.installButton.setText(ad.adstype);

                    RequestOptions options = new RequestOptions().placeholder(R.color.adbg);
                    Glide.with(context).load(ad.adsicon).apply(options).into(adHolder.adIcon);
                    adHolder.adClickArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The ad field is read at click time, so the tap opens whichever ad is
                            // cached then. FLAG_ACTIVITY_NEW_TASK lets the start succeed even when
                            // context is not an Activity.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.adsurl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // Hidden first so the recycled row shows nothing until the response arrives.
                adHolder.adClickArea.setVisibility(View.GONE);

                ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                // AppData.myads() is stored Base64-encoded
                byte[] data = Base64.decode(AppData.myads(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                // enqueue runs the call in the background. Retrofit on Android delivers these
                // callbacks on the main thread, so they can update views directly.
                apiInterface.Myads(new String(data)).enqueue(new Callback<myadsmodel>() {
                    @Override
                    public void onResponse(Call<myadsmodel> call, Response<myadsmodel> response) {
                        // Retrofit gives a null body for unsuccessful responses, which keeps the
                        // row hidden. A non-null body is first cached in ad so that later ad rows
                        // reuse it.
                        if (response.body() != null) {

                            try {
                                adHolder.adClickArea.setVisibility(View.VISIBLE);

                                ad = response.body();
                                adHolder.adTitle.setText(ad.adtitle);
                                adHolder.adDesc.setText(ad.addes);
                                adHolder.installButton.setText(ad.adstype);

                                RequestOptions options = new RequestOptions().placeholder(R.color.adbg);
                                Glide.with(context).load(ad.adsicon).apply(options).into(adHolder.adIcon);
                                adHolder.adClickArea.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.adsurl));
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

                    @Override
                    public void onFailure(Call<myadsmodel> call, Throwable t) {
                        // Network or conversion failures hide the row and leave ad null, so the
                        // next bind of an ad row tries again.
                        t.printStackTrace();
                        adHolder.adClickArea.setVisibility(View.GONE);
                    }
                });

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 gets the quote layout, 1 the native-ad container and 2 the house-ad layout. Any
        // other type, including 3 from getItemViewType, gets a holder wrapping an empty View.
        if (viewType == 0) {
            View view = NativeAdUtils.inflateLayout(viewGroup, R.layout.videoadapter_q_slider, viewGroup, false);
            return new VideoViewHolder(view);
        } else if (viewType == 1) {
            View view = NativeAdUtils.inflateLayout(viewGroup, R.layout.native_layer_slider, viewGroup, false);
            return new NativeAdViewHolder(view);
        } else if (viewType == 2) {
            View view = NativeAdUtils.inflateLayout(viewGroup, R.layout.videoadapter_myadsslider, viewGroup, false);
            return new AdViewHolder(view);
        }
        return new RecyclerView.ViewHolder(new View(viewGroup.getContext())) {
        };
    }


    /**
     * Returns a new ARGB_8888 bitmap the size of src with the logo in its bottom-right corner, and
     * src itself is not drawn on. If creating the bitmap throws, the result is null. A later
     * failure, such as the logo resource not decoding, returns the copy without a logo.
     */
    public Bitmap addWatermark(Bitmap src) {
        Bitmap resultBitmap = null;
        try {
            int w = src.getWidth();
            int h = src.getHeight();
            resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(src, 0f, 0f, paint);


            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logovidfog);

            // The logo is scaled to 8% of the image height and keeps its aspect ratio. For a
            // 1000x800 source and a 200x100 logo: iconHeight is 64 and scale is 0.64, so the
            // scaled logo is 128x64. It is moved to (872, 736) and covers x 872 to 1000, y 736 to
            // 800.
            double iconHeight = h * 0.08;

            float scale = (float) (iconHeight / (float) logo.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // mapRect measures the logo after scaling. postTranslate is added after the scale, so
            // the offset is in output pixels and is not scaled itself.
            RectF logoRect = new RectF(0f, 0f, logo.getWidth(), logo.getHeight());
            matrix.mapRect(logoRect);
            matrix.postTranslate(w - logoRect.width(), h - logoRect.height());

            canvas.drawBitmap(logo, matrix, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }


    //NATIVE ADS
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Facebook ad's inflated layout, which is added to plainContainer once that ad loads.
         */
        public RelativeLayout adLayout;
        public NativeAd fbNativeAd;
        public com.google.android.gms.ads.nativead.NativeAd admobNativeAd;
        /**
         * Used only as the parent that supplies layout params when the Facebook layout is
         * inflated, and as the layout given to AdOptionsView.
         */
        public NativeAdLayout nativeAdLayout;
        /**
         * Both ad paths put their view here. The AdMob path clears it first, while the Facebook
         * path adds to what is already there.
         */
        public RelativeLayout plainContainer;

        /**
         * Loading starts when the holder is created, not when it is bound. A Facebook native ad is
         * requested, and an AdMob loader is built only in its onError. onBindViewHolder never
         * touches this holder, so whatever ad it gets stays through every rebind. A setup
         * exception is printed, and the holder is left without an ad.
         */
        public NativeAdViewHolder(View view) {
            super(view);
            try {
                fbNativeAd = new NativeAd(context, AppData.facebookNativeId);

                plainContainer = view.findViewById(R.id.native_plain);
                nativeAdLayout = view.findViewById(R.id.native_layout);
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // Fall back to an AdMob native ad
                        AdLoader.Builder builder = new AdLoader.Builder(context, AppData.admobNativeId);
                        com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener loadedListener = new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {

                                // Only the first AdMob ad is kept per holder. Any later one is
                                // destroyed and not shown.
                                if (admobNativeAd != null) {
                                    nativeAd.destroy();
                                    return;
                                }
                                admobNativeAd = nativeAd;

                                NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.
                                        ad_native_admob_slider, null);

                                NativeAdUtils.bindMediaAndTexts(adView,
                                        (com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media),
                                        R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                                NativeAdUtils.bindIconPriceStarStore(adView, R.id.ad_app_icon, R.id.ad_price,
                                        R.id.ad_stars, R.id.ad_store);
                                // The body view is hidden when the nested NativeAdUtils chain
                                // returns null. Otherwise it is shown with the ad's body text.
                                if (NativeAdUtils.bindMediaContent(nativeAd,
                                        NativeAdUtils.setTextAndGetMedia(nativeAd,
                                                (TextView) NativeAdUtils.bindAdvertiserAndGetHeadline(adView, R.id.ad_advertiser), adView)) == null) {
                                    adView.getBodyView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showBodyView(adView, View.VISIBLE)).setText(nativeAd.getBody());
                                }
                                // Each optional asset below is shown with its value when present.
                                // A missing one is set INVISIBLE, which keeps its layout space,
                                // except the icon, which is set GONE and collapses.
                                if (nativeAd.getCallToAction() == null) {
                                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((Button) NativeAdUtils.showCallToAction(adView, View.VISIBLE)).setText(nativeAd.getCallToAction());
                                }
                                if (nativeAd.getIcon() == null) {
                                    adView.getIconView().setVisibility(View.GONE);
                                } else {
                                    NativeAdUtils.bindIconImage((ImageView) adView.getIconView(), nativeAd.getIcon().getDrawable(), adView, View.VISIBLE);
                                }
                                if (nativeAd.getPrice() == null) {
                                    adView.getPriceView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showPrice(adView, View.VISIBLE)).setText(nativeAd.getPrice());
                                }
                                if (nativeAd.getStore() == null) {
                                    adView.getStoreView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showStore(adView, View.VISIBLE)).setText(nativeAd.getStore());
                                }
                                if (nativeAd.getStarRating() == null) {
                                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                                } else {
                                    NativeAdUtils.bindRatingBar(nativeAd, (RatingBar) adView.getStarRatingView(), adView, View.VISIBLE);
                                }
                                if (nativeAd.getAdvertiser() == null) {
                                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                                } else {
                                    NativeAdUtils.bindAdvertiser(nativeAd, (TextView) adView.getAdvertiserView(), adView, View.VISIBLE);
                                }
                                // Called after the asset views above are filled, tying adView to
                                // this ad object.
                                adView.setNativeAd(nativeAd);
                                // Video lifecycle callbacks are attached only when the ad's media
                                // carries video.
                                VideoController videoController = nativeAd.getMediaContent().getVideoController();
                                if (videoController.hasVideoContent()) {
                                    videoController.setVideoLifecycleCallbacks(new AdEventCallback(QuotesAdapter.this));
                                }

                                // Removes anything already in the container before the AdMob view
                                // is added.
                                plainContainer.removeAllViews();
                                // adView was inflated with no parent. The check guards addView,
                                // which throws IllegalStateException for a view that already has a
                                // parent.
                                if (adView.getParent() != null) {
                                    ((ViewGroup) adView.getParent()).removeView(adView);
                                }
                                plainContainer.addView(adView);

                            }
                        };

                        builder.forNativeAd(loadedListener);

                        // Video ads start muted.
                        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

                        // Bind the native ad options to the ad Loader.
                        try {
                            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
                        } catch (RemoteException e) {
                            Log.e("", "Failed to specify native ad options", e);
                        }

                        // Failures are ignored, and nothing is added to plainContainer.
                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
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

                        // Ignores callbacks for any ad object other than this holder's own
                        // request.
                        if (fbNativeAd == null || fbNativeAd != ad) {
                            return;
                        }

                        if (fbNativeAd != null) {
                            // Drops any earlier registration before the freshly inflated views are
                            // registered below.
                            fbNativeAd.unregisterView();
                        }

                        // Inflate Native Ad into Container
                        LayoutInflater inflater = LayoutInflater.from(context);
                        // attachToRoot is false, so nativeAdLayout only supplies layout params.
                        // The view is then added to plainContainer instead.
                        adLayout = (RelativeLayout) inflater.inflate(R.layout.nativeads_layout_slider, nativeAdLayout, false);
                        if (adLayout.getParent() != null) {
                            ((ViewGroup) adLayout.getParent()).removeView(adLayout);
                        }
                        plainContainer.addView(adLayout);


                        // Add the AdOptionsView
                        LinearLayout adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
                        AdOptionsView adOptionsView = new AdOptionsView(context, fbNativeAd, nativeAdLayout);
                        adChoicesContainer.addView(adOptionsView, 0);

                        // Create native UI using the ad metadata.
                        MediaView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

                        // Set the Text.
                        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                        nativeAdBody.setText(fbNativeAd.getAdBodyText());
                        nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                        // The call-to-action button keeps its layout space but is invisible when
                        // the ad has no call to action.
                        nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

                        // Create a list of clickable views
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);

                        // Register the Title and CTA button to listen for clicks.

                        fbNativeAd.registerViewForInteraction(
                                adLayout,
                                nativeAdMedia,
                                nativeAdIcon,
                                clickableViews
                        );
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
                // Results arrive only through this listener, so it is attached through the load
                // config before loadAd is called.
                NativeAdBase.NativeLoadAdConfig nativeAdConfig = fbNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                // load the ad
                fbNativeAd.loadAd(nativeAdConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Looks up the quote row's views once per holder, so binds skip findViewById. The holder is
     * built only from videoadapter_q_slider, and any id missing there is stored as null; the
     * bind's catch then prints the resulting exception.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public CircularImageView userIcon;
        public TextView userName;
        public ImageView originalImage;
        public RelativeLayout userButton;
        public RelativeLayout whatsappButton;
        public RelativeLayout downloadButton;
        public RelativeLayout favoriteButton;
        public RelativeLayout reportButton;

        public ImageView favoriteImage, downloadImage;
        public ProgressBar downloadProgress;
        public TextView downloadText;

        /**
         * Shown while the remote quote image loads and hidden by either Glide callback, or at once
         * when a saved copy exists.
         */
        public AVLoadingIndicatorView progressIndicator;

        public VideoViewHolder(View view) {
            super(view);

            userButton = view.findViewById(R.id.btn_user);
            originalImage = view.findViewById(R.id.img_original);
            whatsappButton = view.findViewById(R.id.btn_wtsp);
            downloadButton = view.findViewById(R.id.btn_download);
            favoriteButton = view.findViewById(R.id.btn_favorite);
            reportButton = view.findViewById(R.id.btn_report);
            favoriteImage = view.findViewById(R.id.img_favorite);
            downloadImage = view.findViewById(R.id.img_download);
            downloadProgress = view.findViewById(R.id.download_progress);
            downloadText = view.findViewById(R.id.txt_download);
            progressIndicator = view.findViewById(R.id.progressbar);
            userIcon = view.findViewById(R.id.usericon);
            userName = view.findViewById(R.id.username);

            favorites = new VideoDatabaseHelper(context);
        }
    }


    /**
     * Static because it needs no adapter state. adClickArea is both the view hidden while no ad is
     * available and the tap target that opens the ad URL.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public TextView adTitle;
        public TextView adDesc;
        public TextView installButton;
        public LinearLayout adClickArea;
        public ImageView adIcon;

        public AdViewHolder(View view) {
            super(view);
            adTitle = view.findViewById(R.id.adtitle);
            adDesc = view.findViewById(R.id.addes);
            installButton = view.findViewById(R.id.btn_install);
            RelativeLayout btnBg = view.findViewById(R.id.btnbg);
            adIcon = view.findViewById(R.id.adicon);
            adClickArea = view.findViewById(R.id.ads_Click);
        }
    }
}
