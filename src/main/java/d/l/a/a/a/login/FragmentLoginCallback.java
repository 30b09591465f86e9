package d.l.a.a.a.login;

import android.os.Bundle;

import com.facebook.login.r;
import com.facebook.login.v;
import com.studio.fullscreen.videostatus.hindistatus.userlogin.UserLogin_F;

import d.f.h_2;
import d.f.j;

public class FragmentLoginCallback implements h_2 {

    public final UserLogin_F fragment;

    public FragmentLoginCallback(UserLogin_F fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.showToast("Cancelled to login");
        com.facebook.login.r.a().e();
    }

    @Override
    public void b(Object o) {
        v loginResult = (v) o;

        d.f.r request = d.f.r.m(loginResult.a, new FragmentGraphCallback(this, loginResult));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday,picture");
        parameters.putString("type", "large");

        request.i = parameters;
        request.e();
    }

    @Override
    public void c(j error) {
        error.printStackTrace();
        fragment.showToast("Failed to login");
        com.facebook.login.r.a().e();
    }
}
