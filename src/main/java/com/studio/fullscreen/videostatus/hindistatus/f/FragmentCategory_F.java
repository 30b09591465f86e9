/*
 * Shows category sections fetched from a remote API through Retrofit; tapping a section opens
 * Category_Select_F with its name and tags, and the search bar opens SearchActivity_F. The
 * sections are kept in a static list, so onCreateView binds existing data and fetches only when
 * that list is empty. loadCategories runs on the first view, on swipe refresh and on retry. It
 * clears the list, enqueues the request, and on a response replaces the static list and builds a
 * new adapter over it.
 */
package com.studio.fullscreen.videostatus.hindistatus.f;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import app.network.ApiClient;
import app.ui.adapter.SectionAdapter;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.category.Category_Select_F;
import com.studio.fullscreen.videostatus.hindistatus.model.SectionDataModel;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCategory_F extends Fragment {
    /**
     * Static, so loaded sections outlive this fragment's view and are reused by later instances
     * without another request.
     */
    public static ArrayList<SectionDataModel> categories = new ArrayList<>();
    public LinearLayout noVideoLayout;
    public RecyclerView categoryList;
    public SwipeRefreshLayout swipeRefresh;
    public Button topMoveButton;
    public View rootView;
    public SectionAdapter categoryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        LinearLayout searchLayout = rootView.findViewById(R.id.seachviewclick);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), SearchActivity_F.class);
                startActivity(intent);
            }
        });
        categoryList = rootView.findViewById(R.id.recyclerview);
        // Attached only when sections already exist; otherwise the response handler attaches its
        // own adapter.
        categoryAdapter = new SectionAdapter(rootView.getContext(), categories, new SectionAdapter.OnSectionClickListener() {
            @Override
            public void onSectionClick(SectionDataModel section, int position) {
                Intent intent = new Intent(rootView.getContext(), Category_Select_F.class);
                intent.putExtra("cat_title", section.getCat_name());
                intent.putExtra("tags", section.getCat_tags());
                startActivity(intent);
            }
        });
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = rootView.findViewById(R.id.novideo);
        topMoveButton = rootView.findViewById(R.id.top_move);
        TextView retryBtn = rootView.findViewById(R.id.btn_retry);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCategories();
            }
        });
        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryList.smoothScrollToPosition(0);
            }
        });
        noVideoLayout.setVisibility(View.GONE);
        categoryList.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        categoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The jump-to-top button shows while scrolling down and hides on any upward or
                // zero movement.
                if (dy > 0) {
                    topMoveButton.setVisibility(View.VISIBLE);
                } else {
                    topMoveButton.setVisibility(View.GONE);
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories();
            }
        });
        // An empty static list means nothing has loaded yet, or the last request failed, so a
        // fetch starts.
        if (categories.isEmpty()) {
            loadCategories();
        } else {
            categoryList.setAdapter(categoryAdapter);
        }
        return rootView;
    }

    /**
     * Clears and notifies first, so the list shows empty while the new request runs.
     */
    public void loadCategories() {
        swipeRefresh.setRefreshing(true);
        try {
            if (!categories.isEmpty()) {
                categories.clear();
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiInterface apiService = ApiClient.getRetrofit().create(ApiInterface.class);
        // The request argument is stored encoded in AppData and decoded here with URL-safe Base64,
        // without padding or line wrapping, before the call.
        byte[] valueDecoded = Base64.decode(AppData.categorynewf(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        Call<SectionDataModel> call = apiService.Categorynew(new String(valueDecoded));
        // The call runs in the background, and Retrofit on Android delivers both callbacks on the
        // main thread, so they can touch views.
        call.enqueue(new Callback<SectionDataModel>() {
            @Override
            public void onResponse(Call<SectionDataModel> call, Response<SectionDataModel> response) {
                try {
                    // A null body throws inside the try and lands in the catch, which shows the
                    // empty-state layout and stops the spinner.
                    SectionDataModel result = response.body();
                    // Replaces the static reference rather than filling the old list, so the
                    // earlier adapter is dropped and a new one is built over this list.
                    categories = result.mycat;
                    categoryAdapter = new SectionAdapter(rootView.getContext(), categories, new SectionAdapter.OnSectionClickListener() {
                        @Override
                        public void onSectionClick(SectionDataModel section, int position) {
                            Intent intent = new Intent(rootView.getContext(), Category_Select_F.class);
                            intent.putExtra("cat_title", section.getCat_name());
                            intent.putExtra("tags", section.getCat_tags());
                            startActivity(intent);
                        }
                    });
                    categoryList.setAdapter(categoryAdapter);
                    swipeRefresh.setRefreshing(false);
                    noVideoLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    noVideoLayout.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<SectionDataModel> call, Throwable t) {
                // Network or parse failures show the empty-state layout with its retry button and
                // stop the spinner.
                t.printStackTrace();
                noVideoLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
