/*
 * Feeds a RecyclerView with a list of video entries and native ad slots. getItemViewType maps each
 * entry to a type, onCreateViewHolder picks a layout from that type, and onBindViewHolder fills
 * only video rows, sending taps to the listener. An ad holder starts loading a Facebook native ad
 * as soon as it is constructed and fills its own container when that ad loads. If the Facebook ad
 * fails, the holder loads an AdMob native ad into the same container instead. The list is the
 * caller's own object, so the count and the bindings always read its current contents.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;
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
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

import app.ads.helper.NativeAdUtils;


import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter3 extends RecyclerView.Adapter <RecyclerView.ViewHolder> {

    public final Context         context;
    /**
     * Stored as passed, not copied; a null list makes getItemCount throw.
     */
    public final List<VideoColumname> videos;
    public final OnVideoActionListener listener;

    /**
     * Both callbacks receive the entry and the adapter position that were captured when the row
     * was bound.
     */
    public interface OnVideoActionListener {
        void onItemClick(VideoColumname video, int position);
        void onFavoriteClick(VideoColumname video, int position);
    }

    public VideoListAdapter3(Context context,
                             List<VideoColumname> videos,
                             OnVideoActionListener listener) {
        this.context  = context;
        this.videos   = videos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count includes ad slots and null entries, because each of them takes a position in
        // the list.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gives 3 and viewtype 1 gives 1; any other viewtype, for example 2, gives 0.
        // Any exception, such as a position out of range, also gives 3, so a bad entry is shown as
        // an ad slot instead of crashing.
        try {
            VideoColumname video = videos.get(position);
            return (video == null ? 3 :
                    video.getViewtype() == 1 ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 @SuppressLint("RecyclerView") final int position) {
        // Only video rows are bound here; ad holders fill themselves from their constructor, so
        // types 1 and 3 leave at this point.
        if (getItemViewType(position) != 0) return;

        try {
            // The cast holds because onCreateViewHolder creates a VideoViewHolder only for type 0.
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            final VideoColumname video = videos.get(position);

            // Texts
            videoHolder.languageView.setText(video.getLanguage());
            videoHolder.titleView   .setText(video.getTitle());

            // Thumbnails
            if ("p".equals(video.getT())) {
                videoHolder.thumbView        .setVisibility(View.VISIBLE);
                videoHolder.thumbLandscapeView.setVisibility(View.GONE);
                // The adbg colour is shown until Glide finishes loading the thumbnail.
                RequestOptions opts = new RequestOptions()
                        .placeholder(R.color.adbg);
                Glide.with(context)
                        .load(video.getVid_thumb())
                        .apply(opts)
                        .into(videoHolder.thumbView);
            }
            else if ("l".equals(video.getT())) {
                videoHolder.thumbView        .setVisibility(View.GONE);
                videoHolder.thumbLandscapeView.setVisibility(View.VISIBLE);
                RequestOptions opts = new RequestOptions()
                        .placeholder(R.color.adbg);
                Glide.with(context)
                        .load(video.getVid_thumb())
                        .apply(opts)
                        .into(videoHolder.thumbLandscapeView);
            }
            else if ("f".equals(video.getT())) {
                videoHolder.thumbView        .setVisibility(View.VISIBLE);
                videoHolder.thumbLandscapeView.setVisibility(View.GONE);
                RequestOptions opts = new RequestOptions()
                        .placeholder(R.color.adbg);
                Glide.with(context)
                        .load(video.getVid_thumb())
                        .apply(opts)
                        .into(videoHolder.thumbView);
            }
            // click container
            videoHolder.clickContainer.setOnClickListener(v ->
                    listener.onItemClick(video, position)
            );
            // favorite button
            videoHolder.favIcon.setOnClickListener(v ->
                    listener.onFavoriteClick(video, position)
            );

        } catch (Exception e) {
            // Any failure is printed and swallowed, which leaves the row bound only as far as it
            // got.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than 0, including 3 for null entries, gets the ad layout.
        if (viewType == 0) {
            // video item
            View v = NativeAdUtils
                    .inflateLayout(parent, R.layout.videoadapter_fvrt_p, parent, false);
            return new VideoViewHolder(v);
        } else {
            // native ad
            View v = NativeAdUtils.inflateLayout(parent, R.layout.native_layer, parent, false);
            return new NativeAdViewHolder(v);
        }
    }

    // ——— item ViewHolder ———
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView favIcon;
        public LinearLayout clickContainer;
        public TextView titleView, languageView;
        public ImageView thumbView, thumbLandscapeView;

        /**
         * The views are looked up once per holder; a missing id leaves a null field, and the next
         * bind then throws into its catch.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbView          = itemView.findViewById(R.id.video_thumb);
            clickContainer     = itemView.findViewById(R.id.Video_Click);
            favIcon            = itemView.findViewById(R.id.fvrt_icon);
            thumbLandscapeView = itemView.findViewById(R.id.video_thumb_landscape);
            titleView          = itemView.findViewById(R.id.title);
            languageView       = itemView.findViewById(R.id.lanaguge);
        }
    }

    // ——— Native Ad ViewHolder ———
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * One ad object is created for each holder. A recycled ad holder keeps whatever it loaded
         * and does not request another ad when it is bound again.
         */
        public NativeAd       facebookAd;
        public RelativeLayout plainAdContainer;
        public NativeAdLayout facebookAdLayout;
        public RelativeLayout adContainer;
        /**
         * Null until the first AdMob ad arrives; after that it marks the slot as filled.
         */
        public com.google.android.gms.ads.nativead.NativeAd admobAd;

        public NativeAdViewHolder(final View itemView) {
            super(itemView);
            // Any setup failure is printed, and the holder keeps only the fields assigned before
            // that point.
            try {
                // AppData.facebookNativeId is passed as the placement id for this holder's ad.
                facebookAd        = new NativeAd(context, AppData.facebookNativeId);
                plainAdContainer  = itemView.findViewById(R.id.native_plain);
                facebookAdLayout  = itemView.findViewById(R.id.native_layout);

                NativeAdListener fbListener = new NativeAdListener() {
                    // When the Facebook ad fails, this builds an AdMob loader for admobNativeId
                    // with muted video and sends one request. The delivered ad replaces the
                    // contents of plainAdContainer.
                    @Override public void onError(Ad ad, AdError err) {
                        // fallback AdMob
                        AdLoader.Builder builder = new AdLoader.Builder(context, AppData.admobNativeId);
                        // Only the first ad delivered to this holder is shown. A later one is
                        // destroyed and not stored.
                        builder.forNativeAd(nativeAd -> {
                            if (admobAd != null) {
                                nativeAd.destroy();
                            } else {
                                admobAd = nativeAd;
                                // Inflating with a null parent means layout_ attributes on the
                                // layout's root view are ignored.
                                com.google.android.gms.ads.nativead.NativeAdView adView =
                                        (com.google.android.gms.ads.nativead.NativeAdView)
                                                LayoutInflater.from(context)
                                                        .inflate(R.layout.ad_native_admob, null);
                                // bind headline/body/cta
                                NativeAdUtils.bindMediaAndTexts(adView,
                                        (com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media),
                                        R.id.ad_headline,
                                        R.id.ad_body,
                                        R.id.ad_call_to_action);
                                NativeAdUtils.bindIconPriceStarStore(adView,
                                        R.id.ad_app_icon,
                                        R.id.ad_price,
                                        R.id.ad_stars,
                                        R.id.ad_store);

                                TextView headlineView = (TextView) NativeAdUtils.bindAdvertiserAndGetHeadline(adView, R.id.ad_advertiser);
                                com.google.android.gms.ads.nativead.MediaView mediaView =
                                        NativeAdUtils.setTextAndGetMedia(nativeAd, headlineView, adView);
                                // Body visibility follows the result of bindMediaContent, not
                                // whether the ad has body text. A null result hides the body with
                                // INVISIBLE, so it keeps its space.
                                String mediaTag   = NativeAdUtils.bindMediaContent(nativeAd, mediaView);
                                if (mediaTag == null) adView.getBodyView().setVisibility(View.INVISIBLE);
                                else {
                                    ((TextView) NativeAdUtils.showBodyView(adView, View.VISIBLE)).setText(nativeAd.getBody());
                                }
                                // Each optional asset is hidden when the ad lacks it. Call to
                                // action, price, store, rating and advertiser use INVISIBLE and
                                // keep their space, while a missing icon uses GONE and gives its
                                // space up.
                                if (nativeAd.getCallToAction() == null) adView.getCallToActionView().setVisibility(View.INVISIBLE);
                                else {
                                    ((Button) NativeAdUtils.showCallToAction(adView, View.VISIBLE)).setText(nativeAd.getCallToAction());
                                }
                                if (nativeAd.getIcon() == null) adView.getIconView().setVisibility(View.GONE);
                                else {
                                    NativeAdUtils.bindIconImage((ImageView) adView.getIconView(), nativeAd.getIcon().getDrawable(), adView, View.VISIBLE);
                                }
                                if (nativeAd.getPrice() == null) adView.getPriceView().setVisibility(View.INVISIBLE);
                                else {
                                    ((TextView) NativeAdUtils.showPrice(adView, View.VISIBLE)).setText(nativeAd.getPrice());
                                }
                                if (nativeAd.getStore() == null) adView.getStoreView().setVisibility(View.INVISIBLE);
                                else {
                                    ((TextView) NativeAdUtils.showStore(adView, View.VISIBLE)).setText(nativeAd.getStore());
                                }
                                if (nativeAd.getStarRating() == null) adView.getStarRatingView().setVisibility(View.INVISIBLE);
                                else {
                                    NativeAdUtils.bindRatingBar(nativeAd,
                                            (RatingBar) adView.getStarRatingView(),
                                            adView, View.VISIBLE);
                                }
                                if (nativeAd.getAdvertiser() == null) adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                                else {
                                    NativeAdUtils.bindAdvertiser(nativeAd,
                                            (TextView) adView.getAdvertiserView(),
                                            adView, View.VISIBLE);
                                }
                                // This runs after every asset view has been filled, so the view is
                                // attached to the ad with its final contents.
                                adView.setNativeAd(nativeAd);
                                // The lifecycle callback is attached only when the ad has video
                                // content.
                                VideoController videoController = nativeAd.getMediaContent().getVideoController();
                                if (videoController.hasVideoContent()) {
                                    videoController.setVideoLifecycleCallbacks(new VideoLifecycleCallback(VideoListAdapter3.this));
                                }
                                // Clearing first leaves this ad view as the container's only
                                // child. The parent check matters because addView throws
                                // IllegalStateException for a view that already has a parent.
                                plainAdContainer.removeAllViews();
                                if (adView.getParent() != null) {
                                    ((ViewGroup) adView.getParent()).removeView(adView);
                                }
                                plainAdContainer.addView(adView);
                            }
                        });
                        // Video in the AdMob ad starts with its sound off.
                        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                        try {
                            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
                        } catch (RemoteException e) {
                            // If the options cannot be set, the error is logged and the load goes
                            // ahead without them.
                            Log.e("", "Failed to specify native ad options", e);
                        }
                        builder.withAdListener(new AdListener() {
                            // Failures are ignored, so if both networks fail the slot keeps the
                            // bare inflated layout.
                            @Override public void onAdFailedToLoad(LoadAdError loadAdError) {}
                        });
                        // The loader is built only after the ad callback, options and listener are
                        // all set, because changes to the builder after this do not reach it.
                        AdLoader adLoader = builder.build();
                        try {
                            adLoader.loadAd(new AdRequest.Builder().build());
                        } catch (RemoteException e) {
                            Log.e("", "Failed to load ad.", e);
                        }
                    }
                    @Override public void onAdLoaded(Ad ad) {
                        // Ignores callbacks for any ad object other than this holder's own.
                        if (facebookAd == null || facebookAd != ad) return;
                        // Any earlier interaction registration is cleared before the views are
                        // registered again below.
                        if (facebookAd != null) facebookAd.unregisterView();
                        LayoutInflater inflater = LayoutInflater.from(context);
                        // facebookAdLayout is used only to supply layout params, because
                        // attachToRoot is false. The view is then added to plainAdContainer
                        // instead.
                        adContainer = (RelativeLayout)
                                inflater.inflate(R.layout.nativeads_layout, facebookAdLayout, false);
                        if (adContainer.getParent() != null) {
                            ((ViewGroup) adContainer.getParent())
                                    .removeView(adContainer);
                        }
                        // Unlike the AdMob path, the container is not cleared first, so views
                        // already in it stay.
                        plainAdContainer.addView(adContainer);
                        // choices
                        LinearLayout adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
                        // The choices view is inserted at index 0 of a container taken from
                        // itemView, not from adContainer. Each load adds one more.
                        adChoicesContainer.addView(
                                new AdOptionsView(context, facebookAd, facebookAdLayout),
                                0
                        );
                        MediaView        icon = adContainer.findViewById(R.id.native_ad_icon);
                        TextView         title = adContainer.findViewById(R.id.native_ad_title);
                        MediaView        media  = adContainer.findViewById(R.id.native_ad_media);
                        TextView         social = adContainer.findViewById(R.id.native_ad_social_context);
                        TextView         body   = adContainer.findViewById(R.id.native_ad_body);
                        TextView         sponsoredLabel  = adContainer.findViewById(R.id.native_ad_sponsored_label);
                        Button           cta    = adContainer.findViewById(R.id.native_ad_call_to_action);
                        // The title field shows the advertiser's name.
                        title.setText(facebookAd.getAdvertiserName());
                        body.setText(facebookAd.getAdBodyText());
                        social.setText(facebookAd.getAdSocialContext());
                        // Without a call to action, the button is made INVISIBLE but still keeps
                        // its space, and its text is still set.
                        cta.setVisibility(
                                facebookAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE
                        );
                        cta.setText(facebookAd.getAdCallToAction());
                        sponsoredLabel.setText(facebookAd.getSponsoredTranslation());
                        // Only the title and the button respond to taps; the media and icon views
                        // are passed separately in the registration call.
                        List<View> clickables = new ArrayList<>();
                        clickables.add(title);
                        clickables.add(cta);
                        facebookAd.registerViewForInteraction(
                                adContainer,
                                media,
                                icon,
                                clickables
                        );
                    }
                    // Click, impression and media-download events are not handled.
                    @Override public void onAdClicked(Ad ad) {}
                    @Override public void onLoggingImpression(Ad ad) {}
                    @Override public void onMediaDownloaded(Ad ad) {}
                };
                // The listener is attached through the load config, and loadAd returns at once;
                // onAdLoaded or onError runs later.
                NativeAdBase.NativeLoadAdConfig loadAdConfig =
                        facebookAd.buildLoadAdConfig()
                                .withAdListener(fbListener)
                                .build();
                facebookAd.loadAd(loadAdConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
