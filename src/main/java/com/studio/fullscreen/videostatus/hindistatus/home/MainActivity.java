/*
 * Runs the app's main screen. onCreate rebuilds AppData.languageFilter from the language list
 * saved in shared preferences, inflates the layout, and wires a mode button that cycles three
 * content views (Status, Funny, Quotes) as currentMode goes 1, 2, 3. The options menu reads
 * currentMode to choose which favorite or download activity to open. The language dialog shares
 * languageList with its adapter. Its Done button saves that list, rebuilds the filter, empties the
 * static lists of every mode's fragments and restarts this activity. onCreate also sends a promo
 * request, shows a rating prompt, injects a sliding side menu and warns when no connection is
 * found.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.f.ActivityDownload_F;
import com.studio.fullscreen.videostatus.hindistatus.f.ActivityFavorite_F;
import com.studio.fullscreen.videostatus.hindistatus.f.FragmentCategory_F;
import com.studio.fullscreen.videostatus.hindistatus.f.FragmentHome_F;
import com.studio.fullscreen.videostatus.hindistatus.f.FragmentTrending_F;
import com.studio.fullscreen.videostatus.hindistatus.model.LangaugeModel;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.p.ActivityDownload_P;
import com.studio.fullscreen.videostatus.hindistatus.p.ActivityFavorite_P;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentCategory_P;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentHome_P;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentTrending_P;
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityDownload_Q;
import com.studio.fullscreen.videostatus.hindistatus.q.ActivityFavorite_Q;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentCategory_Q;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentHome_Q;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentTrending_Q;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.studio.fullscreen.videostatus.hindistatus.wasaver.activity.MainSaverActivity;


import app.ui.adapter.LanguageAdapter;
import app.login.callbacks.PromoDialogCallback;
import app.network.ApiClient;
import app.ui.options.DrawableOptionItem;
import app.ui.options.OptionItem;
import app.ui.options.OptionsAdapter;
import app.slide.panel.SlidingPanel;
import app.slide.panel.SlidingPanelLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Implements OptionsAdapter.OptionClickListener so the side menu adapter can report item clicks;
 * onCreate assigns this activity as that adapter's listener.
 */
public class MainActivity extends AppCompatActivity implements OptionsAdapter.OptionClickListener {
    public SlidingPanelLayout rootNav;
    public String[] screenTitles;
    public Drawable[] screenIcons;
    public RelativeLayout modeButton;
    public View portraitView,funnyView,quotesView;
    /**
     * 1 means the Status view, 2 Funny and 3 Quotes. onCreate sets it to 1, the mode button
     * advances it, and onOptionsItemSelected reads it. With any other value the favorite and
     * download items open nothing but still return true.
     */
    public int currentMode;
    /**
     * onCreate replaces the initial empty list with the parsed one. That same instance goes to
     * LanguageAdapter and is later serialized by Done.
     */
    public ArrayList<LangaugeModel> languageList = new ArrayList<>();
    public Dialog languageDialog;
    public LanguageAdapter languageAdapter;
    public RecyclerView languageRecycler;
    public GridLayoutManager gridLayoutManager;

    /**
     * Static, so these lists are shared by every instance and stay alive when the activity
     * restarts within the same process.
     */
    public static ArrayList<VideoColumname> videoList = new ArrayList<>();
    public static ArrayList<VideoColumname> selectedVideoList = new ArrayList<>();

