package com.studio.fullscreen.videostatus.hindistatus.userlogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import b.n.b.b0;
import b.n.b.i0;
import b.n.b.m;

import com.google.android.material.tabs.TabLayout;
import com.studio.fullscreen.videostatus.hindistatus.R;

import app.search.callbacks.VideoListFragment;

import e.a.a.a.f_2;

public class User_Profile_Visit extends AppCompatActivity  {
    public String userId, firstName, lastName, picUrl;
    public ViewPager viewPager;


    @Override
    public boolean E() {
        onBackPressed();
        finish();
        return true;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped by f_2.a before the activity uses it.
        super.attachBaseContext(f_2.a(newBase));
    }


    @Override
    public void onBackPressed() {
        Utils.handleBackPress();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.user_profile_visiter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        getApplicationContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // All values come from the launching intent; a missing extra is null, and the toolbar
        // title then reads "null null".
        userId = intent.getStringExtra("u_id");
        firstName = intent.getStringExtra("firstname");
        lastName = intent.getStringExtra("lastname");
        picUrl = intent.getStringExtra("pic");


        RelativeLayout editView = (RelativeLayout) findViewById(R.id.edit_view);
        // A visited profile hides the edit area, so this screen never changes the stored names.
        editView.setVisibility(View.GONE);

        ImageView userIcon = (ImageView) findViewById(R.id.user_icon);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        toolbar.setTitle(firstName + " " + lastName);
        z().y(toolbar);
        // The action bar can be null, so the back arrow is only set up when one exists.
        if (A() != null) {
            A().m(true);
            A().n(true);
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ProfilePagerAdapter pagerAdapter =
                new ProfilePagerAdapter(v(), tabLayout.getTabCount());

        viewPager.setAdapter(pagerAdapter);
        viewPager.b(new ViewPager.i() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int position) {

            }

            @Override
            public void c(int state) {

            }
        });

        viewPager.b(new TabLayout.h_2(tabLayout));
        TabLayout.d_2 tabListener = new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {
            }

            @Override
            public void b(TabLayout.g_2 tab) {
                int unselect = b.i.c.a_2.b(getApplicationContext(), R.color.unselect);
                tab.a.setColorFilter(unselect, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void c(TabLayout.g_2 tab) {
                // Keeps the pager on the same index as the chosen tab and tints its icon;
                // unselected tabs are tinted back.
                viewPager.setCurrentItem(tab.d);
                int selcet = b.i.c.a_2.b(getApplicationContext(), R.color.colorPrimary);
                tab.a.setColorFilter(selcet, PorterDuff.Mode.SRC_IN);

            }
        };
        // register the tab listener only once
        if (!tabLayout.S.contains(tabListener)) {
            tabLayout.S.add(tabListener);
        }
        viewPager.setCurrentItem(2);
        // The last call wins, so this screen opens on the first page, index 0.
        viewPager.setCurrentItem(0);
        d.c.a.r.f_2 options = d.c.a.r.f_2.t().j(R.drawable.profile).f(R.drawable.profile);
        try {
            // A failed image load is printed and ignored; the icon keeps its layout drawable.
            d.c.a.b_2.g(this).k(this.picUrl).a(options).z(userIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ProfilePagerAdapter extends i0 {
        public int pageCount;

        public ProfilePagerAdapter(b0 fm, int noOfLabel) {
            super(fm);
            this.pageCount = noOfLabel;
        }

        @Override
        public int c() {
            return this.pageCount;
        }

        @Override
        public m f(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("uid",userId);
            switch (position) {
                case 0:
                    m callerExtend = new app.search.callbacks2.VideoListFragment();
                    callerExtend.G0(bundle);
                    return callerExtend;
                case 1:
                    m recent = new VideoListFragment();
                    recent.G0(bundle);
                    return recent;
                case 2:
                    m popular = new app.ui.actions.VideoListFragment();
                    popular.G0(bundle);
                    return popular;
                default:
                    return null;
            }
        }
    }

}
