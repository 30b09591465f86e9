/*
 * Shows a vertical list of video categories fetched from the network and opens Category_Select_P
 * with a category's title and tags when one is tapped; the search bar opens SearchActivity_P.
 * loadCategories clears the list, decodes a URL-safe Base64 value from AppData into the argument
 * for ApiInterface.Categorynew, and on success replaces the list with the response's mycat and
 * attaches a new SectionAdapter2. The categories list is static, so it outlives this fragment, and
 * a recreated view shows loaded data without another request.
 */
package com.studio.fullscreen.videostatus.hindistatus.p;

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


import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.category.Category_Select_P;
import com.studio.fullscreen.videostatus.hindistatus.model.SectionDataModel;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;

import app.network.ApiClient;
import app.ui.adapter.SectionAdapter2;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCategory_P extends Fragment {
    public View rootView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout noDataLayout;
    public SectionAdapter2 categoryAdapter;
    /**
     * Shared by all instances of this fragment. onResponse replaces this reference, so an adapter
     * built earlier in onCreateView may still hold the previous list object.
     */
    public static ArrayList<SectionDataModel> categories = new ArrayList<>();
    public Button topMoveButton;

    public void loadCategories() {
        try {
            // Clearing and notifying first makes the current adapter show an empty list while the
            // reload runs, instead of old rows.
            if (!categories.isEmpty()) {
                categories.clear();
                if (categoryAdapter != null)
                    categoryAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        swipeRefreshLayout.setRefreshing(true);
        ApiInterface apiService =
                ApiClient.getRetrofit().create(ApiInterface.class);
        // The flags accept URL-safe Base64 without padding or line breaks; the decoded bytes are
        // turned into a String with the platform default charset.
        byte[] tags = Base64.decode(AppData.categorynewp(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        Call<SectionDataModel> call = apiService.Categorynew(new String(tags));
        // enqueue runs the request in the background, and Retrofit on Android delivers both
        // callbacks on the main thread, so the views can be updated in them.
        call.enqueue(new Callback<SectionDataModel>() {
            @Override
            public void onFailure(Call<SectionDataModel> call, Throwable t) {
                t.printStackTrace();
                // A network failure shows the retry placeholder and stops the spinner; the
                // categories list stays empty because it was cleared above.
                noDataLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Call<SectionDataModel> call, Response<SectionDataModel> response) {

                try {
                    // A null body throws here, and the catch below then shows the placeholder, the
                    // same as a network failure.
                    categories = response.body().mycat;

                    // The new adapter wraps the list just received, replacing the one created in
                    // onCreateView.
                    categoryAdapter = new SectionAdapter2(rootView.getContext(), categories, new SectionAdapter2.OnSectionClickListener() {
                        @Override
                        public void onSectionClick(SectionDataModel item, int position) {
                            Intent intent = new Intent(rootView.getContext(), Category_Select_P.class);
                            intent.putExtra("cat_title", item.getCat_name());
                            intent.putExtra("tags", item.getCat_tags());
                            startActivity(intent);
                        }
                    });

                    recyclerView.setAdapter(categoryAdapter);
                    swipeRefreshLayout.setRefreshing(false);
                    noDataLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    noDataLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        noDataLayout = rootView.findViewById(R.id.novideo);
        topMoveButton = rootView.findViewById(R.id.top_move);
        LinearLayout searchLayout = rootView.findViewById(R.id.seachviewclick);
        TextView retryButton = rootView.findViewById(R.id.btn_retry);

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(view.getContext(), SearchActivity_P.class));

            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });

        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        noDataLayout.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Built on the current static list. If that list is empty, loadCategories replaces this
        // adapter once the response arrives.
        categoryAdapter = new SectionAdapter2(rootView.getContext(), categories, new SectionAdapter2.OnSectionClickListener() {
            @Override
            public void onSectionClick(SectionDataModel item, int position) {
                Intent intent = new Intent(rootView.getContext(), Category_Select_P.class);
                intent.putExtra("cat_title", item.getCat_name());
                intent.putExtra("tags", item.getCat_tags());
                startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0)
                    topMoveButton.setVisibility(View.VISIBLE);
                else {
                    topMoveButton.setVisibility(View.GONE);

                }


            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories();
            }
        });
        // Data left from an earlier view is reused without a request; only an empty list starts a
        // load.
        if (categories.isEmpty()) {
            loadCategories();
        } else {
            recyclerView.setAdapter(categoryAdapter);
        }

        return rootView;
    }


}
