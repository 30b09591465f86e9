/*
 * Splash screen that requests a set of ad unit ids, copies them into static fields on AppData, and
 * then starts MainActivity and finishes itself. Navigation happens on every outcome: a body, a
 * null body, an exception while copying, or a network failure. When no body is copied, the AppData
 * fields keep whatever values they already held. The progress indicator is shown for as long as
 * the request is pending.
 */
package com.studio.fullscreen.videostatus.hindistatus.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.adsidmodel;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.wang.avi.AVLoadingIndicatorView;

import app.network.ApiClient;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends Activity {
    /**
     * Shown before the request starts and hidden on each of the four completion paths.
     */
    public AVLoadingIndicatorView progressBar;


    /**
     * Routes inflation for this activity through ViewPump.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        progressBar = findViewById(R.id.bottom_progressbar);
        progressBar.setVisibility(View.VISIBLE);

        // Fetch the ad unit ids, then open the main screen whatever the outcome
        ApiInterface api = ApiClient.getRetrofit().create(ApiInterface.class);
        // Decodes the string returned by AppData.appid() as URL-safe Base64 without padding or
        // line breaks. The bytes are turned into text with the platform default charset and passed
        // to the request as its argument.
        byte[] data = Base64.decode(AppData.appid(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        String url = new String(data);
        Call<adsidmodel> call = api.apsid(url);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so activity starts and view changes here happen on the UI
        // thread.
        call.enqueue(new Callback<adsidmodel>() {
            @Override
            public void onResponse(Call<adsidmodel> call, Response<adsidmodel> response) {
                try {
                    // A null body covers both an unsuccessful HTTP status and an empty success;
                    // either way no ids are copied.
                    if (response.body() != null) {

                        adsidmodel ids = response.body();

                        // Each field is copied as received, so a field missing from the response
                        // stores null over the previous value.
                        AppData.facebookNativeId = ids.Native_facebook;
                        AppData.facebookInterstitialId = ids.Interstitial_facebook;
                        AppData.facebookBannerId = ids.Banner_facebook;

                        AppData.admobInterstitialId = ids.Interstitial_admob;
                        AppData.admobBannerId = ids.Banner_admob;
                        AppData.admobNativeId = ids.Native_admob;
                        AppData.admobAppOpenId = ids.Appopen_admob;


                        AppData.unityId = ids.UnityId;
                        AppData.unityBannerId=ids.Unity_Banner_Id;
                        AppData.unityInterstitialId = ids.Unity_Interstitial_Id;


                        // The next activity is started before this one finishes, so the task
                        // always has an activity on screen.
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        finish();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        finish();
                    }

                } catch (Exception e) {
                    // Reached if copying the ids throws; any fields set before the exception keep
                    // their new values, and navigation still happens.
                    progressBar.setVisibility(View.GONE);
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    finish();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<adsidmodel> call, Throwable t) {
                // Called for network errors and for failures converting the response; the app
                // moves on with the ids AppData already holds.
                t.printStackTrace();
                progressBar.setVisibility(View.GONE);
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            }
        });

    }

}
