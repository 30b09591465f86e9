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
    public final FacebookLoginCallback loginChecker;
    public final LoginResult loginResult;

    public FacebookGraphCallback(FacebookLoginCallback callback, LoginResult loginResult) {
        this.loginChecker = callback;
        this.loginResult = loginResult;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCompleted(JSONObject object, GraphResponse response1) {

        try {
            new Gson().toJson(object);
            if (response1.getConnection().getResponseCode() == 200) {
                loginChecker.activity.userId = object.getString("id");

                loginChecker.activity.firstName = object.getString("first_name");
                loginChecker.activity.lastName = object.getString("last_name");


                loginChecker.activity.email = object.optString("email");

                loginChecker.activity.profilePic = "https://graph.facebook.com/v3.1/" + object.getString("id") + "/picture?type=large";

                String token = loginResult.getAccessToken().getToken();
                ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                HashMap<String, String> params = new HashMap<>();
                params.put("u_id", loginChecker.activity.userId);
                params.put("firstname", loginChecker.activity.firstName);
                params.put("lastname", loginChecker.activity.lastName);
                params.put("email", loginChecker.activity.email);
                params.put("pic", loginChecker.activity.profilePic);
                params.put("access_token", token);
                // the endpoint path is kept Base64 encoded
                byte[] decoded = Base64.decode(AppData.logininsert(), 11);
                apiInterface.Parameter(new String(decoded), params).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            SharedPreferences.Editor editor = loginChecker.activity.prefs.edit();
                            editor.putString("u_id", loginChecker.activity.userId);
                            editor.putString("firstname", loginChecker.activity.firstName);
                            editor.putString("lastname", loginChecker.activity.lastName);
                            editor.putString("email", loginChecker.activity.email);
                            editor.putString("pic", loginChecker.activity.profilePic);
                            editor.apply();
                            Intent intent = new Intent(loginChecker.activity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            loginChecker.activity.startActivity(intent);
                        } else {
                            loginChecker.activity.showToast("Failed to login");
                            LoginManager.getInstance().logOut();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        loginChecker.activity.showToast("Failed to login");
                        LoginManager.getInstance().logOut();
                    }
                });

            }else {
                loginChecker.activity.showToast(response1.getError().getErrorMessage());
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loginChecker.activity.showToast("Failed to login");
            LoginManager.getInstance().logOut();
        }
    }
}
