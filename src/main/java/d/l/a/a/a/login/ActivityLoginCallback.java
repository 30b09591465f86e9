/*
 * Receives the outcome of a Facebook login begun from UserLogin_P. On success it starts a Graph
 * /me request whose result ActivityGraphCallback handles. On cancel or error it shows a toast and
 * logs out, so the next try starts clean.
 */
package d.l.a.a.a.login;

import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.studio.fullscreen.videostatus.hindistatus.userlogin.UserLogin_P;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

public class ActivityLoginCallback implements FacebookCallback<LoginResult> {

    public final UserLogin_P fragment;

    public ActivityLoginCallback(UserLogin_P fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.showToast("Cancelled to login");
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {

        // The graph callback gets this object, which gives it the fragment, and the login result,
        // which gives it the access token it later sends to the server.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new ActivityGraphCallback(this, loginResult));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday,picture");
        parameters.putString("type", "large");

        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onError(FacebookException error) {
        error.printStackTrace();
        fragment.showToast("Failed to login");
        LoginManager.getInstance().logOut();
    }
}
