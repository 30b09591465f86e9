/*
 * Finishes a Facebook login started from UserLogin_F. It takes the Graph /me result, copies the
 * id, names, email and a built picture URL onto the fragment, and posts them with the access token
 * to the app server via ApiClient. Only a successful server response stores the profile and
 * switches the fragment to its logged-in view; no other screen is opened. Failures show a toast
 * and log out of Facebook.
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
import com.studio.fullscreen.videostatus.hindistatus.userlogin.UserLogin_F;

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

public class FragmentGraphCallback implements GraphRequest.GraphJSONObjectCallback {

    /**
     * Gives access to the UserLogin_F fragment's fields and views; loginResult is kept only for
     * its access token.
     */
    public final FragmentLoginCallback loginCallback;
    public final LoginResult loginResult;

    public FragmentGraphCallback(FragmentLoginCallback loginCallback, LoginResult loginResult) {
        this.loginCallback = loginCallback;
        this.loginResult = loginResult;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
        try {
            Gson gson = new Gson();
            gson.toJson(jsonObject);

            // Any status other than 200 shows the Graph error text. An exception thrown before the
            // enqueue, such as a missing required field, goes to the final catch.
            if (response.getConnection().getResponseCode() == 200) {

                // getString throws when id, first_name or last_name is missing, while optString
                // turns a missing email into an empty string. The values sit on the fragment
                // before the server replies, even if it later refuses.
                loginCallback.fragment.userId = jsonObject.getString("id");
                loginCallback.fragment.firstName = jsonObject.getString("first_name");
                loginCallback.fragment.lastName = jsonObject.getString("last_name");
                loginCallback.fragment.email = jsonObject.optString("email");
                // The picture URL is built from the user id, not read from the picture field of
                // the response.
                loginCallback.fragment.picUrl = "https://graph.facebook.com/v3.1/" + jsonObject.getString("id") + "/picture?type=large";

                String accessToken = loginResult.getAccessToken().getToken();

                ApiInterface apiServices = ApiClient.getRetrofit().create(ApiInterface.class);

                final HashMap<String, String> mapdata = new HashMap<>();

                mapdata.put("u_id", loginCallback.fragment.userId);
                mapdata.put("firstname", loginCallback.fragment.firstName);
                mapdata.put("lastname", loginCallback.fragment.lastName);
                mapdata.put("email", loginCallback.fragment.email);
                mapdata.put("pic", loginCallback.fragment.picUrl);
                mapdata.put("access_token", accessToken);

                // AppData.logininsert() supplies the encoded endpoint path, decoded here with the
                // same flags ApiClient uses.
                byte[] insertion = Base64.decode(AppData.logininsert(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                String inserturl = new String(insertion);

                Call<Void> call = apiServices.Parameter(inserturl, mapdata);
                // The call runs in the background. Its callbacks arrive on the main thread through
                // ApiClient's callback executor, after the outer try has already ended.
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // One try covers all the success steps. A failure in saving, image
                            // loading or a view call skips every step after it and is only
                            // printed; the user is not told and is not logged out.
                            try {
                                SharedPreferences.Editor editor = loginCallback.fragment.prefs.edit();
                                editor.putString("u_id", loginCallback.fragment.userId);
                                editor.putString("firstname", loginCallback.fragment.firstName);
                                editor.putString("lastname", loginCallback.fragment.lastName);
                                editor.putString("email", loginCallback.fragment.email);
                                editor.putString("pic", loginCallback.fragment.picUrl);
                                // The preferences are written first, so the profile is stored even
                                // when a later view step throws.
                                editor.apply();

                                RequestOptions options;
                                options = RequestOptions
                                        .circleCropTransform()
                                        .placeholder(R.drawable.profile)
                                        .error(R.drawable.profile);

                                Glide.with(loginCallback.fragment).load(loginCallback.fragment.picUrl).apply(options).into(loginCallback.fragment.userIcon);

                                loginCallback.fragment.nameTextView.setText(loginCallback.fragment.firstName + " " + loginCallback.fragment.lastName);

                                loginCallback.fragment.loginLayout.setVisibility(View.GONE);
                                loginCallback.fragment.userInfoLayout.setVisibility(View.VISIBLE);

                                // A fresh adapter built from the current tab count rebuilds the
                                // profile tabs for this user.
                                UserLogin_F.ProfilePagerAdapter pagerAdapter = loginCallback.fragment.new ProfilePagerAdapter(loginCallback.fragment.getChildFragmentManager(), loginCallback.fragment.tabLayout.getTabCount());
                                loginCallback.fragment.viewPager.setAdapter(pagerAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-success server status ends the Facebook session too, so a
                            // retry begins from a new login.
                            loginCallback.fragment.showToast("Failed to login");
                            LoginManager.getInstance().logOut();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        loginCallback.fragment.showToast("Failed to login");
                        LoginManager.getInstance().logOut();
                    }
                });
            } else {
                loginCallback.fragment.showToast(response.getError().getErrorMessage());
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loginCallback.fragment.showToast("Failed to login");
            LoginManager.getInstance().logOut();
        }
    }
}
