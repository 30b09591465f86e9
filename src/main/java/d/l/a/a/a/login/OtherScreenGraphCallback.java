/*
 * Finishes a Facebook login started from UserLogin_Q. It reads the Graph /me result into the
 * screen's fields, adds a picture URL built from the user id, and sends them with the access token
 * to the app server through ApiClient. A successful server response saves the profile to the
 * screen's preferences and swaps the login layout for the profile layout with new tabs. Any
 * failure shows a toast and logs out of Facebook.
 */
package d.l.a.a.a.login;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.studio.fullscreen.videostatus.hindistatus.userlogin.UserLogin_Q;

import app.network.ApiClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherScreenGraphCallback implements GraphRequest.GraphJSONObjectCallback {

    /**
     * Gives the UserLogin_Q screen whose fields and views are filled; loginResult is kept only for
     * its access token.
     */
    public final OtherScreenLoginCallback screenCallback;
    public final LoginResult loginResult;

    public OtherScreenGraphCallback(OtherScreenLoginCallback screenCallback, LoginResult loginResult) {
        this.screenCallback = screenCallback;
        this.loginResult = loginResult;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
        try {
            Gson gson = new Gson();
            gson.toJson(jsonObject);

            // Anything other than HTTP 200 shows the Graph error message. An exception before the
            // enqueue, such as a missing field, reaches the last catch.
            if (response.getConnection().getResponseCode() == 200) {

                // id, first_name and last_name are required, since getString throws when one is
                // missing. optString leaves email as an empty string when it is withheld. The
                // screen holds these values even if the server later refuses.
                screenCallback.screen.userId = jsonObject.getString("id");
                screenCallback.screen.firstName = jsonObject.getString("first_name");
                screenCallback.screen.lastName = jsonObject.getString("last_name");
                screenCallback.screen.email = jsonObject.optString("email");
                screenCallback.screen.picUrl = "https://graph.facebook.com/v3.1/" + jsonObject.getString("id") + "/picture?type=large";

                String accessToken = loginResult.getAccessToken().getToken();

                ApiInterface apiServices = ApiClient.getRetrofit().create(ApiInterface.class);

                final HashMap<String, String> mapdata = new HashMap<>();

                mapdata.put("u_id", screenCallback.screen.userId);
                mapdata.put("firstname", screenCallback.screen.firstName);
                mapdata.put("lastname", screenCallback.screen.lastName);
                mapdata.put("email", screenCallback.screen.email);
                mapdata.put("pic", screenCallback.screen.picUrl);
                mapdata.put("access_token", accessToken);

                // The server path comes from AppData.logininsert(), decoded with the same Base64
                // flags as ApiClient's base URL.
                byte[] insertion = Base64.decode(AppData.logininsert(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                String inserturl = new String(insertion);

                Call<Void> call = apiServices.Parameter(inserturl, mapdata);
                // The request runs asynchronously. Its callbacks come back on the main thread
                // through ApiClient's executor and are outside the surrounding try.
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // The profile is stored before the view updates, so it is kept even if
                            // a later step fails; apply saves it to disk in the background.
                            SharedPreferences.Editor editor = screenCallback.screen.preferences.edit();
                            editor.putString("u_id", screenCallback.screen.userId);
                            editor.putString("firstname", screenCallback.screen.firstName);
                            editor.putString("lastname", screenCallback.screen.lastName);
                            editor.putString("email", screenCallback.screen.email);
                            editor.putString("pic", screenCallback.screen.picUrl);
                            editor.apply();

                            // Only the image load is guarded, so a failed picture still lets the
                            // name, layouts and tabs update; the profile drawable covers loading
                            // and errors.
                            try {
                                RequestOptions options;

                                options = RequestOptions
                                        .circleCropTransform()
                                        .placeholder(R.drawable.profile)
                                        .error(R.drawable.profile);

                                Glide.with(screenCallback.screen).load(screenCallback.screen.picUrl).apply(options).into(screenCallback.screen.userIcon);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            screenCallback.screen.nameText.setText(screenCallback.screen.firstName + " "
                                    + screenCallback.screen.lastName);

                            screenCallback.screen.loginLayout.setVisibility(View.GONE);
                            screenCallback.screen.profileLayout.setVisibility(View.VISIBLE);

                            // A new adapter sized to the current tab count replaces the old one,
                            // so the tabs reflect the logged-in user.
                            UserLogin_Q.UserLoginPagerAdapter pagerAdapter = screenCallback.screen.new UserLoginPagerAdapter(screenCallback.screen.getChildFragmentManager(), screenCallback.screen.tabLayout.getTabCount());
                            screenCallback.screen.viewPager.setAdapter(pagerAdapter);
                        } else {
                            // A non-success server status also logs out of Facebook, so the next
                            // attempt starts from scratch.
                            screenCallback.screen.showToast("Failed to login");
                            LoginManager.getInstance().logOut();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        screenCallback.screen.showToast("Failed to login");
                        LoginManager.getInstance().logOut();
                    }
                });
            } else {
                screenCallback.screen.showToast(response.getError().getErrorMessage());
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
            screenCallback.screen.showToast("Failed to login");
            LoginManager.getInstance().logOut();
        }
    }
}
