/*
 * Shows another user's profile from the launching intent's extras "u_id", "firstname", "lastname"
 * and "pic", rather than from stored preferences, and hides the edit area. The toolbar title is
 * the user's name, and the up arrow closes the screen. A three-page ViewPager fed by
 * ProfilePagerAdapter shows video lists for the given user id. It is tied to the tab strip in both
 * directions in the same way as in UserLogin_Q.
 */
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
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.studio.fullscreen.videostatus.hindistatus.R;

import app.search.callbacks.VideoListFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class User_Profile_Visit extends AppCompatActivity  {
    /**
     * Read from intent extras in onCreate. getStringExtra returns null for a missing extra, and
     * string concatenation then turns a missing first or last name into the text "null" in the
     * title.
     */
    public String userId, firstName, lastName, picUrl;
    public ViewPager viewPager;


    @Override
    public boolean onSupportNavigateUp() {
        // Runs the back handling below and then finishes. Returning true tells the support library
        // that up navigation was handled.
        onBackPressed();
        finish();
        return true;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped by ViewPump before the activity uses it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first, then finish() closes this activity.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_visiter);

        Toolbar toolbar = findViewById(R.id.toolbar);
        getApplicationContext().getSharedPreferences("com.studio.fullscreen.videostatus.hindistatus", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        userId = intent.getStringExtra("u_id");
        firstName = intent.getStringExtra("firstname");
        lastName = intent.getStringExtra("lastname");
        picUrl = intent.getStringExtra("pic");


        // The edit controls are hidden, so this screen offers no way to change the name.
        RelativeLayout editView = findViewById(R.id.edit_view);
        editView.setVisibility(View.GONE);

        ImageView userIcon = findViewById(R.id.user_icon);
        final TabLayout tabLayout = findViewById(R.id.tabs);

        toolbar.setTitle(firstName + " " + lastName);
        // The toolbar is installed through the AppCompat delegate. The home and up arrow it then
        // shows are handled by onSupportNavigateUp.
        getDelegate().setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        viewPager = findViewById(R.id.viewpager);
        // Uses the activity's fragment manager. As in UserLogin_Q, the page count follows the
        // layout's tab count while getItem covers only positions 0 to 2.
        ProfilePagerAdapter pagerAdapter =
                new ProfilePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Pager swipes update the selected tab, and onTabSelected below moves the pager when a tab
        // is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Tab icons are tinted with colours resolved from the application context. SRC_IN
                // replaces the icon colour but keeps its alpha.
                int unselectedColor = ContextCompat.getColor(getApplicationContext(), R.color.unselect);
                tab.getIcon().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                int selectedColor = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
                tab.getIcon().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);

            }
        };
        // register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabListener);
        // The pager is moved to index 2 and then straight back to 0, so the screen ends on the
        // first page.
        viewPager.setCurrentItem(2);
        viewPager.setCurrentItem(0);
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.profile).error(R.drawable.profile);
        try {
            // Glide is tied to this activity's lifecycle. The profile drawable shows while loading
            // and when the load fails, and the picture is circle-cropped.
            Glide.with(this).load(this.picUrl).apply(options).into(userIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same position-to-page mapping as UserLoginPagerAdapter. Position 1 uses the imported
     * app.search.callbacks.VideoListFragment, and each page gets userId under "uid".
     */
    public class ProfilePagerAdapter extends FragmentPagerAdapter {
        public int pageCount;

        public ProfilePagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("uid",userId);
            switch (position) {
                case 0:
                    Fragment portraitPage = new app.search.callbacks2.VideoListFragment();
                    portraitPage.setArguments(bundle);
                    return portraitPage;
                case 1:
                    Fragment funnyPage = new VideoListFragment();
                    funnyPage.setArguments(bundle);
                    return funnyPage;
                case 2:
                    Fragment quotesPage = new app.ui.actions.VideoListFragment();
                    quotesPage.setArguments(bundle);
                    return quotesPage;
                default:
                    return null;
            }
        }
    }

}
