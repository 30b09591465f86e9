/*
 * Shows a remote terms page in the same layout the privacy page uses, with the title set in code.
 * It has a toolbar back arrow, a progress indicator driven by WebView load progress, and a hidden
 * banner slot. The banner tries Facebook first; its error callback starts AdMob, and AdMob's
 * failure callback starts Unity. The first view that loads is added to the container and shown.
 * All three banner views are created in onCreate and destroyed in onDestroy.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.wang.avi.AVLoadingIndicatorView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Objects;

public class TermsOfUse extends AppCompatActivity {

    /**
     * Stays GONE until one banner in the chain loads and is added.
     */
    public RelativeLayout adContainer;
    /**
     * Tried first, with AppData.facebookBannerId at the 50-dp-high size.
     */
    public AdView fbBanner;
    /**
     * Tried last, at a fixed 320 by 50 size, only after AdMob fails.
     */
    public BannerView unityBanner;
    /**
     * Built from the application context; its listener is attached only in the Facebook error
     * callback.
     */
    public com.google.android.gms.ads.AdView admobBanner;

    /**
     * Back arrow runs the back action and then finishes; true marks the event handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return true;
    }

    /**
     * Routes inflation for this activity through ViewPump.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the privacy layout, so the view ids below are those of that layout.
        setContentView(R.layout.privacypolicy);

        WebView myWebView = findViewById(R.id.webview_privacypolicy);
        myWebView.loadUrl("https://terms-of-use.example/home");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Called after setSupportActionBar so the title lands on the installed toolbar; it is the
        // only text set in code to tell this screen apart from the privacy page.
        setTitle("Terms Of Use");
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // An exception in the ad setup is printed and swallowed, so the progress indicator below
        // is still wired, and unassigned banner fields stay null for onDestroy.
        try {

            adContainer = findViewById(R.id.banner_ads);
            adContainer.setVisibility(View.GONE);
            fbBanner = new AdView(TermsOfUse.this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            admobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
            admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            admobBanner.setAdUnitId(AppData.admobBannerId);

            unityBanner = new BannerView(TermsOfUse.this, AppData.unityBannerId,new UnityBannerSize(320, 50));


            // Facebook banner first; on error fall back to AdMob, then to Unity
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // A new default request is built only when the Facebook banner reports an
                    // error.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The listener is set before loadAd so the result reaches it.
                    admobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {

                            // Built only when AdMob fails; a Unity failure just calls super, so no
                            // banner is shown.
                            BannerView.Listener bannerListener = new BannerView.Listener() {
                                @Override
                                public void onBannerLoaded(BannerView bannerView) {
                                    super.onBannerLoaded(bannerView);
                                    // addView throws IllegalStateException for a child that
                                    // already has a parent, so the view is detached first.
                                    if (bannerView.getParent() != null) {
                                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                    }
                                    adContainer.addView(bannerView);
                                    adContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onBannerClick(BannerView bannerView) {
                                    super.onBannerClick(bannerView);

                                }

                                @Override
                                public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                                    super.onBannerFailedToLoad(bannerView, bannerErrorInfo);

                                }

                                @Override
                                public void onBannerLeftApplication(BannerView bannerView) {
                                    super.onBannerLeftApplication(bannerView);
                                }
                            };
                            unityBanner.setListener(bannerListener);
                            unityBanner.load();

                        }

                        @Override
                        public void onAdLoaded() {
                            // Same detach-before-add step for the AdMob view.
                            if (admobBanner.getParent() != null) {
                                ((ViewGroup) admobBanner.getParent()).removeView(admobBanner);
                            }
                            adContainer.addView(admobBanner);
                            adContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdOpened() {

                        }
                    });
                    admobBanner.loadAd(adRequest);
                }


                @Override
                public void onAdLoaded(Ad ad) {
                    // Same detach-before-add step for the Facebook view.
                    if (fbBanner.getParent() != null) {
                        ((ViewGroup) fbBanner.getParent()).removeView(fbBanner);
                    }
                    adContainer.addView(fbBanner);
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }


            };

            // This loadAd call starts the chain; the listener travels inside the load config.
            AdView.AdViewLoadConfig loadAdConfig = fbBanner.buildLoadAdConfig().withAdListener(adListener).build();
            fbBanner.loadAd(loadAdConfig);

        } catch (Exception e) {
            e.printStackTrace();

        }


        AVLoadingIndicatorView progress = findViewById(R.id.progress_policy);

        // Shows the indicator below 100 and hides it at 100. For example, a report of 60 keeps it
        // visible and 100 hides it.
        myWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {

                    progress.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.VISIBLE);
                }

            }
        });


    }

    /**
     * Destroys each banner view that was created, loaded or not; exceptions from the ad SDKs are
     * printed rather than rethrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (admobBanner != null) {
                admobBanner.destroy();
            }
            if (fbBanner != null) {
                fbBanner.destroy();
            }
            if (unityBanner != null) {
                unityBanner.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
