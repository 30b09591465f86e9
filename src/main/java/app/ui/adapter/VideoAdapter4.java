/*
 * Feeds a RecyclerView list that mixes video rows with two kinds of ad rows, chosen per item by
 * its view type. getItemViewType maps each VideoColumname to 0 (video), 1 (native ad), 2 (house
 * ad) or 3 (unreadable item), onCreateViewHolder builds a matching holder, and onBindViewHolder
 * fills the video and house-ad rows. Native-ad rows load their ad once in the holder constructor,
 * trying Facebook first and AdMob after a Facebook error, so binding does nothing for them.
 * House-ad content is fetched through Retrofit on each bind that finds myAds still null; the
 * response is stored in myAds and reused by later binds.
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

/**
 * Positions map one to one onto the videos list: ad rows are entries of videos whose viewtype is 1
 * or 2, not extra positions added by the adapter.
 */
public class VideoAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide loads, layout inflation, both ad SDKs and starting the browser intent.
     */
    public final Context context;
    /**
     * Held by reference, not copied, and the adapter never calls a notify method itself, so code
     * that changes this list must notify the adapter.
     */
    public final List<VideoColumname> videos;
    public final OnItemClickListener listener;
    /**
     * House-ad data for all type 2 rows; null until a Myads response with a body arrives, then
     * replaced by each later such response.
     */
    public myadsmodel myAds;


    /**
     * None of the arguments may be null in practice: videos is read on every count and bind, and
     * listener on every video click.
     */
    public VideoAdapter4(Context context, List<VideoColumname> videos, OnItemClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {

        VideoColumname video;
        // get throws IndexOutOfBoundsException for a position outside the list; the catch turns
        // that into type 3 instead of crashing layout.
        try {
            video = videos.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            video = null;
        }

        // A null entry and an unreadable position both give 3. Example: viewtype 1 gives 1, 2
        // gives 2, and 0, 5 or -1 all give 0.
        if (video == null) {
            return 3; // item could not be read
        } else if (video.getViewtype() == 1) {
            return 1; // FB Native Ads
        } else if (video.getViewtype() == 2) {
            return 2; //my ads
        } else {
            return 0; // default
        }

    }


    /**
     * Types 1 and 3 get no binding here because their holders are complete once created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // Any exception while binding a video row, such as a null view from findViewById, is
            // printed and leaves the row partly filled.
            try {
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                VideoColumname video = videos.get(position); // Use video object within scope

                // The adbg color shows while the thumbnail loads; Glide ties the load to context
                // and cancels an earlier load into the same view when the holder is reused.
                RequestOptions requestOptions = new RequestOptions().placeholder(R.color.adbg);

                videoViewHolder.languageView.setText(video.getLanguage());
                videoViewHolder.titleView.setText(video.getTitle());

                Glide.with(context)
                        .load(video.getVid_thumb())
                        .apply(requestOptions)
                        .into(videoViewHolder.thumbView);

                // A fresh listener on every bind makes a recycled holder report the current row's
                // video and position.
                videoViewHolder.videoClickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(video, position); // Access video object here
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (viewType == 2) {
            // The cast holds because onCreateViewHolder builds a MyAdsViewHolder for type 2.
            MyAdsViewHolder adHolder = (MyAdsViewHolder) holder;

            // Cached path: reuse the stored ad with no network call.
            if (myAds != null) {

                try {
                    adHolder.adClickLayout.setVisibility(View.VISIBLE);
                    adHolder.adTitleView.setText(myAds.adtitle);
                    adHolder.adDescView.setText(myAds.addes);
                    adHolder.installButton.setText(myAds.adstype);


                    RequestOptions adRequestOptions = new RequestOptions().placeholder(R.color.adbg);
                    Glide.with(context).load(myAds.adsicon).apply(adRequestOptions).into(adHolder.adIconView);

                    // The URL is read from myAds at click time, so a newer response changes where
                    // an already bound row leads.
                    adHolder.adClickLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(myAds.adsurl));
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not
                            // an Activity.
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(browserIntent);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Fetch path: the row stays hidden until a response arrives, and every bind that
                // runs before the first response sends its own request.
                adHolder.adClickLayout.setVisibility(View.GONE);
                ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                // AppData.myads() is read as URL-safe Base64 without padding or line wraps; the
                // decoded bytes become a String in the platform default charset and are passed to
                // the Myads call.
                String myAdsKey = new String(Base64.decode(AppData.myads(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
                Call<myadsmodel> adsCall = apiInterface.Myads(myAdsKey);
                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // these callbacks on the main thread, so they can touch views.
                adsCall.enqueue(new Callback<myadsmodel>() {
                    @Override
                    public void onResponse(Call<myadsmodel> call, Response<myadsmodel> response) {
                        // A null body also covers HTTP error replies, since Retrofit gives no body
                        // for a non-2xx code.
                        if (response.body() != null) {
                            try {
                                adHolder.adClickLayout.setVisibility(View.VISIBLE);
                                // Storing the body lets later binds take the cached path above.
                                myAds = response.body();

                                adHolder.adTitleView.setText(myAds.adtitle);
                                adHolder.adDescView.setText(myAds.addes);
                                adHolder.installButton.setText(myAds.adstype);

                                RequestOptions adRequestOptions = new RequestOptions().placeholder(R.color.adbg);
                                Glide.with(context).load(myAds.adsicon).apply(adRequestOptions).into(adHolder.adIconView);

                                adHolder.adClickLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(myAds.adsurl));
                                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(browserIntent);
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Hide the ad view if the response is empty
                            adHolder.adClickLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<myadsmodel> call, Throwable t) {
                        // Hide the ad view on failure
                        adHolder.adClickLayout.setVisibility(View.GONE);
                        t.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Types 0 to 2 get inflated layouts; a native-ad holder starts its own ad request as soon as
     * it is built here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {



        if (viewType == 0) { // Regular video item
            View view = NativeAdUtils.inflateLayout(parent, R.layout.videoadapter_p, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == 1) { // FB Native Ads
            View view = NativeAdUtils.inflateLayout(parent, R.layout.native_layer, parent, false);
            return new NativeAdViewHolder(view);

        } else if (viewType == 2) { // Adsitem
            View view = NativeAdUtils.inflateLayout(parent, R.layout.videoadapter_myads, parent, false);
            return new MyAdsViewHolder(view);
        }
        // Any other type, such as 3 for unreadable rows, gets an anonymous holder around an empty
        // View so the list still has an item to lay out.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }


    /**
     * Caches the views of the videoadapter_p layout; an id missing from that layout leaves its
     * field null, which the bind catch absorbs.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;
        public LinearLayout videoClickLayout;
        public TextView titleView, languageView;

        public VideoViewHolder(View itemView) {
            super(itemView);


            thumbView = itemView.findViewById(R.id.video_thumb);
            videoClickLayout = itemView.findViewById(R.id.Video_Click);
            titleView = itemView.findViewById(R.id.title);
            languageView = itemView.findViewById(R.id.lanaguge);
        }
    }


    /**
     * adClickLayout is both the tap target of the whole ad and the view whose visibility binding
     * toggles while the ad data is fetched.
     */
    public static class MyAdsViewHolder extends RecyclerView.ViewHolder {

        public TextView adTitleView, adDescView, installButton;
        public ImageView adIconView;
        public RelativeLayout adClickLayout;

        public MyAdsViewHolder(View itemView) {
            super(itemView);

            adTitleView = itemView.findViewById(R.id.adtitle);
            adDescView = itemView.findViewById(R.id.addes);

            // Shows the ad's adstype text rather than a fixed label.
            installButton = itemView.findViewById(R.id.btn_install);
            RelativeLayout adLayout = itemView.findViewById(R.id.btnbg);

            adIconView = itemView.findViewById(R.id.adicon);
            adClickLayout = itemView.findViewById(R.id.ads_Click);

        }
    }

    /**
     * Non-static so it can reach the adapter's context; because the request starts in the
     * constructor, each holder loads one ad that stays with it across recycling, whatever row it
     * is bound to.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        /**
         * First AdMob ad loaded for this holder; any later AdMob delivery is destroyed so only
         * this one is shown.
         */
        public com.google.android.gms.ads.nativead.NativeAd admobAd;
        /**
         * Facebook ad requested in the constructor; onAdLoaded reacts only to callbacks for this
         * exact object.
         */
        public NativeAd fbNativeAd;
        public NativeAdLayout nativeAdLayout;
        /**
         * Facebook ad view inflated on load and added into adPlaceholder.
         */
        public RelativeLayout adContainer;
        /**
         * Host for whichever network's ad loads; both paths add their view here.
         */
        public RelativeLayout adPlaceholder;

        public NativeAdViewHolder(View itemView) {
            super(itemView);

            try {
                // Any exception during setup below is printed and leaves the holder blank, with
                // some fields possibly null.
                fbNativeAd = new NativeAd(context, AppData.facebookNativeId);

                adPlaceholder = itemView.findViewById(R.id.native_plain);
                nativeAdLayout = itemView.findViewById(R.id.native_layout);

                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets.

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // Facebook failed, fall back to an AdMob native ad
                        AdLoader.Builder builder = new AdLoader.Builder(context, AppData.admobNativeId);
                        // This listener builds and fills the AdMob view; nothing else in the
                        // holder does.
                        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {

                            @Override
                            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {

                                // A second delivery is destroyed to free it, leaving the ad
                                // already shown in place.
                                if (admobAd != null) {
                                    unifiedNativeAd.destroy();
                                    return;
                                }
                                admobAd = unifiedNativeAd;
                                // Inflated with no parent; it gets one only when added to
                                // adPlaceholder below.
                                NativeAdView unifiedAdView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_native_admob, null);
                                NativeAdUtils.bindMediaAndTexts(unifiedAdView, unifiedAdView.findViewById(R.id.ad_media), R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                                NativeAdUtils.bindIconPriceStarStore(unifiedAdView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);

                                // The body view is hidden when this chained helper call returns
                                // null, and shown with the ad's body text otherwise.
                                if (NativeAdUtils.bindMediaContent(unifiedNativeAd,
                                        NativeAdUtils.setTextAndGetMedia(unifiedNativeAd,
                                                (TextView) NativeAdUtils.bindAdvertiserAndGetHeadline(unifiedAdView, R.id.ad_advertiser),
                                                unifiedAdView)) == null) {
                                    unifiedAdView.getBodyView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showBodyView(unifiedAdView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
                                }


                                // Each missing asset hides its view: INVISIBLE keeps the slot's
                                // space so the layout does not shift, while the icon uses GONE and
                                // gives its space up. Example: no price and no store leave two
                                // blank slots, while no icon collapses the icon area.
                                if (unifiedNativeAd.getCallToAction() == null) {
                                    unifiedAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((Button) NativeAdUtils.showCallToAction(unifiedAdView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
                                }

                                if (unifiedNativeAd.getIcon() == null) {
                                    unifiedAdView.getIconView().setVisibility(View.GONE);
                                } else {
                                    NativeAdUtils.bindIconImage((ImageView) unifiedAdView.getIconView(), unifiedNativeAd.getIcon().getDrawable(), unifiedAdView, View.VISIBLE);
                                }

                                if (unifiedNativeAd.getPrice() == null) {
                                    unifiedAdView.getPriceView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showPrice(unifiedAdView, View.VISIBLE)).setText(unifiedNativeAd.getPrice());
                                }

                                if (unifiedNativeAd.getStore() == null) {
                                    unifiedAdView.getStoreView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showStore(unifiedAdView, View.VISIBLE)).setText(unifiedNativeAd.getStore());
                                }

                                if (unifiedNativeAd.getStarRating() == null) {
                                    unifiedAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                                } else {
                                    NativeAdUtils.bindRatingBar(unifiedNativeAd, (RatingBar) unifiedAdView.getStarRatingView(), unifiedAdView, View.VISIBLE);
                                }

                                if (unifiedNativeAd.getAdvertiser() == null) {
                                    unifiedAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                                } else {
                                    NativeAdUtils.bindAdvertiser(unifiedNativeAd, (TextView) unifiedAdView.getAdvertiserView(), unifiedAdView, View.VISIBLE);
                                }

                                // Links the filled view to the ad so the SDK can track clicks and
                                // impressions on it.
                                unifiedAdView.setNativeAd(unifiedNativeAd);
                                VideoController videoController = unifiedNativeAd.getMediaContent().getVideoController();

                                // Video ads get EmptyVideoCallback, which reacts to no lifecycle
                                // event.
                                if (videoController.hasVideoContent()) {
                                    videoController.setVideoLifecycleCallbacks(new EmptyVideoCallback(VideoAdapter4.this));
                                }

                                // Clearing first leaves the AdMob view as the placeholder's only
                                // child.
                                adPlaceholder.removeAllViews();

                                // addView throws IllegalStateException for a view that already has
                                // a parent, so it is detached first.
                                if (unifiedAdView.getParent() != null) {
                                    ((ViewGroup) unifiedAdView.getParent()).removeView(unifiedAdView);
                                }
                                adPlaceholder.addView(unifiedAdView);
                            }
                        });

                        // AdMob video ads start muted.
                        VideoOptions adOptions = new VideoOptions.Builder().setStartMuted(true).build();

                        try {
                            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(adOptions).build());
                        } catch (RemoteException e) {
                            Log.e("", "Failed to specify native ad options", e);
                        }

                        // If AdMob also fails, nothing happens and the placeholder keeps whatever
                        // it already held.
                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adLoadError) {

                            }
                        });

                        AdLoader admobLoader = builder.build(); // Create the AdLoader object
                        try {
                            admobLoader.loadAd(new AdRequest.Builder().build());
                        } catch (RemoteException e) {
                            Log.e("", "Failed to load ad.", e);
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        // Ignores callbacks for any ad object other than fbNativeAd.
                        if (fbNativeAd == null || fbNativeAd != ad) {
                            return;
                        }

                        // Inflate Native Ad into Container
                        if (fbNativeAd != null) {
                            // Drops any earlier view registration before this ad registers
                            // adContainer below.
                            fbNativeAd.unregisterView();
                        }

                        LayoutInflater inflater = LayoutInflater.from(context);
                        // nativeAdLayout supplies only layout params; attachToRoot false leaves
                        // the new view unattached so it can be added to adPlaceholder.
                        adContainer = (RelativeLayout) inflater.inflate(R.layout.nativeads_layout, nativeAdLayout, false);

                        if (adContainer.getParent() != null) {
                            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                        }
                        adPlaceholder.addView(adContainer);


                        // Add the AdChoices icon
                        LinearLayout adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
                        // The AdChoices container is looked up in itemView rather than
                        // adContainer, and the options view goes in at index 0, ahead of its other
                        // children.
                        AdOptionsView adOptionsView = new AdOptionsView(context, fbNativeAd, nativeAdLayout);
                        adChoicesContainer.addView(adOptionsView, 0);

                        // Create native UI using the ad metadata.
                        MediaView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

                        // Setting the Text
                        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                        nativeAdBody.setText(fbNativeAd.getAdBodyText());
                        nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                        // Without a call to action the button keeps its space but is not visible;
                        // its text is still set.
                        nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

                        // Register the Title and CTA button to listen for clicks.
                        List<View> clickableViews = new ArrayList<>();
                        // Only the title and button take clicks; the media and icon views are
                        // passed separately for the SDK to fill.
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        fbNativeAd.registerViewForInteraction(
                                adContainer,
                                nativeAdMedia,
                                nativeAdIcon,
                                clickableViews
                        );
                    }

                    // These two callbacks do nothing; the SDK itself handles the click and the
                    // impression.
                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };

                // Initiate a request to load an ad.
                NativeAdBase.NativeLoadAdConfig config = fbNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                // The request starts as soon as the holder is built, before it is bound to any
                // row.
                fbNativeAd.loadAd(config);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Receives the row's VideoColumname and the adapter position captured when that row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(VideoColumname video, int position);
    }
}
