/*
 * Completes a Facebook login once the Graph "me" request returns. It copies the profile fields
 * onto the login activity and sends them with the access token to the app's server through
 * Retrofit. When the server replies with success, it saves the same fields in the activity's
 * shared preferences and opens MainActivity. Every failure path shows a toast and logs out of the
 * Facebook SDK: a non-200 Graph reply, an exception while reading the JSON, and an unsuccessful or
 * failed server call. The activity fields are shared state, written here and read back later
 * inside the asynchronous server callback.
 */
package app.login.callbacks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;

import app.network.ApiClient;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookGraphCallback implements GraphRequest.GraphJSONObjectCallback {
    /**
     * The callback that started the Graph request; its activity field receives every profile field
     * and all the UI calls made here.
     */
    public final FacebookLoginCallback loginCallback;
    /**
     * Kept only to read the access token, which is sent to the server as access_token.
     */
    public final LoginResult loginResult;

    public FacebookGraphCallback(FacebookLoginCallback loginCallback, LoginResult loginResult) {
        this.loginCallback = loginCallback;
        this.loginResult = loginResult;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse response) {

        try {
            new Gson().toJson(jsonObject);
            // Only HTTP 200 on the Graph connection counts as success; any other code takes the
            // else branch, which shows the Graph error message.
            if (response.getConnection().getResponseCode() == 200) {
                // getString throws JSONException when id, first_name or last_name is missing, and
                // that lands in the catch below.
                loginCallback.activity.userId = jsonObject.getString("id");

                loginCallback.activity.firstName = jsonObject.getString("first_name");
                loginCallback.activity.lastName = jsonObject.getString("last_name");


                // optString keeps a missing email from failing the login; the empty result is
                // stored and sent as it is.
                loginCallback.activity.email = jsonObject.optString("email");

                // The picture URL is built from the user id instead of being read from the picture
                // field that was requested.
                loginCallback.activity.profilePic = "https://graph.facebook.com/v3.1/" + jsonObject.getString("id") + "/picture?type=large";

                String token = loginResult.getAccessToken().getToken();
                ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                HashMap<String, String> params = new HashMap<>();
                params.put("u_id", loginCallback.activity.userId);
                params.put("firstname", loginCallback.activity.firstName);
                params.put("lastname", loginCallback.activity.lastName);
                params.put("email", loginCallback.activity.email);
                params.put("pic", loginCallback.activity.profilePic);
                // The server gets the five fields that are stored in preferences later, plus the
                // token.
                params.put("access_token", token);
                // the endpoint path is kept Base64 encoded
                byte[] decoded = Base64.decode(AppData.logininsert(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                // enqueue returns at once, so onResponse and onFailure run after onCompleted has
                // finished, and the outer catch does not cover them.
                apiInterface.Parameter(new String(decoded), params).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            // Preferences are written only after the server accepts the login,
                            // using the same keys as the request parameters.
                            SharedPreferences.Editor editor = loginCallback.activity.prefs.edit();
                            editor.putString("u_id", loginCallback.activity.userId);
                            editor.putString("firstname", loginCallback.activity.firstName);
                            editor.putString("lastname", loginCallback.activity.lastName);
                            editor.putString("email", loginCallback.activity.email);
                            editor.putString("pic", loginCallback.activity.profilePic);
                            editor.apply();
                            Intent intent = new Intent(loginCallback.activity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            loginCallback.activity.startActivity(intent);
                        } else {
                            loginCallback.activity.showToast("Failed to login");
                            LoginManager.getInstance().logOut();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        loginCallback.activity.showToast("Failed to login");
                        LoginManager.getInstance().logOut();
                    }
                });

            }else {
                loginCallback.activity.showToast(response.getError().getErrorMessage());
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loginCallback.activity.showToast("Failed to login");
            LoginManager.getInstance().logOut();
        }
    }
}
