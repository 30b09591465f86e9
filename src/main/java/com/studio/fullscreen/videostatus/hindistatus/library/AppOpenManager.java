/*
 * Shows app-open ads when the app process comes to the foreground. It also tracks the current
 * activity through activity lifecycle callbacks. Process ON_START calls onStart. If no ad is
 * cached, onStart calls loadAd, and the asynchronous load stores the ad and its load time. On a
 * later start the ad is shown on currentActivity, with an AppOpenAdCallback attached. An ad counts
 * as available only while it is under four hours old. The static isShowingAd flag blocks showing
 * while it is true.
 */
package com.studio.fullscreen.videostatus.hindistatus.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.studio.fullscreen.videostatus.hindistatus.AppData;


import app.ui.options.AppOpenAdCallback;

import java.util.Date;
import java.util.Objects;

/** Loads app-open ads and shows them when the app comes to the foreground. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

  /**
   * Stays null until a load succeeds, so isAdAvailable is false before the first onAdLoaded.
   */
  public AppOpenAd appOpenAd = null;
  public AppOpenAd.AppOpenAdLoadCallback loadCallback;
  public Activity currentActivity;

  /**
   * Static, so every instance and any other class share this flag.
   */
  public static boolean isShowingAd = false;

  public long loadTime = 0;

  public final Application application;


  public AppOpenManager(Application application) {
    this.application = application;
    // The activity callbacks keep currentActivity updated; the process observer delivers ON_START
    // to onStart.
    this.application.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }


  public void loadAd() {
    // Skips a new request while a fresh ad is cached, so a valid ad is never replaced.
    if (isAdAvailable()) {
      return;
    }

    loadCallback =
        new AppOpenAd.AppOpenAdLoadCallback() {
          @Override
          public void onAdLoaded(AppOpenAd ad) {
            appOpenAd = ad;
            // Wall-clock milliseconds, read by the four-hour age check.
            loadTime = (new Date()).getTime();
          }

          /** Load failures are ignored. */
          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
          }
        };
    AdRequest request = getAdRequest();
    try {
      // The load is asynchronous: the ad arrives later in loadCallback, so appOpenAd is still
      // unchanged when this call returns.
      AppOpenAd.load(application, AppData.admobAppOpenId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    } catch (RemoteException e) {
      Log.e("AppOpenManager", "#007 Could not call remote method.", e);
    }
  }

  /** Check if ad was loaded less than n hours ago. */
  private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    // Example: an ad loaded five hours ago gives 18,000,000 ms, which is not under 4 × 3,600,000 =
    // 14,400,000, so the result is false.
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }

  /** Check if ad exists and can be shown. */
  public boolean isAdAvailable() {
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
  }

  private AdRequest getAdRequest() {
    return new AdRequest.Builder().build();
  }



  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Clears the reference whenever any activity is destroyed, not only the current one.
    currentActivity = null;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    // While an ad is showing, this falls to loadAd, which returns at once if the cached ad is
    // still fresh.
    if (!isShowingAd && isAdAvailable()) {
      AppOpenAdCallback fullScreenContentCallback =
          new AppOpenAdCallback(this);

      appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
      // Shows on the activity last reported as started or resumed.
      appOpenAd.show(currentActivity);

    } else {
      loadAd();
    }
  }
}
