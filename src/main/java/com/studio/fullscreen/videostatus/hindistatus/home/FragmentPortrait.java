package com.studio.fullscreen.videostatus.hindistatus.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.n.b.m;

import com.roughike.bottombar.BottomBar;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.p.UploadActivity_P;

import d.f.a_2;
import d.k.a.j;
import d.k.a.k;

/**
 * Shows one of four content views, found by p_ ids, above a bottom bar. The upload tab opens
 * UploadActivity_P instead of switching views.
 */
public class FragmentPortrait extends m {


    public View rootView, homeView, trendingView, categoryView, downloadView;
    @Override
    public void Z(Bundle savedInstanceState) {
        super.Z(savedInstanceState);
    }

    @Override
    public View c0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With false, container only supplies layout parameters and the inflated view is not added
        // to it here.
        View view = inflater.inflate(R.layout.fragment_main_portrait,container,false);
        this.rootView = view;

        // These lookups must come before the listeners are attached, because both listeners
        // dereference the four fields on every tab event.
        homeView = view.findViewById(R.id.p_home);
        trendingView = view.findViewById(R.id.p_trending);
        categoryView = view.findViewById(R.id.p_category);
        downloadView = view.findViewById(R.id.p_download);

        BottomBar bottomBar = view.findViewById(R.id.bottomBar);

        // Reselect and select run the same branches, so a change to any tab has to be made in both
        // listeners.
        bottomBar.setOnTabReselectListener(new j() {
            @Override
            public void a(int tabId) {
                // A tabId that matches no branch changes nothing.
                if (tabId == R.id.tab_home){
                    //home
                    homeView.setVisibility(View.VISIBLE);
                    // Each view branch sets all four views with exactly one VISIBLE, so the result
                    // never depends on the previous state.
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
                    boolean b = true;
                    // Upload is tested before category here but after it in the select listener.
                    // The order has no effect because each branch compares against a different tab
                    // id.
                    a_2 user = a_2.c();
                    // The null test must stay first: || short-circuits, so f() is never called on
                    // a null user. b ends true for a missing user or when f() returns true.
                    if (user == null||user.f()){
                        b = true;
                    }else{b = false;}

                    //without a usable user show UserLogin_Checker
                    if (b){
                        // The upload branch changes no visibility, so whichever view was shown
                        // before the tap stays visible.
                        Intent intent = new Intent(u(), UserLogin_Checker.class);
                        O0(intent);
                    }else {
                        //Upload screen
                        Intent intent = new Intent(rootView.getContext(), UploadActivity_P.class);
                        O0(intent);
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
        bottomBar.setOnTabSelectListener(new k() {
            @Override
            public void a(int tabId) {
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
                    boolean b = true;
                    a_2 user = a_2.c();
                    if (user == null||user.f()){
                        b = true;
                    }else{b = false;}

                    //without a usable user show UserLogin_Checker
                    if (b){
                        Intent intent = new Intent(rootView.getContext(), UserLogin_Checker.class);
                        O0(intent);
                    }else {
                        //Upload screen
                        Intent intent = new Intent(rootView.getContext(), UploadActivity_P.class);
                        O0(intent);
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
    public void U(int requestCode, int resultCode, Intent data) {
        super.U(requestCode, resultCode, data);
        // This runs after super.U and passes the same requestCode, resultCode and data unchanged
        // to every m that t().L() returns.
        for (m fragment : t().L()) {
            fragment.U(requestCode, resultCode, data);
        }
    }
}
