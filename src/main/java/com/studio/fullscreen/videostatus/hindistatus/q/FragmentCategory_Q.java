/*
 * Lists video categories fetched from a server and opens a category screen or the search screen on
 * click. The list is kept in a static field, so once it has been fetched a new fragment view binds
 * to it without a new request. loadCategories fetches again on retry, on pull-to-refresh, or when
 * the list is empty. The request runs asynchronously through Retrofit, and its callback points the
 * static field at the returned list and builds a new adapter for it.
 */
package com.studio.fullscreen.videostatus.hindistatus.q;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import app.ui.adapter.CategoryAdapter;
import com.studio.fullscreen.videostatus.hindistatus.category.Category_Select_Q;
import com.studio.fullscreen.videostatus.hindistatus.model.SectionDataModel;
import app.network.ApiClient;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCategory_Q extends Fragment {

    public CategoryAdapter categoryAdapter;
    public RecyclerView recyclerView;
    public View rootView;
    /**
     * Static, so it is shared by every instance of this fragment and outlives the view;
     * onCreateView checks it to decide whether a network call is needed.
     */
    public static ArrayList<SectionDataModel> categories = new ArrayList<>();
    public LinearLayout noVideoLayout;
    public Button topMoveButton;
    public SwipeRefreshLayout swipeRefresh;

    public FragmentCategory_Q() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        LinearLayout searchBar = rootView.findViewById(R.id.seachviewclick);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the search bar opens SearchActivity_Q.
                Intent intent = new Intent(view.getContext(), SearchActivity_Q.class);
                startActivity(intent);
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerview);
        // This adapter is attached only when categories already has items; otherwise the one built
        // in the response callback takes its place.
        categoryAdapter = new CategoryAdapter(rootView.getContext(), categories, new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(SectionDataModel category, int position) {
                Intent intent = new Intent(rootView.getContext(), Category_Select_Q.class);
                // The category name and tags go to Category_Select_Q as the extras cat_title and
                // tags.
                intent.putExtra("cat_title", category.getCat_name());
                intent.putExtra("tags", category.getCat_tags());
                startActivity(intent);
            }
        });
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = rootView.findViewById(R.id.novideo);
        TextView retryButton = rootView.findViewById(R.id.btn_retry);
        topMoveButton = rootView.findViewById(R.id.top_move);

        retryButton.setOnClickListener(v -> loadCategories());
        topMoveButton.setOnClickListener(view -> recyclerView.smoothScrollToPosition(0));
        noVideoLayout.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rvList, int dx, int dy) {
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

        // An empty shared list triggers a fetch; otherwise the already loaded categories are shown
        // at once.
        if (categories.isEmpty()) {
            loadCategories();
        } else {
            recyclerView.setAdapter(categoryAdapter);
        }

        return rootView;
    }


    /**
     * Clears the shared list at once and notifies the current adapter, so the old rows disappear
     * while the request runs.
     */
    public void loadCategories() {
        swipeRefresh.setRefreshing(true);
        try {
            if (!categories.isEmpty()) {
                categories.clear();
                if (categoryAdapter != null)
                    categoryAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiInterface apiInterface;
        apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);

        // The request key is held Base64-encoded in AppData and is decoded here with URL-safe,
        // no-wrap and no-padding flags before it is passed to the API call.
        byte[] keyBytes = Base64.decode(AppData.categorynewq(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        final String APP_KEY = new String(keyBytes);
        Call<SectionDataModel> call = apiInterface.Categorynew(APP_KEY);

        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, so views can be changed inside them.
        call.enqueue(new Callback<SectionDataModel>() {
            @Override
            public void onResponse(Call<SectionDataModel> call, Response<SectionDataModel> response) {
                try {
                    // A null body, as with an HTTP error status, makes this line throw, and the
                    // catch then shows the no-video layout. The static field is pointed at the new
                    // list rather than refilled.
                    categories = response.body().mycat;
                    // A new adapter is built around the new list because the field now refers to a
                    // different object from the one the old adapter holds.
                    categoryAdapter = new CategoryAdapter(rootView.getContext(), categories, new CategoryAdapter.OnCategoryClickListener() {
                        @Override
                        public void onCategoryClick(SectionDataModel category, int position) {
                            Intent intent = new Intent(rootView.getContext(), Category_Select_Q.class);
                            intent.putExtra("cat_title", category.getCat_name());
                            intent.putExtra("tags", category.getCat_tags());
                            startActivity(intent);
                        }
                    });
                    recyclerView.setAdapter(categoryAdapter);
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
                // On a network or parsing failure the list stays cleared from the start of
                // loadCategories, so the no-video layout with its retry button is shown.
                t.printStackTrace();
                noVideoLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });

    }

}
