/*
 * Shows a list of VideoColumname entries in a RecyclerView, drawing most entries as tappable
 * thumbnails and entries whose view type is 1 as native ad slots. getItemViewType picks the row
 * kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only thumbnail
 * rows, loading the image with Glide and passing taps to the FavoriteListener. Each ad holder
 * starts a Facebook Audience Network load as soon as it is built; if that load reports an error it
 * requests an AdMob native ad instead, and whichever ad arrives is placed into the holder's
 * placeholder layout. The adapter keeps the caller's list object itself, not a copy.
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

import app.ads.helper.NativeAdUtils;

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
import com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;


import java.util.ArrayList;
import java.util.List;

public class FavoriteVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used for Glide requests, for both ad SDK constructors and for inflating the ad layouts.
     */
    public final Context context;
    /**
     * Positions index straight into this list, and ad slots take up entries of their own rather
     * than being inserted between videos.
     */
    public List<VideoColumname> videos;
    /**
     * Receives both kinds of tap from thumbnail rows.
     */
    public FavoriteListener listener;

    public FavoriteVideoAdapter(Context context, List<VideoColumname> videos, FavoriteListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    /**
     * Only view type 0 gets the thumbnail layout; every other value, including 1 and the 3
     * returned for an unreadable position, gets an ad holder whose constructor starts a network
     * load at once. Example: entries with viewtype 0, 1, 0 give types 0, 1, 0, so the middle row
     * is an ad slot.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new VideoViewHolder(NativeAdUtils.inflateLayout(parent, R.layout.videoadapter_fvrt_q, parent, false));
        }
        return new NativeAdViewHolder(NativeAdUtils.inflateLayout(parent, R.layout.native_layer, parent, false));
    }

    /**
     * Only type 0 rows are bound; ad holders are left untouched, so a recycled ad holder keeps
     * showing the ad its own constructor loaded. Any exception here is printed and swallowed,
     * leaving the row with its earlier content.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        if (getItemViewType(position) == 0) {
            try {
                final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                final VideoColumname video = this.videos.get(position);
                String thumb = video.getVid_thumb();
                // The adbg colour shows until the thumbnail arrives.
                RequestOptions options = new RequestOptions().placeholder(R.color.adbg);
                Glide.with(this.context).load(thumb).apply(options).into(videoViewHolder.thumb);
                // A fresh listener is set on every bind, capturing this bind's video and position,
                // so a recycled row never keeps an older item's listener.
                videoViewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FavoriteVideoAdapter.this.listener.onItemClick(video, position);
                    }
                });
                // The favourite icon routes to onFavouriteItemClick, while the rest of the
                // clickable layout routes to onItemClick.
                videoViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FavoriteVideoAdapter.this.listener.onFavouriteItemClick(video, position);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts every list entry, ad entries included, since they occupy slots of their own.
     */
    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    /**
     * An out-of-range index or other exception while reading is printed and treated as a null
     * entry. Null gives 3, viewtype 1 gives 1, and any other viewtype gives 0; for example
     * viewtype 2 is shown as a video.
     */
    @Override
    public int getItemViewType(int position) {
        VideoColumname video;
        try {
            video = this.videos.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            video = null;
        }
        if (video == null) {
            return 3;
        }
        return video.getViewtype() == 1 ? 1 : 0;
    }

    /**
     * Both callbacks get the item and the position captured when the row was last bound.
     */
    public interface FavoriteListener {
        void onFavouriteItemClick(VideoColumname video, int position);

        void onItemClick(VideoColumname video, int position);
    }

    /**
     * One ad slot. facebookAd is created and loaded in the constructor, admobAd is set only by the
     * fallback path, and adContainer only once a Facebook ad loads. adPlaceholder receives
     * whichever ad view is built; adLayout is the parent for inflating the Facebook layout and the
     * layout handed to AdOptionsView.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public NativeAd facebookAd;
        public com.google.android.gms.ads.nativead.NativeAd admobAd;
        public RelativeLayout adPlaceholder;
        public RelativeLayout adContainer;
        public NativeAdLayout adLayout;

        /**
         * Loading starts here rather than on bind, so the slot fills in asynchronously once per
         * holder. Everything sits in one try, so an exception anywhere is printed and leaves the
         * slot empty.
         */
        public NativeAdViewHolder(final View itemView) {
            super(itemView);
            try {
                this.facebookAd = new NativeAd(FavoriteVideoAdapter.this.context, AppData.facebookNativeId);
                this.adPlaceholder = itemView.findViewById(R.id.native_plain);
                this.adLayout = itemView.findViewById(R.id.native_layout);
                // Only onError and onAdLoaded act; click, impression and media callbacks are left
                // empty.
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    // Facebook ad failed: fall back to an AdMob native ad.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A new loader and request are built each time this holder's Facebook load
                        // fails.
                        AdLoader.Builder builder = new AdLoader.Builder(FavoriteVideoAdapter.this.context, AppData.admobNativeId);
                        builder.forNativeAd(new OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                                // Only the first AdMob ad is kept for this holder. Any later one
                                // is destroyed and not shown.
                                if (admobAd != null) {
                                    nativeAd.destroy();
                                    return;
                                }
                                admobAd = nativeAd;

                                // Inflated without a parent; it is attached to adPlaceholder only
                                // after all assets are filled.
                                final NativeAdView adView = (NativeAdView) LayoutInflater.from(FavoriteVideoAdapter.this.context).inflate(R.layout.ad_native_admob, null);
                                com.google.android.gms.ads.nativead.MediaView mediaView = adView.findViewById(R.id.ad_media);

                                NativeAdUtils.bindMediaAndTexts(adView,mediaView, R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                                NativeAdUtils.bindIconPriceStarStore(adView,R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);

                                TextView headline = (TextView) NativeAdUtils.bindAdvertiserAndGetHeadline(adView, R.id.ad_advertiser);
                                // The body stays hidden when the chained NativeAdUtils call
                                // returns null; otherwise it is shown with the ad's body text.
                                if (NativeAdUtils.bindMediaContent(nativeAd, NativeAdUtils.setTextAndGetMedia(nativeAd, headline, adView)) == null) {
                                    adView.getBodyView().setVisibility(View.INVISIBLE);
                                } else {
                                    TextView body = (TextView) NativeAdUtils.showBodyView(adView, View.VISIBLE);
                                    body.setText(nativeAd.getBody());
                                }

                                // For each optional asset a null value hides its view. INVISIBLE
                                // keeps the view's space so the card keeps its size, while a
                                // missing icon uses GONE and collapses. Example: an ad with no
                                // price and no store leaves two blank gaps.
                                if (nativeAd.getCallToAction() == null) {
                                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                                } else {
                                    Button callToAction = (Button) NativeAdUtils.showCallToAction(adView, View.VISIBLE);
                                    callToAction.setText(nativeAd.getCallToAction());
                                }
                                if (nativeAd.getIcon() == null) {
                                    adView.getIconView().setVisibility(View.GONE);
                                } else {
                                    NativeAdUtils.bindIconImage((ImageView) adView.getIconView(),nativeAd.getIcon().getDrawable(),adView,View.VISIBLE);
                                }

                                if (nativeAd.getPrice() == null) {
                                    adView.getPriceView().setVisibility(View.INVISIBLE);
                                } else {
                                    TextView price = (TextView) NativeAdUtils.showPrice(adView, View.VISIBLE);
                                    price.setText(nativeAd.getPrice());
                                }

                                if (nativeAd.getStore() == null) {
                                    adView.getStoreView().setVisibility(View.INVISIBLE);
                                } else {
                                    TextView store = (TextView) NativeAdUtils.showStore(adView, View.VISIBLE);
                                    store.setText(nativeAd.getStore());
                                }

                                if (nativeAd.getStarRating() == null) {
                                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                                } else {
                                    RatingBar ratingBar = (RatingBar) adView.getStarRatingView();
                                    NativeAdUtils.bindRatingBar(nativeAd,ratingBar,adView,View.VISIBLE);
                                }

                                if (nativeAd.getAdvertiser() == null) {
                                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                                } else {
                                    TextView advertiser = (TextView) adView.getAdvertiserView();
                                    NativeAdUtils.bindAdvertiser(nativeAd,advertiser,adView,View.VISIBLE);
                                }

                                // Called after every asset view is filled, linking the ad to this
                                // view so the SDK can track clicks and impressions on it.
                                adView.setNativeAd(nativeAd);
                                // Lifecycle callbacks are attached only when the media holds a
                                // video.
                                VideoController videoController = nativeAd.getMediaContent().getVideoController();
                                if (videoController.hasVideoContent()) {
                                    videoController.setVideoLifecycleCallbacks(new NoopAdCallback(FavoriteVideoAdapter.this));
                                }
                                // The placeholder is cleared so it holds only this ad view. The
                                // parent check detaches the view first, since addView throws for a
                                // view that already has a parent.
                                NativeAdViewHolder.this.adPlaceholder.removeAllViews();
                                if (adView.getParent() != null) {
                                    ((ViewGroup) adView.getParent()).removeView(adView);
                                }
                                NativeAdViewHolder.this.adPlaceholder.addView(adView);
                            }
                        });
                        // Video ads start muted.
                        VideoOptions options = new VideoOptions.Builder().setStartMuted(true).build();
                        // If the options cannot be set the failure is logged and the load still
                        // goes ahead without them.
                        try {
                            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(options).build());
                        } catch (RemoteException e) {
                            Log.e("", "Failed to specify native ad options", e);
                        }
                        // An AdMob failure is ignored, leaving the slot empty with no further
                        // retry.
                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                            }
                        });
                        AdLoader adLoader = builder.build();
                        AdRequest request = new AdRequest.Builder().build();
                        try {
                            adLoader.loadAd(request);
                        } catch (RemoteException e) {
                            Log.e("", "Failed to load ad.", e);
                        }
                    }

                    // Acts only when the loaded ad is this holder's own facebookAd. unregisterView
                    // clears any earlier view binding before the views are registered again below.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        NativeAdBase nativeAdBase = NativeAdViewHolder.this.facebookAd;
                        if (nativeAdBase != null && nativeAdBase == ad) {
                            if (nativeAdBase != null) {
                                nativeAdBase.unregisterView();
                            }
                            // adLayout is passed only for layout parameters; with false the
                            // container is not attached there but added to adPlaceholder next.
                            NativeAdViewHolder.this.adContainer = (RelativeLayout) LayoutInflater.from(FavoriteVideoAdapter.this.context).inflate(R.layout.nativeads_layout, NativeAdViewHolder.this.adLayout, false);
                            if (NativeAdViewHolder.this.adContainer.getParent() != null) {
                                ((ViewGroup) NativeAdViewHolder.this.adContainer.getParent()).removeView(NativeAdViewHolder.this.adContainer);
                            }
                            NativeAdViewHolder.this.adPlaceholder.addView(NativeAdViewHolder.this.adContainer);
                            ((LinearLayout) itemView.findViewById(R.id.ad_choices_container)).addView(new AdOptionsView(FavoriteVideoAdapter.this.context, NativeAdViewHolder.this.facebookAd, NativeAdViewHolder.this.adLayout), 0);
                            // The view with id native_ad_icon serves as the icon MediaView and
                            // native_ad_media as the main media view in the registration below.
                            MediaView mediaView = NativeAdViewHolder.this.adContainer.findViewById(R.id.native_ad_icon);
                            TextView nativeAdTitle = NativeAdViewHolder.this.adContainer.findViewById(R.id.native_ad_title);
                            com.facebook.ads.MediaView nativeAdMedia = NativeAdViewHolder.this.adContainer.findViewById(R.id.native_ad_media);
                            TextView nativeAdSocialContext = NativeAdViewHolder.this.adContainer.findViewById(R.id.native_ad_social_context);
                            TextView nativeAdBody = NativeAdViewHolder.this.adContainer.findViewById(R.id.native_ad_body);
                            TextView sponsoredLabel = NativeAdViewHolder.this.adContainer.findViewById(R.id.native_ad_sponsored_label);
                            Button nativeAdCallToAction = NativeAdViewHolder.this.adContainer.findViewById(R.id.native_ad_call_to_action);
                            nativeAdTitle.setText(NativeAdViewHolder.this.facebookAd.getAdvertiserName());
                            nativeAdBody.setText(NativeAdViewHolder.this.facebookAd.getAdBodyText());
                            nativeAdSocialContext.setText(NativeAdViewHolder.this.facebookAd.getAdSocialContext());
                            // With no call to action the button is hidden but keeps its space; its
                            // text is still set either way.
                            nativeAdCallToAction.setVisibility(NativeAdViewHolder.this.facebookAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                            nativeAdCallToAction.setText(NativeAdViewHolder.this.facebookAd.getAdCallToAction());
                            sponsoredLabel.setText(NativeAdViewHolder.this.facebookAd.getSponsoredTranslation());
                            // Only the title and the call-to-action button are registered as
                            // clickable; the rest of adContainer is passed as the ad view but does
                            // not take clicks.
                            ArrayList<View> clickableViews = new ArrayList<>();
                            clickableViews.add(nativeAdTitle);
                            clickableViews.add(nativeAdCallToAction);
                            NativeAdViewHolder.this.facebookAd.registerViewForInteraction(NativeAdViewHolder.this.adContainer, nativeAdMedia, mediaView, clickableViews);
                        }
                    }
                };
                // The listener travels in the load config; loadAd returns at once and the result
                // arrives through onAdLoaded or onError.
                NativeAdBase.NativeLoadAdConfig loadAdConfig = this.facebookAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                this.facebookAd.loadAd(loadAdConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Caches the three views of a thumbnail row so binding does not search the layout each time.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public LinearLayout clickLayout;
        public ImageView icon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.thumb = itemView.findViewById(R.id.video_thumb);
            this.clickLayout = itemView.findViewById(R.id.Video_Click);
            this.icon = itemView.findViewById(R.id.fvrt_icon);
        }

    }
}