    public ImageView modeIcon;
    @Override
    public void attachBaseContext(Context baseContext) {
        // Wrapping the base context lets ViewPump intercept view inflation for every layout this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(baseContext));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands each result to every fragment currently held by the support fragment manager, so
        // any of them can react whichever one started the request.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Stays true for 2000 ms after a first back press; a second press within that window exits
     * instead of showing the toast again.
     */
    public boolean exitPending = false;

    @Override
    public void onBackPressed() {
        if (exitPending) {
            // Releases every Jzvd player before finishing so no video keeps playing after the
            // screen closes.
            Jzvd.releaseAllVideos();
            finish();
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // Reset the exit flag after a delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same preferences file, named after the package, that the Done button writes to.
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);




        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // LangaugeModel objects rather than plain maps.
        Type type = new TypeToken<List<LangaugeModel>>() {
        }.getType();
        // Until Done saves a choice, the dialog offers the languages that ship with the app.
        String savedLanguages = preferences.getString("langaugearray", getString(R.string.languages));
        languageList = new Gson().fromJson(savedLanguages, type);



        // Joins the fake text of every selected language with commas and no leading comma, e.g.
        // selected "a" and "b" give "a,b". AppData.languageFilter is not cleared first here, so with nothing
        // selected it keeps its earlier value.
        int selectedCount = 0;
        for (int i = 0; i < languageList.size(); i++) {
            LangaugeModel model = languageList.get(i);
            if (model.isSelected()) {
                selectedCount++;
                if (selectedCount == 1) {
                    AppData.languageFilter = model.getFaketext();
                } else {
                    AppData.languageFilter += "," + model.getFaketext();
                }
            }
        }
        // A selected model with a null fake text, or no earlier value, leaves languageFilter null; callers get
        // an empty string instead.
        if (AppData.languageFilter == null) {
            AppData.languageFilter = "";
        }
        // The mode fragments ask for page 1 as the layout inflates them, with AppData.languageFilter as built above.
        setContentView(R.layout.mainactivitynew);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title matches currentMode 1 and the portrait view made visible at the end of
        // onCreate.
        toolbar.setTitle("Status");
        this.getDelegate().setSupportActionBar(toolbar);

        currentMode = 1;
        modeIcon = findViewById(R.id.img_chnage);

        // The dialog is built once here and only shown later, from the language menu item.
        languageDialog = new Dialog(this);
        languageDialog.setCancelable(true);
        Window window = languageDialog.getWindow();
        Objects.requireNonNull(window);
        // A transparent window background leaves only the dialog layout's own shape visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        languageDialog.setContentView(R.layout.dialog_langauge);

        modeButton = findViewById(R.id.btn_mode);

        portraitView = findViewById(R.id.portrait);
        funnyView = findViewById(R.id.funny);
        quotesView = findViewById(R.id.quotes);

        modeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each click moves 1→2→3→1. The icon always shows the mode the next click leads
                // to: entering Funny (2) sets the quotes icon, entering Quotes (3) the status
                // icon, and entering Status (1) the funny icon.
                if (currentMode == 1) {
                    toolbar.setTitle("Funny");
                    currentMode = 2;
                    portraitView.setVisibility(View.GONE);
                    funnyView.setVisibility(View.VISIBLE);
                    quotesView.setVisibility(View.GONE);
                    modeIcon.setImageResource(R.drawable.quotesiconwhite);
                } else if (currentMode == 2) {
                    toolbar.setTitle("Quotes");
                    currentMode = 3;
                    portraitView.setVisibility(View.GONE);
                    funnyView.setVisibility(View.GONE);
                    quotesView.setVisibility(View.VISIBLE);
                    modeIcon.setImageResource(R.drawable.statusiconwhite);
                } else if (currentMode == 3) {
                    toolbar.setTitle("Status");
                    currentMode = 1;
                    portraitView.setVisibility(View.VISIBLE);
                    funnyView.setVisibility(View.GONE);
                    quotesView.setVisibility(View.GONE);
                    modeIcon.setImageResource(R.drawable.funnyicon_white);
                }

            }

        });


        languageRecycler = languageDialog.findViewById(R.id.recyclerview_language);
        // The checkTablet resource flag chooses 4 language columns on tablets and 2 otherwise.
        if (this.getResources().getBoolean(R.bool.checkTablet)) {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        } else {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }

        languageRecycler.setLayoutManager(gridLayoutManager);
        // The selection callback is empty; Done reads each model's selected flag straight from
        // languageList instead.
        languageAdapter = new LanguageAdapter(getApplicationContext(), languageList, new LanguageAdapter.LanguageSelectListener() {
            @Override
            public void onLanguageSelected(String faketext, String text, int position, boolean selected) {

            }
        });
        languageRecycler.setAdapter(languageAdapter);

        // If the Done view is missing, the exception is printed and the dialog is left with no
        // Done action, but startup continues.
        try {

            TextView done = languageDialog.findViewById(R.id.done);

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so the restarted activity's getString already sees the
                        // new JSON.
                        SharedPreferences.Editor prefsEditor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(languageList);
                        prefsEditor.putString("langaugearray", json);
                        prefsEditor.apply();

                        int selectedCount = 0;
                        // Unlike the startup loop, this one resets the filter to "" first, so
                        // saving with nothing selected gives an empty filter rather than the old
                        // one.
                        AppData.languageFilter = "";
                        for (int i = 0; i < languageList.size(); i++) {
                            LangaugeModel model = languageList.get(i);
                            if (model.isSelected()) {
                                selectedCount++;
                                if (selectedCount == 1) {
                                    AppData.languageFilter = model.getFaketext();
                                } else {
                                    AppData.languageFilter += "," + model.getFaketext();
                                }
                            }
                        }
                        if (AppData.languageFilter == null) {
                            AppData.languageFilter = "";
                        }

                        languageDialog.dismiss();

                        // These static lists outlive the activity. Emptying them for all three
                        // modes leaves nothing loaded under the old filter when the activity
                        // starts again.
                        FragmentHome_P.videoList.clear();
                        FragmentTrending_P.videoList.clear();

                        FragmentHome_F.videoList.clear();
                        FragmentTrending_F.videoList.clear();

                        FragmentHome_Q.videoList.clear();
                        FragmentTrending_Q.videoList.clear();

                        FragmentCategory_P.categories.clear();
                        FragmentCategory_F.categories.clear();
                        FragmentCategory_Q.categories.clear();

                        // Finishing and then starting the original intent recreates the activity,
                        // whose onCreate reads the just-saved language list again.
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runtime permission checks only apply from API 23. Only a missing write permission
        // triggers the requests, and both write and read are then requested with request code 2.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(MainActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
                ActivityCompat.requestPermissions(MainActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},2);
            }
        }

        // Decodes the value from AppData.myadnative() as URL-safe Base64 without wrapping or
        // padding, then sends it as an asynchronous NativeMyads request. PromoDialogCallback
        // handles the reply and receives this activity as its context.
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        byte[] decode = Base64.decode(AppData.myadnative(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // The decoded bytes become a string using the platform default charset.
        String url = new String(decode);
        apiInterface.NativeMyads(url).enqueue(new PromoDialogCallback(MainActivity.this));

        try {
            // The rating dialog is configured and show() is called on every onCreate. Threshold
            // and session values are passed to the library, which decides from them whether the
            // prompt actually appears. Any exception is printed and startup continues.
            RatingDialog.Builder ratingBuilder = new RatingDialog.Builder(this);
            ratingBuilder.threshold(2.0f);
            ratingBuilder.session(2);
            ratingBuilder.icon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon));
            ratingBuilder.title("How was your experience with us?");
            ratingBuilder.titleTextColor(R.color.black);
            ratingBuilder.positiveButtonText("Not Now");
            ratingBuilder.negativeButtonText("Never");
            ratingBuilder.positiveButtonTextColor(R.color.textcolor);
            ratingBuilder.negativeButtonTextColor(R.color.grey_500);
            ratingBuilder.formTitle("Submit Feedback");
            ratingBuilder.formHint("Tell us where we can improve");
            ratingBuilder.formSubmitText("Submit");
            ratingBuilder.formCancelText("Cancel");
            ratingBuilder.ratingBarColor(R.color.colorPrimary);
            ratingBuilder.ratingBarBackgroundColor(R.color.textcolor);
            // The store link is built from this app's own package name.
            ratingBuilder.playstoreUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
            // Submitted feedback text is received here and ignored.
            ratingBuilder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                @Override

                public void onFormSubmitted(String feedback) {
                }
            });
            RatingDialog ratingDialog = ratingBuilder.build();
            ratingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Wrap the activity's content view in the sliding root navigation layout
        rootNav = new SlidingPanel(this)
                .withToolbarMenuToggle(toolbar)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.menu_left_drawer)
                .inject();

        // Loads one drawable per entry of the icon array. Entries with no resource id (0) stay
        // null in icons.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.ld_activityScreenIcons);
        Drawable[] icons = new Drawable[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            int resId = typedArray.getResourceId(i, 0);
            if (resId != 0) {
                icons[i] = ContextCompat.getDrawable(this, resId);
            }
        }
        // Recycling returns the TypedArray to the system, so it must come after the last read in
        // the loop above.
        typedArray.recycle();
        this.screenIcons = icons;
        screenTitles = getResources().getStringArray(R.array.ld_activityScreenTitles);

        // Items 0 to 6 are built, so screenIcons and screenTitles each need at least seven
        // entries. Only the first starts selected.
        OptionItem firstItem = createMenuItem(0);
        firstItem.selected = true;
        OptionsAdapter optionsAdapter = new OptionsAdapter(Arrays.asList(firstItem, createMenuItem(1), createMenuItem(2), createMenuItem(3), createMenuItem(4), createMenuItem(5), createMenuItem(6)));
        // Menu item clicks come back to this activity as the OptionClickListener.
        optionsAdapter.listener = this;
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(optionsAdapter);

        // Scans every network reported by getAllNetworkInfo. The device counts as connected if any
        // WIFI-type or MOBILE-type network reports connected. For example, Wi-Fi down but mobile
        // up gives hasWiFi false, hasMobile true and isConnected true.
        boolean hasWiFi = false, hasMobile = false;
        boolean isConnected = false;
        ConnectivityManager conManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo netInfo : conManager.getAllNetworkInfo()) {
            if ("WIFI".equalsIgnoreCase(netInfo.getTypeName()))
                if (netInfo.isConnected())
                    hasWiFi = true;
            if ("MOBILE".equalsIgnoreCase(netInfo.getTypeName()))
                if (netInfo.isConnected())
                    hasMobile = true;
            // Recomputed each pass, but since both flags only ever turn true, the final value is
            // the OR over all networks seen.
            isConnected = hasWiFi || hasMobile;

        }
        // The dialog cannot be cancelled, so Try Again is the only way out; it closes this screen
        // and starts SplashScreen.
        if (isConnected == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setCancelable(false);
            builder.setTitle("No Internet Connection");
            builder.setMessage("Please check your internet connection");
            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                    Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                    startActivity(intent);


                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }



        // Starts on the Status view, consistent with currentMode 1 and the "Status" toolbar title.
        portraitView.setVisibility(View.VISIBLE);
        funnyView.setVisibility(View.GONE);
        quotesView.setVisibility(View.GONE);

    }

    /**
     * position must be a valid index in both screenIcons and screenTitles.
     */
    public final OptionItem createMenuItem(int position) {
        // Pairs the icon and title at the same index. Colors are resolved on each call:
        // colorPrimary when the item is normal and colorAccent when it is selected.
        DrawableOptionItem drawableOptionItem = new DrawableOptionItem(screenIcons[position], screenTitles[position]);
        drawableOptionItem.normalColor = ContextCompat.getColor(this, R.color.colorPrimary);
        drawableOptionItem.selectedColor = ContextCompat.getColor(this, R.color.colorAccent);
        return drawableOptionItem;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated options menu visible.
        getMenuInflater().inflate(R.menu.optionmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The language item shows the dialog built in onCreate. Saver opens MainSaverActivity
        // whatever the mode. Favorite and download pick the _P, _F or _Q activity for currentMode
        // 1, 2 or 3.
        switch (item.getItemId()) {
            case R.id.language:
                languageDialog.show();
                return true;
            case R.id.saver:
                startActivity(new Intent(getApplicationContext(), MainSaverActivity.class));
                return true;
            case R.id.favorite:
                if (currentMode == 1) {
                    startActivity(new Intent(getApplicationContext(), ActivityFavorite_P.class));
                } else if (currentMode == 2) {
                    startActivity(new Intent(getApplicationContext(), ActivityFavorite_F.class));
                } else if (currentMode == 3) {
                    startActivity(new Intent(getApplicationContext(), ActivityFavorite_Q.class));
                }
                return true;
            case R.id.download:
                if (currentMode == 1) {
                    startActivity(new Intent(getApplicationContext(), ActivityDownload_P.class));
                } else if (currentMode == 2) {
                    startActivity(new Intent(getApplicationContext(), ActivityDownload_F.class));
                } else if (currentMode == 3) {
                    startActivity(new Intent(getApplicationContext(), ActivityDownload_Q.class));
                }
                return true;
            default:
                // Any other item id goes to the superclass for default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
