package com.studio.fullscreen.videostatus.hindistatus.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import b.p.e_2;
import b.p.h_2;
import b.p.p;
import b.p.q;

import com.studio.fullscreen.videostatus.hindistatus.AppData;

import d.g.b.a.s2.g_2;
import d.g.b.c.a.m;
import d.g.b.c.a.u.a_2;
import d.g.b.c.c.l;
import d.g.b.c.f.a.ah;
import d.g.b.c.f.a.ao;
import d.g.b.c.f.a.bn;
import d.g.b.c.f.a.cn_2;
import d.g.b.c.f.a.g20;
import d.g.b.c.f.a.kn;
import d.g.b.c.f.a.kq;
import d.g.b.c.f.a.lq;
import d.g.b.c.f.a.sn;
import d.g.b.c.f.a.vo;
import d.g.b.c.f.a.yn;

import app.ui.options.AppOpenAdCallback;

import java.util.Date;
import java.util.Objects;

/** Loads app-open ads and shows them when the app comes to the foreground. */
public class AppOpenManager implements h_2, Application.ActivityLifecycleCallbacks {

  /**
   * appOpenAd stays null until a load succeeds. With loadTime at 0, the age check fails.
   */
  public a_2 appOpenAd = null;
  public a_2.a_3 loadCallback;
  public Activity currentActivity;

  /**
   * This is static, so it is shared by every instance. onStart reads it so a second ad is not
   * shown while one is flagged as showing.
   */
  public static boolean isShowingAd = false;

  public long loadTime = 0;

  public final Application application;


  public AppOpenManager(Application application) {
    this.application = application;
    // Activity callbacks keep currentActivity up to date for when onStart shows an ad.
    this.application.registerActivityLifecycleCallbacks(this);
    q.l.r.a(this);
  }


  public void loadAd() {
    // Skips a new request while a fresh ad is held.
    if (isAdAvailable()) {
      return;
    }

    loadCallback =
        new a_2.a_3() {
          @Override
          public void b(Object ad) {
            appOpenAd = (a_2) ad;
            // A successful load starts the four-hour window.
            loadTime = (new Date()).getTime();
          }

          /** Load failures are ignored. */
          @Override
          public void a(m loadAdError) {
          }
        };
    lq request = getAdRequest();
    Application context = this.application;
    String adUnitId = AppData.admobAppOpenId;
    a_2.a_3 callback = loadCallback;
    g_2.p(context, "Context cannot be null.");
    g_2.p(adUnitId, "adUnitId cannot be null.");
    g20 adapterCreator = new g20();
    bn requestFactory = bn.a;
    try {
      cn_2 adSize = cn_2.v();
      yn clientFactory = ao.a.c;
      Objects.requireNonNull(clientFactory);
      vo adManager = (vo) new sn(clientFactory, context, adSize, adUnitId, adapterCreator).d(context, false);
      kn orientation = new kn(1);
      // If adManager is null, no request is sent and the callback never fires.
      if (adManager != null) {
        adManager.o2(orientation);
        adManager.C0(new ah(callback, adUnitId));
        adManager.a0(requestFactory.a(context, request));
      }
    } catch (RemoteException e) {
      // The error is only logged. Loading is retried on the next onStart.
      l.U3("#007 Could not call remote method.", e);
    }
  }

  /** Check if ad was loaded less than n hours ago. */
  private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    // With loadTime 0, the difference is the whole current epoch time, so the check is false. A
    // clock set backwards makes it negative, so the ad counts as fresh.
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }

  /** Check if ad exists and can be shown. */
  public boolean isAdAvailable() {
    // 4 hours is 14,400,000 ms.
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
  }

  private lq getAdRequest() {
    kq builder = new kq();
    builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
    return new lq(builder);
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
    currentActivity = null;
  }

  @p(e_2.a_2.ON_START)
  public void onStart() {
    // When no fresh ad is ready, this start only loads one, so an ad can show on a later start at
    // the earliest.
    if (!isShowingAd && isAdAvailable()) {
      AppOpenAdCallback fullScreenContentCallback =
          new AppOpenAdCallback(this);

      // The callback is attached before showing so it receives the show's events.
      appOpenAd.a(fullScreenContentCallback);
      appOpenAd.b(currentActivity);

    } else {
      loadAd();
    }
  }
}
