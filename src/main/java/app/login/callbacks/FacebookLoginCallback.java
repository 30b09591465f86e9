package app.login.callbacks;

import android.os.Bundle;

import com.facebook.login.r;
import com.facebook.login.v;
import com.studio.fullscreen.videostatus.hindistatus.home.UserLogin_Checker;

import d.f.h_2;
import d.f.j;

public class FacebookLoginCallback implements h_2 {
    public final UserLogin_Checker activity;

    public FacebookLoginCallback(UserLogin_Checker activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.showToast("Cancelled to login");
        r.a().e();
    }

    @Override
    public void b(Object result) {

        v loginResult = (v) result;

        d.f.r request = d.f.r.m(loginResult.a, new FacebookGraphCallback(this, loginResult));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday,picture");
        parameters.putString("type", "large");
        request.i = parameters;
        request.e();

    }

    @Override
    public void c(j e) {
        e.printStackTrace();
        activity.showToast("Failed to login");
        r.a().e();
    }
}
