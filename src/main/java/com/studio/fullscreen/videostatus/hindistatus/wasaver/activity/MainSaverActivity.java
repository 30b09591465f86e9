/*
 * Hosts three ViewPagers that share one TabLayout and one banner slot, showing only one pager at a
 * time. A mode button cycles which pager is visible. onCreate tries banners in a chain: Facebook
 * first, then AdMob if it errors, then Unity if that fails. The first banner to load is added to
 * the hidden container, which is then shown. Selecting a tab moves all three pagers to the same
 * position, and each pager's swipes feed back into the tab strip. onDestroy releases whichever
 * banner views were created.
 */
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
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


import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;


import java.util.ArrayList;
import java.util.Objects;

public class MainSaverActivity extends AppCompatActivity
{
    public ViewPager statusPager;
    public ViewPager businessPager;
    public ViewPager gbPager;
    /**
     * Starts GONE in onCreate and becomes visible only when a banner loads, so no empty space
     * shows if every network fails.
     */
    public RelativeLayout bannerContainer;


    /**
     * All three banner views are created up front, but only the first one to load in the fallback
     * chain is added to bannerContainer; onDestroy destroys each one that is non-null.
     */
    public AdView facebookAdView;
    public com.google.android.gms.ads.AdView adMobView;
    public BannerView unityBannerView;
    /**
     * 1 shows statusPager, 2 businessPager, 3 gbPager; it starts at 1 in onCreate and the mode
     * button advances it 1→2→3→1.
     */
    public int currentMode;
    public ImageView modeIcon;
    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context routes views inflated by this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar's up arrow as back, which ends this activity.
        onBackPressed();
        finish();
        return true;
    }
    @Override
    public void onBackPressed()
    {
        // Both branches run the default back handling and then finish(), so back closes this
        // screen whether or not fragments are on the back stack.
        int entryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (entryCount == 0)
        {
            super.onBackPressed();
            finish();
        }
        else
        {
            super.onBackPressed();
            finish();
        }
    }
    public static class StatusPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Comes from the tab count in onCreate, so each tab has a matching page.
         */
        public int pageCount;

        public StatusPagerAdapter(FragmentManager fragmentManager, int pageCount)
        {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount()
        {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment
            // for that position yet, so each page's fragment is built once per pager and later
            // reattached.
            switch (position)
            {
                case 0:
                    return new StatusPicsFragment2();

                case 1:
                    return new StatusVideosFragment2();

                case 2:
                    return new SavedMediaFragment();
            }

            // Any position other than 0, 1 or 2 yields null, so pageCount (the tab count) must not
            // exceed three.
            return null;
        }
    }
    public static class GbPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Same three-position scheme as StatusPagerAdapter, backing gbPager with the
         * DualStatusPicsFragment, DualStatusVideosFragment and DualSavedMediaFragment classes.
         */
        public int pageCount;

        public GbPagerAdapter(FragmentManager fragmentManager, int pageCount)
        {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount()
        {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position)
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
    }public static class BusinessPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Count for BusinessPagerAdapter, which backs businessPager with the same three-position
         * scheme; positions past 2 also return null here.
         */
        public int pageCount;

        public BusinessPagerAdapter(FragmentManager fragmentManager, int pageCount)
        {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount()
        {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position)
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
    /**
     * Shared by all three pagers; its tab count sets every adapter's page count and its selection
     * drives every pager.
     */
    public TabLayout tabLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savermain);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar set just above should make an action bar exist, but the check keeps a
        // missing one from crashing before the ad and pager setup.
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        try
        {
            bannerContainer =  findViewById(R.id.banner_ads);

            // Kept hidden while the chain runs, and only shown from a success callback.
            bannerContainer.setVisibility(View.GONE);

            facebookAdView=new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);

            adMobView=new com.google.android.gms.ads.AdView(getApplicationContext());
            adMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobView.setAdUnitId(AppData.admobBannerId);


            // 320×50 matches the 50-dp-high Facebook banner and AdMob's BANNER size, so whichever
            // network wins fills the same slot.
            unityBannerView = new BannerView(MainSaverActivity.this,AppData.unityBannerId,new UnityBannerSize(320, 50));


            // Facebook banner first; on failure fall back to AdMob, then to Unity
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    final AdRequest adRequest = new AdRequest.Builder().build();
                    adMobView.setAdListener(new com.google.android.gms.ads.AdListener()
                    {
                        @Override
                        public void onAdClosed()
                        {

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadError)
                        {
                            // Built only inside AdMob's failure callback, making Unity the last
                            // step; Unity loads only after both other networks have failed.
                            BannerView.Listener listener = new BannerView.Listener() {
                                @Override
                                public void onBannerLoaded(BannerView bannerView) {
                                    super.onBannerLoaded(bannerView);
                                    // addView throws if the view already has a parent, so any
                                    // existing parent is detached first.
                                    if (bannerView.getParent() != null)
                                    {
                                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                                    }
                                    bannerContainer.addView(bannerView);

                                    bannerContainer.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                                    // Last link of the chain: nothing is added and the container
                                    // stays GONE.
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
                        public void onAdLoaded()
                        {
                            // Same parent detach as the Unity and Facebook paths, then the AdMob
                            // view takes the slot.
                            if (adMobView.getParent() != null)
                            {
                                ((ViewGroup) adMobView.getParent()).removeView(adMobView);
                            }
                            bannerContainer.addView(adMobView);

                            bannerContainer.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onAdOpened()
                        {

                        }
                    });
                    adMobView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Success of the first network: its view takes the slot and the rest of the
                    // chain never starts.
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

            // The listener goes in through the load config, and its onError is what starts the
            // AdMob and Unity fallbacks.
            AdView.AdViewLoadConfig loadAdConfig = facebookAdView.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build();
            facebookAdView.loadAd(loadAdConfig);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Mode 1 matches the initial visibility set below: statusPager shown, the other two
        // hidden.
        currentMode=1;
        statusPager=findViewById(R.id.viewPager);
        businessPager=findViewById(R.id.viewPagerbusiness);
        modeIcon=findViewById(R.id.img_chnage);
        gbPager=findViewById(R.id.viewPagergb);
        tabLayout = findViewById(R.id.tabs);
        // ViewPager treats limits below 1 as 1, so each pager still keeps its neighbouring pages
        // alive.
        statusPager.setOffscreenPageLimit(0);
        gbPager.setOffscreenPageLimit(0);
        businessPager.setOffscreenPageLimit(0);
        statusPager.setVisibility(View.VISIBLE);
        gbPager.setVisibility(View.GONE);
        businessPager.setVisibility(View.GONE);

        // All three adapters use the same FragmentManager; FragmentPagerAdapter tags fragments
        // with the pager's view id, so the three pagers' pages stay apart.
        MainSaverActivity.StatusPagerAdapter statusPagerAdapter=new MainSaverActivity.StatusPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        statusPager.setAdapter(statusPagerAdapter);
        MainSaverActivity.GbPagerAdapter gbPagerAdapter=new MainSaverActivity.GbPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        gbPager.setAdapter(gbPagerAdapter);
        MainSaverActivity.BusinessPagerAdapter businessPagerAdapter=new MainSaverActivity.BusinessPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        businessPager.setAdapter(businessPagerAdapter);
        final RelativeLayout modeButton = findViewById(R.id.btn_mode);
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap moves one step through the cycle, swapping the title, the visible pager
                // and modeIcon; only the hidden and shown pagers change, so each keeps its current
                // page.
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
                    toolbar.setTitle("Status Saver");
                }



            }
        });

        // Every pager, even the hidden ones, forwards swipes to the shared tabLayout, so the tab
        // strip follows whichever pager the user swipes.
        statusPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        gbPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        businessPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Gives the tab that lost selection the unselect colour.
                int tabIconColor = ContextCompat.getColor(getApplicationContext() , R.color.unselect);
                Drawable icon = tab.getIcon();
                // Every tab must have an icon, or requireNonNull throws here and in onTabSelected.
                Objects.requireNonNull(icon).setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // All three pagers move together. For example, choosing tab 1 while in mode 2 also
                // sets statusPager and gbPager to page 1, so switching mode keeps tab 1's page in
                // view.
                statusPager.setCurrentItem(tab.getPosition());
                businessPager.setCurrentItem(tab.getPosition());
                gbPager.setCurrentItem(tab.getPosition());
                int tabIconColor = ContextCompat.getColor(getApplicationContext() , R.color.colorPrimary);
                Drawable icon = tab.getIcon();
                Objects.requireNonNull(icon).setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }
        };
        // Register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabListener);

        // Going to the last page and back forces a real change to position 0. The page listeners
        // then select tab 2 and then tab 0, so onTabSelected runs and tints tab 0's icon.
        // Selecting an already-selected tab would only call onTabReselected.
        statusPager.setCurrentItem(2);
        statusPager.setCurrentItem(0);
        gbPager.setCurrentItem(2);
        gbPager.setCurrentItem(0);
        businessPager.setCurrentItem(2);
        businessPager.setCurrentItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The inflated menu carries the open_help item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.drawer, menu);

        return true;
    }
    @Override
    public void onDestroy()
    {
        // Each banner field is null-checked because an exception in onCreate's ad setup can leave
        // later fields unassigned; any exception from destroy is printed and not rethrown.
        super.onDestroy();
        try
        {
            if (adMobView != null)
            {
                adMobView.destroy();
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

        // Only the help item is handled here; all other items go to the superclass.
        if (item.getItemId() == R.id.open_help)
        {
            startActivity(new Intent(getApplicationContext() , HelpActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the superclass, so neither the banners nor the pagers are rebuilt on
        // resume.
        super.onResume();


    }
}
