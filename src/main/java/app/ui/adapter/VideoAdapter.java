package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Base64;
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
import com.google.android.gms.ads.nativead.NativeAdView;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.model.myadsmodel;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;

import app.ads.helper.NativeAdUtils;
import app.network.ApiClient;

import d.g.b.c.f.a.fu;
import d.g.b.c.f.a.i50;
import d.g.b.c.f.a.jr;
import d.g.b.c.f.a.kq;
import d.g.b.c.f.a.lq;
import d.g.b.c.f.a.tq;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows four row types. 0 is a video, 1 is a native ad slot (Facebook, with an AdMob fallback), 2
 * is a house ad fetched from the server, and 3 is an item that is missing or null.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<VideoColumname> videos;
    public final OnVideoClickListener clickListener;
    /**
     * This is shared by every type 2 row. Once it is set, later ad rows bind from it without
     * another request.
     */
    public myadsmodel adsModel;

    public interface OnVideoClickListener {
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
         // An index that cannot be read is caught here and treated like a null item, which gives
         // type 3.
         VideoColumname  video = null;
        try {
            video = videos.get(position);
        }catch(Exception e){
            e.printStackTrace();
        }


        // Type 3 has no layout in onCreateViewHolder, which returns null for it.
        if (video == null) {
            return 3;
        } else if (video.getViewtype() == 1) {
            return 1;
        } else if (video.getViewtype() == 2) {
            return 2;
        } else {
            return 0;
        }

    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 1 binds nothing here. NativeAdViewHolder starts its ad load once, in its
        // constructor, not on each bind.
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            try {
                VideoViewHolder videoHolder = (VideoViewHolder) holder;

                VideoColumname video = videos.get(position);
                videoHolder.language.setText(video.getLanguage());
                videoHolder.title.setText(video.getTitle());

                // "p" selects the portrait image. Any other value, including null, uses the
                // landscape one. The unused view is set to GONE so a recycled holder never shows
                // two thumbnails.
                if ("p".equals(video.getT())) {
                    videoHolder.thumb.setVisibility(View.VISIBLE);
                    videoHolder.thumbLandscape.setVisibility(View.GONE);
                    // The adbg colour is shown while the thumbnail loads.
                    d.c.a.r.f_2 requestOptions = new d.c.a.r.f_2().j(R.color.adbg);
                    d.c.a.b_2.e(context).k(video.getVid_thumb()).a(requestOptions).z(videoHolder.thumb);
                } else {
                    videoHolder.thumb.setVisibility(View.GONE);
                    videoHolder.thumbLandscape.setVisibility(View.VISIBLE);
                    d.c.a.r.f_2 requestOptions = new d.c.a.r.f_2().j(R.color.adbg);
                    d.c.a.b_2.e(context).k(video.getVid_thumb()).a(requestOptions).z(videoHolder.thumbLandscape);
                }

                // The video and position are captured at bind time, and a click reports them even
                // if the list has changed since.
                videoHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(video, position);
                    }
                });

            }catch(Exception e){
                e.printStackTrace();
            }

        }
        if (viewType == 2) {
            AdViewHolder adHolder = (AdViewHolder) holder;

            // With a cached model the row binds at once. Otherwise each bind of a type 2 row sends
            // its own request until one response sets adsModel, and the last response to arrive
            // wins.
            if (adsModel != null) {
                adHolder.adTitle.setText(adsModel.adtitle);
                adHolder.adDescription.setText(adsModel.addes);
                adHolder.installButton.setText(adsModel.adstype);
                try {
                    d.c.a.r.f_2 requestOptions = new d.c.a.r.f_2().j(R.color.adbg);
                    d.c.a.b_2.e(context).k(adsModel.adsicon).a(requestOptions).z(adHolder.adIcon);
                }catch(Exception e){
                    e.printStackTrace();
                }



                // adsModel is read when the click happens, so the URL comes from the most recently
                // loaded model.
                adHolder.adClickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(adsModel.adsurl));
                        // NEW_TASK lets the view be launched when context is not an Activity.
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(in);

                    }
                });
            } else {
                // Hide the ad until its data has been loaded
                adHolder.adClickArea.setVisibility(View.GONE);

                // Perform network call and update the view when the response is received
                ApiInterface api = ApiClient.getRetrofit().create(ApiInterface.class);
                // The request argument is kept as URL-safe Base64 without padding or line breaks,
                // and is decoded again on every request. new String uses the platform default
                // charset.
                byte[] myads_b64decoded= Base64.decode(AppData.myads(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                String myads_b64decoded_str=new String(myads_b64decoded);
                api.Myads(myads_b64decoded_str).enqueue(new Callback<myadsmodel>() {
                    @Override
                    public void onResponse(Call<myadsmodel> call, Response<myadsmodel> response) {
                        // The response updates the holder that was captured when the request was
                        // sent.
                        if (response.body() != null) {
                            try {
                                // The row is made visible before its fields are filled. If a later
                                // step throws, the row stays visible with partial content.
                                adHolder.adClickArea.setVisibility(View.VISIBLE);
                                adsModel = response.body();

                                adHolder.adTitle.setText(adsModel.adtitle);
                            adHolder.adDescription.setText(adsModel.addes);
                            adHolder.installButton.setText(adsModel.adstype);

                            d.c.a.r.f_2 requestOptions = new d.c.a.r.f_2().j(R.color.adbg);
                            d.c.a.b_2.e(context).k(adsModel.adsicon).a(requestOptions).z(adHolder.adIcon);

                            adHolder.adClickArea.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(adsModel.adsurl));
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(in);

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                            // A null body and a network failure both leave the row hidden. Nothing
                            // retries until the row is bound again.
                            adHolder.adClickArea.setVisibility(View.GONE);
                    }
                  }

                    @Override
                    public void onFailure(Call<myadsmodel> call, Throwable t) {
                        t.printStackTrace();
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
        // and any other value get null.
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
        return null;
    }

    /**
     * Holds both thumbnail views. Each bind shows exactly one of them.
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
        public NativeAd fbNativeAd;
        public d.g.b.c.a.c0.b_2 adMobNative;
        public NativeAdLayout nativeAdLayout;
        public RelativeLayout nativeAdContainer, nativeContainer;

        @SuppressLint("StaticFieldLeak")
        public NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);

            try {
                // The placement id comes from AppData.facebookNativeId.
                fbNativeAd = new NativeAd(context, AppData.facebookNativeId);
                nativeContainer = itemView.findViewById(R.id.native_plain);
                nativeAdLayout = itemView.findViewById(R.id.native_layout);

                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    // This runs only on a Facebook error. The AdMob loader uses the unit id in
                    // AppData.admobNativeId.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Fall back to an AdMob native ad when the Facebook ad fails
                        d.g.b.c.a.e_2.a_2 builder = new d.g.b.c.a.e_2.a_2(context, AppData.admobNativeId);
                        builder.b(new d.g.b.c.a.c0.b_2.c_2() {
                            @Override
                            public void a(d.g.b.c.a.c0.b_2 nativeAd) {
                                // Only the first AdMob ad delivered to this holder is kept. Any
                                // later one is passed to nativeAd.a() and not shown.
                                if (adMobNative != null) {
                                    nativeAd.a();
                                    return;
                                }
                                adMobNative = nativeAd;
                                LayoutInflater inflater = LayoutInflater.from(getOuterAdapter().context);
                                NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ad_native_admob, null);
                                NativeAdUtils.bindMediaAndTexts(adView, (com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media), R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action);
                                NativeAdUtils.bindIconPriceStarStore(adView, R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars, R.id.ad_store);
                                // When the chained helper returns null, the body is hidden.
                                // INVISIBLE keeps its space, so the card layout does not shift.
                                if (NativeAdUtils.bindMediaContent(nativeAd, NativeAdUtils.setTextAndGetMedia(nativeAd, (TextView) NativeAdUtils.bindAdvertiserAndGetHeadline(adView, R.id.ad_advertiser), adView)) == null) {
                                    adView.getBodyView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showBodyView(adView, 0)).setText(nativeAd.c());
                                }

                                if (nativeAd.d() == null) {
                                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((Button) NativeAdUtils.showCallToAction(adView, 0)).setText(nativeAd.d());
                                }

                                // This requires the delivered ad to be an i50, because the icon is
                                // read from its field c. Any other type throws ClassCastException.
                                i50 nativeAdImpl = (i50) nativeAd;
                                if (nativeAdImpl.c == null) {
                                    // The icon uses GONE, so its space collapses. The other
                                    // optional fields use INVISIBLE and keep theirs.
                                    adView.getIconView().setVisibility(View.GONE);
                                } else {
                                    NativeAdUtils.bindIconImage((ImageView) adView.getIconView(), nativeAdImpl.c.b, adView, 0);
                                }

                                if (nativeAd.g() == null) {
                                    adView.getPriceView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showPrice(adView, 0)).setText(nativeAd.g());
                                }


                                if (nativeAd.i() == null) {
                                    adView.getStoreView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((TextView) NativeAdUtils.showStore(adView, 0)).setText(nativeAd.i());
                                }

                                if (nativeAd.h() == null) {
                                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                                } else {
                                    NativeAdUtils.bindRatingBar(nativeAd, (RatingBar) adView.getStarRatingView(), adView, 0);
                                }

                                if (nativeAd.b() == null) {
                                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                                } else {
                                    NativeAdUtils.bindAdvertiser(nativeAd, (TextView) adView.getAdvertiserView(), adView, 0);
                                }

                                // This is set only after every child view has been bound or
                                // hidden.
                                adView.setNativeAd(nativeAd);

                                d.g.b.c.a.r videoController = ((tq) nativeAd.f()).a();
                                // The callback is attached only when the controller's a() returns
                                // true.
                                if (videoController.a()) {
                                    videoController.b(new VideoAdCallback(VideoAdapter.this));
                                }

                                // Clearing first makes the container hold exactly this one ad
                                // view.
                                nativeContainer.removeAllViews();
                                if (adView.getParent() != null) {
                                    ((ViewGroup) adView.getParent()).removeView(adView);
                                }

                                nativeContainer.addView(adView);

                            }
                        });

                        d.g.b.c.a.s.a_2 videoOptions = new d.g.b.c.a.s.a_2();
                        videoOptions.a = true;
                        d.g.b.c.a.s options = new d.g.b.c.a.s(videoOptions);
                        // If this fails, the error is logged and the load still goes ahead without
                        // these options.
                        try {
                            builder.b.o3(new fu(4, false, -1, false, 1, new jr(options), false, 0));
                        } catch (RemoteException e) {
                            d.g.b.c.c.l.L3("Failed to specify native ad options", e);
                        }
                        // AdMob load errors are ignored, so the slot stays empty.
                        builder.c(new d.g.b.c.a.c_2() {
                            @Override
                            public void c(d.g.b.c.a.m error) {
                            }
                        });

                        d.g.b.c.a.e_2 adMobLoader = builder.a();
                        kq adRequest = new kq();
                        adRequest.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                        lq request = new lq(adRequest);
                        try {
                            // A RemoteException is logged and no ad is shown.
                            adMobLoader.c.a0(adMobLoader.a.a(adMobLoader.b, request));
                        } catch (RemoteException e) {
                            d.g.b.c.c.l.v3("Failed to load ad.", e);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Callbacks for any ad other than this holder's own instance are ignored.
                        if (fbNativeAd == null || fbNativeAd != ad) {
                            return;
                        }

                        if (fbNativeAd != null) {
                            // This clears an earlier registration before
                            // registerViewForInteraction below registers again.
                            fbNativeAd.unregisterView();
                        }

                        LayoutInflater inflater = LayoutInflater.from(context);
                        // nativeAdLayout only supplies the layout params. The inflated view is
                        // added to nativeContainer instead.
                        nativeAdContainer = (RelativeLayout) inflater.inflate(R.layout.nativeads_layout, nativeAdLayout, false);

                        if (nativeAdContainer.getParent() != null) {
                            ((ViewGroup) nativeAdContainer.getParent()).removeView(nativeAdContainer);
                        }
                        nativeContainer.addView(nativeAdContainer);
                        LinearLayout adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);
                        AdOptionsView adOptionsView = new AdOptionsView(getOuterAdapter().context, fbNativeAd, nativeAdLayout);
                        // Index 0 puts the options view first in its container. Each load adds one
                        // more view.
                        adChoicesContainer.addView(adOptionsView, 0);

                        MediaView nativeAdIcon = (MediaView) nativeAdContainer.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = (TextView) nativeAdContainer.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = (MediaView) nativeAdContainer.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = (TextView) nativeAdContainer.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = (TextView) nativeAdContainer.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = (TextView) nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = (Button) nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

                        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                        nativeAdBody.setText(fbNativeAd.getAdBodyText());
                        nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                        // INVISIBLE keeps the button's space when there is no call to action.
                        nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

                        // Only the title and the button react to clicks. The media and the icon
                        // are passed separately below.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);

                        fbNativeAd.registerViewForInteraction(nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };

                // The listener is attached through the load config. loadAd returns at once, and
                // the callbacks above arrive later.
                NativeAdBase.NativeLoadAdConfig loadAdConfig = fbNativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build();

                fbNativeAd.loadAd(loadAdConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final VideoAdapter getOuterAdapter() {
            return VideoAdapter.this;
        }
    }
}
