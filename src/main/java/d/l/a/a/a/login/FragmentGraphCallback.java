package d.l.a.a.a.login;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;

import com.facebook.login.v;
import com.studio.fullscreen.videostatus.hindistatus.AppData;
import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.retrofit.ApiInterface;
import com.studio.fullscreen.videostatus.hindistatus.userlogin.UserLogin_F;

import app.network.ApiClient;

import d.f.r;
import d.g.e.j;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentGraphCallback implements r.e_2 {

    public final FragmentLoginCallback loginCallback;
    public final v loginResult;

    public FragmentGraphCallback(FragmentLoginCallback loginCallback, v loginResult) {
        this.loginCallback = loginCallback;
        this.loginResult = loginResult;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void a(JSONObject jsonObject, d.f.v response) {
        try {
            j gson = new j();
            gson.f(jsonObject);

            if (response.b.getResponseCode() == 200) {

                loginCallback.fragment.userId = jsonObject.getString("id");
                loginCallback.fragment.firstName = jsonObject.getString("first_name");
                loginCallback.fragment.lastName = jsonObject.getString("last_name");
                loginCallback.fragment.email = jsonObject.getString("email");
                loginCallback.fragment.picUrl = "https://graph.facebook.com/v3.1/" + jsonObject.getString("id") + "/picture?type=large";

                String accessToken = loginResult.a.t;

                ApiInterface apiServices = ApiClient.getRetrofit().create(ApiInterface.class);

                final HashMap<String, String> mapdata = new HashMap<>();

                mapdata.put("u_id", loginCallback.fragment.userId);
                mapdata.put("firstname", loginCallback.fragment.firstName);
                mapdata.put("lastname", loginCallback.fragment.lastName);
                mapdata.put("email", loginCallback.fragment.email);
                mapdata.put("pic", loginCallback.fragment.picUrl);

                byte[] insertion = Base64.decode(AppData.logininsert(), 11);
                String inserturl = new String(insertion);

                Call<Void> call = apiServices.Parameter(inserturl, mapdata);
                call.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            try {
                                SharedPreferences.Editor editor = loginCallback.fragment.prefs.edit();
                                editor.putString("u_id", loginCallback.fragment.userId);
                                editor.putString("firstname", loginCallback.fragment.firstName);
                                editor.putString("lastname", loginCallback.fragment.lastName);
                                editor.putString("email", loginCallback.fragment.email);
                                editor.putString("pic", loginCallback.fragment.picUrl);
                                editor.apply();

                                d.c.a.r.f_2 options;
                                options = d.c.a.r.f_2
                                        .t()
                                        .j(R.drawable.profile)
                                        .f(R.drawable.profile);

                                d.c.a.b_2.f(loginCallback.fragment).k(loginCallback.fragment.picUrl).a(options).z(loginCallback.fragment.userIcon);

                                loginCallback.fragment.nameTextView.setText(loginCallback.fragment.firstName + " " + loginCallback.fragment.lastName);

                                loginCallback.fragment.loginLayout.setVisibility(View.GONE);
                                loginCallback.fragment.userInfoLayout.setVisibility(View.VISIBLE);

                                UserLogin_F.ProfilePagerAdapter pagerAdapter = loginCallback.fragment.new ProfilePagerAdapter(loginCallback.fragment.getChildManager(), loginCallback.fragment.tabLayout.getTabCount());
                                loginCallback.fragment.viewPager.setAdapter(pagerAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                    }
                });
            } else {
                loginCallback.fragment.showToast(response.d_4.t);
                com.facebook.login.r.a().e();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loginCallback.fragment.showToast("Failed to login");
            com.facebook.login.r.a().e();
        }
    }
}
