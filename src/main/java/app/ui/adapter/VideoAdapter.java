/*
 * Feeds a RecyclerView with a list of videos in which each item's viewtype picks one of four rows:
 * a video card (0), a native ad slot (1), a house ad (2), or an empty row (3) when the item can't
 * be read. getItemViewType chooses the type, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills only video and house-ad rows. A native ad holder loads its own ad when
 * created, trying Facebook first and AdMob after a Facebook error. House-ad rows share one
 * adsModel fetched with Retrofit; until a response sets it, each bind of such a row sends its own
 * request.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Must not be null, since getItemCount calls size on it directly; each item's viewtype decides
     * which row it gets.
     */
    public final List<VideoColumname> videos;
    public final OnVideoClickListener clickListener;
    /**
     * House-ad data shared by every type 2 row; null until a request succeeds, after which binds
     * reuse it without a network call.
     */
    public myadsmodel adsModel;

    public interface OnVideoClickListener {
        /**
         * Called for type 0 rows with the bound video and the position captured when the row was
         * bound.
         */
        void onItemClick(VideoColumname video, int position);
    }

    public VideoAdapter(Context context, List<VideoColumname> videos, OnVideoClickListener clickListener) {
        this.context = context;
        this.videos = videos;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
         // Starts null so that a failed lookup falls through to type 3.
         VideoColumname  video = null;
        // An out-of-range position throws and is caught; for example position 5 in a list of 5
        // items prints the trace and yields type 3, as does a null element.
        try {
            video = videos.get(position);
        }catch(Exception e){
            e.printStackTrace();
        }


        // Type 3 gets an empty row from onCreateViewHolder.
        if (video == null) {
            return 3;
        } else if (video.getViewtype() == 1) {
            return 1;
        } else if (video.getViewtype() == 2) {
            return 2;
        } else {
            // Any viewtype other than 1 or 2, such as 0 or 7, becomes a video row.
            return 0;
        }

    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current item, so each cast below matches the holder
        // onCreateViewHolder built for that same type.
        int viewType = getItemViewType(position);

        // Only types 0 and 2 are filled here: a type 1 row fills itself from the ad its holder
        // loads on creation, and a type 3 row has nothing to show.
        if (viewType == 0) {
            try {
                VideoViewHolder videoHolder = (VideoViewHolder) holder;

                VideoColumname video = videos.get(position);
                videoHolder.language.setText(video.getLanguage());
                videoHolder.title.setText(video.getTitle());

                // A thumbnail type of "p" uses the portrait image view; any other value, null
                // included, uses the landscape one, and the other view is set to GONE so it takes
                // no space.
                if ("p".equals(video.getT())) {
                    videoHolder.thumb.setVisibility(View.VISIBLE);
                    videoHolder.thumbLandscape.setVisibility(View.GONE);
                    // The adbg color shows in the image view until Glide finishes loading the
                    // thumbnail.
                    RequestOptions requestOptions = new RequestOptions().placeholder(R.color.adbg);
                    Glide.with(context).load(video.getVid_thumb()).apply(requestOptions).into(videoHolder.thumb);
                } else {
                    videoHolder.thumb.setVisibility(View.GONE);
                    videoHolder.thumbLandscape.setVisibility(View.VISIBLE);
                    RequestOptions requestOptions = new RequestOptions().placeholder(R.color.adbg);
                    Glide.with(context).load(video.getVid_thumb()).apply(requestOptions).into(videoHolder.thumbLandscape);
                }

                // video and position are captured by this listener, so a click reports the item as
                // it was at bind time.
                videoHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(video, position);
                    }
                });

            }catch(Exception e){
                // A failure anywhere in binding is only printed, which can leave the row partly
                // filled.
                e.printStackTrace();
            }

        }
        if (viewType == 2) {
            AdViewHolder adHolder = (AdViewHolder) holder;

            // Cached path: fill the row straight from adsModel without any request.
            if (adsModel != null) {
                adHolder.adClickArea.setVisibility(View.VISIBLE);
                adHolder.adTitle.setText(adsModel.adtitle);
                adHolder.adDescription.setText(adsModel.addes);
                // The install button's label comes from adstype.
                adHolder.installButton.setText(adsModel.adstype);
                // A Glide failure here is printed and the rest of the row stays as set.
                try {
                    RequestOptions requestOptions = new RequestOptions().placeholder(R.color.adbg);
                    Glide.with(context).load(adsModel.adsicon).apply(requestOptions).into(adHolder.adIcon);
                }catch(Exception e){
                    e.printStackTrace();
                }



                // adsModel is read when the row is clicked, not when bound, so the URL comes from
                // whatever model is cached at that moment.
                adHolder.adClickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens adsurl with ACTION_VIEW; NEW_TASK lets the start succeed when
                        // context is not an Activity, and CLEAR_TOP is added as well.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(adsModel.adsurl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);

                    }
                });
            } else {
                // Hide the ad until its data has been loaded
                adHolder.adClickArea.setVisibility(View.GONE);

                // Perform network call and update the view when the response is received
                ApiInterface api = ApiClient.getRetrofit().create(ApiInterface.class);
                // The request argument is AppData.myads() decoded as URL-safe Base64 with no
                // wrapping or padding, then turned into a String with the platform's default
                // charset.
                byte[] myads_b64decoded= Base64.decode(AppData.myads(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                String myads_b64decoded_str=new String(myads_b64decoded);
                // The request runs asynchronously; adHolder is the holder this bind got, and the
                // callbacks below update it when the reply arrives.
                api.Myads(myads_b64decoded_str).enqueue(new Callback<myadsmodel>() {
                    @Override
                    public void onResponse(Call<myadsmodel> call, Response<myadsmodel> response) {
                        // Only a non-null body shows the row and caches the model, so later binds
                        // of type 2 rows take the cached path above.
                        if (response.body() != null) {
                            try {
                                adHolder.adClickArea.setVisibility(View.VISIBLE);
                                // Storing the model here stops further requests for every type 2
                                // row bound afterwards.
                                adsModel = response.body();

                                adHolder.adTitle.setText(adsModel.adtitle);
                            adHolder.adDescription.setText(adsModel.addes);
                            adHolder.installButton.setText(adsModel.adstype);

                            RequestOptions requestOptions = new RequestOptions().placeholder(R.color.adbg);
                            Glide.with(context).load(adsModel.adsicon).apply(requestOptions).into(adHolder.adIcon);

                            // Same click handling as the cached path, reading adsModel when
                            // clicked.
                            adHolder.adClickArea.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(adsModel.adsurl));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);

                                }
                            });
                        } catch (Exception e) {
                            // A failure while filling is printed; the row stays visible with
                            // whatever was already set.
                            e.printStackTrace();
                        }
                    } else {
                            // An empty body hides the row and leaves adsModel null, so the next
                            // bind asks again.
                            adHolder.adClickArea.setVisibility(View.GONE);
                    }
                  }

                    @Override
                    public void onFailure(Call<myadsmodel> call, Throwable t) {
                        t.printStackTrace();
                        // A failed request also hides the row; adsModel stays null and the next
                        // bind retries.
                        adHolder.adClickArea.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 uses the video layout, 1 the native ad shell, and 2 the house ad layout. Type 3
        // and any other value get an empty row.
        if (viewType == 0) {
            View view = NativeAdUtils.inflateLayout(parent, R.layout.videoadapter_p, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == 1){
            View view = NativeAdUtils.inflateLayout(parent, R.layout.native_layer, parent, false);

            return new NativeAdViewHolder(view);
        } else if (viewType == 2) {
            View view = NativeAdUtils.inflateLayout(parent, R.layout.videoadapter_myads, parent, false);
            return new AdViewHolder(view);
        }
        // RecyclerView.ViewHolder is abstract, so the empty row uses an anonymous subclass around
        // a blank View.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    /**
     * Holds both a portrait and a landscape thumbnail view; binding shows one and hides the other.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb, thumbLandscape;
        public LinearLayout clickArea;
        public TextView title, language;


        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.video_thumb);
            thumbLandscape = itemView.findViewById(R.id.video_thumb_landscape);
            clickArea = itemView.findViewById(R.id.Video_Click);
            title = itemView.findViewById(R.id.title);
            language = itemView.findViewById(R.id.lanaguge);
        }
    }

    /**
     * Views for a house-ad row; adClickArea is the part shown, hidden and clicked as a whole.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public ImageView adIcon;
        public TextView adTitle, adDescription, installButton;
        public RelativeLayout adClickArea;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            adTitle =  itemView.findViewById(R.id.adtitle);
            adDescription = itemView.findViewById(R.id.addes);
            installButton = itemView.findViewById(R.id.btn_install);
            RelativeLayout btnBg = itemView.findViewById(R.id.btnbg);
            adIcon = itemView.findViewById(R.id.adicon);
            adClickArea = itemView.findViewById(R.id.ads_Click);
        }
    }

    @SuppressLint("InflateParams")
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Facebook ad this holder loads; onAdLoaded ignores any other ad.
         */
        public NativeAd fbNativeAd;
        /**
         * First AdMob fallback ad received; any later ones are destroyed.
         */
        public com.google.android.gms.ads.nativead.NativeAd adMobNative;
        public NativeAdLayout nativeAdLayout;
        /**
         * nativeContainer receives whichever ad view is shown; nativeAdContainer is the Facebook
         * layout inflated into it.
         */
        public RelativeLayout nativeAdContainer, nativeContainer;

        @SuppressLint("StaticFieldLeak")
        public NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);

            // Any exception during setup is only printed, leaving the row as inflated without an
            // ad.
            try {
                // The placement id comes from AppData.facebookNativeId.
                fbNativeAd = new NativeAd(context, AppData.facebookNativeId);
                nativeContainer = itemView.findViewById(R.id.native_plain);
                nativeAdLayout = itemView.findViewById(R.id.native_layout);

                // Handles the Facebook load; only onError and onAdLoaded do anything.
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    // This runs only on a Facebook error. The AdMob loader uses the unit id in
                    // AppData.admobNativeId.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Fall back to an AdMob native ad when the Facebook ad fails
                        AdLoader.Builder builder = new AdLoader.Builder(context, AppData.admobNativeId);
                        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                                // Only the first AdMob ad delivered to this holder is kept. Any
                                // later one is destroyed and not shown.
                                if (adMobNative != null) {
                                    // Destroying the extra ad releases it, since it will never be
                                    // attached to a view.
                                    nativeAd.destroy();
                                    return;
                                }
                                adMobNative = nativeAd;
                                // The AdMob view is inflated with no parent and attached to
                                // nativeContainer further down.
                                LayoutInflater inflater = LayoutInflater.from(getOuterAdapter().context);
                                NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ad_native_admob, null);
                                NativeAdUtils.bindMediaAndTexts(adView, (com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media), R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                                NativeAdUtils.bindIconPriceStarStore(adView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);
                                // If bindMediaContent returns null the body view is made
                                // invisible; otherwise it is shown with the ad's body text.
                                if (NativeAdUtils.bindMediaContent(nativeAd, NativeAdUtils.setTextAndGetMedia(nativeAd, (TextView) NativeAdUtils.bindAdvertiserAndGetHeadline(adView, R.id.ad_advertiser), adView)) == null) {
                                    adView.getBodyView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showBodyView(adView, View.VISIBLE)).setText(nativeAd.getBody());
                                }

                                // Each optional asset below is hidden when the ad lacks it:
                                // INVISIBLE keeps its space in the layout, while a missing icon
                                // uses GONE so it takes none.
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

                                // Ties the ad to the view after all its asset views are filled.
                                adView.setNativeAd(nativeAd);

                                VideoController videoController = nativeAd.getMediaContent().getVideoController();
                                // The callback is attached only when the ad has video content.
                                if (videoController.hasVideoContent()) {
                                    videoController.setVideoLifecycleCallbacks(new VideoAdCallback(VideoAdapter.this));
                                }

                                // Clearing the container first keeps a single ad view in it; the
                                // parent check avoids addView failing on a view that already has a
                                // parent.
                                nativeContainer.removeAllViews();
                                if (adView.getParent() != null) {
                                    ((ViewGroup) adView.getParent()).removeView(adView);
                                }

                                nativeContainer.addView(adView);

                            }
                        });

                        // Video ads in the fallback start muted.
                        VideoOptions options = new VideoOptions.Builder().setStartMuted(true).build();
                        try {
                            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(options).build());
                        } catch (RemoteException e) {
                            // A RemoteException while setting options is logged and loading goes
                            // on without them.
                            Log.e("", "Failed to specify native ad options", e);
                        }
                        // An AdMob failure is ignored, so when both networks fail the row keeps
                        // its inflated layout with no ad.
                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                            }
                        });

                        AdLoader adMobLoader = builder.build();
                        try {
                            // Starts the asynchronous AdMob load; onNativeAdLoaded above runs when
                            // an ad arrives.
                            adMobLoader.loadAd(new AdRequest.Builder().build());
                        } catch (RemoteException e) {
                            Log.e("", "Failed to load ad.", e);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignores callbacks for any ad but this holder's own.
                        if (fbNativeAd == null || fbNativeAd != ad) {
                            return;
                        }

                        if (fbNativeAd != null) {
                            // Clears any earlier view registration before the ad is bound to new
                            // views.
                            fbNativeAd.unregisterView();
                        }

                        LayoutInflater inflater = LayoutInflater.from(context);
                        // Inflated against nativeAdLayout for its layout params but not attached
                        // there; it is added to nativeContainer instead.
                        nativeAdContainer = (RelativeLayout) inflater.inflate(R.layout.nativeads_layout, nativeAdLayout, false);

                        if (nativeAdContainer.getParent() != null) {
                            ((ViewGroup) nativeAdContainer.getParent()).removeView(nativeAdContainer);
                        }
                        nativeContainer.addView(nativeAdContainer);
                        LinearLayout adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
                        // The ad choices view is put first in the container found in the holder's
                        // item view, not in the inflated ad layout.
                        AdOptionsView adOptionsView = new AdOptionsView(getOuterAdapter().context, fbNativeAd, nativeAdLayout);
                        adChoicesContainer.addView(adOptionsView, 0);

                        MediaView nativeAdIcon = nativeAdContainer.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = nativeAdContainer.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = nativeAdContainer.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

                        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                        nativeAdBody.setText(fbNativeAd.getAdBodyText());
                        nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                        // With no call to action the button keeps its place in the layout but is
                        // invisible.
                        nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

                        // Only the title and the call-to-action button are registered as
                        // clickable.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);

                        // Registers the inflated container, media view, icon view and clickable
                        // list with the Facebook ad.
                        fbNativeAd.registerViewForInteraction(nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };

                // The config attaches the listener above; loadAd then starts the load, whose
                // result arrives through that listener.
                NativeAdBase.NativeLoadAdConfig loadAdConfig = fbNativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build();

                fbNativeAd.loadAd(loadAdConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final VideoAdapter getOuterAdapter() {
            // Returns the enclosing adapter; used for its context inside the listeners.
            return VideoAdapter.this;
        }
    }
}
