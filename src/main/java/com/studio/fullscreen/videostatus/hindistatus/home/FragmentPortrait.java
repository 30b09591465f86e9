/*
 * Drives the portrait section: a bottom tab bar chooses which of four p_ panes inside
 * fragment_main_portrait is visible, and its upload tab leads to login or to UploadActivity_P.
 * onCreateView inflates the layout, saves the root and the panes into fields, then attaches select
 * and reselect listeners that read those fields each time a tab event arrives. The upload branch
 * checks the current Facebook AccessToken at tap time. onActivityResult relays results to the
 * child fragments.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.roughike.bottombar.BottomBar;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.p.UploadActivity_P;

import com.facebook.AccessToken;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

public class FragmentPortrait extends Fragment {


    /**
     * Assigned in onCreateView; the anonymous listeners reach them through this fragment instance,
     * so they stay null until the view is created.
     */
    public View rootView, homeView, trendingView, categoryView, downloadView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is attached by the fragment manager, which is why attachToRoot is
        // false here.
        View view = inflater.inflate(R.layout.fragment_main_portrait,container,false);
        this.rootView = view;

        // Each visibility branch below shows exactly one of these panes and sets the others GONE,
        // so hidden panes drop out of the layout.
        homeView = view.findViewById(R.id.p_home);
        trendingView = view.findViewById(R.id.p_trending);
        categoryView = view.findViewById(R.id.p_category);
        downloadView = view.findViewById(R.id.p_download);

        BottomBar bottomBar = view.findViewById(R.id.bottomBar);

        // Handles a tap on the tab that is already selected; the upload branch is tested before
        // category here, but the ids differ, so the order does not change any outcome.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {
                // For example, reselecting tab_home makes home VISIBLE and trending, category and
                // download GONE.
                if (tabId == R.id.tab_home){
                    //home
                    homeView.setVisibility(View.VISIBLE);
                    trendingView.setVisibility(View.GONE);
                    categoryView.setVisibility(View.GONE);
                    downloadView.setVisibility(View.GONE);
                }
                else if (tabId == R.id.tab_trending){
                    //trending
                    homeView.setVisibility(View.GONE);
                    trendingView.setVisibility(View.VISIBLE);
                    categoryView.setVisibility(View.GONE);
                    downloadView.setVisibility(View.GONE);
                }
                else if (tabId == R.id.tab_upload){
                    //like go to UploadActivity
                    boolean needsLogin = true;
                    AccessToken user = AccessToken.getCurrentAccessToken();
                    // The null test must stay first: || short-circuits, so isExpired() is never called on
                    // a null user. needsLogin ends true for a missing user or when isExpired() returns true.
                    if (user == null||user.isExpired()){
                        needsLogin = true;
                    }else{needsLogin = false;}

                    //without a usable user show UserLogin_Checker
                    if (needsLogin){
                        // With no usable token the login screen opens and the pane on screen is
                        // left as it was.
                        Intent intent = new Intent(getContext(), UserLogin_Checker.class);
                        startActivity(intent);
                    }else {
                        //Upload screen
                        Intent intent = new Intent(rootView.getContext(), UploadActivity_P.class);
                        // A present, unexpired token leads straight to UploadActivity_P.
                        startActivity(intent);
                    }

                }
                else if (tabId == R.id.tab_category){
                    //kategori
                    homeView.setVisibility(View.GONE);
                    trendingView.setVisibility(View.GONE);
                    categoryView.setVisibility(View.VISIBLE);
                    downloadView.setVisibility(View.GONE);
                }else if (tabId == R.id.tab_user){
                    //user tab shows the download view
                    homeView.setVisibility(View.GONE);
                    trendingView.setVisibility(View.GONE);
                    categoryView.setVisibility(View.GONE);
                    downloadView.setVisibility(View.VISIBLE);
                }

            }
        });
        // Gives each tab the same result as the reselect listener, so both must be edited together
        // to keep select and reselect in step.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                if (tabId == R.id.tab_home){
                    homeView.setVisibility(View.VISIBLE);
                    trendingView.setVisibility(View.GONE);
                    categoryView.setVisibility(View.GONE);
                    downloadView.setVisibility(View.GONE);
                }
                else if (tabId == R.id.tab_trending){
                    homeView.setVisibility(View.GONE);
                    trendingView.setVisibility(View.VISIBLE);
                    categoryView.setVisibility(View.GONE);
                    downloadView.setVisibility(View.GONE);
                }
                else if (tabId == R.id.tab_category){
                    //kategori
                    homeView.setVisibility(View.GONE);
                    trendingView.setVisibility(View.GONE);
                    categoryView.setVisibility(View.VISIBLE);
                    downloadView.setVisibility(View.GONE);
                }
                else if (tabId == R.id.tab_upload){
                    //like go to UploadActivity
                    boolean needsLogin = true;
                    AccessToken user = AccessToken.getCurrentAccessToken();
                    // The token is fetched on every tap, so a token gained or expired since the
                    // last tap changes which screen opens.
                    if (user == null||user.isExpired()){
                        needsLogin = true;
                    }else{needsLogin = false;}

                    //without a usable user show UserLogin_Checker
                    if (needsLogin){
                        // This listener builds the login intent from rootView's context, while the
                        // reselect listener uses getContext(); both start UserLogin_Checker.
                        Intent intent = new Intent(rootView.getContext(), UserLogin_Checker.class);
                        startActivity(intent);
                    }else {
                        //Upload screen
                        Intent intent = new Intent(rootView.getContext(), UploadActivity_P.class);
                        startActivity(intent);
                    }

                }
                else if (tabId == R.id.tab_user){
                    //user tab shows the download view
                    homeView.setVisibility(View.GONE);
                    trendingView.setVisibility(View.GONE);
                    categoryView.setVisibility(View.GONE);
                    downloadView.setVisibility(View.VISIBLE);
                }

            }
        });


        return rootView;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The same result goes to every child, whichever fragment started the activity, so each
        // child must filter on requestCode; with no children added the loop body never runs.
        super.onActivityResult(requestCode, resultCode, data);
        // This runs after super.onActivityResult and passes the same requestCode, resultCode and data unchanged
        // to every child fragment.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
