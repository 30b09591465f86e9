package d.l.a.a.a.login;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;

import com.facebook.login.v;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.studio.fullscreen.videostatus.hindistatus.userlogin.UserLogin_Q;

import app.network.ApiClient;

import d.f.r;
import d.g.e.j;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherScreenGraphCallback implements r.e_2 {

    public final OtherScreenLoginCallback screenCallback;
    public final v loginResult;

    public OtherScreenGraphCallback(OtherScreenLoginCallback screenCallback, v loginResult) {
        this.screenCallback = screenCallback;
        this.loginResult = loginResult;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void a(JSONObject jsonObject, d.f.v response) {
        try {
            j gson = new j();
            gson.f(jsonObject);

            if (response.b.getResponseCode() == 200) {

                screenCallback.screen.userId = jsonObject.getString("id");
                screenCallback.screen.firstName = jsonObject.getString("first_name");
                screenCallback.screen.lastName = jsonObject.getString("last_name");
                screenCallback.screen.email = jsonObject.getString("email");
                screenCallback.screen.picUrl = "https://graph.facebook.com/v3.1/" + jsonObject.getString("id") + "/picture?type=large";

                String accessToken = loginResult.a.t;

                ApiInterface apiServices = ApiClient.getRetrofit().create(ApiInterface.class);

                final HashMap<String, String> mapdata = new HashMap<>();

                mapdata.put("u_id", screenCallback.screen.userId);
                mapdata.put("firstname", screenCallback.screen.firstName);
                mapdata.put("lastname", screenCallback.screen.lastName);
                mapdata.put("email", screenCallback.screen.email);
                mapdata.put("pic", screenCallback.screen.picUrl);

                byte[] insertion = Base64.decode(AppData.logininsert(), 11);
                String inserturl = new String(insertion);

                Call<Void> call = apiServices.Parameter(inserturl, mapdata);
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            SharedPreferences.Editor editor = screenCallback.screen.preferences.edit();
                            editor.putString("u_id", screenCallback.screen.userId);
                            editor.putString("firstname", screenCallback.screen.firstName);
                            editor.putString("lastname", screenCallback.screen.lastName);
                            editor.putString("email", screenCallback.screen.email);
                            editor.putString("pic", screenCallback.screen.picUrl);
                            editor.apply();

                            try {
                                d.c.a.r.f_2 options;

                                options = d.c.a.r.f_2
                                        .t()
                                        .j(R.drawable.profile)
                                        .f(R.drawable.profile);

                                d.c.a.b_2.f(screenCallback.screen).k(screenCallback.screen.picUrl).a(options).z(screenCallback.screen.userIcon);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            screenCallback.screen.nameText.setText(screenCallback.screen.firstName + " "
                                    + screenCallback.screen.lastName);

                            screenCallback.screen.loginLayout.setVisibility(View.GONE);
                            screenCallback.screen.profileLayout.setVisibility(View.VISIBLE);

                            UserLogin_Q.UserLoginPagerAdapter pagerAdapter = screenCallback.screen.new UserLoginPagerAdapter(screenCallback.screen.getChildManager(), screenCallback.screen.tabLayout.getTabCount());
                            screenCallback.screen.viewPager.setAdapter(pagerAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                    }
                });
            } else {
                screenCallback.screen.showToast(response.d_4.t);
                com.facebook.login.r.a().e();
            }
        } catch (Exception e) {
            e.printStackTrace();
            screenCallback.screen.showToast("Failed to login");
            com.facebook.login.r.a().e();
        }
    }
}
