package com.studio.fullscreen.videostatus.hindistatus.wasaver.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.status.fragment.DualSavedMediaFragment;
import app.status.fragment.DualStatusPicsFragment;
import app.status.fragment.DualStatusVideosFragment;
import app.status.fragment.SavedBusinessFragment;
import app.status.fragment.StatusPicsFragment;
import app.status.fragment.StatusPicsFragment2;
import app.status.fragment.StatusVideosFragment;
import app.status.fragment.StatusVideosFragment2;
import app.status.fragment.SavedMediaFragment;

import b.n.b.b0;
import b.n.b.i0;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import d.g.b.c.a.g_2;
import d.g.b.c.a.i;
import d.g.b.c.a.m;

import e.a.a.a.f_2;

import java.util.ArrayList;
import java.util.Objects;

public class MainSaverActivity extends AppCompatActivity
{
    public ViewPager statusPager;
    public ViewPager businessPager;
    public ViewPager gbPager;
    public RelativeLayout bannerContainer;


    public AdView facebookAdView;
    public i adMobView;
    public BannerView unityBannerView;
    public int currentMode;
    public ImageView modeIcon;
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(f_2.a(newBase));
    }
    @Override
    public boolean E() {
        onBackPressed();
        finish();
        return true;
    }
    @Override
    public void onBackPressed()
    {
        ArrayList<b.n.b.a_2> backStack = v().d_4;
        int entryCount = backStack != null ? backStack.size() : 0;
        if (entryCount == 0)
        {
            BackPressHandler.onBackPressed();
            finish();
        }
        else
        {
            BackPressHandler.onBackPressed();
            finish();
        }
    }
    public static class StatusPagerAdapter extends i0
    {
        public int pageCount;

        public StatusPagerAdapter(b0 fragmentManager, int pageCount)
        {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        @Override
        public int c()
        {
            return pageCount;
        }

        @Override
        public b.n.b.m f(int position)
        {
            switch (position)
            {
                case 0:
                    return new StatusPicsFragment2();

                case 1:
                    return new StatusVideosFragment2();

                case 2:
                    return new SavedMediaFragment();
            }

            return null;
        }
    }
    public static class GbPagerAdapter extends i0
    {
        public int pageCount;

        public GbPagerAdapter(b0 fragmentManager, int pageCount)
        {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        @Override
        public int c()
        {
            return pageCount;
        }

        @Override
        public b.n.b.m f(int position)
        {
            switch (position)
            {
                case 0:
                    return new DualStatusPicsFragment();

                case 1:
                    return new DualStatusVideosFragment();

                case 2:
                    return new DualSavedMediaFragment();
            }

            return null;
        }
    }public static class BusinessPagerAdapter extends i0
    {
        public int pageCount;

        public BusinessPagerAdapter(b0 fragmentManager, int pageCount)
        {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        @Override
        public int c()
        {
            return pageCount;
        }

        @Override
        public b.n.b.m f(int position)
        {
            switch (position)
            {
                case 0:
                    return new StatusPicsFragment();

                case 1:
                    return new StatusVideosFragment();

                case 2:
                    return new SavedBusinessFragment();
            }

            return null;
        }
    }
    public TabLayout tabLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savermain);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        F(toolbar);
        // The chained calls run only when the bar is non-null, which avoids a NullPointerException
        // on a layout without one.
        if (A() != null) {
            Objects.requireNonNull(A()).m(true);
            A().n(true);
        }

        try
        {
            bannerContainer =  findViewById(R.id.banner_ads);

            // Stays hidden until one of the three banners reports a load; if all three fail, it
            // never becomes visible.
            bannerContainer.setVisibility(View.GONE);

            facebookAdView=new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);

            adMobView=new i(getApplicationContext());
            adMobView.setAdSize(g_2.a);
            adMobView.setAdUnitId(AppData.admobBannerId);


            unityBannerView = new BannerView(MainSaverActivity.this,AppData.unityBannerId,new UnityBannerSize(320, 50));


            // Facebook banner first; on failure fall back to AdMob, then to Unity
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    final d.g.b.c.a.f_2 adRequest = new d.g.b.c.a.f_2(new d.g.b.c.a.f_2.a_2());
                    adMobView.setAdListener(new d.g.b.c.a.c_2()
                    {
                        @Override
                        public void b()
                        {

                        }

                        @Override
                        public void c(m loadError)
                        {
                            // Reached only after both the Facebook and AdMob banners have failed;
                            // the Unity view built in onCreate is loaded only at this point.
                            BannerView.Listener listener = new BannerView.Listener() {
                                @Override
                                public void onBannerLoaded(BannerView bannerView) {
                                    super.onBannerLoaded(bannerView);
                                    // ViewGroup.addView throws IllegalStateException for a view
                                    // that already has a parent, so any earlier parent is detached
                                    // first.
                                    if (bannerView.getParent() != null)
                                    {
                                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                    }
                                    bannerContainer.addView(bannerView);

                                    bannerContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                                    super.onBannerFailedToLoad(bannerView, errorInfo);


                                }

                                @Override
                                public void onBannerLeftApplication(BannerView bannerView) {
                                    super.onBannerLeftApplication(bannerView);
                                }

                                @Override
                                public void onBannerClick(BannerView bannerView) {
                                    super.onBannerClick(bannerView);
                                }
                            };

                            unityBannerView.setListener(listener);
                            unityBannerView.load();

                        }

                        @Override
                        public void e()
                        {
                            // Same detach step as for the other banners, so a repeated load
                            // callback cannot add a view that already has a parent.
                            if (adMobView.getParent() != null)
                            {
                                ((ViewGroup) adMobView.getParent()).removeView(adMobView);
                            }
                            bannerContainer.addView(adMobView);

                            bannerContainer.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void g()
                        {

                        }
                    });
                    adMobView.b(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (facebookAdView.getParent() != null) {
                        ((ViewGroup) facebookAdView.getParent()).removeView(facebookAdView);
                    }
                    bannerContainer.addView(facebookAdView);

                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };

            AdView.AdViewLoadConfig loadAdConfig = facebookAdView.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build();
            facebookAdView.loadAd(loadAdConfig);

        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
        // Mode 1 is the plain status pager; it must agree with the visibilities set just below and
        // with the first branch of the click handler.
        currentMode=1;
        statusPager=(ViewPager) findViewById(R.id.viewPager);
        businessPager=(ViewPager) findViewById(R.id.viewPagerbusiness);
        modeIcon=(ImageView) findViewById(R.id.img_chnage);
        gbPager=(ViewPager) findViewById(R.id.viewPagergb);
        tabLayout = findViewById(R.id.tabs);
        // ViewPager raises any limit below 1 to its default of 1, so one neighbouring page on each
        // side stays created.
        statusPager.setOffscreenPageLimit(0);
        gbPager.setOffscreenPageLimit(0);
        businessPager.setOffscreenPageLimit(0);
        statusPager.setVisibility(View.VISIBLE);
        gbPager.setVisibility(View.GONE);
        businessPager.setVisibility(View.GONE);

        // The three adapters are built with the same tab count, so every pager has the same number
        // of pages as the tab strip.
        MainSaverActivity.StatusPagerAdapter ff=new MainSaverActivity.StatusPagerAdapter(v(), tabLayout.getTabCount());
        statusPager.setAdapter(ff);
        MainSaverActivity.GbPagerAdapter ff2=new MainSaverActivity.GbPagerAdapter(v(), tabLayout.getTabCount());
        gbPager.setAdapter(ff2);
        MainSaverActivity.BusinessPagerAdapter ff3=new MainSaverActivity.BusinessPagerAdapter(v(), tabLayout.getTabCount());
        businessPager.setAdapter(ff3);
        final RelativeLayout btnchnage = findViewById(R.id.btn_mode);
        btnchnage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click moves one step through the cycle 1 → 2 → 3 → 1, showing exactly one
                // of the three pagers; mode 1 matches the state set up in onCreate.
                if(currentMode==1)
                {
                    currentMode=2;
                    toolbar.setTitle("Business Status Saver");
                    statusPager.setVisibility(View.GONE);
                    gbPager.setVisibility(View.GONE);
                    businessPager.setVisibility(View.VISIBLE);
                    modeIcon.setImageResource(R.drawable.waicongb);
                }
                else if(currentMode==2)
                {
                    currentMode=3;
                    toolbar.setTitle("GB Status Saver");
                    statusPager.setVisibility(View.GONE);
                    gbPager.setVisibility(View.VISIBLE);
                    businessPager.setVisibility(View.GONE);
                    modeIcon.setImageResource(R.drawable.waiconmain);
                }
                else if(currentMode==3)
                {
                    currentMode=1;
                    statusPager.setVisibility(View.VISIBLE);
                    gbPager.setVisibility(View.GONE);
                    businessPager.setVisibility(View.GONE);
                    modeIcon.setImageResource(R.drawable.waiconbusiness);
                    // Restores the title for mode 1, since modes 2 and 3 overwrite it.
                    toolbar.setTitle("Status Saver");
                }



            }
        });

        statusPager.b(new TabLayout.h_2(tabLayout));
        gbPager.b(new TabLayout.h_2(tabLayout));
        businessPager.b(new TabLayout.h_2(tabLayout));

        TabLayout.d_2 tabListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {
                // Unselected tabs take the unselect colour; SRC_IN replaces the drawable's own
                // colours while keeping its shape.
                int tabIconColor = b.i.c.a_2.b(getApplicationContext() , R.color.unselect);
                Drawable icon = tab.a;
                // A tab with no drawable throws NullPointerException here instead of being
                // skipped.
                Objects.requireNonNull(icon).setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void c(TabLayout.g_2 tab) {
                // All three pagers follow the selected tab, so switching modes shows the same tab
                // in the newly visible pager.
                statusPager.setCurrentItem(tab.d);
                businessPager.setCurrentItem(tab.d);
                gbPager.setCurrentItem(tab.d);
                // The selected tab gets the primary colour, the counterpart to the unselect tint
                // above.
                int tabIconColor = b.i.c.a_2.b(getApplicationContext() , R.color.colorPrimary);
                Drawable icon = tab.a;
                Objects.requireNonNull(icon).setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }
        };
        // Register the tab listener only once
        if (!tabLayout.S.contains(tabListener)) {
            tabLayout.S.add(tabListener);
        }

        // Jumping to position 2 and back to 0 makes the last call a real change from 2, so the
        // page-change listeners registered above fire for position 0 even though a new pager
        // already starts there.
        statusPager.setCurrentItem(2);
        statusPager.setCurrentItem(0);
        gbPager.setCurrentItem(2);
        gbPager.setCurrentItem(0);
        businessPager.setCurrentItem(2);
        businessPager.setCurrentItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.drawer, menu);

        return true;
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Each ad view is checked for null, since an exception during ad setup can leave later
            // fields unassigned.
            if (adMobView != null)
            {
                adMobView.a();
            }

            if (facebookAdView != null)
            {
                facebookAdView.destroy();
            }
            if (unityBannerView!=null)
            {
                unityBannerView.destroy();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the help item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.open_help)
        {
            startActivity(new Intent(getApplicationContext() , HelpActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
