/*
 * RecyclerView adapter that shows a list of downloaded videos with native ad rows mixed in,
 * picking each row's kind from the entry's view type. Video rows load a thumbnail with Glide. A
 * tap on a video row goes through the activity held by the item listener, which may show an
 * interstitial before the player opens. The delete icon opens a confirmation dialog. Ad rows fill
 * themselves as soon as their holder is created, trying a Facebook native ad first and an AdMob
 * native ad if that fails. AppData.adClickCount is static state, so the interstitial click count
 * is shared across all adapter instances.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityDownload_Q;
import com.studio.fullscreen.videostatus.hindistatus.q.ItemClickListener;
import com.unity3d.ads.UnityAds;

import app.ads.helper.NativeAdUtils;
import app.ui.actions.DownloadCancelClickListener;
import app.ui.actions.DownloadDeleteClickListener;


import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The listener passed in must be an ItemClickListener, because both click handlers cast it to that
 * type and reach the activity through it.
 */
public class VideoAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<VideoColumname> videos;
    public final ItemListener listener;

    public interface ItemListener {
    }

    public VideoAdapter3(Context context, List<VideoColumname> videos, ItemListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    /**
     * Maps each entry to 1 for an ad row and 0 for a video row, so a viewtype of 2 still gives 0.
     * A position outside the list throws in get, which is caught and logged. That case, or a null
     * entry, gives 3, which onCreateViewHolder treats like an ad row.
     */
    @Override
    public int getItemViewType(int position) {
        VideoColumname video = null;
        try {
            video = videos.get(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (video == null) {
            return 3;
        }
        return video.getViewtype() == 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // Only video rows are bound here. Ad rows load and fill their own content in the
        // NativeAdViewHolder constructor, and type 3 rows get nothing.
        if (getItemViewType(position) != 0) {
            return;
        }
        try {
            final VideoViewHolder holder = (VideoViewHolder) viewHolder;
            final VideoColumname video = videos.get(position);
            // The adbg colour fills the thumbnail until the image arrives or if loading fails.
            RequestOptions options = new RequestOptions().placeholder(R.color.adbg);
            Glide.with(context)
                    .load(video.getVid_thumb())
                    .apply(options)
                    .into(holder.thumb);
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemClickListener clickListener = (ItemClickListener) listener;
                    try {
                        // Checks the same position again in the activity's own list and ignores
                        // the tap if that entry is an ad row. If the lookup throws, for example
                        // because the list is shorter, the error is logged and the tap goes on as
                        // a video tap.
                        if (clickListener.activity.videos.get(position).getViewtype() == 1) {
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The selection is stored on the activity first, because the no-ad fallback
                    // below opens the player from selectedPosition, not from the captured
                    // position.
                    ActivityDownload_Q activity = clickListener.activity;
                    activity.selectedPosition = position;
                    activity.selectedVideo = video;
                    // an interstitial is shown once the click count passes the limit
                    if (++AppData.adClickCount > AppData.interstitialCall) {
                        // Ad networks are tried in order: Facebook first, then AdMob, then Unity.
                        // When any of them shows an ad, this handler does not open the player.
                        if (activity.interstitialAd.isAdLoaded()) {
                            AppData.adClickCount = 0;
                            activity.interstitialAd.show();
                        } else {
                            if (activity.adMobInterstitial != null) {
                                AppData.adClickCount = 0;
                                activity.adMobInterstitial.show(activity);
                            } else if (UnityAds.isReady(AppData.unityInterstitialId)) {
                                AppData.adClickCount = 0;
                                UnityAds.show(activity, AppData.unityInterstitialId, activity.unityShowListener);
                            } else {
                                // When no network has an ad ready, the player opens at once and
                                // the count stays above the limit.
                                try {
                                    activity.openPlayer(activity.selectedPosition);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else {
                        try {
                            activity.openPlayer(position);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
            // The delete icon shows a confirmation dialog. The actual deletion or cancel is
            // handled by the listeners attached to its two buttons.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemClickListener clickListener = (ItemClickListener) listener;
                    try {
                        ActivityDownload_Q activity = clickListener.activity;
                        // A new Dialog is built on every tap and stored on the activity, replacing
                        // any earlier reference there.
                        activity.dialog = new Dialog(activity);
                        activity.dialog.setCancelable(true);
                        Window window = activity.dialog.getWindow();
                        // If the dialog has no window, this throws. The catch below logs it, and
                        // no dialog is shown.
                        Objects.requireNonNull(window);
                        // A fully transparent window lets only the layout's own background
                        // show.
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        activity.dialog.setContentView(R.layout.deletedialog);
                        TextView deleteButton = activity.dialog.findViewById(R.id.delete_btn);
                        TextView cancelButton = activity.dialog.findViewById(R.id.cancel_btn);
                        // The delete listener receives the position and video captured when this
                        // row was bound, not values read at click time.
                        deleteButton.setOnClickListener(new DownloadDeleteClickListener(clickListener, position, video));
                        cancelButton.setOnClickListener(new DownloadCancelClickListener(clickListener));
                        activity.dialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 0 inflates the video row layout. Every other value, including 1 and the error
        // value 3, inflates the native ad layout.
        View view;
        if (viewType == 0) {
            view = NativeAdUtils.inflateLayout(viewGroup, R.layout.videoadapter_download_q, viewGroup, false);
            return new VideoViewHolder(view);
        } else {
            view = NativeAdUtils.inflateLayout(viewGroup, R.layout.native_layer, viewGroup, false);
            return new NativeAdViewHolder(view);
        }
    }

    /**
     * Looks up the thumbnail, click area and delete icon once per holder so that binding does not
     * search the view tree again.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public LinearLayout clickArea;
        public ImageView deleteIcon;

        public VideoViewHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.video_thumb);
            this.clickArea = view.findViewById(R.id.Video_Click);
            this.deleteIcon = view.findViewById(R.id.delete_icon);
        }
    }

    /**
     * Declared as an inner class so its listeners can reach the adapter's context. Every holder
     * created starts its own ad request in the constructor. A recycled holder keeps the ad it
     * already loaded, because onBindViewHolder does nothing for ad rows.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the first AdMob ad delivered to this holder. It stays null until the Facebook ad
         * fails and the fallback succeeds.
         */
        public com.google.android.gms.ads.nativead.NativeAd admobAd;
        public NativeAd fbAd;
        public RelativeLayout adContainer;
        /**
         * Host container that receives either the inflated Facebook layout or the AdMob view.
         */
        public RelativeLayout adPlainContainer;
        public NativeAdLayout adLayout;

        public NativeAdViewHolder(View view) {
            super(view);
            try {
                // Any exception during setup is caught at the end of the constructor and logged.
                // The holder keeps whatever fields were assigned before the failure.
                fbAd = new NativeAd(context, AppData.facebookNativeId);
                adPlainContainer = view.findViewById(R.id.native_plain);
                adLayout = view.findViewById(R.id.native_layout);
                NativeAdListener adListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignores load callbacks that are not for this holder's own Facebook ad.
                        if (fbAd == null || fbAd != ad) {
                            return;
                        }
                        // Clears any earlier interaction registration before the views are
                        // registered again further down.
                        if (fbAd != null) fbAd.unregisterView();
                        LayoutInflater inflater = LayoutInflater.from(context);
                        // adLayout is passed only to supply layout parameters. The false flag
                        // leaves the inflated view unattached, so it can be added to
                        // adPlainContainer below.
                        adContainer = (RelativeLayout) inflater.inflate(R.layout.nativeads_layout, adLayout, false);

                        // A view can have only one parent, so the container is detached from any
                        // earlier parent before it is added.
                        if (adContainer.getParent() != null) {
                            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                        }
                        adPlainContainer.addView(adContainer);
                        // The ad choices control is looked up in the holder's root view and
                        // inserted at index 0, ahead of anything already in that container.
                        LinearLayout adOptContainer = view.findViewById(R.id.ad_choices_container);
                        AdOptionsView adOptionsView = new AdOptionsView(adapter().context, fbAd, adLayout);
                        adOptContainer.addView(adOptionsView, 0);


                        MediaView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

                        // Setting the Text
                        nativeAdTitle.setText(fbAd.getAdvertiserName());
                        nativeAdBody.setText(fbAd.getAdBodyText());
                        nativeAdSocialContext.setText(fbAd.getAdSocialContext());
                        // INVISIBLE keeps the button's space, so the layout does not shift when
                        // the ad has no call to action.
                        nativeAdCallToAction.setVisibility(fbAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(fbAd.getAdCallToAction());
                        sponsoredLabel.setText(fbAd.getSponsoredTranslation());

                        // Only the title and the call-to-action button respond to clicks. The
                        // media and icon views are registered separately in the call below.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        // Registering the container together with the media and icon views lets
                        // the SDK fill those two views and track the ad's impressions and clicks.
                        fbAd.registerViewForInteraction(
                                adContainer,
                                nativeAdMedia,
                                nativeAdIcon,
                                clickableViews);
                    }


                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // fall back to an AdMob native ad
                        AdLoader.Builder builder = new AdLoader.Builder(context, AppData.admobNativeId);
                        // The fallback runs only when the Facebook load reports an error. The
                        // AdMob loader is built fresh for each such error.
                        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                                // Only the first AdMob ad delivered is kept. Any later one is
                                // destroyed and not shown.
                                if (admobAd != null) {
                                    nativeAd.destroy();
                                    return;
                                }
                                admobAd = nativeAd;
                                // Inflated without a parent, so the view gets its parent only when
                                // it is added to adPlainContainer further down.
                                NativeAdView adView = (NativeAdView) LayoutInflater.from(adapter().context).inflate(R.layout.ad_native_admob, null);

                                NativeAdUtils.bindMediaAndTexts(adView,
                                        (com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media),
                                        R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                                NativeAdUtils.bindIconPriceStarStore(adView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);
                                // The body view is hidden when the chained helper call returns
                                // null. Otherwise it is made visible and given the ad's body text.
                                if (NativeAdUtils.bindMediaContent(nativeAd,
                                        NativeAdUtils.setTextAndGetMedia(nativeAd,
                                                (TextView) NativeAdUtils.bindAdvertiserAndGetHeadline(adView, R.id.ad_advertiser), adView))
                                        == null) {
                                    // INVISIBLE keeps the space. The icon below uses GONE, which
                                    // collapses its space.
                                    adView.getBodyView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showBodyView(adView, View.VISIBLE)).setText(nativeAd.getBody());
                                }
                                // Each optional asset below follows the same rule: a missing value
                                // hides its view and a present value shows and fills it.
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
                                // The native ad is attached only after all asset views are
                                // assigned and filled, so the view is complete when the ad is set.
                                adView.setNativeAd(nativeAd);
                                VideoController videoController = nativeAd.getMediaContent().getVideoController();
                                // Lifecycle callbacks are set only when the ad's media actually
                                // contains a video.
                                if (videoController.hasVideoContent()) {
                                    videoController.setVideoLifecycleCallbacks(new AdLoadedCallback(VideoAdapter3.this));
                                }
                                // Removes any views already in the container so that only the
                                // AdMob view remains in this row.
                                adPlainContainer.removeAllViews();

                                // The view is inflated without a parent, so this step only
                                // detaches it if something attached it in between.
                                if (adView.getParent() != null) {
                                    ((ViewGroup) adView.getParent()).removeView(adView);
                                }
                                adPlainContainer.addView(adView);
                            }
                        });

                        // Video ads start muted.
                        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                        try {
                            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
                        } catch (RemoteException ex) {
                            // The failure is logged under an empty tag, and loading still goes on
                            // without these options.
                            Log.e("", "Failed to specify native ad options", ex);
                        }
                        // An AdMob load failure is ignored, and the row stays without an ad.
                        builder.withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                            }
                        });
                        AdLoader adLoader = builder.build();
                        AdRequest adRequest = new AdRequest.Builder().build();
                        try {
                            // If the load call throws a RemoteException, it is logged and the row
                            // stays without an ad.
                            adLoader.loadAd(adRequest);
                        } catch (RemoteException ex) {
                            Log.e("", "Failed to load ad.", ex);
                        }


                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                // The listener is attached through the load config, so every result of this
                // request arrives in the callbacks above.
                NativeAdBase.NativeLoadAdConfig nativeLoadAdConfig = fbAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build();
                fbAd.loadAd(nativeLoadAdConfig);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Gives the outer adapter to code in the anonymous listeners, where this refers to the
         * listener itself.
         */
        final VideoAdapter3 adapter() {
            return VideoAdapter3.this;
        }
    }
}
