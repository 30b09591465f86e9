/*
 * Settings screen with two switches, auto play and notifications, each mirrored to a boolean in a
 * private SharedPreferences file under the keys "play" and "notification". A missing key reads as
 * true. Each switch listener writes every change straight back with apply. The notification
 * listener also passes the same value to OneSignal.setSubscription. The stored values are applied
 * to the switches before the listeners are attached, so restoring them writes nothing. The banner
 * slot uses the Facebook, then AdMob, then Unity chain, and all three views are destroyed in
 * onDestroy.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.onesignal.OneSignal;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {
    /**
     * UI copies of the stored flags; their listeners are the only writers of those keys in this
     * activity.
     */
    public SwitchCompat playSwitch, notificationSwitch;
    /**
     * Opened after the ad block and captured by both switch listeners.
     */
    public SharedPreferences preferences;
    /**
     * Hidden until one banner in the chain loads, and then holds only that banner.
     */
    public RelativeLayout settingsAdContainer;
    /**
     * First banner tried, using AppData.facebookBannerId.
     */
    public AdView settingsFacebookAdView;
    /**
     * Second banner tried, built from the application context; its listener is set only inside the
     * Facebook error callback.
     */
    public com.google.android.gms.ads.AdView settingsAdMobView;
    /**
     * Third banner tried, at a fixed 320 by 50 size.
     */
    public BannerView settingsUnityBannerView;

    /**
     * Back arrow runs the back action and then finishes; true reports the event as handled.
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
        setContentView(R.layout.settingsactivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Both switches are looked up before the ad block, so they exist even if the ad setup
        // throws.
        playSwitch = findViewById(R.id.switchButton);
        notificationSwitch = findViewById(R.id.switchButton_notification);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // An exception in the ad setup is printed and skipped, so the preference and switch wiring
        // after the catch still runs.
        try {

            settingsAdContainer = findViewById(R.id.banner_ads);
            settingsAdContainer.setVisibility(View.GONE);
            settingsFacebookAdView = new AdView(SettingsActivity.this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            settingsAdMobView = new com.google.android.gms.ads.AdView(getApplicationContext());
            settingsAdMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            settingsAdMobView.setAdUnitId(AppData.admobBannerId);

            settingsUnityBannerView = new BannerView(SettingsActivity.this, AppData.unityBannerId, new UnityBannerSize(320, 50));


            // Facebook banner first; on error fall back to AdMob, then to Unity
            AdListener adListener = new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A new default AdMob request is built only after the Facebook banner reports
                    // an error.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    settingsAdMobView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {

                            // Reached only after both Facebook and AdMob fail; a Unity failure
                            // only calls super, leaving the container hidden.
                            BannerView.Listener bannerListener = new BannerView.Listener() {
                                @Override
                                public void onBannerLoaded(BannerView bannerView) {
                                    super.onBannerLoaded(bannerView);
                                    // Removing the view from any old parent avoids the
                                    // IllegalStateException that addView throws for a child that
                                    // already has one.
                                    if (bannerView.getParent() != null) {
                                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                    }
                                    settingsAdContainer.addView(bannerView);
                                    settingsAdContainer.setVisibility(View.VISIBLE);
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
                            settingsUnityBannerView.setListener(bannerListener);
                            settingsUnityBannerView.load();
                        }

                        @Override
                        public void onAdLoaded() {
                            // Same detach-before-add step for the AdMob view before it is shown.
                            if (settingsAdMobView.getParent() != null) {
                                ((ViewGroup) settingsAdMobView.getParent()).removeView(settingsAdMobView);
                            }
                            settingsAdContainer.addView(settingsAdMobView);
                            settingsAdContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdOpened() {

                        }
                    });
                    settingsAdMobView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Same detach-before-add step for the Facebook view.
                    if (settingsFacebookAdView.getParent() != null) {
                        ((ViewGroup) settingsFacebookAdView.getParent()).removeView(settingsFacebookAdView);
                    }
                    settingsAdContainer.addView(settingsFacebookAdView);
                    settingsAdContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }


            };

            // Loading the Facebook banner with this config is what starts the fallback chain.
            AdView.AdViewLoadConfig loadAdConfig = settingsFacebookAdView.buildLoadAdConfig().withAdListener(adListener).build();
            settingsFacebookAdView.loadAd(loadAdConfig);

        } catch (Exception e) {
            e.printStackTrace();

        }


        // The file name is fixed and MODE_PRIVATE; other code that reads "play" or "notification"
        // sees these values only if it opens the same name.
        preferences = getApplicationContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);
        // A missing key gives true, so on first launch auto play shows as on.
        Boolean isAutoPlay = preferences.getBoolean("play", true);
        if (isAutoPlay) {
            // The switch is set before its listener is attached, so this restore is not written
            // back.
            playSwitch.setChecked(true);
        } else {
            playSwitch.setChecked(false);
        }

        // The listener reads the switch itself rather than isChecked; both hold the new state
        // here. Calling setChecked with the value the switch already has does not fire the
        // listener again, because CompoundButton ignores unchanged values.
        playSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (playSwitch.isChecked()) {
                    playSwitch.setChecked(true);
                    // apply updates the in-memory values at once and writes the file in the
                    // background, so later reads in this process see the new value straight away.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("play", true);
                    editor.apply();

                } else {
                    playSwitch.setChecked(false);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("play", false);
                    editor.apply();
                }
            }
        });

        // Same default of true as auto play, so the notification switch also starts on when the
        // key has never been written.
        Boolean isNotification = preferences.getBoolean("notification", true);
        if (isNotification) {
            // Restored before the listener is attached, so OneSignal is not called during this
            // restore.
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }


        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // For example, switching off stores "notification" as false, and the else branch
                // then calls setSubscription(false).
                if (notificationSwitch.isChecked()) {
                    notificationSwitch.setChecked(true);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("notification", true);
                    editor.apply();

                    // The stored flag and the push subscription always receive the same value, so the
                    // two stay in step.
                    OneSignal.setSubscription(true);

                } else {
                    notificationSwitch.setChecked(false);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("notification", false);
                    editor.apply();

                    OneSignal.setSubscription(false);
                    
                }
            }
        });


    }

    /**
     * Destroys all three banner views whether or not they loaded; the null checks cover an ad
     * block that threw before assigning them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (settingsAdMobView != null) {
                settingsAdMobView.destroy();
            }
            if (settingsFacebookAdView != null) {
                settingsFacebookAdView.destroy();
            }
            if (settingsUnityBannerView != null) {
                settingsUnityBannerView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
