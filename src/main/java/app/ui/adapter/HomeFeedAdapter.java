/*
 * Drives a mixed feed in which each item's viewtype picks one of three row kinds: a video
 * thumbnail that reports taps to OnItemClickListener, a network native ad, or an in-house ad
 * fetched over Retrofit. Native ad rows request their ad when the holder is created, trying
 * Facebook first and switching to AdMob from the Facebook error callback. In-house ad rows share
 * one cached myadsmodel in adsModel: a bind without it starts a request, and the response fills
 * both the row and the cache for later binds. Rows whose item cannot be read become empty views.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.model.myadsmodel;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;

import app.ads.helper.NativeAdUtils;
import app.network.ApiClient;


import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; getItemViewType and onBindViewHolder read it by index, and getItemCount
     * calls size() with no null guard.
     */
    public final List<VideoColumname> items;
    public final Context context;
    public final OnItemClickListener listener;
    /**
     * In-house ad cache shared by every type-2 row; it stays null until a Retrofit response with a
     * body arrives, and nothing in this class clears it afterwards.
     */
    public myadsmodel adsModel;

    public HomeFeedAdapter(Context context, List<VideoColumname> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping: viewtype 1 gives 1 (network native ad), 2 gives 2 (in-house ad), any other
        // value such as 0 or 5 gives 0 (video). An index that makes items.get throw, or a null
        // item, gives 3, which onCreateViewHolder turns into an empty view.
        VideoColumname videoColumname = null;
        try {
            videoColumname = items.get(position);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (videoColumname == null) {
            return 3;
        } else {
            if (videoColumname.getViewtype() == 1) {
                return 1;
            } else if (videoColumname.getViewtype() == 2) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // The type is recomputed from the item, so the item must keep its kind between holder
        // creation and bind, as the casts below assume a matching holder. Types 1 and 3 need no
        // binding here: a native ad holder loads in its constructor and type 3 is an empty view.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // Any failure while binding a video row, including a wrong holder cast, is printed and
            // the rest of the binding is skipped.
            try {
                VideoViewHolder videoHolder = (VideoViewHolder) holder;
                VideoColumname model = items.get(position);

                RequestOptions requestOptions = new RequestOptions();
                // The adbg color fills the thumbnail until Glide finishes loading.
                requestOptions.placeholder(R.color.adbg);

                Glide.with(context)
                        .load(model.getVid_thumb())
                        .apply(requestOptions)
                        .into(videoHolder.thumbView);

                // The handler captures model and position at bind time, so taps report the item as
                // it was when the row was last bound.
                videoHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(model, position);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (viewType == 2) {
            AdViewHolder adHolder = (AdViewHolder) holder;

            // With a cached ad the row is filled at once and no request is made.
            if (adsModel != null) {
                try {
                    adHolder.clickArea.setVisibility(View.VISIBLE);
                    adHolder.titleText.setText(adsModel.adtitle);
                    adHolder.descText.setText(adsModel.addes);
                    adHolder.ctaText.setText(adsModel.adstype);

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.color.adbg);
                    Glide.with(context)
                            .load(adsModel.adsicon)
                            .apply(requestOptions)
                            .into(adHolder.iconView);

                    // Opens adsurl with ACTION_VIEW; NEW_TASK lets the start work from a
                    // non-activity context, and CLEAR_TOP is also set.
                    adHolder.clickArea.setOnClickListener(v -> {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adsModel.adsurl));
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(browserIntent);
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Hidden first, so the row stays blank while the request runs and after it fails.
                adHolder.clickArea.setVisibility(View.GONE);
                ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                // The request URL is kept Base64-encoded (URL-safe alphabet, no wrapping, no
                // padding) and decoded to a string here before being passed to Myads.
                byte[] decodedBytes = Base64.decode(AppData.myads(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                String url = new String(decodedBytes);

                // Until a successful response fills adsModel, each bind of a type-2 row starts its
                // own request, and the last response to arrive is the one left in the cache.
                apiInterface.Myads(url).enqueue(new Callback<myadsmodel>() {
                    @Override
                    public void onResponse(Call<myadsmodel> call, Response<myadsmodel> response) {
                        // A response with no body, such as an error status, hides the row and
                        // leaves adsModel null, so the next bind tries again.
                        if (response.body() != null) {
                            try {
                                adHolder.clickArea.setVisibility(View.VISIBLE);
                                // Storing the body here is what lets later binds take the cached
                                // branch above.
                                adsModel = response.body();

                                adHolder.titleText.setText(adsModel.adtitle);
                                adHolder.descText.setText(adsModel.addes);
                                adHolder.ctaText.setText(adsModel.adstype);

                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.placeholder(R.color.adbg);

                                Glide.with(context)
                                        .load(adsModel.adsicon)
                                        .apply(requestOptions)
                                        .into(adHolder.iconView);

                                adHolder.clickArea.setOnClickListener(v -> {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adsModel.adsurl));
                                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(browserIntent);
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            adHolder.clickArea.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<myadsmodel> call, Throwable t) {
                        // On a network or conversion failure the row stays hidden and the cache
                        // stays empty, so the next bind retries.
                        adHolder.clickArea.setVisibility(View.GONE);
                        t.printStackTrace();
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 to 2 each get their own layout. Any other type, including 3 from
        // getItemViewType, gets an empty row.
        if (viewType == 0) {
            View videoView = NativeAdUtils.inflateLayout(parent, R.layout.videoadapter_q, parent, false);
            return new VideoViewHolder(videoView);
        }
        if (viewType == 1) {
            // Type 1 holders start loading an ad as soon as they are constructed, so each created
            // holder makes its own request, while rebinding a recycled one makes none.
            View nativeView = NativeAdUtils.inflateLayout(parent, R.layout.native_layer, parent, false);
            return new NativeAdViewHolder(nativeView);
        }

        if (viewType == 2) {
            View adView = NativeAdUtils.inflateLayout(parent, R.layout.videoadapter_myads, parent, false);
            return new AdViewHolder(adView);
        }

        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    /**
     * Views of a video row: the thumbnail target and the layout that takes the tap.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public LinearLayout clickLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.video_thumb);
            clickLayout = itemView.findViewById(R.id.Video_Click);
        }
    }

    /**
     * Views of an in-house ad row; clickArea is both the tap target and the view hidden while no
     * ad data is available.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView descText;
        public TextView ctaText;
        public ImageView iconView;
        public RelativeLayout clickArea;

        public AdViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.adtitle);
            descText = itemView.findViewById(R.id.addes);
            ctaText = itemView.findViewById(R.id.btn_install);
            RelativeLayout iconClick = itemView.findViewById(R.id.btnbg);
            iconView = itemView.findViewById(R.id.adicon);
            clickArea = itemView.findViewById(R.id.ads_Click);
        }
    }

    /**
     * Inner rather than static so it can use the adapter's context and pass HomeFeedAdapter.this
     * to AdLoadCallback. Loading starts in the constructor, and the holder keeps the loaded ad
     * objects.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        /**
         * Facebook native ad created per holder; onAdLoaded compares incoming ads against this
         * field.
         */
        public NativeAd nativeAd;
        public NativeAdLayout nativeAdLayout;
        /**
         * adHolder is the native_plain container that receives whichever ad view loads;
         * adContainer is the Facebook ad layout added to it.
         */
        public RelativeLayout adContainer, adHolder;
        /**
         * Set only from the AdMob fallback, and also marks that the fallback has already shown an
         * ad.
         */
        public com.google.android.gms.ads.nativead.NativeAd admobAd;


        public NativeAdViewHolder(View adView) {
            super(adView);

            // Any exception during setup or the load call is printed, leaving the row with only
            // its inflated layout.
            try {
                nativeAd = new NativeAd(context, AppData.facebookNativeId);
                adHolder = adView.findViewById(R.id.native_plain);
                nativeAdLayout = adView.findViewById(R.id.native_layout);

                // These callbacks run after the constructor returns, so they rely on adHolder and
                // nativeAdLayout having been found above.
                NativeAdListener nativeAdListener = new NativeAdListener(){
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        // Facebook ad failed, fall back to an AdMob native ad
                        AdLoader.Builder builder = new AdLoader.Builder(context, AppData.admobNativeId);
                        // Registers the AdMob delivery handler first; options and the ad listener
                        // are added below, then the loader is built and one request is sent.
                        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {

                            @Override
                            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {

                                // Only the first AdMob ad delivered to this holder is shown. Any
                                // later one is destroyed and the method returns.
                                if (admobAd != null) {

                                    unifiedNativeAd.destroy();

                                    return;
                                }

                                admobAd = unifiedNativeAd;

                                // Inflated with no parent so it can be attached to adHolder
                                // further down.
                                NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_native_admob, null);

                                // Asset view ids are handed to the NativeAdUtils helpers before
                                // any asset value is checked below.
                                NativeAdUtils.bindMediaAndTexts(adView, adView.findViewById(R.id.ad_media), R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                                NativeAdUtils.bindIconPriceStarStore(adView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);

                                TextView headline = (TextView) NativeAdUtils.bindAdvertiserAndGetHeadline(adView, R.id.ad_advertiser);

                                // Body visibility follows what this NativeAdUtils chain returns,
                                // not a direct getBody() check; a null result makes the body
                                // invisible.
                                if (NativeAdUtils.bindMediaContent(unifiedNativeAd, NativeAdUtils.setTextAndGetMedia(unifiedNativeAd, headline, adView)) == null) {
                                    adView.getBodyView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showBodyView(adView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
                                }

                                // Each missing optional asset below hides its view; INVISIBLE
                                // keeps the view's space, while the icon uses GONE and gives its
                                // space up.
                                if (unifiedNativeAd.getCallToAction() == null) {
                                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((Button) NativeAdUtils.showCallToAction(adView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
                                }

                                if (unifiedNativeAd.getIcon() == null) {
                                    adView.getIconView().setVisibility(View.GONE);
                                } else {
                                    ImageView icView = (ImageView) adView.getIconView();
                                    NativeAdUtils.bindIconImage(icView, unifiedNativeAd.getIcon().getDrawable(), adView, View.VISIBLE);
                                }

                                if (unifiedNativeAd.getPrice() == null) {
                                    adView.getPriceView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showPrice(adView, View.VISIBLE)).setText(unifiedNativeAd.getPrice());
                                }

                                if (unifiedNativeAd.getStore() == null) {
                                    adView.getStoreView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showStore(adView, View.VISIBLE)).setText(unifiedNativeAd.getStore());
                                }

                                if (unifiedNativeAd.getStarRating() == null) {
                                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                                } else {
                                    RatingBar ratingBar = (RatingBar) adView.getStarRatingView();
                                    NativeAdUtils.bindRatingBar(unifiedNativeAd, ratingBar, adView, View.VISIBLE);
                                }

                                if (unifiedNativeAd.getAdvertiser() == null) {
                                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                                } else {
                                    TextView advertiserView = (TextView) adView.getAdvertiserView();
                                    NativeAdUtils.bindAdvertiser(unifiedNativeAd, advertiserView, adView, View.VISIBLE);
                                }

                                // Called after every asset view is filled, so the ad is attached
                                // to a fully populated view.
                                adView.setNativeAd(unifiedNativeAd);

                                VideoController videoController = unifiedNativeAd.getMediaContent().getVideoController();

                                // AdLoadCallback is registered only when the ad has video. Its
                                // body is empty, so nothing reacts to the event.
                                if (videoController.hasVideoContent()) {
                                    videoController.setVideoLifecycleCallbacks(new AdLoadCallback(HomeFeedAdapter.this));
                                }

                                // Clearing first drops whatever adHolder already holds, a Facebook
                                // layout included; the parent check avoids the
                                // IllegalStateException Android raises when a view that already
                                // has a parent is added.
                                adHolder.removeAllViews();

                                if (adView.getParent() != null) {
                                    ((ViewGroup) adView.getParent()).removeView(adView);
                                }
                                adHolder.addView(adView);
                            }
                        });

                        // The muted start goes in through NativeAdOptions; if setting the options
                        // throws, the loader is still built without them.
                        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

                        try {
                            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
                        } catch (RemoteException e) {
                            Log.e("", "Failed to specify native ad options", e);
                        }
                        // AdMob load failures are ignored, so a row whose two sources both fail
                        // stays as inflated.
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadError) {
                            }
                        };
                        builder.withAdListener(adListener);

                        AdLoader adLoader = builder.build();

                        AdRequest adRequest = new AdRequest.Builder().build();

                        try {
                            // One request for one ad; a RemoteException here is only logged.
                            adLoader.loadAd(adRequest);
                        } catch (RemoteException e) {
                            Log.e("", "Failed to load ad.", e);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignores callbacks for any ad object other than this holder's own
                        // nativeAd.
                        if (nativeAd == null || nativeAd != ad) {
                            return;
                        }

                        if (nativeAd != null) {
                            // Clears any earlier view registration before the new layout is
                            // registered below.
                            nativeAd.unregisterView();
                        }

                        LayoutInflater inflater = LayoutInflater.from(context);

                        // nativeAdLayout only supplies layout parameters for inflation; the result
                        // is attached to adHolder, not to nativeAdLayout.
                        adContainer = (RelativeLayout) inflater.inflate(R.layout.nativeads_layout, nativeAdLayout, false);

                        if (adContainer.getParent() != null) {
                            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                        }

                        adHolder.addView(adContainer);

                        // The AdChoices container is looked up from the whole row, not from
                        // adContainer, and the options view is inserted at index 0.
                        LinearLayout adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
                        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
                        adChoicesContainer.addView(adOptionsView, 0);

                        MediaView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

                        nativeAdTitle.setText(nativeAd.getAdvertiserName());
                        nativeAdBody.setText(nativeAd.getAdBodyText());
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                        // The call-to-action text is set even when the button is hidden, and
                        // INVISIBLE keeps its space reserved.
                        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                        // Only the title and call-to-action respond to taps; the media and icon
                        // views are passed separately as their own targets.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);

                        nativeAd.registerViewForInteraction(adContainer, nativeAdMedia, nativeAdIcon, clickableViews);
                    }

                    // Click, impression and media-download events are received but not acted on.
                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };

                // The listener travels in the load config, so it must be attached before loadAd is
                // called.
                NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAd
                        .buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build();
                nativeAd.loadAd(loadAdConfig);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Receives the video item and the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(VideoColumname model, int position);
    }
}
